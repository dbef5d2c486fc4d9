/*
 * Shows one of two lists of the user's comments and replies, picked by the "index" argument, as a
 * pull-to-refresh list that pages through results from MyCommentPresenter. A refresh resets
 * pageIndex to 0 and asks the presenter for page 0. The presenter answers through getListData,
 * which replaces or appends rows and advances pageIndex. Pulling up requests the next page.
 * Deleting goes through a confirm dialog, then presenter.deleteComment, and on success through
 * isDelete back to a full refresh.
 */
package com.bellalia.community.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.BaseView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.community.R;
import com.bellalia.community.activity.ReplyListActivity;
import com.bellalia.community.adapter.MyCommentAdapter;
import com.bellalia.community.contract.MyCommentContract;
import com.bellalia.community.data.impl.remote.MyCommentRemoteImpl;
import com.bellalia.community.model.results.MyCommentResult;
import com.bellalia.community.presenters.MyCommentPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class MyCommentFragment extends BaseFragment implements ViewPager.OnPageChangeListener, MyCommentContract.View, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;
    private MyCommentAdapter adapter;
    /**
     * Next page to request; it only moves forward after a non-empty page arrives, so a failed or
     * empty load is retried at the same page.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private int index;
    private MessageDialog messageDialog;
    /**
     * Row chosen for deletion, kept so the dialog's confirm listener can pass it to the presenter.
     */
    private MyCommentResult.DataBean.PageDataBean pageDataBean;
    private BaseView baseView;
    private boolean isVisible;
    private MyCommentContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment keeps no reference here; the presenter field is only filled through
        // setPresenter, and initView and the refresh paths need it to be set before they run.
        new MyCommentPresenter(new MyCommentRemoteImpl(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = UIHelper.createBaseView(getActivity(), R.layout.my_fans_list);
        initView(baseView.getImplView());
        return baseView.getImplView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning to an already visible page, since setUserVisibleHint does not fire
        // again on resume.
        if (isVisible) {
            refreshList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        // isAdded keeps a hint that arrives before the fragment is attached from loading before
        // the list view exists.
        if (isVisibleToUser && isAdded()) {//切换到当前页面 开始刷新
            refreshList();
        }
    }

    private void refreshList() {
        //刷新列表数据
        presenter.resetDataMap(index);
        pageIndex = 0;
        loadList();
    }

    private void initView(View contentView) {
        // getInt is called on the result, so the fragment must be created with arguments.
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        baseView.setTitleBarStatus(View.GONE);
        baseView.setBackButton(null, 0, null, View.GONE);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.listview);
        adapter = new MyCommentAdapter(getActivity(), index) {
            @Override
            public void deleteComment(MyCommentResult.DataBean.PageDataBean pageDataBean) {
                super.deleteComment(pageDataBean);
                MyCommentFragment.this.pageDataBean = pageDataBean;
                String title = null;
                // Type 0 rows are comments and get the comment wording; any other type is treated
                // as a reply.
                if (pageDataBean.getType() == 0) {
                    title = getResources().getString(R.string.confirm_delete_comment);
                } else {
                    title = getResources().getString(R.string.confirm_delete_reply);
                }
                // A new dialog is built for each delete request, and the last one is kept in
                // messageDialog so its listeners can dismiss it.
                messageDialog = new MessageDialog(getActivity(), null, getResources().getString(R.string.no_str),
                        getResources().getString(R.string.yes_str), title, false);
                messageDialog.setBtn2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        //请求删除接口
                        presenter.deleteComment(MyCommentFragment.this.pageDataBean, MyCommentFragment.this.index);
                    }
                });
                messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();

                    }
                });
                messageDialog.show();
            }
        };
        // Pauses image loading while the list is scrolled and flung.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.setOnItemClickListener(this);
        // BOTH lets a pull down refresh from page 0 and a pull up load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        //空数据显示
        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.listview_empty, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv_empty = (TextView) empty.findViewById(R.id.tv_empty);
        tv_empty.setTextColor(getResources().getColor(R.color.gray_999999));
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.no_comment), null, null);
        tv_empty.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(empty);
        listView.setEmptyView(empty);
        if (index == 0) {//我的回复没有请求
            tv_empty.setText(R.string.no_me_comment);
        } else {//回复我的没有请求
            tv_empty.setText(R.string.no_comment_me);
        }
        presenter.initData(bundle);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //请求回复列表有回调
    @Override
    public void getListData(boolean succ, MyCommentResult.DataBean data) {
        // Ends the pull animation on success and on failure alike; a failure changes neither the
        // rows nor pageIndex.
        listView.onRefreshComplete();
        if (succ == false) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.data_failed));
        } else {
            if (data.getPageData().isEmpty()) {
                // Example: after two non-empty pages pageIndex is 2, so an empty page 2 only shows
                // the no-more-data toast and keeps the rows.
                if (pageIndex != 0) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.no_more_data));
                } else {
                    // An empty first page clears the old rows, which leaves the adapter empty so
                    // the empty view appears.
                    if (adapter != null) {//第一页没有数据 将数据清空之后显示空视图
                        adapter.removeAll();
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (pageIndex == 0) {
                    // A first page replaces the old rows instead of being appended to them.
                    if (adapter != null) {//第一页数据要刷新
                        adapter.removeAll();
                    }
                }
                //获得数据
                adapter.addData(data.getPageData());
                adapter.notifyDataSetChanged();
                // Example: page 0 arrives with items, so pageIndex becomes 1 and the next pull up
                // asks for page 1.
                pageIndex++;
            }
        }
    }

    //删除回复有回调
    @Override
    public void isDelete(boolean succ, String msg, int type) {
        if (!succ) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.delete_failed));
        } else {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.delete_succ));
            //刷新列表
            refreshList();
        }
    }

    @Override
    public void setPresenter(MyCommentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadingDialog() {
        if (baseView != null) {
            baseView.showLoadingDialog(null, true);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (baseView != null) {
            baseView.dimissLoadingDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MyCommentResult.DataBean.PageDataBean pageDataBean = (MyCommentResult.DataBean.PageDataBean) adapterView.getAdapter().getItem(position);
        if (pageDataBean != null) {
            //跳转回复页面
            Intent intent = new Intent(getActivity(), ReplyListActivity.class);
            // A comment (type 0) opens its reply list with its own id; any other row uses its
            // replyId.
            if (pageDataBean.getType() == 0) {
                intent.putExtra("replyId", pageDataBean.getId());
            } else {
                intent.putExtra("replyId", pageDataBean.getReplyId());
            }
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        refreshList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        loadList();
    }

    /**
     * 加载列表
     */
    private void loadList() {
        //获取list数据
        presenter.loadListData(pageIndex, pageSize, index);
    }
}
