/*
 * Shows one first-level reply to a topic (author, like count, pictures, text and time) above a
 * paged list of its second-level replies, and lets the user like it, delete it or a child reply,
 * and open a composer to reply. Each request code selects a network call in doInBackground and a
 * matching branch in onSuccess and onFailure. Loading is chained: the reply detail loads first,
 * and only its success branch builds mAdapter and then asks for the comment list, so the list
 * never loads before the adapter exists. UI handlers pass their targets to the background calls
 * through the shared fields zanId, deleteId, deleteType and pageIndex, set just before request.
 */
package com.bellalia.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.community.R;
import com.bellalia.community.adapter.ArticleReplyAdapter;
import com.bellalia.community.adapter.GridPictureAdapter;
import com.bellalia.community.model.CommentListResponse;
import com.bellalia.community.model.FirstReplyModel;
import com.bellalia.community.model.FirstReplyResponse;
import com.bellalia.community.model.ReplyData;
import com.bellalia.community.utils.ExpressionParser;
import com.bellalia.common.widget.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReplyListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Request codes; they only need to differ from each other and from any code the base class
     * answers through super.doInBackground.
     */
    private final int GET_FIRST_REPLY_DETAIL = 7001;
    private final int GET_COMMENT_LIST = 7002;
    private final int REQ_ZAN = 7003;
    private final int REQ_DELETE = 7004;

    private PullToRefreshScrollView refreshScrollView;
    private NoScrollerListView reply_list;
    /**
     * Inflated with no parent and set as the list's empty view, so it shows while the adapter
     * holds no items.
     */
    private View view;//空布局
    /**
     * Zero-based page of second-level replies; page 0 replaces the adapter contents, any later
     * page appends. Pull-up raises it before fetching, an empty page or a failure lowers it back,
     * and refresh, child delete and a posted comment reset it to 0.
     */
    private int pageIndex = 0;
    private int pageSize = 40;
    private Context mContext;

    private ArticleReplyAdapter mAdapter;

    private CircleImageView avater_img;//头像
    private TextView name_txt;//姓名
    private ImageView position_img;
    private LinearLayout doctor_lay;//医生说
    private TextView position_txt;//职位
    private TextView group_txt;//所属组织（医院）
    private ImageView zan_img;//赞
    private TextView zan_count;//赞的数量
    private TextView content_txt;//内容
    private NoScrollerGridView gridView;//内容图片
    private TextView time_txt;//时间
    private ImageView delete;

    private GridPictureAdapter mGridAdapter;

    /**
     * Null until the detail request succeeds; the like and avatar handlers check it before use.
     */
    private FirstReplyModel replyModel;
    /**
     * zanId and deleteId hold the target id chosen on the UI side; doInBackground reads them when
     * the request runs.
     */
    private String zanId;
    private String deleteId;
    private String replyId;//话题顶部ID
    private String mUserName;//回复的人姓名
    private String mToUserId;//回复人ID
    private String mUserId;//当前登录用户ID
    private String mTopicId;//话题ID
    /**
     * Decides what a successful delete does: 0 closes the screen, 1 reloads the list from page 0.
     */
    private int deleteType = 0;//0：删除回复详情，1：删除二级回复
    /**
     * Kept at "-1" when the server sends no topic creator, so the equals check in onSuccess always
     * has a non-null receiver.
     */
    private String topicUserId = "-1";//话题创建人ID
    /**
     * Request code for SendCommentActivity; only a RESULT_OK return reloads the list.
     */
    private static final int REQUEST_JUMP_COMMENT = 0x2264;//写二级评论回调
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_list);
        mContext = this;
        initView();
        Intent intent = getIntent();
        replyId = intent.getStringExtra("replyId");
        // Logged-out users get an empty id, which is still sent as the user id in a like request.
        if (JumpHelper.method.isLogin()) {
            mUserId=JumpHelper.method.getUserId();
        }else{
            mUserId="";
        }
        // The progress dialog is dismissed by either the success or the failure branch for the
        // detail request.
        mDialog.show();
        request(GET_FIRST_REPLY_DETAIL);
    }

    private void initView() {
        refreshScrollView = getViewById(R.id.refreshScrollView);
        // Starts with pull-down only; pull-up is enabled once the list request reports a total
        // above 0.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);
        view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);

        reply_list = getViewById(R.id.reply_list);
        reply_list.setEmptyView(view);

        avater_img = getViewById(R.id.avater_img);
        avater_img.setOnClickListener(this);
        name_txt = getViewById(R.id.name_txt);
        position_img = getViewById(R.id.position_img);
        doctor_lay = (LinearLayout) getViewById(R.id.doctor_lay);
        position_txt = getViewById(R.id.position_txt);
        group_txt = getViewById(R.id.group_txt);
        zan_img = getViewById(R.id.zan_img);
        zan_img.setOnClickListener(this);
        zan_count = getViewById(R.id.zan_count);
        content_txt = getViewById(R.id.content_txt);
        content_txt.setOnClickListener(this);
        gridView = getViewById(R.id.gridView);
        time_txt = getViewById(R.id.time_txt);
        delete = getViewById(R.id.delete);
        delete.setOnClickListener(this);

        mGridAdapter = new GridPictureAdapter(this);
        gridView.setAdapter(mGridAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.zan_img) {
            zanId = replyId;
            // A like is sent only while the state is "0"; taps on an already-liked reply ("1") do
            // nothing, and there is no unlike path.
            if (replyModel != null && replyModel.getLike().equals("0")) {
                mDialog.show();
                request(REQ_ZAN);
            }
        }  else if (view.getId() == R.id.delete) {
            // deleteType 0 marks deletion of the first reply itself, so success closes this screen
            // instead of reloading.
            deleteId = replyId;
            deleteType = 0;
            final MessageDialog deleteDialog = new MessageDialog(ReplyListActivity.this, null, "取消", "删除", "是否确认删除");
            deleteDialog.setBtn2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                    mDialog.show();
                    request(REQ_DELETE);
                }
            });

            deleteDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                }
            });

            deleteDialog.show();
        }  else if (view.getId() == R.id.avater_img) {
            // Authors whose userType is "4" do not open a homepage on avatar tap.
            if (replyModel != null && !replyModel.getUserType().equals("4")) {
                Intent i_user = new Intent(this, PersonalHomepageActivity.class);
                i_user.putExtra("friendId", replyModel.getUserId());
                startActivity(i_user);
            }
        } else if (view.getId() == R.id.content_txt) {//回复内容框
            // Replying to the first reply itself: toReplyId is empty and the target is the reply's
            // author. mTopicId, mToUserId and mUserName stay null until the detail has loaded.
            replyUser("Reply", mTopicId, replyId, "", mToUserId, mUserName);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down reloads the detail, whose success then reloads the list from page 0.
        pageIndex = 0;
        request(GET_FIRST_REPLY_DETAIL);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Raised before the request; an empty page or a failure lowers it back so the same page is
        // asked for next time.
        pageIndex++;
        request(GET_COMMENT_LIST);
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        Object response;
        switch (requsetCode) {
            case GET_FIRST_REPLY_DETAIL:
                // Both the detail and the list are keyed by the replyId taken from the launching
                // intent.
                response = mAction.getFirstReplyDetail(replyId);
                break;

            case GET_COMMENT_LIST:
                response = mAction.getCommentList(replyId, pageIndex, pageSize);
                break;
            case REQ_ZAN:
                response = mAction.like(zanId, mUserId, "1");
                break;
            case REQ_DELETE:
                response = mAction.deleteReply(deleteId);
                break;
            default:
                // Codes not handled here go to the base class.
                response = super.doInBackground(requsetCode);
                break;
        }
        return response;
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_FIRST_REPLY_DETAIL:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    FirstReplyResponse res = (FirstReplyResponse) result;
                    if (res.isSuccess()) {
                        replyModel = res.getData();
                        ImageLoader.getInstance().displayImage(replyModel.getUserHeadUrl(), avater_img);
                        // A null topic creator from the server leaves the previous value, "-1" on
                        // first load.
                        if(replyModel.getTopicUserId()!=null){
                            topicUserId =replyModel.getTopicUserId();
                        }
                        mTopicId =replyModel.getTopicId();
                        mUserName=replyModel.getUserName();
                        mToUserId=replyModel.getUserId();
                        // Rebuilt on every detail load, so a refresh starts with an empty adapter
                        // bound to the current topic id and topic creator.
                        mAdapter = new ArticleReplyAdapter(mContext,ReplyListActivity.this,mTopicId,topicUserId,1);
                        reply_list.setAdapter(mAdapter);
                        // Only userType "3" shows the position icon, job title and group name;
                        // doctor_lay is hidden in both branches.
                        if (replyModel.getUserType().equals("3")) {
                            doctor_lay.setVisibility(View.GONE);
                            position_img.setVisibility(View.VISIBLE);
                            position_txt.setText(replyModel.getJobTitle());
                            group_txt.setText(replyModel.getGroupName());
                        } else {
                            doctor_lay.setVisibility(View.GONE);
                            position_img.setVisibility(View.GONE);
                        }

                        name_txt.setText(mUserName);
                        zan_count.setText(replyModel.getLikeCount() + "");
                        if (!TextUtils.isEmpty(replyModel.getLike()) && replyModel.getLike().equals("1")) {
                            zan_img.setImageResource(R.drawable.zan_face_icon);
                        } else {
                            zan_img.setImageResource(R.drawable.zan_line_icon);
                        }
                        // The delete button shows for a logged-in user who created the topic or
                        // wrote this reply; everyone else, and logged-out users, never see it.
                        if (JumpHelper.method.isLogin()) {
                            if(topicUserId.equals(JumpHelper.method.getUserId())){
                                delete.setVisibility(View.VISIBLE);
                            }else if(mToUserId.equals(JumpHelper.method.getUserId())){
                                delete.setVisibility(View.VISIBLE);
                            }else{
                                delete.setVisibility(View.GONE);
                            }
                        } else {
                            delete.setVisibility(View.GONE);
                        }

                        // A null picture list hides the grid; a non-null list replaces the grid's
                        // previous pictures.
                        if (replyModel.getImgUrls() != null) {
                            mGridAdapter.removeAll();
                            mGridAdapter.addData(replyModel.getImgUrls());
                            mGridAdapter.notifyDataSetChanged();
                            gridView.setVisibility(View.VISIBLE);
                        } else {
                            gridView.setVisibility(View.GONE);
                        }
                        content_txt.setText(ExpressionParser.getInstance(this).addSmileySpans(replyModel.getContent(),false));
                        time_txt.setText(TimeUtils.getMsgTimeStr(replyModel.getCreateTime()));
                        // The list is loaded only after a successful detail, which guarantees
                        // mAdapter is set; on first load and after pull-down pageIndex is 0, so
                        // the list is replaced.
                        request(GET_COMMENT_LIST);
                    } else {
                        Toast.makeText(this, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs even when the result is null, so the pull indicator always stops.
                refreshScrollView.onRefreshComplete();
                break;

            case GET_COMMENT_LIST:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    CommentListResponse res = (CommentListResponse) result;
                    if (res.isSuccess()) {
                        // Page 0 clears old rows first so a refresh does not duplicate them; later
                        // pages append.
                        if (pageIndex == 0) {
                            mAdapter.removeAll();
                        }
                        mAdapter.addData(res.getData().getPageData());
                        mAdapter.notifyDataSetChanged();

                        List<ReplyData> pageData = res.getData().getPageData();
                        int totalSize = res.getData().getTotal();
                        // Pull-up is enabled once the server reports any comments; it stays
                        // enabled until a page-0 load leaves the adapter empty.
                        if (totalSize > 0) {
                            refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // Example: with pageIndex 2 and an empty page, the index goes back to 1
                        // and a "no more data" toast shows, so the next pull-up asks for page 2
                        // again.
                        if (pageData.isEmpty()) {
                            if (pageIndex == 0) {
                                // An empty first page with an empty adapter turns pull-up off
                                // again and re-attaches the empty view.
                                if (mAdapter.getDataSet().size() == 0) {
                                    refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    reply_list.setEmptyView(view);
                                }
                            } else {
                                pageIndex--;
                                ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
                            }
                        }
                    } else {
                        Toast.makeText(this, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                refreshScrollView.onRefreshComplete();
                break;

            case REQ_ZAN:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        ToastUtil.showToast(this, "点赞成功");
                        // Updates the count and icon locally without reloading the detail;
                        // setLike("1") makes later taps skip the request.
                        int count = replyModel.getLikeCount() + 1;
                        zan_count.setText("" + count);
                        zan_img.setImageResource(R.drawable.zan_face_icon);
                        replyModel.setLike("1");
                    } else {
                        ToastUtil.showToast(this, "点赞失败");
                    }
                }
                break;

            case REQ_DELETE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        ToastUtil.showToast(this, "删除成功");
                        // deleteType 0 closes the screen after deleting the first reply; 1 reloads
                        // the list from page 0 so the removed child reply disappears.
                        if (deleteType == 0) {
                            finish();
                        } else {
                            pageIndex = 0;
                            request(GET_COMMENT_LIST);
                        }
                    } else {
                        ToastUtil.showToast(this, "删除失败");
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base class sees the failure first; each branch here then clears the dialog and any
        // refresh state.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GET_FIRST_REPLY_DETAIL:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                refreshScrollView.onRefreshComplete();
                break;
            case GET_COMMENT_LIST:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Undoes the pull-up increment; the guard keeps the index from going below 0 when
                // page 0 fails.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                refreshScrollView.onRefreshComplete();
                break;
            case REQ_ZAN:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;

            case REQ_DELETE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }
    }

    //删除回复列表
    public void deleteReply(final String id) {
        // Used to delete a second-level reply by id. deleteId and deleteType are set only on
        // confirm, so a cancelled dialog leaves the earlier values unchanged.
        final MessageDialog messageDialog = new MessageDialog(ReplyListActivity.this, null, "取消", "删除", "是否确认删除");
        messageDialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
                deleteId = id;
                deleteType = 1;
                mDialog.show();
                request(REQ_DELETE);
            }
        });

        messageDialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }
    /** 回复人 （传递发表回复界面需要的参数）
     * @param from 进入发表回复界面的标识（Topic/Reply)
     * @param topicId 话题ID
     * @param replyId 首次回复ID
     * @param toReplyId 被回复的内容ID
     * @param userId 被回复人的Id (toUserId)
     * @param userName 回复人的名字
     */
    public void replyUser(String from, String topicId, String replyId, String toReplyId, String userId, String userName) {
        // In the doctor app the composer opens only if isIdentification(true, this) passes;
        // otherwise nothing opens. Other app types open it directly with the same extras.
        if (JumpHelper.method.getAppType().equals(JumpHelper.AppType.DOCTOR)) {
            if (JumpHelper.method.isIdentification(true, this)) {
                Intent intent = new Intent(this, SendCommentActivity.class);
                intent.putExtra("from", from);//Reply/Topic判断回复的来源
                intent.putExtra("topicId", topicId);// 话题id
                intent.putExtra("replyId", replyId);// 首回复Id
                intent.putExtra("toReplyId", toReplyId);// 被回复的内容id
                intent.putExtra("toUserId", userId);// 被回复的内容对应人的id
                intent.putExtra("userName", userName);//回复人的名字
                // The composer's result returns to onActivityResult under REQUEST_JUMP_COMMENT.
                startActivityForResult(intent, REQUEST_JUMP_COMMENT);
            }
        } else {
            Intent intent = new Intent(this, SendCommentActivity.class);
            intent.putExtra("from", from);//Reply/Topic判断回复的来源
            intent.putExtra("topicId", topicId);// 话题id
            intent.putExtra("replyId", replyId);// 首回复Id
            intent.putExtra("toReplyId", toReplyId);// 被回复的内容id
            intent.putExtra("toUserId", userId);// 被回复的内容对应人的id
            intent.putExtra("userName", userName);
            startActivityForResult(intent, REQUEST_JUMP_COMMENT);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return reloads the list from page 0. The progress dialog shown here is
        // dismissed by either callback for the list request.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_JUMP_COMMENT:
                    mDialog.show();
                    pageIndex = 0;
                    request(GET_COMMENT_LIST);
                    break;
            }
        }
    }
}
