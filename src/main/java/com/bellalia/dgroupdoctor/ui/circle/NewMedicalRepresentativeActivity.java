/*
 * Shows one medical representative's request and lets the doctor accept or reject it. On create it
 * reads the request id, user id and avatar URL from the launching Intent, binds the views, and
 * asks HttpCommClient for the request detail. Every network reply comes back through mHandler,
 * keyed by Message.what; arg1 == 1 marks success, and obj carries either the response or an error
 * text. The detail fills the profile fields, a flattened list of attached files, and either the
 * accept/reject buttons or a status line. Accepting or rejecting posts the new status, then
 * re-downloads the representative list into the local database and closes with RESULT_OK.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.MedicalRepresentativeFileAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DocListData;
import com.bellalia.dgroupdoctor.http.bean.FileListData;
import com.bellalia.dgroupdoctor.http.bean.MedicalRepresentativeListData;
import com.bellalia.dgroupdoctor.http.bean.MedicalRepresentativeListResponse;
import com.bellalia.dgroupdoctor.http.bean.MedicalRepresentativeReqDetailResponse;
import com.bellalia.dgroupdoctor.ui.home.WebActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.GB2Alpha;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.projectshare.archive.AppArchiveUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewMedicalRepresentativeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * These request codes are passed to HttpCommClient and come back as Message.what, so mHandler
     * can tell the replies apart.
     */
    private static final int HANDLER_NEW_REQ_DETAIL = 1001;

    private static final int HANDLER_UPDATE_REQ_AGREE = 1002;

    private static final int HANDLER_UPDATE_REQ_REJECT = 1003;

    private static final int GET_REPRESENTATIVE_LIST = 1004;

    /**
     * Created in initView and refilled in setView from mFileListDatas, which also backs the
     * positions used in onItemClick.
     */
    private MedicalRepresentativeFileAdapter mAdapter;

    @Nullable
    @Bind(R.id.avatar_img)
    ImageView mAvatarIv;

    @Nullable
    @Bind(R.id.representative_name)
    TextView mNameTv;

    @Nullable
    @Bind(R.id.representative_phone)
    TextView mPhoneTv;

    @Nullable
    @Bind(R.id.representative_company)
    TextView mCompanyTv;

    @Nullable
    @Bind(R.id.message_tv)
    TextView mMessageTv;

    @Nullable
    @Bind(R.id.document_listview)
    ListView mListView;

    @Nullable
    @Bind(R.id.scrollview)
    ScrollView mScrollView;

    @Nullable
    @Bind(R.id.button_layout)
    LinearLayout mButtonLayout;

    @Nullable
    @Bind(R.id.text_status)
    TextView mStatusTv;

    @Nullable
    @Bind(R.id.document_tv)
    TextView mDocumentTv;

    /**
     * Request id sent with both the detail call and the update call; it stays null if the Intent
     * has no "id" extra.
     */
    private String mId;

    /**
     * Sent together with mId to updateRepresentativeFriendReq.
     */
    private String mUserId;

    /**
     * The avatar URL comes from the Intent, not from the detail response.
     */
    private String mHeadPic;

    /**
     * All files of the request in display order; setView rebuilds it and onItemClick indexes it
     * directly.
     */
    private List<FileListData> mFileListDatas;

    @Nullable
    @OnClick(R.id.back_btn)
    void onBackBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.agree_btn)
    void onAgreeBtnClicked() {
        mDialog.show();
        // Status 2 is sent for accept, and setView reads the same code back as "already agreed".
        HttpCommClient.getInstance().updateRepresentativeFriendReq(context, mHandler, HANDLER_UPDATE_REQ_AGREE, mId, mUserId, 2);
    }

    @Nullable
    @OnClick(R.id.reject_btn)
    void onRejectBtnClicked() {
        mDialog.show();
        // Same call as accept, but with status 3 and the reject reply code; setView reads 3 as
        // "already rejected".
        HttpCommClient.getInstance().updateRepresentativeFriendReq(context, mHandler, HANDLER_UPDATE_REQ_REJECT, mId, mUserId, 3);
    }

    @Nullable
    @OnClick(R.id.assistant_info_tv)
    void onAssistantInfoTvClicked() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("WebActivityFrom", 12);
        intent.putExtra("WebActivity", Constants.ASSISTANT_INFO);
        startActivity(intent);
    }

    /**
     * Created while the activity is built on the main thread, so every reply case can update views
     * directly.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_NEW_REQ_DETAIL:
                    // The dialog shown by initData closes whatever the outcome. On failure obj
                    // holds the message text shown in the toast.
                    dismissNetDialog();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof MedicalRepresentativeReqDetailResponse) {
                            MedicalRepresentativeReqDetailResponse res = (MedicalRepresentativeReqDetailResponse) msg.obj;
                            MedicalRepresentativeListData data = res.getData();
                            if (data != null) {
                                // A reply whose data is null leaves the screen as laid out.
                                setView(data);
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, String.valueOf(msg.obj));
                    }
                    break;

                // Both outcomes end in refreshNewFriend, so the screen closes even when the update
                // failed.
                case HANDLER_UPDATE_REQ_AGREE:
                    dismissNetDialog();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof BaseResponse) {
                            BaseResponse obj = (BaseResponse) msg.obj;
                            ToastUtil.showToast(context, "添加成功");
                            // Only a successful accept sets this UserSp flag; the reject case does
                            // not touch it.
                            UserSp.getInstance(context).setHasEnterpriseFriend(true);
                        }
                    } else {
                        ToastUtil.showToast(context, String.valueOf(msg.obj));
                    }

                    refreshNewFriend();

                    break;

                case HANDLER_UPDATE_REQ_REJECT:
                    dismissNetDialog();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof BaseResponse) {
                            BaseResponse obj = (BaseResponse) msg.obj;
                            ToastUtil.showToast(context, "拒绝成功");
                        }
                    } else {
                        ToastUtil.showToast(context, String.valueOf(msg.obj));
                    }

                    refreshNewFriend();

                    break;

                // Reply to the list request sent by refreshNewFriend, which has already called
                // finish. This case therefore only writes the database and shows toasts, and
                // touches no views.
                case GET_REPRESENTATIVE_LIST:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof MedicalRepresentativeListResponse) {
                            MedicalRepresentativeListResponse res = (MedicalRepresentativeListResponse) msg.obj;
                            // Each friend gets its letter from its name through GB2Alpha before
                            // the list is saved.
                            GB2Alpha gb2alpha = new GB2Alpha();
                            // The table is cleared and refilled only when pageData is present; a
                            // reply without page data keeps the old rows.
                            if (res.getData().getPageData() != null) {
                                List<CircleEnterpriseFriend> mMedicalRepresentativeListDatas = res.getData().getPageData();
                                for (CircleEnterpriseFriend data : mMedicalRepresentativeListDatas) {
                                    data.setLetter(gb2alpha.String2Alpha(data.getName()));
                                }

                                //清空数据库
                                DBManager
                                        .getInstance(NewMedicalRepresentativeActivity.this.context)
                                        .getDaoSession().getCircleEnterpriseFriendDao().deleteAll();

                                //存数据库
                                CommonUitls.saveEnterpriseFriend(mMedicalRepresentativeListDatas, context);
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, String.valueOf(msg.obj));
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Scrolls the page back to its top; setView posts it 200 ms after filling in the content.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mScrollView.scrollTo(0, 0);
        }
    };

    private void refreshNewFriend() {
        // Asks for the whole list as one page (page 0, size Integer.MAX_VALUE, empty string
        // argument). It then closes at once without waiting; mHandler handles the reply later.
        HttpCommClient.getInstance().getMedicalRepresentativeList(context, mHandler, GET_REPRESENTATIVE_LIST, "", 0, Integer.MAX_VALUE);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void setView(MedicalRepresentativeListData data) {
        ImageLoader.getInstance().displayImage(mHeadPic, mAvatarIv);
        mNameTv.setText(data.getName());
        mPhoneTv.setText(data.getTelephone());
        mCompanyTv.setText(data.getCompanyName());
        mMessageTv.setText(data.getApplyContent());

        // Flattens the per-goods document groups into one file list and copies each group's
        // goodsName onto its files. For example, group A with two files and group B with one file
        // give three entries, two tagged A and one tagged B.
        List<DocListData> docList = data.docList;
        mFileListDatas = new ArrayList<FileListData>();
        if (docList != null) {
            for (DocListData d : docList) {
                String goodsName = d.goodsName;
                List<FileListData> fList = d.fileList;
                for (FileListData f : fList) {
                    f.goodsName = goodsName;
                }
                mFileListDatas.addAll(fList);
            }
        }

        // The documents heading is shown only when at least one file exists.
        if (mFileListDatas.size() == 0) {
            mDocumentTv.setVisibility(View.GONE);
        } else {
            mDocumentTv.setVisibility(View.VISIBLE);
        }
        mAdapter.removeAll();
        mAdapter.addData(mFileListDatas);
        mAdapter.notifyDataSetChanged();

        // Status "1" shows the buttons; "2" and "3" hide them and show the result text instead.
        // Any other value, or null, leaves both views as they are.
        if (data.getStatus() != null) {
            if (data.getStatus().equals("1")) {
                mButtonLayout.setVisibility(View.VISIBLE);
                mStatusTv.setVisibility(View.GONE);
            } else if (data.getStatus().equals("2")) {
                mButtonLayout.setVisibility(View.GONE);
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setText("已同意该申请");
            } else if (data.getStatus().equals("3")) {
                mButtonLayout.setVisibility(View.GONE);
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setText("已拒绝该申请");
            }
        }

        mHandler.postDelayed(runnable, 200);
    }

    /**
     * Shows only the first five files plus a footer; tapping the footer removes it and shows all
     * of mFileListDatas. Needs at least five entries, since get(i) runs for every i from 0 to 4.
     */
    private void setLoadMore() {
        final View footView = getLayoutInflater().inflate(R.layout.footview_representative_listview, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.removeFooterView(footView);
                mAdapter.removeAll();
                mAdapter.addData(mFileListDatas);
                mAdapter.notifyDataSetChanged();
            }
        });
        mListView.addFooterView(footView);
        List<FileListData> datas = new ArrayList<FileListData>();
        for (int i = 0; i < 5; i++) {
            datas.add(mFileListDatas.get(i));
        }
        mAdapter.removeAll();
        mAdapter.addData(datas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the dialog is null or not showing.
     */
    private void dismissNetDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_medical_representative);
        // Binding must come before initView, which sets the adapter on mListView.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Each extra is copied only when present, so a missing extra leaves its field null.
        if (intent.getStringExtra("userId") != null) {
            mUserId = intent.getStringExtra("userId");
        }
        if (intent.getStringExtra("id") != null) {
            mId = intent.getStringExtra("id");
        }
        if (intent.getStringExtra("headPic") != null) {
            mHeadPic = intent.getStringExtra("headPic");
        }

        initView();
        initData();
    }

    private void initView() {
        mAdapter = new MedicalRepresentativeFileAdapter(context);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void initData() {
        // Opens the progress dialog that the HANDLER_NEW_REQ_DETAIL case closes.
        mDialog.show();
        HttpCommClient.getInstance().getRepresentativeFriendReqDetail(context, mHandler, HANDLER_NEW_REQ_DETAIL, mId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mFileListDatas directly, which relies on the adapter holding the list
        // setView gave it, in the same order.
        FileListData fileData = mFileListDatas.get(position);
        ArchiveItem item = new ArchiveItem();
        item.name = fileData.name;
        item.url = fileData.url;
        item.mimeType = fileData.mimeType;
        item.suffix = fileData.suffix;
        item.size = fileData.size;
        AppArchiveUtils.goArchiveDetailActivity(this, 0, item, "NewRep");
    }
}
