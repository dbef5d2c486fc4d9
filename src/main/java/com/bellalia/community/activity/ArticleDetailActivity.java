/*
 * Shows one community post: its author, counters, body page and a paged list of comments, and lets
 * the user like, bookmark, share, comment, report or contact a doctor. Work runs through request
 * codes: each click or refresh calls request(code), doInBackground maps that code to one mAction
 * server call, and onSuccess or onFailure switch on the same code to update the views. Loading is
 * chained: the post detail (GET_ARTICLE_DETAIL) is fetched first, and only its success handler
 * asks for the comment page (GET_REPLY_LIST). The fields topicData, pageIndex, mTopicType and
 * mCollectStatus are shared state that the click handlers set and the result handlers read.
 */
package com.bellalia.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.JumpHelper.AppType;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.community.R;
import com.bellalia.community.adapter.ArticleCommentAdapter;
import com.bellalia.community.data.impl.local.CmmHomeLocalImpl;
import com.bellalia.community.model.CommentPageData;
import com.bellalia.community.model.GetPatientSessionResponse;
import com.bellalia.community.model.ReplyListResponse;
import com.bellalia.community.model.ShareModel;
import com.bellalia.community.model.TopicDetailModel;
import com.bellalia.community.model.TopicDetailResponse;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.community.views.CommunityShareDialog;
import com.bellalia.community.views.CommunityShareDialog.ShareCountListener;
import com.bellalia.community.views.TopicEditDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, pull-to-refresh listener and share-count listener. commentLike,
 * deleteReply and replyUser are public and never called inside this class, so they serve outside
 * callers.
 */
public class ArticleDetailActivity extends BaseActivity implements
        OnClickListener, OnRefreshListener2<ScrollView>,ShareCountListener {

    /**
     * Extra keys placed on the guide chat intent after a successful patient session request.
     */
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";

    /**
     * Request codes for the share and patient-session calls; they share one switch with the
     * private codes below, so all values must stay distinct.
     */
    private static final int GET_SHARE_URL = 1000;
    private static final int GET_SHARE_COUNT = 1001;
    private static final int GOPATIENTCUSTOMERSESSION = 2023;

    /**
     * Codes for activities started for a result; onActivityResult reacts only to
     * REQUEST_JUMP_COMMENT.
     */
    private static final int REQUEST_JUMP_LOGIN = 8801;
    private static final int REQUEST_JUMP_DOCTORINFO = 8802;
    private static final int REQUEST_JUMP_GUIDCHAT = 8803;
    private static final int REQUEST_JUMP_COMMENT = 8804;

    private CircleImageView avater_img;
    private TextView name_txt;
    private TextView postion_txt;
    private TextView time_txt;
    private TextView subject_txt;
    private ImageView report_img;
    private TextView browse_txt;
    private TextView comment_txt;
    private TextView zan_txt;
    private TextView collect_txt;
    private RelativeLayout article_doctor_lay;
    private CircleImageView doctor_avater_img;
    private TextView doctor_name_txt;
    private TextView doctor_title_txt;
    private TextView doctor_department_txt;
    private ImageView position_img;
    private TextView doctor_hospital_txt;
    private Button zixun_btn;
    private RelativeLayout article_patient_lay;
    private Button contact_doctor_btn;
    private TextView comment_count;
    private NoScrollerListView comment_list;
    private LinearLayout comment_empty_lay;
    private PullToRefreshScrollView refreshScrollView;
    private View view;

    /**
     * Id of the reply to delete, set by deleteReply's confirm button just before REQ_DELETE is
     * requested and read in doInBackground.
     */
    private String deleteId;
    private String deleteFrom;

    private List<CommentPageData> pageData;

    /**
     * Server request codes, kept apart from the share and session codes above because
     * doInBackground, onSuccess and onFailure all switch on one int.
     */
    private final int GET_ARTICLE_DETAIL = 6004;
    private final int GET_REPLY_LIST = 6005;
    private final int REQ_ZAN = 6006;
    private final int REQ_DELETE = 6007;
    private final int REQ_COLLECTE = 6008;
    private final int REQ_CANCEL_COLLECTE = 6009;
    /**
     * Zero-based comment page, 10 comments per page; reset to 0 for a fresh list, raised by
     * pull-up and lowered again when a page comes back empty or fails.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private ArticleCommentAdapter mAdapter;
    private TextView group_txt;
    private String mDoctorId;
    private LinearLayout patient_lay;
    private String mTopicId;
    /**
     * Target of REQ_ZAN: 0 likes the post itself (mTopicId), 1 likes the comment held in
     * mCommentPageData / zanId.
     */
    private int mTopicType = 0;
    /**
     * Empty string when logged out; refreshed in onCreate and onResume so like, bookmark and
     * share-count calls send the current user.
     */
    private String mUserId = "";

    /**
     * Null until the first detail load succeeds; the click handlers that need it check for null
     * first, so taps before loading do nothing.
     */
    private TopicDetailModel topicData = null;
    private WebView webview;
    private RelativeLayout comment_ray;
    /**
     * Id of the comment being liked; onSuccess uses it to find and update the matching row in the
     * adapter.
     */
    private String zanId;
    private CommentPageData mCommentPageData;
    private View split_view1;
    private View split_view2;
    private View split_view3;
    private ImageView account_img;

    /**
     * Mirrors topicData.getCollect(): 0 means not bookmarked, so a tap sends REQ_COLLECTE, and any
     * other value sends REQ_CANCEL_COLLECTE.
     */
    private int mCollectStatus = 0;

    /**
     * Share dialog built when the share URL arrives; it is dismissed after the share count is
     * recorded successfully.
     */
    private CommunityShareDialog dialog;
    private String mSharePlatform;

    /**
     * Views are bound before the topic id is read and the first request is made, because the
     * result handlers write straight into them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        initView();
        // The id comes from the "topicId" extra, which openUI always sets.
        mTopicId = getIntent().getStringExtra("topicId");
        if (JumpHelper.method.isLogin()) {
            mUserId = JumpHelper.method.getUserId();
        } else {
            mUserId = "";
        }
        mDialog.show();
        // Only the detail is requested here; the first comment page follows from its success
        // handler.
        request(GET_ARTICLE_DETAIL);
    }

    /**
     * Copies the new intent's extras into the current intent, then finishes and restarts, so a
     * second post opened while this one is on screen reloads everything from onCreate instead of
     * showing stale data.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent i = getIntent();
        i.putExtras(intent);
        finish();
        startActivity(i);
    }

    /**
     * Binds every view, wires the click and refresh listeners, sets up the body WebView, and shows
     * or hides sections according to the app type.
     */
    private void initView() {
        tv_title.setText("帖子详情");
        // The share icon is hidden for logged-out users, except when the app_name resource equals
        // one specific name; in that app it always shows.
        if (!JumpHelper.method.isLogin()
                && !"玄关健康".equals(getResources().getString(R.string.app_name))) {
            img_right.setVisibility(View.GONE);
        } else {
            img_right.setVisibility(View.VISIBLE);
        }
        avater_img = (CircleImageView) getViewById(R.id.avater_img);
        avater_img.setOnClickListener(this);
        name_txt = (TextView) getViewById(R.id.name_txt);
        position_img = (ImageView) getViewById(R.id.position_img);
        postion_txt = (TextView) getViewById(R.id.postion_txt);
        group_txt = (TextView) getViewById(R.id.group_txt);
        time_txt = (TextView) getViewById(R.id.time_txt);
        subject_txt = (TextView) getViewById(R.id.subject_txt);
        report_img = (ImageView) getViewById(R.id.report_img);
        report_img.setOnClickListener(this);
        account_img = (ImageView) getViewById(R.id.account_img);
        browse_txt = (TextView) getViewById(R.id.browse_txt);
        comment_txt = (TextView) getViewById(R.id.comment_txt);
        comment_txt.setOnClickListener(this);
        zan_txt = (TextView) getViewById(R.id.zan_txt);
        zan_txt.setOnClickListener(this);
        collect_txt = (TextView) getViewById(R.id.collect_txt);
        collect_txt.setOnClickListener(this);
        article_doctor_lay = (RelativeLayout) getViewById(R.id.article_doctor_lay);
        doctor_avater_img = (CircleImageView) getViewById(R.id.doctor_avater_img);
        doctor_name_txt = (TextView) getViewById(R.id.doctor_name_txt);
        doctor_title_txt = (TextView) getViewById(R.id.doctor_title_txt);
        doctor_department_txt = (TextView) getViewById(R.id.doctor_department_txt);
        doctor_hospital_txt = (TextView) getViewById(R.id.doctor_hospital_txt);
        zixun_btn = (Button) getViewById(R.id.zixun_btn);
        zixun_btn.setOnClickListener(this);
        article_patient_lay = (RelativeLayout) getViewById(R.id.article_patient_lay);
        contact_doctor_btn = (Button) getViewById(R.id.contact_doctor_btn);
        contact_doctor_btn.setOnClickListener(this);
        comment_count = (TextView) getViewById(R.id.comment_count);
        comment_list = (NoScrollerListView) getViewById(R.id.comment_list);
        comment_empty_lay = (LinearLayout) getViewById(R.id.comment_empty_lay);
        doctor_info_lay = (LinearLayout) getViewById(R.id.doctor_info_lay);
        refreshScrollView = (PullToRefreshScrollView) getViewById(R.id.refreshScrollView);
        // Starts with pull-down only; the reply handler switches to BOTH once the server reports
        // comments, which turns on pull-up paging.
        refreshScrollView.setMode(Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);
        view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        webview = (WebView) getViewById(R.id.webview);
        webview.setWebViewClient(new MyWebviewclient());
        WebSettings mWebViewSettings = webview.getSettings();
        // JavaScript is on for the post body page, and cache is off so each load fetches the page
        // again.
        mWebViewSettings.setJavaScriptEnabled(true);
        mWebViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebChromeClient(new WebChromeClient());
        // TEXT_AUTOSIZING needs API level 19, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        comment_list = (NoScrollerListView) getViewById(R.id.comment_list);
        comment_ray = (RelativeLayout) getViewById(R.id.comment_ray);
        comment_ray.setOnClickListener(this);
        split_view1 = getViewById(R.id.split_view1);
        split_view2 = getViewById(R.id.split_view2);
        split_view3 = getViewById(R.id.split_view3);
        patient_lay = (LinearLayout) getViewById(R.id.patient_lay);
        // The patient block and its three dividers show in the patient app and hide in the doctor
        // app; for any other app type they keep their layout defaults.
        if (JumpHelper.method.getAppType().equals(AppType.PATEIN)) {
            patient_lay.setVisibility(View.VISIBLE);
            split_view1.setVisibility(View.VISIBLE);
            split_view2.setVisibility(View.VISIBLE);
            split_view3.setVisibility(View.VISIBLE);
        } else if (JumpHelper.method.getAppType().equals(AppType.DOCTOR)) {
            patient_lay.setVisibility(View.GONE);
            split_view1.setVisibility(View.GONE);
            split_view2.setVisibility(View.GONE);
            split_view3.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-down reloads the whole post from page 0; the detail success handler then fetches the
     * comments again.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex = 0;
        request(GET_ARTICLE_DETAIL);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The index is raised before the request; the result handlers lower it again if the page
        // is empty or the call fails.
        pageIndex ++;
        request(GET_REPLY_LIST);
    }

    /**
     * Called by the share dialog with the chosen platform, which is stored so doInBackground can
     * send it with the share-count request.
     */
    @Override
    public void addShareCount(String withType) {
        mSharePlatform = withType;
        request(GET_SHARE_COUNT);
    }

    @Override
    public void onClick(View v) {
        // Both the comment bar and the comment counter open the comment editor.
        if(v.getId() == R.id.comment_ray) { // 评论
            commentMethod();
        }else if(v.getId() == R.id.comment_txt) {
            commentMethod();
        } else if (v.getId() == R.id.zixun_btn) { // 医生咨询
            Intent intent = new Intent();
            intent.putExtra("friendId", mDoctorId);
            JumpHelper.jump(this, intent, "DoctorInfoActivity",
                    REQUEST_JUMP_DOCTORINFO);
        } else if (v.getId() == R.id.contact_doctor_btn) {
            if (JumpHelper.method.isLogin()) {
                mDialog.show();
                request(GOPATIENTCUSTOMERSESSION);
            } else {
                Intent intent = new Intent();
                intent.putExtra("from", "CommunityLib");
                JumpHelper.jump(this, intent, "LoginActivity",
                        REQUEST_JUMP_LOGIN);
            }
        } else if (v.getId() == R.id.zan_txt) {
            // Resets the like target to the post, then sends a like only if the post is not liked
            // yet; a liked post ignores the tap, because there is no unlike request.
            mTopicType = 0;
            if (topicData != null && topicData.getLike() == 0) {
                mDialog.show();
                request(REQ_ZAN);
            }
        } else if (v.getId() == R.id.collect_txt) {
            // Bookmarking requires login; mCollectStatus decides whether this tap adds or removes
            // the bookmark.
            if (JumpHelper.method.isLogin()) {
                mDialog.show();
                if (mCollectStatus == 0) {
                    request(REQ_COLLECTE);
                } else {
                    request(REQ_CANCEL_COLLECTE);
                }

            } else {
                Intent intent = new Intent();
                intent.putExtra("from", "CommunityLib");
                JumpHelper.jump(this, intent, "LoginActivity",
                        REQUEST_JUMP_LOGIN);
            }
        } else if (v.getId() == R.id.report_img) {
            if (topicData != null) {
                // The edit dialog gets the post id, author id, author name and title; a successful
                // delete closes this screen, because the post no longer exists.
                TopicEditDialog.create(this)
                        .setData(topicData.getId(), topicData.getCreateUserId() + "", topicData.getCreateUserName(), topicData.getTitle())
                        .setListener(new TopicEditDialog.OnEditListener() {
                            public void onDelete(boolean isSuccess, String topicId) {
                                if (isSuccess) {
                                    ToastUtil.showToast(ArticleDetailActivity.this, "删除成功");
                                    ArticleDetailActivity.this.finish();
                                } else {
                                    ToastUtil.showToast(ArticleDetailActivity.this, "删除失败");
                                }
                            }
                        }).show();
            }
        } else if (v.getId() == R.id.subject_txt) {
            // subject_txt gets this listener only after the detail loads, and it is disabled when
            // its column id is not in the local list, so this branch runs only for known columns.
            if (topicData != null) {
                JumpHelper.jumpToCommunity(this, "community", topicData.getColumnId());
            }
        } else if (v.getId() == R.id.avater_img) {
            if (topicData != null) {
                // Authors with user type 4 have no personal homepage link; the avatar tap does
                // nothing for them.
                if (topicData.getUserType() != 4) {
                    Intent intent = new Intent(this , PersonalHomepageActivity.class);
                    intent.putExtra("friendId", topicData.getCreateUserId());
                    startActivity(intent );
                }
            }
        }
    }

    /**
     * In the doctor app, commenting first needs isIdentification to pass, with true passed as its
     * first argument; other app types open the editor directly. The result comes back to
     * onActivityResult under REQUEST_JUMP_COMMENT.
     */
    private void commentMethod() {
        if(JumpHelper.method.getAppType().equals(AppType.DOCTOR)){
            if(JumpHelper.method.isIdentification(true, this)) {
                Intent intent = new Intent(this, SendCommentActivity.class);
                intent.putExtra("from", "Comment");
                intent.putExtra("topicId", mTopicId);
                startActivityForResult(intent, REQUEST_JUMP_COMMENT);
            }
        } else {
            Intent intent = new Intent(this, SendCommentActivity.class);
            intent.putExtra("from", "Comment");
            intent.putExtra("topicId", mTopicId);
            startActivityForResult(intent, REQUEST_JUMP_COMMENT);
        }
    }

    /**
     * The share icon first fetches a share URL; the share dialog opens only when that result
     * arrives.
     */
    @Override
    public void rightImgClick(View v) {
        mDialog.show();
        request(GET_SHARE_URL);
    }

    /**
     * Login may happen in another activity started from here, so the user id is read again each
     * time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (JumpHelper.method.isLogin()) {
            mUserId = JumpHelper.method.getUserId();
        } else {
            mUserId = "";
        }
    }

    /**
     * Maps each request code to one server call and returns its result to the matching onSuccess
     * case.
     */
    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        switch (requsetCode) {
            case REQ_ZAN:
                // For example, after commentLike sets mTopicType to 1, the like is sent for the
                // comment's id with type "1" instead of for the post.
                String id ="";
                if(mTopicType == 0){
                    id = mTopicId;
                } else {
                    id = mCommentPageData.getId();
                }
                return mAction.like(id, mUserId, mTopicType+"");

            case GET_ARTICLE_DETAIL:
                return mAction.getTopicDetail(mTopicId);

            case GET_SHARE_URL:
                return mAction.getShareUrl(mTopicId);

            case GET_SHARE_COUNT:
                return mAction.addShareCount(mTopicId,mUserId,mSharePlatform);

            case GOPATIENTCUSTOMERSESSION:
                return mAction.goPatientCustomerSession();

            case GET_REPLY_LIST:
                return mAction.getReplyList(mTopicId, pageIndex, pageSize);

            case REQ_DELETE:
                return mAction.deleteReply(deleteId);

            case REQ_COLLECTE:
                return mAction.collect(mTopicId, mUserId);

            case REQ_CANCEL_COLLECTE:
                return mAction.cancelCollect(mTopicId, mUserId);

            default:
                break;
        }
        // Codes not handled here go to the base class.
        return super.doInBackground(requsetCode);
    }

    /**
     * Dispatches server results by request code; most cases first dismiss the progress dialog,
     * then check for a null result and the response's success flag before touching views.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            // A recorded share count closes the share dialog; a failed count leaves it open.
            case GET_SHARE_COUNT:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if(result!=null){
                    BaseResponse res = (BaseResponse)result;
                    if(res.isSuccess()){
                        dialog.dismiss();
                    }
                }
                break;
            case GET_SHARE_URL:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Shares only when the result code is 1 and the post has loaded. The share image
                // is the first imgUrls entry; with no list, one app_name uses a fixed remote image
                // and every other app uses the logo file from initImagePath, which may be null.
                if (result != null) {
                    ShareModel model = (ShareModel) result;
                    if (model.getResultCode() == 1 && topicData != null) {
                        if("玄关医生".equals(getResources().getString(R.string.app_name)) ){
                                if(model.getData().getImgUrls()== null){
                                    model.setCertPath("http://group.test.file.example/o_1ah8k6he02391kkn507d5d1p351f?imageView2/1/w/200/h/200");
                                }else{
                                    model.setCertPath(model.getData().getImgUrls().get(0));
                                }
                        }else{
                                if(model.getData().getImgUrls()== null){
                                    model.setCertPath(initImagePath());
                                }else{
                                    model.setCertPath(model.getData().getImgUrls().get(0));
                                }
                        }
                        // The share text uses the post title as the name and the body page URL as
                        // the introduction.
                        model.setShareName(topicData.getTitle());
                        model.setIntroduction(topicData.getContentUrl());
                        // A new dialog is made on every share tap, and this activity registers as
                        // its count listener so addShareCount is called back.
                        dialog = new  CommunityShareDialog(this, model);
                        dialog.show();
                        dialog.setShareCountListener(this);

                    }
                }
                break;

            case GOPATIENTCUSTOMERSESSION:
                // The result is handled only while the progress dialog is still showing.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    GetPatientSessionResponse res = (GetPatientSessionResponse) result;
                    if (res.isSuccess()) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(INTENT_EXTRA_GROUP_NAME, "导医");
                        // The group id from the session response goes into the chat intent,
                        // together with a fixed group name and the "CommunityLib" source tag.
                        intent.putExtra(INTENT_EXTRA_GROUP_ID, res.getData()
                                .getGid());
                        intent.putExtra("from", "CommunityLib");
                        JumpHelper.jump(this, intent,
                                "Patient2GuideChatActivity",
                                REQUEST_JUMP_GUIDCHAT);
                    } else {
                        ToastUtil.showToast(this, res.getResultMsg());
                    }
                }
                break;
            case GET_ARTICLE_DETAIL:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    TopicDetailResponse res = (TopicDetailResponse) result;
                    if (res.isSuccess() && res.getData() != null) {
                        topicData=res.getData();
                        // A new adapter is built on every detail load with the post author's id,
                        // so a pull-down refresh starts with an empty comment list until the reply
                        // page arrives.
                        mAdapter = new ArticleCommentAdapter(this, this,
                                topicData.getCreateUserId());
                        comment_list.setAdapter(mAdapter);
                        // User type 4 gets a bundled avatar instead of loading the head URL.
                        if(topicData.getUserType() == 4){
                            avater_img.setImageResource(R.drawable.icon_commonity_avater);
                        } else {
                            // Missing or failing avatar URLs fall back to the default head image;
                            // images are cached in memory and on disk.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageForEmptyUri(R.drawable.ic_default_head)
                                    .showImageOnFail(R.drawable.ic_default_head)
                                    .cacheInMemory(true)
                                    .cacheOnDisk(true)
                                    .build();
                            ImageLoader.getInstance().displayImage(topicData.getCreateUserHeadUrl(), avater_img, options);
                        }
                        name_txt.setText(topicData.getCreateUserName());
                        // Syncs the bookmark toggle with the server so the next collect tap sends
                        // the right request.
                        mCollectStatus = topicData.getCollect();
                        browse_txt.setText(topicData.getPageView() + "");
                        comment_txt.setText(topicData.getRepleyCount()+"");
                        zan_txt.setText(topicData.getLikeCount()+"");
                        collect_txt.setText(topicData.getCollectCount()+"");
                        Drawable drawable, faceIcon;
                        // A like flag of 1 shows the filled icon; any other value shows the
                        // outline icon. Bounds must be set because setCompoundDrawables, unlike
                        // the WithIntrinsicBounds variant, draws nothing without them.
                        if(topicData.getLike() == 1){
                            faceIcon = getResources().getDrawable(R.drawable.zan_face_icon);
                            faceIcon.setBounds(0, 0, faceIcon.getMinimumWidth(), faceIcon.getMinimumHeight());
                            zan_txt.setCompoundDrawables(faceIcon, null, null, null);
                        }else{
                            drawable = getResources().getDrawable(R.drawable.zan_line_icon);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            zan_txt.setCompoundDrawables(drawable, null, null, null);
                        }

                        if(topicData.getCollect() == 1){
                            faceIcon = getResources().getDrawable(R.drawable.collect_face_icon);
                            faceIcon.setBounds(0, 0, faceIcon.getMinimumWidth(), faceIcon.getMinimumHeight());
                            collect_txt.setCompoundDrawables(faceIcon, null, null, null);
                        }else{
                            drawable = getResources().getDrawable(R.drawable.collect_line_icon);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            collect_txt.setCompoundDrawables(drawable, null, null, null);
                        }

                        time_txt.setText(TimeUtils.f_long_3_str(topicData.getCreateTime()));
                        subject_txt.setText(topicData.getColumnName());
                        // User type 3 shows the doctor card, taking the doctor id for the consult
                        // button from the author id. Type 4 shows the patient card with the
                        // account badge and V icon. Every other type shows the plain patient card.
                        if (topicData.getUserType() == 3) {
                            mDoctorId = topicData.getCreateUserId();
                            article_doctor_lay.setVisibility(View.VISIBLE);
                            article_patient_lay.setVisibility(View.GONE);
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageForEmptyUri(R.drawable.ic_default_head)
                                    .showImageOnFail(R.drawable.ic_default_head)
                                    .cacheInMemory(true)
                                    .cacheOnDisk(true)
                                    .build();
                            ImageLoader.getInstance().displayImage(topicData.getCreateUserHeadUrl(), doctor_avater_img, options);
                            group_txt.setText(topicData.getGroupName());
                            postion_txt.setText(topicData.getJobTitle());
                            position_img.setVisibility(View.VISIBLE);
                            doctor_name_txt.setText(topicData.getCreateUserName());
                            doctor_title_txt.setText(topicData.getJobTitle());
                            doctor_department_txt.setText(topicData.getDepartment());
                            doctor_hospital_txt.setText(topicData.getHospitalName());
                            doctor_info_lay.setVisibility(View.VISIBLE);
                        } else if(topicData.getUserType() == 4){
                            article_doctor_lay.setVisibility(View.GONE);
                            article_patient_lay.setVisibility(View.VISIBLE);
                            account_img.setVisibility(View.VISIBLE);
                            doctor_info_lay.setVisibility(View.GONE);
                            position_img.setImageResource(R.drawable.icon_community_v);
                            position_img.setVisibility(View.VISIBLE);
                        } else {
                            article_doctor_lay.setVisibility(View.GONE);
                            article_patient_lay.setVisibility(View.VISIBLE);
                            doctor_info_lay.setVisibility(View.GONE);
                        }

                        // An empty content URL leaves the WebView blank instead of loading
                        // nothing.
                        if (!TextUtils.isEmpty(topicData.getContentUrl())) {
                            webview.loadUrl(topicData.getContentUrl());
                        }

                        // The column link is enabled and colored only when CmmHomeLocalImpl knows
                        // this column id; otherwise it is greyed and disabled.
                        boolean haveColumnId = CmmHomeLocalImpl.isContainId(topicData.getColumnId());

                        subject_txt.setOnClickListener(this);
                        if (haveColumnId) { // 可跳转
                            subject_txt.setClickable(true);
                            subject_txt.setEnabled(true);
                            subject_txt.setTextColor(getResources().getColor(R.color.head_title_bg_color));
                        } else {
                            subject_txt.setClickable(false);
                            subject_txt.setEnabled(false);
                            subject_txt.setTextColor(getResources().getColor(R.color.gray_999999));
                        }

                        // Chains the comment request with the current pageIndex, which is 0 on
                        // first load and after pull-down.
                        request(GET_REPLY_LIST);
                    } else {
                        Toast.makeText(this, res.getResultMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs whether the load succeeded or not, so the pull header never stays stuck.
                refreshScrollView.onRefreshComplete();
                break;
            case GET_REPLY_LIST:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    ReplyListResponse res = (ReplyListResponse) result;

                    if (res.isSuccess()) {
                        // A null page is turned into an empty list so the size and isEmpty checks
                        // below are safe.
                        List<CommentPageData> pageData = res.getData().getPageData();
                        if (pageData == null) {
                            pageData = new ArrayList<CommentPageData>();
                        }
                        // The total comment count comes from the first item's total field. For
                        // example, a page whose first item reports 23 shows 23 in both the header
                        // and the counter. An empty first page shows 0; an empty later page leaves
                        // the old count.
                        if (pageData != null && pageData.size() > 0) {
                            comment_count.setText("全部评论（" + pageData.get(0).getTotal() + "）");
                            comment_txt.setText(pageData.get(0).getTotal() + "");
                        } else if(pageIndex == 0 && pageData.size() == 0){
                            comment_count.setText("全部评论（0）");
                            comment_txt.setText("0");
                        }

                        // Page 0 replaces the adapter's rows; later pages append to them.
                        if (pageIndex == 0) {
                            mAdapter.resetData(pageData);
                        } else {
                            mAdapter.addData(pageData);
                        }
                        mAdapter.notifyDataSetChanged();

                        int totalSize = res.getData().getTotal();
                        // A positive total shows the list and allows pull-up paging.
                        if (totalSize > 0) {
                            refreshScrollView.setMode(Mode.BOTH);
                            comment_empty_lay.setVisibility(View.GONE);
                            comment_list.setVisibility(View.VISIBLE);
                        }
                        // An empty page undoes the pull-up increment. For example, an empty page 2
                        // sets pageIndex back to 1, so the next pull-up asks for page 2 again. An
                        // empty page 0 shows the empty view only when the adapter has no rows, and
                        // it leaves pageIndex at -1, so the next pull-up requests page 0.
                        if (pageData.isEmpty()) {
                            if (pageIndex == 0) {
                                if (mAdapter.getDataSet().size() == 0) {
                                    refreshScrollView.setMode(Mode.PULL_FROM_START);
                                    comment_empty_lay.setVisibility(View.VISIBLE);
                                    comment_list.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil.showToast(ArticleDetailActivity.this, getResources().getString(R.string.no_more_data));
                            }
                            pageIndex--;
                        }
                    } else {
                        // A failed response also lowers the index, here without the > 0 check used
                        // in onFailure.
                        pageIndex--;
                        Toast.makeText(this, res.getResultMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                refreshScrollView.onRefreshComplete();
                break;
            case REQ_ZAN:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if(result != null){
                    BaseResponse res = (BaseResponse) result;
                    if(res.isSuccess()){
                        ToastUtil.showToast(ArticleDetailActivity.this, "点赞成功");
                        // For the post, the new count is the stored like count plus one, shown in
                        // the counter; for example, 5 shows as 6. Only the like flag is written
                        // back to topicData, which blocks a second like.
                        if(mTopicType == 0){
                            Drawable faceIcon= getResources().getDrawable(R.drawable.zan_face_icon);
                            faceIcon.setBounds(0, 0, faceIcon.getMinimumWidth(), faceIcon.getMinimumHeight());
                            zan_txt.setCompoundDrawables(faceIcon, null, null, null);
                            int count = topicData.getLikeCount();
                            count += 1;
                            zan_txt.setText(count+"");
                            topicData.setLike(1);
                        }else{
                            // For a comment, the row whose id matches zanId is marked liked and
                            // its count raised by one; the scan stops at the first match before
                            // the adapter refreshes.
                            List<CommentPageData> pageDatas = mAdapter.getDataSet();
                            for(int i=0; i<pageDatas.size(); i++){
                                if(pageDatas.get(i).getId().equals(zanId)){
                                    pageDatas.get(i).setLike("1");
                                    int currentCount = pageDatas.get(i).getLikeCount();
                                    currentCount += 1;
                                    pageDatas.get(i).setLikeCount(currentCount);
                                    break;
                                }
                            }
                            mAdapter.resetData(pageDatas);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showToast(ArticleDetailActivity.this, "点赞失败");
                    }
                }
                break;
            case REQ_DELETE:
                // On success the progress dialog stays up, because the page-0 reply reload that
                // follows dismisses it; on failure it is dismissed here.
                if(result != null){
                    BaseResponse res = (BaseResponse) result;
                    if(res.isSuccess()){
                        ToastUtil.showToast(ArticleDetailActivity.this, "删除成功");
                        pageIndex = 0;
                        request(GET_REPLY_LIST);
                    }else{
                        ToastUtil.showToast(ArticleDetailActivity.this, "删除失败");
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
                break;
            //收藏
            case REQ_COLLECTE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if(result != null){
                    BaseResponse res = (BaseResponse) result;
                    // Updates the counter locally instead of reloading; for example, 3 bookmarks
                    // become 4, and both topicData and mCollectStatus flip to 1 so the next tap
                    // cancels.
                    if(res.isSuccess()){
                        ToastUtil.showToast(ArticleDetailActivity.this, "收藏成功");
                        Drawable faceIcon= getResources().getDrawable(R.drawable.collect_face_icon);
                        faceIcon.setBounds(0, 0, faceIcon.getMinimumWidth(), faceIcon.getMinimumHeight());
                        collect_txt.setCompoundDrawables(faceIcon, null, null, null);
                        int count = topicData.getCollectCount();
                        count += 1;
                        collect_txt.setText(count+"");
                        topicData.setCollect(1);
                        topicData.setCollectCount(count);
                        mCollectStatus = 1;
                    }else{
                        ToastUtil.showToast(ArticleDetailActivity.this, "收藏失败");
                    }
                }
                break;

            //取消收藏
            case REQ_CANCEL_COLLECTE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if(result != null){
                    BaseResponse res = (BaseResponse) result;
                    // Mirrors the collect case: the count drops by one, and both topicData and
                    // mCollectStatus flip to 0 so the next tap bookmarks again.
                    if(res.isSuccess()){
                        ToastUtil.showToast(ArticleDetailActivity.this, "取消收藏成功");
                        Drawable drawable= getResources().getDrawable(R.drawable.collect_line_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        collect_txt.setCompoundDrawables(drawable, null, null, null);
                        int count = topicData.getCollectCount();
                        count -= 1;
                        collect_txt.setText(count+"");
                        topicData.setCollect(0);
                        topicData.setCollectCount(count);
                        mCollectStatus = 0;
                    }else{
                        ToastUtil.showToast(ArticleDetailActivity.this, "取消收藏失败");
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs the base handling first, then closes the progress dialog and the pull header for the
     * calls that opened them.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GET_ARTICLE_DETAIL:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                refreshScrollView.onRefreshComplete();
                break;
            case GET_REPLY_LIST:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // A failed page undoes a pull-up, but the index never goes below 0 on this path.
                if(pageIndex > 0){
                    pageIndex --;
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
            default:
                break;
        }
    }

    /**
     * Likes a comment only when its like flag is the string "0". It records which comment to
     * target, then sends REQ_ZAN with mTopicType set to 1.
     */
    public void commentLike(CommentPageData data) {
        if(data.getLike().equals("0")){
            mTopicType = 1;
            zanId = data.getId();
            mCommentPageData = data;
            mDialog.show();
            request(REQ_ZAN);
        }
    }

    /**
     * Asks for confirmation with a "Cancel" and a "Delete" button; only the second one stores the
     * id and sends REQ_DELETE, whose success reloads page 0 of the comments.
     */
    public void deleteReply(final String id, String desp) {
        final MessageDialog messageDialog = new MessageDialog(
                this, null, "取消", "删除", desp);
        messageDialog.setBtn2ClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                deleteId = id;
                mDialog.show();
                request(REQ_DELETE);
            }
        });
        messageDialog.setBtn1ClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Opens the comment editor as a reply, passing the caller's source tag, topic, reply ids and
     * target user. The doctor app applies the same identification check as commentMethod.
     */
    public void replyUser(String from, String topicId, String replyId, String toReplyId, String userId, String userName) {
        if(JumpHelper.method.getAppType().equals(AppType.DOCTOR)){
            if(JumpHelper.method.isIdentification(true, this)) {
                Intent intent = new Intent(this, SendCommentActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("topicId", topicId);
                intent.putExtra("replyId", replyId);
                intent.putExtra("toReplyId", toReplyId);
                intent.putExtra("toUserId", userId);
                intent.putExtra("userName", userName);
                startActivityForResult(intent, REQUEST_JUMP_COMMENT);
            }
        } else {
            Intent intent = new Intent(this, SendCommentActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("topicId", topicId);
            intent.putExtra("replyId", replyId);
            intent.putExtra("toReplyId", toReplyId);
            intent.putExtra("toUserId", userId);
            intent.putExtra("userName", userName);
            startActivityForResult(intent, REQUEST_JUMP_COMMENT);
        }
    }

    /**
     * After a comment or reply is posted (RESULT_OK under REQUEST_JUMP_COMMENT), the list reloads
     * from page 0 so the new entry appears; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_JUMP_COMMENT:
                    mDialog.show();
                    pageIndex = 0;
                    request(GET_REPLY_LIST);
                    break;
            }
        }
    }

    /**
     * Client for the post body WebView: it stops on certificate errors and opens every link in a
     * separate WebActivity.
     */
    private class MyWebviewclient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Returning true keeps the post body in place and hands the URL to WebActivity instead of
         * navigating inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(ArticleDetailActivity.this, WebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            return true;
        }
    }

    /**
     * Gives the share dialog a local image path: it writes the patient logo as a PNG into the
     * cache path on first use and reuses that file afterwards. Any error is printed and returns
     * null.
     */
    private String initImagePath() {

        try {
            String cachePath = com.mob.tools.utils.R.getCachePath(this, null);
            String shareImgPath = cachePath  + "app_logo.png";
            File file = new File(shareImgPath);
            if (!file.exists()) {
                // The file is created and filled only when it is missing, so after the first share
                // the cached PNG is reused as is.
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_patient);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();

            }
            return  shareImgPath;
        } catch(Throwable t) {
            t.printStackTrace();
            return  null;

        }
    }

    /**
     * Doctor detail block bound in initView; shown only for posts whose author has user type 3.
     */
    private LinearLayout doctor_info_lay;

    /**
     * Entry point for opening a post. An empty id only shows a toast. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK, because starting an activity from outside an activity requires a
     * task.
     */
    public static final void openUI(Context context, String topicId) {
        if (TextUtils.isEmpty(topicId)) {
            ToastUtil.showToast(context, "帖子id为空");
        } else {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            intent.putExtra("topicId", topicId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
