/*
 * A user's homepage screen that shows profile data, a follow button and a paged list of that
 * user's topics, with pull-down refresh and pull-up paging. The activity delegates all loading to
 * a HomepageContract presenter and receives results through onHomepager, getMyListData and
 * setAttentionState. State shared by these callbacks is the loaded PersonModel in item and the
 * list page cursor pageIndex. onCreate must build the views and presenter before initData runs,
 * and onResume restarts from page 0 on each return to the screen.
 */
package com.bellalia.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.community.R;
import com.bellalia.community.adapter.ProgramAdapter;
import com.bellalia.community.contract.HomepageContract;
import com.bellalia.community.data.impl.remote.HomepageRemoteImpl;
import com.bellalia.community.model.PersonModel;
import com.bellalia.community.model.results.TopicResult;
import com.bellalia.community.presenters.HomepagePresenter;
import com.bellalia.community.views.CommunityAboutMeListView;
import com.bellalia.community.views.PersonDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class PersonalHomepageActivity extends BaseActivity implements HomepageContract.View, PullToRefreshBase.OnRefreshListener2<ScrollView>{
    private PullToRefreshScrollView refreshScrollView;
    private LinearLayout about_me_layout;
    private CommunityAboutMeListView communityAboutMeListView; //我的相关社区列表
    private NoScrollerListView listview;
    private ProgramAdapter adapter;
    private Button consult_btn; //邀请会诊主页按钮
    private RelativeLayout consult_rl; //会诊按钮
    private TextView all_invitation_txt;
    private LinearLayout no_data_layout;
    private LinearLayout about_me_line_layout;
    private LinearLayout personal_data_ll;

    private PersonDataView personDataView;
    /**
     * Assigned only by setPresenter; every presenter call in this class depends on that having
     * happened.
     */
    private HomepageContract.Presenter presenter;

    /**
     * Null until the first successful onHomepager; the follow button, consult button and adapter
     * callbacks all read it.
     */
    private PersonModel item = null;
    /**
     * Next page to request; reset to 0 for a full reload and advanced only after a remote page has
     * been appended.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView because initView creates the presenter as its last step.
        presenter.initData(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from the first page, so the list is cleared and refilled rather
        // than appended.
        pageIndex = 0;
        refreshData();
    }

    private void initView(){
        setContentView(R.layout.personal_homepage_layout);
        about_me_line_layout = getViewById(R.id.about_me_line_layout);
        personal_data_ll = getViewById(R.id.personal_data_ll);
        personDataView = new PersonDataView(this, personal_data_ll);
        about_me_layout = getViewById(R.id.about_me_layout); //我的相关社区
        refreshScrollView = getViewById(R.id.refresh_scroll_view);
        // BOTH turns on pull-down (reload from page 0) and pull-up (next page), which are handled
        // by the two OnRefreshListener2 methods at the end.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(this);
        all_invitation_txt = getViewById(R.id.all_invitation_txt);
        no_data_layout = getViewById(R.id.no_data_layout);
        listview = getViewById(R.id.listview);
        // Image loading pauses while the list scrolls or flings.
        listview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        consult_rl = getViewById(R.id.consult_rl);
        consult_btn = getViewById(R.id.consult_btn);
        consult_btn.setOnClickListener(this);
        // Shows a total of 0 until getMyListData reports the real total.
        all_invitation_txt.setText(String.format(getResources().getString(R.string.all_invitation), "0"));
        // Keeping the list unfocusable stops it from taking focus inside the scroll view.
        listview.setFocusable(false);
        // The presenter is built last so that every view it may touch already exists.
        new HomepagePresenter(new HomepageRemoteImpl(), this, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.consult_btn) {
            Intent intent = new Intent();
            // ownerId is the viewer and friendId is the profile owner.
            intent.putExtra("ownerId", item.getMyUserId());
            intent.putExtra("friendId", item.getUserInfo().getId());
            JumpHelper.jump(PersonalHomepageActivity.this, intent, "DoctorInfoActivity", 0);
        }
    }

    /**
     * Requests the topic list and the profile data together; their results arrive separately in
     * getMyListData and onHomepager.
     */
    private void refreshData(){
        loadList();
        presenter.start();
    }

    private void loadList(){
        presenter.loadListData(pageIndex, pageSize);
    }

    /**
     * Called only after item has been replaced with fresh data.
     */
    private void showData(){
        setRightBtnState(item.getHasFollow());
        showPersonData();
        showAboutMeCount();
        presenter.isShowConsult(consult_rl, item.getUserInfo().getUserType(), listview);
    }

    private void setRightBtnState(int hasFollow){
        // The follow button appears only on someone else's page; on the viewer's own page the
        // right button is left unchanged.
        if(!item.getUserInfo().getId().equals(item.getMyUserId())) { //非自己则显示关注按钮
            if(hasFollow == 1){
                setBtnRight(R.drawable.cancel_attention);
            }else if(item.getAppType().equals(JumpHelper.AppType.DOCTOR)){
                setBtnRight(R.drawable.add_attention_d);
            }else{
                setBtnRight(R.drawable.add_attention);
            }
        }
    }

    private void showPersonData(){
        personDataView.setPersonalData(item);
    }

    private void showAboutMeCount(){
        //如果是用户自己
        if(item.getMyUserId().equals(item.getUserInfo().getId())){
            // The counts row is visible only on the viewer's own page. The counts are passed in
            // the order: my follows, followers, my collects, my replies.
            about_me_line_layout.setVisibility(View.VISIBLE);
            communityAboutMeListView = new CommunityAboutMeListView(this, about_me_layout);
            long[] counts = {item.getMyFollowCount(), item.getFollowMeCount(), item.getMyCollectCount(), item.getMyReplyCount()};
            communityAboutMeListView.setAboutMeCounts(counts);
        }else{
            about_me_line_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHomepager(boolean isSuccess, PersonModel data) {
        // The pull indicator is stopped whether or not the request succeeded.
        refreshScrollView.onRefreshComplete();
        if(!isSuccess){
            ToastUtil.showToast(PersonalHomepageActivity.this, getResources().getString(R.string.data_failed));
        }else{
            item = data;
            showData();
        }
    }

    @Override
    public void setAttentionState(int hasFollow, boolean isSuccess, String message) {
        // hasFollow is the state before the request. For example, 0 with success becomes 1 and the
        // button switches to the cancel icon. A failure leaves item unchanged.
        if (isSuccess) {
            String message_str = "";
            if (hasFollow == 0) { //当前未关注
                item.setHasFollow(1);
                message_str = getResources().getString(R.string.add_attention_succ);
            } else if (hasFollow == 1) {
                item.setHasFollow(0);
                message_str = getResources().getString(R.string.cancel_attention_succ);
            }
            setRightBtnState(item.getHasFollow());
            ToastUtil.showToast(PersonalHomepageActivity.this, message_str);
        } else {
            String message_str = "";
            if (hasFollow == 0) { //当前未关注
                message_str = getResources().getString(R.string.add_attention_failed);
            } else if (hasFollow == 1) {
                message_str = getResources().getString(R.string.cancel_attention_failed);
            }
            // The server message is appended to the local failure text.
            ToastUtil.showToast(PersonalHomepageActivity.this, message_str + message);
        }
    }

    @Override
    public void getMyListData(boolean isSuccess, TopicResult.DataBean dataBean, boolean isLocal) {
        refreshScrollView.onRefreshComplete();
        // Both views are reset first, so each branch below only has to hide what it does not want.
        no_data_layout.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        if(!isSuccess){
            ToastUtil.showToast(PersonalHomepageActivity.this, getResources().getString(R.string.data_failed));
            // A failed load keeps any rows already shown and falls back to the empty view only
            // when there is nothing to show.
            if(adapter == null || adapter.getData().size() <= 0) {
                listview.setVisibility(View.GONE);
                presenter.showNoDataView(no_data_layout);
            }
        }else{
            all_invitation_txt.setText(String.format(getResources().getString(R.string.all_invitation), "" + (dataBean != null ? dataBean.getTotal() : 0)));
            if (dataBean != null && !dataBean.getPageData().isEmpty()) {
                // The adapter is created once, on the first non-empty page, and then reused.
                if (adapter == null) {
                    adapter = new ProgramAdapter(PersonalHomepageActivity.this) {

                        @Override
                        public void jumpToHomePage(String userId) {
                        }

                        @Override
                        public void onCollectChange(String topicId, int action, boolean success) {
                            super.onCollectChange(topicId, action, success);
                            // On the viewer's own page, a successful collect (action 0) raises the
                            // collect count and any other action lowers it. For example, 5 becomes
                            // 6, and the counts row is rebuilt.
                            if(item.getMyUserId().equals(item.getUserInfo().getId()) &&
                                    success) {
                                long collect = item.getMyCollectCount();
                                if(action == 0){
                                    collect++;
                                }else{
                                    collect--;
                                }
                                item.setMyCollectCount(collect);
                                showAboutMeCount();
                            }
                        }

                        @Override
                        public void onDelete(boolean isSuccess, String topicId) {
                            super.onDelete(isSuccess, topicId);
                            if (isSuccess) {
                                // After a deletion the whole list is reloaded from page 0 instead
                                // of removing a single row.
                                pageIndex = 0;
                                refreshData();
                            }
                        }
                    };
                    listview.setAdapter(adapter);
                }
                // On a reload, old rows are dropped so that page 0 replaces them instead of being
                // appended.
                if (pageIndex == 0 && adapter != null && adapter.getData() != null && !adapter.getData().isEmpty()) {
                    adapter.getData().clear();
                }
                // An empty adapter takes the page list directly; otherwise the page is appended
                // and the view is notified.
                if (adapter.getData() == null || adapter.getData().isEmpty()) {
                    adapter.setData(dataBean.getPageData());
                } else {
                    adapter.getData().addAll(dataBean.getPageData());
                    adapter.notifyDataSetChanged();
                }
                // Local results do not move the cursor. For example, a local page 0 followed by a
                // remote page 0 both load page 0, and only the remote one advances pageIndex to 1.
                if(!isLocal){
                    pageIndex++;
                }
            } else {
                // An empty first page shows the empty view, while an empty later page means the
                // end of the list.
                if (pageIndex == 0) {
                    listview.setVisibility(View.GONE);
                    presenter.showNoDataView(no_data_layout);
                } else {
                    ToastUtil.showToast(PersonalHomepageActivity.this, getResources().getString(R.string.no_more_data));
                }
            }
        }
    }

    @Override
    protected void rightClick(View v) { //关注按钮点击
        // Logged-in users toggle following based on the current state; others are sent to login
        // instead.
        if(JumpHelper.method.isLogin()) {
            presenter.attentionState(item.getHasFollow());
        }else{
            Intent intent = new Intent();
            intent.putExtra("from", "CommunityLib"); //从社区库跳到登录界面要携带的参数
            JumpHelper.jump(PersonalHomepageActivity.this, intent, "LoginActivity", 0);
        }
    }


    @Override
    public void setPresenter(HomepageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadingDialog() {
        mDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Dismisses only a dialog that exists and is showing, so repeated hide calls do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down reloads both the profile and the list from the first page.
        pageIndex = 0;
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up fetches only the next list page at the current pageIndex and leaves the profile
        // as it is.
        loadList();
    }
}
