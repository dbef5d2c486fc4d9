/*
 * Drives the screen where a doctor fills in a treatment record for one order: written advice,
 * attention and suspected-disease tags, medication suggestions, pictures and voice notes. onCreate
 * binds the views, reads the intent extras, clears the cached tag selections and asks the server
 * for an existing record, which handleQueryResponse and mHandler merge into the on-screen lists.
 * Pictures and voices are uploaded as soon as they are picked or recorded, and only their returned
 * URLs are submitted. Each save button sets mSaveType and calls save(), which validates, flattens
 * the lists into strings and posts them through updateTreatmentRecord; role and pack type then
 * decide how the screen ends.
 */
package com.bellalia.dgroupdoctor.ui.treatment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultSplitActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity;
import com.bellalia.dgroupdoctor.utils.CameraUtil;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.widget.dialog.TreatToGuideDialog;
import com.bellalia.dgroupdoctor.widget.tag.TagBaseAdapter;
import com.bellalia.dgroupdoctor.widget.tag.TagCloudLayout;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.healthplanlibrary.doctor.adapter.MedSuggestAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.MedUsageAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.TreatmentRecordPictureAdapter;
import com.bellalia.healthplanlibrary.doctor.entity.TreatmentRecord;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;
import com.bellalia.healthplanlibrary.doctor.http.bean.DoctorGroup;
import com.bellalia.healthplanlibrary.doctor.http.bean.DrugResult;
import com.bellalia.healthplanlibrary.doctor.http.bean.ImgBean;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.RecipeDetailList;
import com.bellalia.healthplanlibrary.doctor.http.bean.Usage;
import com.bellalia.healthplanlibrary.doctor.http.bean.UsageDataResponse;
import com.bellalia.im.utils.audio.IMRecordController;
import com.bellalia.im.utils.audio.RecordListener;
import com.bellalia.im.utils.audio.VoicePlayer;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.medicine.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DateChangeInterface;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.CompareDatalogic;
import com.bellalia.meidecine.GetInfoFromIntent;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ActionSheet callbacks choose between camera and gallery, itemClick handles taps on the
 * attention tag cloud, and onClick routes every button registered in initView through one switch.
 */
public class CreateTreatementRecordActivity extends BaseActivity implements ActionSheet.ActionSheetListener,
                    TagCloudLayout.TagItemClickListener,View.OnClickListener{
    /**
     * Raw value of the "gone" intent extra, read in onCreate to decide whether the group switcher
     * is shown.
     */
    private String gone;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy. The usage list
     * inside the medication popup calls updateUsage through it.
     */
    public static CreateTreatementRecordActivity instance;
    private static final String TAG = CreateTreatementRecordActivity.class.getSimpleName();

    private EditText mConsultSuggestion;

    private static final int REQUEST_CODE_PICK_PHOTO = 2;

    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_CHANGE_GROUP = 100;
    /**
     * Request code for AddUsageActivity. Both the medication list click and the popup's add-usage
     * button use it, so onActivityResult handles both with one branch and finds the row through
     * the returned "position" extra.
     */
    public static final int ADD_USAGE=32;
    /**
     * Index of the medication row last tapped in the list. The GETUSAGEBYID branch of mHandler
     * writes the fetched image URL into the row at this index.
     */
    private int pos;
    private TreatmentRecordPictureAdapter mAdapter;

    private View contentView_buttom;
    private GridView mGridView;
    /**
     * Backing list of the picture grid. Entries are local paths while uploading or server URLs
     * from a loaded record. The ADDPIC sentinel sits at the end while there is room for more
     * pictures.
     */
    private List<String> mImageUrls;

    /**
     * Server URLs of the uploaded voice notes, each with "?timeLong=" and the length in seconds
     * appended. Entry i belongs to child i of mVoiceLayout, which the play and delete listeners
     * rely on when they map a view back to its URL.
     */
    private List<String> mNetVoiceUrls;

    /**
     * Filled by the GETUSAGEBYID response when it carries a usage list, and passed to
     * AddUsageActivity from the popup's add-usage button.
     */
    private String mManufacturer;
    private String mPackSpecification;

    private ListView medListview;
    private TextView back;
    private LinearLayout mVoiceLayout;
    private TextView mRecordTips;
    private Button mRecordBtn;
    private LinearLayout record_layout;
    private IMRecordController mRecordController;

    private RelativeLayout mChangeGroupLayout;
    private TextView mSelectedNameTv;
    private TextView add_med_suggestion;
    private TextView add_attention;
    private TextView all_record;
    private TextView hint_guide;
    private LinearLayout diseasedata_layout;
    private TextView tv_diseasedata;
    /**
     * orderId 订单id
     * groupId 执行团队
     * packType 包类型
     * groupName 执行团队
     * from 标识
     * fromurl 标识
     * roleType 角色
     */
    private String orderId;
    private String from;
    private String fromurl;
    /**
     * Parsed from the string extra "roleType"; stays 0 when the extra is missing or empty. Values
     * 1, 2 and 3 change the buttons, the isNeedHelp and submitState parameters and what happens
     * after a successful save.
     */
    public int  roleType;
    private String mGroupId;
    private String mGroupName;
    /**
     * Taken first from the intent and then replaced by the status of a loaded record.
     */
    private int recordStatus;
    private int mPackType;
    /**
     * Id of the existing record. It stays 0 until handleQueryResponse finds one, and while it is 0
     * the update request sends an empty "id".
     */
    private int mTreatmentRecordId;
    /**
     * Message code under which HttpCommClient delivers the order detail to mHandler.
     */
    private static final int GETDISEASEDATA=2301;
    /**
     * Last order detail received. diseaseDataClick does nothing until this holds an order with
     * data.
     */
    private OrderDetailResponse res;

    /**
     * 管理用戶所在的组
     */
    private List<DoctorGroup> mGroupListDatas;
    /**
     * Pictures still uploading. uploadImages adds one per path; uploadComplete and uploadFailure
     * take one away. save() refuses to submit while it is above zero.
     */
    private int mUploadingPictureCount;
    /**
     * Sentinel kept in mImageUrls to draw the "add picture" tile. Grid clicks and long presses
     * compare against it to tell the tile apart from real pictures.
     */
    public static final String ADDPIC = "add_image_flag";

    private ImageView cancel;

    private Button save_and_finish;
    private Button save;
    private Button push_to_guide;
    private Uri mNewPhotoUri;
    //----------------关注------------------
    private TagCloudLayout layout_tag;
    private TagCloudLayout disease_layout_tag;
    private Button countersign_and_finish;
    private TagBaseAdapter adapter;

    private TagBaseAdapter diseaseAdapter;
    private List<DiseaseType> expertiseList;
    private List<DiseaseType> diseaseList;
    /**
     * Placeholder tag pinned at index 0 of diseaseList with the add flag set. Because of it every
     * disease at index i of diseaseList is at index i - 1 of mDiseases, and tapping index 0 opens
     * DiseaseSelectActivity instead of selecting a tag.
     */
    private DiseaseType defaultType2;

    /**
     * Set once handleQueryResponse finds a record with a non-zero id; it only chooses between the
     * "created" and "updated" toast texts.
     */
    private boolean mIsCreated = false;
    /**
     * 1 for the plain save button, 2 for finish, push-to-guide and countersign. It decides the
     * isNeedHelp value for role 1, whether submitState "0" is sent, and the branch taken after a
     * successful update.
     */
    private int mSaveType = 1;
    /**
     * Attention tags sent on save. getAttentions holds the list from a loaded record until
     * mHandler merges it in.
     */
    private List<DiseaseType> mAttentions = new ArrayList<>();
    private List<DiseaseType> getAttentions = new ArrayList<>();
    /**
     * Selected suspected diseases without the placeholder. getDiseases holds the server list until
     * mHandler merges it.
     */
    private List<DiseaseType> mDiseases = new ArrayList<>();
    private List<DiseaseType> getDiseases = new ArrayList<>();
    /**
     * Medication suggestions shown in medListview and serialised by save(). Rows come from a
     * loaded record or from analysisMedData.
     */
    private List<RecipeDetailList> medSuggDatas = new ArrayList<>();
    private MedSuggestAdapter medSugAdapter;
    private boolean isSubmitGuide = true;
    private boolean pushToGuide = false;
    /**
     * Message texts handed to TreatToGuideDialog in showSwitchDialog.
     */
    public String submitvoicemsg = "为了能让患者更准确的了解您的咨询意见，您录入的语音，将先由导医帮助转为文字，再由您确认并结束服务。";
    public String submitvoicehint = "如您不需要导医帮忙，您可将语音删除后直接结束服务。";

    /**
     * Both flags start true and are cleared for role 2 when a loaded record already has medication
     * or attention entries. They then block the list click and tag click handlers from editing.
     */
    private boolean isMedsugModify=true;
    private boolean isChecksugModify=true;
    /**
     * Message codes used with mHandler; GETCHECKSUGGEST and GETDISEASES are posted by
     * handleQueryResponse itself.
     */
    private static final int GETCHECKSUGGEST = 54;
    private static final int GETDISEASES = 55;
    private final int GETUSAGEBYID = 56;
    private ImageView img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_treatment_record);
        ButterKnife.bind(this);
        setTheme(R.style.ActionSheetStyleiOS7);

        // initView must run before init, initData and initAttention, because each of them uses
        // views it looks up. initData must run before getDisease, which reads orderId.
        instance=this;
        initView();
        init();
        initData();
        initAttention();
        // The record query reads orderId from the intent itself, so it does not depend on
        // initData.
        queryTreatmentRecord();
        gone = this.getIntent().getStringExtra("gone");
        // The extra "gone" with the value "gone" hides the group switcher; otherwise the doctor's
        // groups are fetched for it.
        if(gone != null && "gone".equals(gone)){
            mChangeGroupLayout.setVisibility(View.GONE);
        } else {
            queryDoctorGroup();
        }
        // Patient details are only fetched when the intent carried an order id.
        if (!TextUtils.isEmpty(orderId)) {
            getDisease();
        }

    }

    /**
     * Copies the launch extras into fields and adjusts the buttons for the role. It runs after
     * initView, because it writes to mSelectedNameTv, save and save_and_finish.
     */
    private void initData() {
        String roleTypeStr = getIntent().getStringExtra("roleType");
        orderId = getIntent().getStringExtra("orderId");
        mGroupId = getIntent().getStringExtra("groupId");
        mGroupName = getIntent().getStringExtra("groupName");
        mPackType = getIntent().getIntExtra("packType", 0);
        recordStatus = getIntent().getIntExtra("recordStatus", 0);
        from = getIntent().getStringExtra("from");
        fromurl = getIntent().getStringExtra("fromurl");
        // mIllHistoryInfoId keeps its empty default unless the extra is present; diseaseDataClick
        // forwards it to PatientCourseActivity.
        if (getIntent().getStringExtra("mIllHistoryInfoId")!=null) {
            mIllHistoryInfoId = getIntent().getStringExtra("mIllHistoryInfoId");
        }

        mSelectedNameTv.setText(mGroupName);

        if (mPackType == 2) {
        }

        // Role 1 relabels the finish button, role 2 hides the plain save button, and role 3 does
        // both. Any other value leaves the layout as inflated.
        if (roleTypeStr != null && !roleTypeStr.isEmpty()){
            roleType = Integer.parseInt(roleTypeStr);
            if(roleType  == 1){
                save_and_finish.setText("提交");
            } else if (roleType  == 2){
                save.setVisibility(View.GONE);
            } else if (roleType  == 3){
                save_and_finish.setText("下一步");
                save.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every view used later. back and diseasedata_layout are not registered here, because
     * ButterKnife binds them through the annotated methods.
     */
    private void initView() {
        mConsultSuggestion = (EditText) getViewById(R.id.consult_suggestion);
        mGridView =  (GridView) getViewById(R.id.gridview);
        medListview=(ListView) getViewById(R.id.med_listview);
        back = (TextView) getViewById(R.id.back);
        mRecordBtn = (Button) getViewById(R.id.record);
        mRecordTips =  (TextView) getViewById(R.id.record_tips);
        mVoiceLayout = (LinearLayout)getViewById(R.id.voice_layout);
        add_attention=(TextView) getViewById(R.id.add_attention);
        add_med_suggestion=(TextView) getViewById(R.id.add_med_suggestion);
        record_layout = (LinearLayout)getViewById(R.id.record_layout);
        all_record=(TextView)getViewById(R.id.all_record);
        diseasedata_layout=(LinearLayout)getViewById(R.id.diseasedata_layout);
        tv_diseasedata=(TextView)getViewById(R.id.tv_diseasedata);
        mChangeGroupLayout = (RelativeLayout) getViewById(R.id.change_group_layout);
        mSelectedNameTv = (TextView)getViewById(R.id.change_group_tv_selectedname);
        save = (Button) getViewById(R.id.save);
        save_and_finish = (Button)getViewById(R.id.save_and_finish);

        hint_guide=(TextView)getViewById(R.id.hint_guide);
        push_to_guide=(Button) getViewById(R.id.push_to_guide);
        countersign_and_finish = (Button)getViewById(R.id.countersign_and_finish);


        // These views all share the activity's onClick switch.
        add_attention.setOnClickListener(this);
        add_med_suggestion.setOnClickListener(this);
        mChangeGroupLayout.setOnClickListener(this);
        push_to_guide.setOnClickListener(this);
        save.setOnClickListener(this);
        save_and_finish.setOnClickListener(this);
        countersign_and_finish.setOnClickListener(this);
    }



    /**
     * Builds the two tag clouds. The attention cloud starts empty. The disease cloud starts with
     * the placeholder tag only.
     */
    private void initAttention() {
        expertiseList = new ArrayList<>();
        defaultType2 = new DiseaseType();
        // Clears both the selection and the cached list for each kind of tag, so a new screen
        // starts with no attention or disease picked.
        CommonUitls.clearSelectAttention("SelectAttention");
        CacheManager.clearCache(CreateTreatementRecordActivity.class.getSimpleName() + "Attention");
        adapter = new TagBaseAdapter(context);
        layout_tag = (TagCloudLayout) getViewById(R.id.layout_tag);
        layout_tag.setItemClickListener(this);
        layout_tag.setAdapter(adapter);
        adapter.setmList(expertiseList);
        adapter.notifyDataSetChanged();

        diseaseList = new ArrayList<>();
        defaultType2.setName("疑似疾病");
        defaultType2.setAddFlag(true);
        diseaseList.add(defaultType2);
        CommonUitls.clearSelectAttention("SelectDisease");
        CacheManager.clearCache(CreateTreatementRecordActivity.class.getSimpleName() + "Disease");
        diseaseAdapter = new TagBaseAdapter(context);
        disease_layout_tag = (TagCloudLayout) getViewById(R.id.disease_layout_tag);
        // Position 0 is the placeholder and opens the disease picker. For any other tag with its
        // delete flag set, the tag is removed from diseaseList at position and from mDiseases at
        // position - 1; tapping position 2 removes mDiseases[1]. Otherwise the tag becomes the
        // current one. Either way the selection is cleared and mDiseases is written back to the
        // cache.
        disease_layout_tag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                if(position==0){
                    startActivity(new Intent(context, DiseaseSelectActivity.class));
                }else{
                    String curId = diseaseAdapter.getmList().get(position).getId();
                    boolean flag = diseaseAdapter.getmList().get(position).isDeleteFlag();
                    if (flag){
                        mDiseases.remove(position - 1);
                        diseaseList.remove(position);
                        diseaseAdapter.setmList(diseaseList);
                        diseaseAdapter.notifyDataSetChanged();
                    }else{
                        diseaseAdapter.setCurId(curId);
                        diseaseAdapter.notifyDataSetChanged();
                    }
                    CommonUitls.clearSelectAttention("SelectDisease");
                    CacheManager.writeObject(mDiseases, CreateTreatementRecordActivity.class.getSimpleName() + "Disease");
                }

            }
        });
        disease_layout_tag.setAdapter(diseaseAdapter);
        diseaseAdapter.setmList(diseaseList);
        diseaseAdapter.notifyDataSetChanged();
    }

    /**
     * 获取病情资料
     */
    private void getDisease() {
        if(null != mDialog){
            mDialog.show();
        }
        HttpCommClient.getInstance().getOrderDetail(context, mHandler,  GETDISEASEDATA, orderId);
    }

    /**
     * Taps on the attention cloud. Unlike the disease cloud it has no placeholder, so the same
     * index is removed from both mAttentions and expertiseList. Nothing happens once
     * isChecksugModify is false.
     */
    @Override
    public void itemClick(int position) {
        if(isChecksugModify==true){
            String curId = adapter.getmList().get(position).getId();
            boolean flag = adapter.getmList().get(position).isDeleteFlag();
            if (flag){
                mAttentions.remove(position);
                expertiseList.remove(position);
                adapter.setmList(expertiseList);
                adapter.notifyDataSetChanged();
            }else{
                adapter.setCurId(curId);
                adapter.notifyDataSetChanged();
            }
            CommonUitls.clearSelectAttention("SelectAttention");
            CacheManager.writeObject(mAttentions, CreateTreatementRecordActivity.class.getSimpleName() + "Attention");
        }
    }

    /**
     * Replaces both the displayed attention tags and the list sent on save with the given list.
     */
    public void upAttations(List<DiseaseType> expertise){
        expertiseList.clear();
        expertiseList.addAll(expertise);
        mAttentions.clear();
        mAttentions.addAll(expertise);
        adapter.setmList(expertiseList);
        adapter.notifyDataSetChanged();
    }
    /**
     * Like upAttations, but the placeholder is put back at index 0 before the diseases, keeping
     * the one-place offset between diseaseList and mDiseases.
     */
    public void upDiseases(List<DiseaseType> diseases){
        diseaseList.clear();
        diseaseList.add(defaultType2);
        diseaseList.addAll(diseases);
        mDiseases.clear();
        mDiseases.addAll(diseases);
        diseaseAdapter.setmList(diseaseList);
        diseaseAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the picture grid with only the ADDPIC tile, the medication list, and voice recording
     * and playback.
     */
    private void init() {
        mImageUrls = new ArrayList<>();
        mNetVoiceUrls = new ArrayList<>();
        mImageUrls.add(ADDPIC);
        mAdapter = new TreatmentRecordPictureAdapter(this, mImageUrls, R.layout.grid_view_item_treatment_record_picture);
        mGridView.setAdapter(mAdapter);

        medSugAdapter=new MedSuggestAdapter(this, medSuggDatas);
        medListview.setAdapter(medSugAdapter);

        // Downloads go to the application's voice directory, the same directory playVoice checks
        // for an already downloaded file.
        Downloader.getInstance().init(DApplication.getUniqueInstance().mVoicesDir);
        mVoicePlayer = new VoicePlayer();
        mRecordController = new IMRecordController(this);
        // A finished recording is uploaded at once through uploadVoice; start and cancel only swap
        // the tip text and the button background.
        mRecordController.setRecordListener(new RecordListener() {
            @Override
            public void onRecordSuccess(String filePath, int timeLen) {
                mRecordTips.setText(R.string.treatment_voice_1);
                mRecordBtn.setBackgroundResource(R.drawable.record_nomal);
                Logger.i(TAG, "record filePath=" + filePath);
                Logger.i(TAG, "record timeLen=" + timeLen);
                uploadVoice(filePath,timeLen);
            }
            @Override
            public void onRecordStart() {
                mRecordTips.setText(R.string.treatment_voice_2);
                mRecordBtn.setBackgroundResource(R.drawable.record_pressed);
            }

            @Override
            public void onRecordCancel() {
                mRecordTips.setText(R.string.treatment_voice_1);
                mRecordBtn.setBackgroundResource(R.drawable.record_nomal);
            }
        });
        // The controller receives the record button's touch events, so pressing and releasing the
        // button drives start, finish and cancel.
        mRecordBtn.setOnTouchListener(mRecordController);

    }

    /**
     * Appends one voice row for a note just uploaded. uploadVoice adds the URL to mNetVoiceUrls
     * before calling this, so the new row's child index matches its URL's index.
     */
    private void addVoice(String filePath, int timeLen) {
        View view = LayoutInflater.from(this).inflate(R.layout.treatment_a_voice, mVoiceLayout, false);
        LinearLayout voiceLayout = (LinearLayout)view.findViewById(R.id.voice_layout);
        ImageView deleteView = (ImageView) view.findViewById(R.id.delete);
        TextView timeLenText = (TextView) view.findViewById(R.id.time_len);
        timeLenText.setText(timeLen + "s");
        deleteView.setVisibility(View.VISIBLE);
        mVoiceLayout.addView(view);

        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is the parent of the clicked layout, so its index in mVoiceLayout
                // selects the URL. The "?timeLong=" suffix is cut off before playing, e.g.
                // "…/a.amr?timeLong=5" becomes "…/a.amr".
                int index = mVoiceLayout.indexOfChild((View)v.getParent());
                if (index < mNetVoiceUrls.size()) {
                    String voiceUrl = mNetVoiceUrls.get(index);
                    int pos = voiceUrl.lastIndexOf("?timeLong=");
                    String s = (pos == -1) ? voiceUrl : voiceUrl.substring(0, pos);
                    playVoice(s, (ImageView)v.findViewById(R.id.play_anim));
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row and its URL at the same index to keep both in step, then shows
                // the recorder again.
                int index = mVoiceLayout.indexOfChild((View)v.getParent());
                mVoiceLayout.removeViewAt(index);
                mNetVoiceUrls.remove(index);
                record_layout.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Checks run in order: pictures still uploading, no advice text and no voice, advice over 1000
     * characters. Each failure shows a toast and sends nothing. Only when all pass are the
     * selections flattened and posted.
     */
    public void save() {
        if (mUploadingPictureCount > 0) {
            ToastUtil.showToast(this, R.string.uploading_picture_tips);
        } else if (TextUtils.isEmpty(mConsultSuggestion.getText().toString().trim()) && (mNetVoiceUrls==null || mNetVoiceUrls.size() <=0 )) {
            ToastUtil.showToast(this, "请填写咨询结果");
        }
        else if(mConsultSuggestion.getText().toString()!=null&&mConsultSuggestion.getText().toString().length()>1000){
            ToastUtil.showToast(this, "咨询结果最多输入1000个文字");
        }
        else {
            String attentionId = "";
            // Joins the ids with commas and cuts the trailing one: ids 3 and 7 give "3,7," and
            // then "3,7". With no attentions the string stays empty.
            if (mAttentions.size()>0){
                for (int i = 0; i < mAttentions.size(); i++){
                    attentionId += mAttentions.get(i).getId()+",";
                }
                if (!attentionId.isEmpty()){
                    attentionId=attentionId.substring(0, attentionId.lastIndexOf(","));
                }
            }
            //疑似疾病
            String diseaseId = "";
            if (mDiseases.size()>0){
                for (int i = 0; i < mDiseases.size(); i++){
                    diseaseId += mDiseases.get(i).getId()+",";
                }
                if (!diseaseId.isEmpty()){
                    diseaseId=diseaseId.substring(0, diseaseId.lastIndexOf(","));
                }
            }
            String medSugId = "";
            String jsonString = "";
            // Builds a JSON array by hand, one Gson-serialised LinkedHashMap per medication, so
            // keys keep the order they are put in. After "[" the length is 1, so a comma goes
            // before every item but the first: two items give "[{…},{…}]". With no medication
            // jsonString stays empty.
            if (medSuggDatas.size()>0){
                jsonString += "[";
                for (int i = 0; i < medSuggDatas.size(); i++){
                    medSugId += medSuggDatas.get(i).getGoodsId()+",";
                    //new JSON Data
                    LinkedHashMap<String, String> linkedHashMap=new LinkedHashMap<String, String>();
                    if (jsonString.length() > 1) {
                        jsonString += ",";
                    }
                    linkedHashMap.put("goodsName",medSuggDatas.get(i).getGoodsTitle());
                    linkedHashMap.put("goodsId",medSuggDatas.get(i).getGoodsId());
                    linkedHashMap.put("periodNum",medSuggDatas.get(i).getPeriodNum()+"");
                    linkedHashMap.put("periodUnit",medSuggDatas.get(i).getPeriodUnit());
                    linkedHashMap.put("periodTimes",medSuggDatas.get(i).getPeriodTimes()+"");
                    linkedHashMap.put("doseDays",medSuggDatas.get(i).getDoseDays()+"");
                    linkedHashMap.put("doseQuantity",medSuggDatas.get(i).getDoseQuantity()+"");
                    linkedHashMap.put("patients",medSuggDatas.get(i).getPatients());
                    linkedHashMap.put("doseMothod",medSuggDatas.get(i).getDoseMothod());
                    linkedHashMap.put("doseUnit",medSuggDatas.get(i).getDoseUnit());
                    linkedHashMap.put("goodsNumber",medSuggDatas.get(i).getGoodsNumber()+"");
                    Gson gson=new Gson();
                    String json = gson.toJson(linkedHashMap);
                    jsonString += json;
                }
                jsonString += "]";
                if (!medSugId.isEmpty()){
                    medSugId=medSugId.substring(0, medSugId.lastIndexOf(","));
                }
            }


            // isNeedHelp is "1" for role 1 plain save and for role 2, "0" for role 1 with any
            // finish button, and null for other roles, which leaves the parameter out of the
            // request.
            if (roleType == 1){
                if(mSaveType == 1){
                    updateTreatmentRecord(attentionId,diseaseId,medSugId,jsonString, "1");
                } else {
                    updateTreatmentRecord(attentionId,diseaseId,medSugId,jsonString, "0");
                }
            } else if(roleType == 2){
                updateTreatmentRecord(attentionId,diseaseId,medSugId,jsonString, "1");
            }else {
                updateTreatmentRecord(attentionId,diseaseId,medSugId,jsonString,null);
            }
        }
    }
    @OnClick(R.id.back)
    void backOnClick(){
        finish();
    }
    /**
     * Opens the patient's course only after the order detail has arrived, since the doctor and
     * patient ids come from it.
     */
    @OnClick(R.id.diseasedata_layout)
    void diseaseDataClick(){
        if (res!=null&&res.getData()!=null&&res.getData().getOrderVo()!=null){
            Intent intent = new Intent(context, PatientCourseActivity.class);
            intent.putExtra("mIllHistoryInfoId",mIllHistoryInfoId);
            intent.putExtra("doctorId",res.getData().getOrderVo().getDoctorId());
            intent.putExtra("patientId",res.getData().getOrderVo().getPatientId());
            startActivity(intent);
        }
    }

    /**
     * Remembers the row in pos and opens AddUsageActivity pre-filled with that row's current
     * usage. The result comes back through the ADD_USAGE branch of onActivityResult. Ignored once
     * isMedsugModify is false.
     */
    @OnItemClick(R.id.med_listview)
    public void onItemClickListview(AdapterView<?> parent, View view, int position,
                                    long id) {
        if(isMedsugModify==true){
            pos = position;
            medSuggDatas.get(position);
            Intent intent = new Intent(this, AddUsageActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("ImageUrl", medSuggDatas.get(position).getImageUrl());
            intent.putExtra("Name", medSuggDatas.get(position).getGoodsTitle());
            intent.putExtra("Manufacturer", medSuggDatas.get(position).getGoodsManufacturer());
            intent.putExtra("Pack_specification", medSuggDatas.get(position).getGoodsPackSpecification());
            intent.putExtra("Specification",medSuggDatas.get(position).getGoodsSpecification());
            intent.putExtra("usagedes",medSuggDatas.get(position).getGeneralUsageDes());
            intent.putExtra("patients",medSuggDatas.get(position).getPatients());
            intent.putExtra("quantity",medSuggDatas.get(position).getDoseQuantity()+"");
            intent.putExtra("periodNum",medSuggDatas.get(position).getPeriodNum());
            intent.putExtra("periodTime", medSuggDatas.get(position).getPeriodUnit());
            intent.putExtra("unitText", medSuggDatas.get(position).getDoseUnit());

            intent.putExtra("times", medSuggDatas.get(position).getPeriodTimes()+"");
            intent.putExtra("days",medSuggDatas.get(position).getDoseDays()+"");
            startActivityForResult(intent, ADD_USAGE);
        }
    }

    private MedUsageAdapter medUsageAdapter;
    private PopupWindow mMedSuggPopWindow;
    /**
     * Builds a bottom popup listing the known usages of the medication at position. Picking one
     * applies it through updateUsage; "add usage" opens AddUsageActivity. The usages arrive
     * asynchronously under GETUSAGEBYID and fill medUsageAdapter if it still exists.
     */
    private void addItemListener_view_Bottom(final int position) {
        contentView_buttom = this.getLayoutInflater().inflate(R.layout.layout_med_sug_botm, null);

        cancel = (ImageView) contentView_buttom.findViewById(R.id.cancel);
        TextView add_usage = (TextView) contentView_buttom.findViewById(R.id.add_usage);
        TextView goodName = (TextView) contentView_buttom.findViewById(R.id.name);
        TextView view = (TextView) contentView_buttom.findViewById(R.id.company);
        img=(ImageView)contentView_buttom.findViewById(R.id.head_img);
        ListView med_listview=(ListView)contentView_buttom.findViewById(R.id.med_listview);
        medUsageAdapter=new MedUsageAdapter(this,position);
        med_listview.setAdapter(medUsageAdapter);
        med_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0,View arg1,int arg2,
                                    long arg3) {
                Usage u=medUsageAdapter.getmList().get(arg2);
                if(instance!=null){
                    instance.updateUsage(u,position);
                }
            }

        });
        cancel.setOnClickListener(this);
        add_usage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(CreateTreatementRecordActivity.this, AddUsageActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("ImageUrl",  medSuggDatas.get(position).getImageUrl());
                intent.putExtra("Name", medSuggDatas.get(position).getGoodsTitle());
                intent.putExtra("Manufacturer",mManufacturer);
                intent.putExtra("Pack_specification",mPackSpecification);
                startActivityForResult(intent,ADD_USAGE);
            }
        });

        // The usage request uses the row's goods id, and its response also sets the popup image
        // through img.
        if(medSuggDatas !=null){
            goodName.setText(medSuggDatas.get(position).getGoodsTitle());
            HttpCommClient.getInstance().getUsageByDrugId(context, mHandler, GETUSAGEBYID, medSuggDatas.get(position).getGoodsId());
        }


        // A new popup is only created when none is showing. While it is open the window is dimmed
        // to half opacity; dismissing restores full opacity and drops medUsageAdapter, so a late
        // usage response is not applied.
        if (mMedSuggPopWindow == null||!mMedSuggPopWindow.isShowing()) {
            mMedSuggPopWindow = new PopupWindow(contentView_buttom, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mMedSuggPopWindow.setFocusable(true);
            mMedSuggPopWindow.setBackgroundDrawable(new BitmapDrawable());
            View v=findViewById(R.id.treatement_main);
            mMedSuggPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
            mMedSuggPopWindow.setAnimationStyle(R.style.popwindow_anim_style);
            mMedSuggPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                    medUsageAdapter=null;
                }
            });
        }
    }


    /**
     * Tapping ADDPIC opens the gallery once fewer than 9 grid items exist; any other tile opens
     * the full picture, with the thumbnail URL turned back into the original URL.
     */
    @OnItemClick(R.id.gridview)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent.getCount() >= 9) {
            ToastUtil.showToast(CreateTreatementRecordActivity.this, "最多只能上传8张图片");
        }
        if (ADDPIC.equals(mImageUrls.get(position))) {
            if (parent.getCount() >= 9) {
                ToastUtil.showToast(CreateTreatementRecordActivity.this, "最多只能上传8张图片");
            } else {
                // The ADDPIC tile opens the picker. The picker is limited to 8 minus the
                // pictures already stored, so 3 stored allows 5 more.
                CustomGalleryActivity.openUi(CreateTreatementRecordActivity.this, true, 2, 8 - mListBean.size());
            }

        } else {
            //预览大图
            String imageUrl = (String) mAdapter.getItem(position);
            Intent intent = new Intent(context, PhotoViewerActivity.class);
            intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(imageUrl));
            startActivity(intent);
        }

    }

    @OnItemLongClick(R.id.gridview)
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // The ADDPIC tile cannot be deleted. Returning true consumes the long press.
        if (!ADDPIC.equals(mImageUrls.get(position))) {
            dialog(position);
        }
        return true;
    }

    /**
     * Asks for confirmation before deleting the picture at position. The grid entry is always
     * removed; ADDPIC is added back if it had been dropped, so a full grid of 8 pictures becomes 7
     * plus the tile.
     */
    public void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //消息
        builder.setMessage("确认删除吗？");
        //标题
        builder.setTitle("提示");

        //确定按钮
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                // The first ImgBean whose local path or URL matches the grid entry is removed,
                // and then the entry itself.
                for(int i = 0 ;i<mListBean.size();i++){
                    if(mListBean.get(i).getLocalImg().equals(mImageUrls.get(position)) || mImageUrls.get(position).equals(mListBean.get(i).getNetImg())){
                        mListBean.remove(i);
                        break;
                    }
                }
                mImageUrls.remove(position);
                if (!mImageUrls.contains(ADDPIC)) {
                    mImageUrls.add(ADDPIC);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        //取消按钮
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Loads the groups the doctor belongs to for the group switcher. Any pending request with the
     * same tag is cancelled first, and the request gets a 5-second timeout with no retries.
     */
    private void queryDoctorGroup() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.cancelAll("queryDoctorGroup");
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST, Constants.GET_NORNALGROUPS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleQueryDoctorGroup(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(CreateTreatementRecordActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0f));
        request.setTag("queryDoctorGroup");
        queue.add(request);
    }

    /**
     * Parses with fastjson. Only resultCode 1 is used. The switcher shows when at least one group
     * comes back and is always hidden for pack type 3. A parse error is only printed, which leaves
     * the switcher as it was.
     */
    private void handleQueryDoctorGroup(String response) {
        ArrayResult<DoctorGroup> result = new ArrayResult<>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    result.setData(JSON.parseArray(data, DoctorGroup.class));
                }
                List<DoctorGroup> groups = result.getData();
                if (groups != null) {
                    mGroupListDatas = groups;
                    if (mGroupListDatas.size()>0) {
                        mChangeGroupLayout.setVisibility(View.VISIBLE);
                    }else {
                        mChangeGroupLayout.setVisibility(View.GONE);
                    }
                    if(mPackType == 3){
                        mChangeGroupLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the existing record for the order and hands the raw response to handleQueryResponse.
     * It has a 20-second timeout with no retries, and any network error only shows a toast.
     */
    private void queryTreatmentRecord() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.cancelAll("queryTreatmentRecord");
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST,
                Constants.QUERY_TREATMENT_RECORD_BY_ORDERID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleQueryResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(CreateTreatementRecordActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("orderId", getIntent().getStringExtra("orderId"));
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0f));
        request.setTag("queryTreatmentRecord");
        queue.add(request);
    }

    /**
     * Posts the record. On resultCode 1 with pack type 33, a finish (mSaveType 2) also ends the
     * service through overServer, whose reply lands in mHandler case 1; a plain save returns
     * result 1 and closes. For other pack types role 1 closes, role 3 moves to the split page
     * without a toast, and other roles close with result 1 on a finish. A failed result only shows
     * a toast, and the screen stays open.
     */
    private void updateTreatmentRecord(final String attentionId, final String diseaseId,final String medSugId,final String jsonString,final String isNeedHelp) {
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.cancelAll("updateTreatmentRecord");
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST,
                Constants.UPDATE_TREATMENT_RECORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "update treatment response--------->" + response);

                ObjectResult<TreatmentRecord> result = JSON.parseObject(response, new TypeReference<ObjectResult<TreatmentRecord>>() {});
                if (result != null && result.getResultCode() == 1) {
                    if(mPackType == 33){
                        if(mSaveType == 2){
                            // orderId must be a decimal number here, because it is parsed to an
                            // int for the service-end call.
                            HttpCommClient.getInstance().overServer(context,mHandler,1,Integer.parseInt(orderId));

                        }  else {
                            setResult(1);
                            finish();
                        }
                    } else {
                        if(roleType == 1){
                            finish();
                        } else {
                            if (roleType == 3) {
                                toNextSplitPage();
                                finish();
                                return;
                            }
                            if (mSaveType == 2){
                                setResult(1);
                            }
                            finish();
                        }
                        if(!mIsCreated){
                            ToastUtil.showToast(CreateTreatementRecordActivity.this, "创建成功");
                        } else {
                            ToastUtil.showToast(CreateTreatementRecordActivity.this, "更新成功");
                        }
                    }
                }else {
                    if (!mIsCreated){
                        ToastUtil.showToast(CreateTreatementRecordActivity.this, "创建失败");
                    } else {
                        ToastUtil.showToast(CreateTreatementRecordActivity.this, "更新失败");
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(CreateTreatementRecordActivity.this);
            }
        }) {
            // getParams runs when Volley sends the request, so the advice text, picture URLs and
            // voice URLs are read at send time, not when save() was called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("orderId", getIntent().getStringExtra("orderId"));
                if(mGroupId != null && !mGroupId.isEmpty()){
                    map.put("groupId", mGroupId);
                }
                // A zero record id is sent as an empty "id", which separates a new record from an
                // update of an existing one.
                if(mTreatmentRecordId == 0){
                    map.put("id", "");
                } else {
                    map.put("id", "" + mTreatmentRecordId);
                }

                map.put("consultAdvise", mConsultSuggestion.getText().toString());//报告结论
                map.put("drugAdviseJson",jsonString);
                map.put("attention",attentionId);
                map.put("consultAdviseDiseases",diseaseId);
                //上传图片
                String imageUrls = getUrlStr();
                if(isNeedHelp !=null && !isNeedHelp.isEmpty() ){
                    map.put("isNeedHelp", isNeedHelp);
                }
                if (!TextUtils.isEmpty(imageUrls)){
                    map.put("images",imageUrls);
                }
                // Role 3 always sends submitState "1"; any other role except 1 sends "0" only with
                // a finish button; otherwise submitState is left out.
                if(roleType == 3){
                    map.put("submitState", "1");
                } else if (roleType != 1 && mSaveType == 2){
                    map.put("submitState", "0");
                }

                //上传语音
                String voiceUrls= StringUtils.spliceString(mNetVoiceUrls);
                if (!TextUtils.isEmpty(voiceUrls)){
                    map.put("voices",voiceUrls);
                }
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0f));
        request.setTag("updateTreatmentRecord");
        queue.add(request);
    }
    /**
     * Opens the split page with the order id and the group id from the launch intent, not any
     * group picked on this screen.
     */
    private void toNextSplitPage(){
        Intent i = new Intent(this,ConsultSplitActivity.class);
        i.putExtra("orderId",orderId);
        i.putExtra("groupId",getIntent().getStringExtra("groupId"));
        startActivity(i);
        finish();
    }

    /**
     * 图片集中逗号分割合并成字符串
     * @return
     */
    private String getUrlStr(){
        String str = "";
        if (mListBean != null && mListBean.size() > 0){
            for (int i = 0 ;i < mListBean.size()  ; i++){
                str = str + mListBean.get(i).getNetImg()+",";
            }
            if (!str.isEmpty()){
                str=str.substring(0, str.lastIndexOf(","));
            }
        }
        return str;
    }

    /**
     * Only the first record is used, and one with id 0 counts as none. Tag lists are handed to
     * mHandler with sendEmptyMessage, so they are merged into the clouds on a later pass of the
     * main loop rather than here.
     */
    private void handleQueryResponse(String response) {
        ArrayResult<TreatmentRecord> result = JSON.parseObject(response, new TypeReference<ArrayResult<TreatmentRecord>>() {});
        if (result != null && result.getResultCode() == 1) {
            List<TreatmentRecord> treatmentRecords = result.getData();

            if (treatmentRecords != null && !treatmentRecords.isEmpty()) {
                TreatmentRecord treatmentRecord = treatmentRecords.get(0);
                if (treatmentRecord != null && treatmentRecord.id != 0) {
                    mIsCreated = true;
                    recordStatus = treatmentRecord.recordStatus;
                    mGroupId = treatmentRecord.groupId;
                    mGroupName = treatmentRecord.groupName;
                    if (mGroupName != null) {
                        mSelectedNameTv.setText(mGroupName);
                    }

                    mTreatmentRecordId = treatmentRecord.id;

                    if (!TextUtils.isEmpty(treatmentRecord.consultAdvise)) {
                        mConsultSuggestion.setText(treatmentRecord.consultAdvise);
                        mConsultSuggestion.setSelection(mConsultSuggestion.getText().length());
                    }
                    // For role 2 an existing attention list hides the add button and blocks tag
                    // edits.
                    if (treatmentRecord.checkSuggestList!=null){
                        getAttentions=treatmentRecord.checkSuggestList;
                        mHandler.sendEmptyMessage(GETCHECKSUGGEST);
                        if (roleType == 2){
                            add_attention.setVisibility(View.INVISIBLE);
                            isChecksugModify=false;
                        }
                    }
                    if (treatmentRecord.consultAdviseDiseaseList!=null){
                        getDiseases=treatmentRecord.consultAdviseDiseaseList;
                        mHandler.sendEmptyMessage(GETDISEASES);
                    }
                    if (treatmentRecord.recipeView!=null){
                        List<RecipeDetailList> recipeDetailList=treatmentRecord.recipeView.getRecipeDetailList();

                        // For role 2 an existing medication list hides the add button, blocks row
                        // edits and turns off the adapter's row buttons.
                        if (recipeDetailList!=null&&recipeDetailList!=null&&recipeDetailList.size() > 0) {
                            if (roleType == 2){
                                add_med_suggestion.setVisibility(View.INVISIBLE);
                                isMedsugModify=false;
                                medSugAdapter.setBtnOnClick(false);
                            }

                            medSuggDatas.addAll(recipeDetailList);
                            medSugAdapter.notifyDataSetChanged();

                        }
                    }
                    // Loaded pictures get an ImgBean with an empty local path so getUrlStr
                    // resubmits them, and their URLs go in front of ADDPIC in the grid.
                    if (treatmentRecord.images != null) {
                        for (int i = 0; i <  treatmentRecord.images.length; i++){
                            ImgBean imgBean = new ImgBean();
                            imgBean.setLocalImg("");
                            imgBean.setNetImg(treatmentRecord.images[i]);
                            mListBean.add(imgBean);
                        }
                        mImageUrls.addAll(0, Arrays.asList(treatmentRecord.images));
                        mAdapter.notifyDataSetChanged();
                    }

                    // Any loaded voice hides the recorder; showVoice then draws one row per URL.
                    if (treatmentRecord.voices != null) {
                        mNetVoiceUrls.addAll(Arrays.asList(treatmentRecord.voices));
                        if (Arrays.asList(treatmentRecord.voices).size() > 0) {
                            record_layout.setVisibility(View.GONE);
                        }
                        Logger.i(TAG, "count=" + mNetVoiceUrls.size());
                        showVoice();
                    }
                }
            }
        } else {
            ToastUtil.showErrorNet(this);
        }
    }

    /**
     * Both closing the dialog and pressing its button close the screen.
     */
    private void showFinishDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                finish();
            }
        }).setMessage("已处理完毕 ").setNegative("关闭").create();
        customDialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery returns the chosen local paths in "allPath"; an empty or missing array
        // uploads nothing.
        if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            String[] all_path;
            if (resultCode == RESULT_OK) {
                all_path = data.getStringArrayExtra("allPath");
                if (all_path != null && all_path.length != 0) {
                    uploadImages(all_path);
                }
            }
        } else if (requestCode == ADD_USAGE) {
            // Closes the usage popup if open, then copies the returned usage into the row at the
            // returned position. An out-of-range position only refreshes the list. Days are
            // optional; number and times are parsed as integers. The usage description is cleared.
            if (resultCode == RESULT_OK) {
                if(mMedSuggPopWindow!=null&&mMedSuggPopWindow.isShowing()){
                    mMedSuggPopWindow.dismiss();
                }
                int position=data.getIntExtra("position", 0);
                String result = data.getStringExtra("result");
                DrugResult drugResult = JsonMananger.jsonToBean(result, DrugResult.class);

                //使用新返回数据
                if (medSuggDatas != null && medSuggDatas.size() > position) {

                    medSuggDatas.get(position).setDoseUnit(drugResult.getMedieUnit());
                    medSuggDatas.get(position).setDoseQuantity(drugResult.getQuantity());
                    medSuggDatas.get(position).setDoseMothod(drugResult.getMethod());
                    medSuggDatas.get(position).setPatients(drugResult.getPatients());
                    if(!TextUtils.isEmpty(drugResult.getDays())){
                        medSuggDatas.get(position).setDoseDays(Integer.parseInt(drugResult.getDays()));
                    }
                    medSuggDatas.get(position).setPeriodNum(Integer.valueOf(drugResult.getNumber()));
                    medSuggDatas.get(position).setPeriodUnit(drugResult.getUnit());

                    medSuggDatas.get(position).setPeriodTimes(Integer.parseInt(drugResult.getTimes()));

                    medSuggDatas.get(position).setUsageDesp("");
                }
                medSugAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CODE_CHANGE_GROUP && resultCode == RESULT_OK){
            Bundle bundle = data.getExtras();
            String groupName = bundle.getString("groupName");
            String groupId = bundle.getString("groupId");
            if (groupId != null){
                if(!groupId.equals(mGroupId)){
                    medSuggDatas.clear();
                    medSugAdapter.notifyDataSetChanged();
                }
                mGroupId = groupId;
            }
            if (groupName != null){
                mSelectedNameTv.setText(groupName);
            }
        }

    }

    /**
     * Pairs each picture's local path with its server URL. Deleting a picture matches either
     * field; getUrlStr submits the URLs.
     */
    private List<ImgBean> mListBean = new ArrayList<>();

    /**
     * Adds the paths to the grid and starts one upload per path.
     */
    private void uploadImages(String[] paths) {
        if (paths == null || paths.length == 0) {
            return;
        }

        mUploadingPictureCount += paths.length;

        // insert before the "add image" entry; drop that entry once more than 8 items are listed

        mImageUrls.addAll(mImageUrls.size() - 1, Arrays.asList(paths));
        if (mImageUrls.size() > 8)
            mImageUrls.remove(ADDPIC);

        mAdapter.notifyDataSetChanged();
        for (String path : paths) {
            uploadImage(path,paths);
        }
    }


    /**
     * Compresses the picture before upload; if that throws FileNotFoundException the uncompressed
     * file is sent instead. The listeners are keyed by the original path, because that is the grid
     * entry and the tag used to find its tile.
     */
    private void uploadImage(String filePath,String[] paths) {
        String origPath = filePath;
        try {
            filePath = FileUtil.compressImage(filePath, 100);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        uploadList.add(origPath);
        UploadEngine7Niu.uploadPatientFile(filePath, new FileUpListener(origPath,paths), new FileProgressListener(origPath));
    }


    /**
     * Completion callback for one picture. Success records the URL in uploadedKeys and as a new
     * ImgBean; failure only updates the tile and shows a toast, so that path stays in the grid but
     * is never submitted. Each outcome removes the path from uploadList and dismisses the dialog
     * once none are in flight.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
        String path;
        String[] mImagePathes;
        public FileUpListener(String path,String[] paths) {
            this.path = path;
            mImagePathes = paths;
        }

        @Override
        public void onUploadSuccess(String url) {
            uploadComplete(path);
            uploadedKeys.put(path, url);
            uploadList.remove(path);
            // Each successful picture gets its ImgBean at once, so getUrlStr sees its URL.
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalImg(path);
            imgBean.setNetImg(url);
            mListBean.add(imgBean);
            if(uploadList.size() ==0 ){
                mDialog.dismiss();
            }
        }

        @Override
        public void onUploadFailure(String msg) {
            uploadFailure(path);
            uploadList.remove(path);
            if(uploadList.size() ==0 ){
                mDialog.dismiss();
            }
            ToastUtil.showToast(context,"图片上传失败");

        }
    }
    /**
     * Forwards upload progress for one picture to its grid tile.
     */
    private class FileProgressListener implements UploadEngine7Niu.UploadProgress7Niu {
        private String mLocalPath;

        public FileProgressListener(String localPath) {
            mLocalPath = localPath;
        }

        @Override
        public void onProgress(double progress) {
            updateProgressBar(mLocalPath, progress);
        }
    }


    /**
     * Lowers the in-flight count, then restores full opacity and hides the progress ring if the
     * tile is on screen. An off-screen tile only changes the count.
     */
    private void uploadComplete(String url) {
        mUploadingPictureCount--;
        View convertView = mGridView.findViewWithTag(url);
        if (convertView != null) {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.picture);
            imageView.setAlpha(1.0f);
            DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
            donutProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Lowers the in-flight count so save() is no longer blocked, and hides the ring; the picture
     * keeps its dimmed look.
     */
    private void uploadFailure(String url) {
        mUploadingPictureCount--;
        View convertView = mGridView.findViewWithTag(url);
        if (convertView != null) {
            DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
            donutProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Progress arrives as a fraction and is truncated to a whole percent: 0.375 becomes 37. The
     * tile is dimmed to 0.4 opacity while uploading.
     */
    private void updateProgressBar(String url, double dProgress) {
        int progress = (int) (100 * dProgress);
        View convertView = mGridView.findViewWithTag(url);
        if (convertView != null) {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.picture);
            imageView.setAlpha(0.4f);
            DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
            donutProgress.setVisibility(View.VISIBLE);
            donutProgress.setProgress(progress);
        }
    }

    /**
     * On success the length is appended to the URL, e.g. 12 seconds gives "url?timeLong=12". The
     * URL is stored before addVoice so list and row indexes match. The recorder is then hidden
     * while that voice exists. A failed upload only closes the dialog.
     */
    private void uploadVoice(String filePath, final int timeLen) {
        mDialog.show();
        UploadEngine7Niu.uploadPatientFile(filePath, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                mNetVoiceUrls.add(url + "?timeLong=" + timeLen);
                addVoice(url, timeLen);
                mDialog.dismiss();
                record_layout.setVisibility(View.GONE);
            }

            @Override
            public void onUploadFailure(String msg) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {


    }

    /**
     * Index 0 of the action sheet is the camera; every other index opens the gallery.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (index == 0) {
            fromCamera();

        } else {
            fromPhoto();
        }
    }
    public void fromPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * Keeps the new photo's URI in mNewPhotoUri and starts the capture with
     * REQUEST_CODE_CAPTURE_PHOTO.
     */
    public void fromCamera() {
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, CameraUtil.MEDIA_TYPE_IMAGE);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_PHOTO);
    }
    /**
     * Stops recording and playback. instance is cleared only if it still points to this screen,
     * since a newer one may have replaced it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        recordCancel();
        if (mVoicePlayer != null) {
            mVoicePlayer.stop();
        }
        if (instance == this) {
            instance = null;
        }
    }

    private void recordCancel() {
        if (mRecordController != null) {
           mRecordController.cancel();
        }
    }

    /**
     * Draws one row per stored voice URL. The length is the text after the 10-character
     * "?timeLong=", so "x?timeLong=7" shows "7s"; a URL without it shows just "s". An empty URL
     * stops the loop, and later URLs get no row.
     */
    private void showVoice() {
        if (mNetVoiceUrls == null || mNetVoiceUrls.isEmpty()) {
            return;
        }
        final int len = mNetVoiceUrls.size();
        for (int i = 0; i < len; i++) {
            String voiceUrl = mNetVoiceUrls.get(i);
            if (TextUtils.isEmpty(voiceUrl)) {
                return;
            }
            int pos = voiceUrl.lastIndexOf("?timeLong=");
            String s = ((pos == -1) ? "" : voiceUrl.substring(pos + 10));

            View view = LayoutInflater.from(this).inflate(R.layout.treatment_a_voice, mVoiceLayout, false);
            LinearLayout voiceLayout = (LinearLayout)view.findViewById(R.id.voice_layout);
            TextView timeLenText = (TextView) view.findViewById(R.id.time_len);
            ImageView deleteView = (ImageView) view.findViewById(R.id.delete);
            timeLenText.setText(s + "s");
            deleteView.setVisibility(View.VISIBLE);
            mVoiceLayout.addView(view);

            voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the URL at the row's index with the length suffix cut off, if the
                    // index is below the count captured when the rows were drawn.
                    int index = mVoiceLayout.indexOfChild((View)v.getParent());
                    if (index < len) {
                        String voiceUrl = mNetVoiceUrls.get(index);
                        int pos = voiceUrl.lastIndexOf("?timeLong=");
                        String s = (pos == -1) ? voiceUrl : voiceUrl.substring(0, pos);
                        playVoice(s, (ImageView)v.findViewById(R.id.play_anim));
                    }
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = mVoiceLayout.indexOfChild((View)v.getParent());
                    mVoiceLayout.removeViewAt(index);
                    mNetVoiceUrls.remove(index);
                    record_layout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private VoicePlayer mVoicePlayer;
    private AnimationDrawable mCurrentAnimation;

    /**
     * The local file is named after the URL's file name in the voice directory. A file already
     * there plays at once; otherwise it is downloaded and played on completion. Failed or
     * cancelled downloads do nothing.
     */
    private void playVoice(String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String filePath = DApplication.getUniqueInstance().mVoicesDir + File.separator + FileUtils.getFileNameWithEx(url);
        File file = new File(filePath);
        if (file.exists()) {
            play(filePath, imageView);
        } else {
            Downloader.getInstance().addDownload(url, new DownloadListener() {
                @Override
                public void onStarted(String uri, View view) {

                }

                @Override
                public void onFailed(String uri, FailReason failReason, View view) {

                }

                @Override
                public void onComplete(String uri, String filePath, View view) {
                    Logger.d(TAG, "download voice uri = " + uri);
                    Logger.d(TAG, "download voice filePath = " + filePath);
                    play(filePath, imageView);
                }

                @Override
                public void onCancelled(String uri, View view) {

                }
            });
        }
    }

    /**
     * Toggles playback for one row. A different row still animating is stopped first, along with
     * the player. Tapping the playing row again stops it. Finish and error callbacks reset the
     * row's animation to its first frame.
     */
    private void play(String filePath, final ImageView imageView) {
        final AnimationDrawable animation  = (AnimationDrawable)imageView.getBackground();
        if (mCurrentAnimation != null && mCurrentAnimation.isRunning() && !mCurrentAnimation.equals(animation)) {
            mCurrentAnimation.stop();
            mCurrentAnimation.selectDrawable(0);
            mVoicePlayer.stop();
        }
        mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {
            @Override
            public void onSecondsChange(int seconds) {

            }

            @Override
            public void onFinishPlay(MediaPlayer mp) {
                animation.stop();
                animation.selectDrawable(0);
                mCurrentAnimation = null;
            }

            @Override
            public void onErrorPlay() {
                animation.stop();
                animation.selectDrawable(0);
                mCurrentAnimation = null;
            }
        });

        if (!animation.isRunning()) {
            animation.start();
            mCurrentAnimation = animation;
            mVoicePlayer.play(filePath);
        } else {
            animation.stop();
            animation.selectDrawable(0);
            mCurrentAnimation = null;
            mVoicePlayer.stop();
        }
    }

    /**
     * Each save-type button sets mSaveType before calling save(): 1 for the plain save and 2 for
     * push-to-guide, countersign and finish. The medicine picker is opened for mGroupId and its
     * picks are merged through analysisMedData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save:
                isSubmitGuide=false;
                mSaveType = 1;
                CreateTreatementRecordActivity.this.save();
                break;
            case R.id.add_med_suggestion:
                GetInfoFromIntent.startActivityMedicine(context, mGroupId, new DateChangeInterface() {
                    @Override
                    public void DateChangeNotify(List<MedicineInfo> infos) {
                        analysisMedData(infos);
                    }
                });
                break;
            case R.id.add_attention:
                startActivity(new Intent(context, AttentionSelectActivity.class));
                break;
            case R.id.change_group_layout:
                Intent intent = new Intent(context, ChangeGroupActivity.class);
                intent.putExtra("doctorGroups", (Serializable)mGroupListDatas);
                intent.putExtra("groupId", mGroupId);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_GROUP);
                break;
            case R.id.push_to_guide:
                isSubmitGuide=false;
                mSaveType = 2;
                pushToGuide=true;
                CreateTreatementRecordActivity.this.save();
                break;
            case R.id.countersign_and_finish:
                isSubmitGuide=false;
                mSaveType = 2;
                CreateTreatementRecordActivity.this.save();
                break;
            case R.id.save_and_finish:
                mSaveType = 2;
                CreateTreatementRecordActivity.this.save();
                break;
            case R.id.cancel:
                if (mMedSuggPopWindow != null && mMedSuggPopWindow.isShowing()) {
                    mMedSuggPopWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Receives both the replies from HttpCommClient, where arg1 == 1 means success and obj carries
     * the response or an error text, and the merge messages posted by handleQueryResponse.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Adds the loaded attentions to the current selection instead of replacing it,
                // caches the result and redraws the cloud from it.
                case GETCHECKSUGGEST:
                    if (getAttentions!=null){
                        mAttentions.addAll(getAttentions);
                        CacheManager.writeObject(mAttentions, CreateTreatementRecordActivity.class.getSimpleName() + "Attention");
                        expertiseList.clear();
                        expertiseList.addAll(mAttentions);
                        adapter.setmList(expertiseList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Adds the loaded diseases to the selection, caches them, and rebuilds the cloud
                // with the placeholder first.
                case GETDISEASES:
                    if (getDiseases!=null){
                        CreateTreatementRecordActivity.this.mDiseases.addAll(getDiseases);
                        CacheManager.writeObject(mDiseases, CreateTreatementRecordActivity.class.getSimpleName() + "Disease");
                        diseaseList.clear();
                        diseaseList.add(defaultType2);
                        diseaseList.addAll(mDiseases);
                        diseaseAdapter.setmList(diseaseList);
                        diseaseAdapter.notifyDataSetChanged();
                    }
                    break;
                // Fills the popup image and the row at pos with the drug's image URL, keeps its
                // manufacturer and pack specification, and gives the usage list to the popup
                // adapter if it still exists. A failure shows the error text.
                case GETUSAGEBYID:
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                    UsageDataResponse res = (UsageDataResponse) msg.obj;
                    if (res.isSuccess()) {
                        if (res.data != null) {
                            CustomImagerLoader.getInstance().loadImage(img,res.data.imageUrl);
                            medSuggDatas.get(pos).setImageUrl( res.data.imageUrl);
                            if (res.data.getDrugUsegeList() != null) {
                                mManufacturer = res.data.getManufacturer();
                                mPackSpecification = res.data.getPackSpecification();
                            }
                            if (CreateTreatementRecordActivity.this.medUsageAdapter != null) {
                                medUsageAdapter.setmList(res.data.getDrugUsegeList());
                            }

                        }
                    }

                }
                    CreateTreatementRecordActivity.this.mDialog.dismiss();

            } else {
                CreateTreatementRecordActivity.this.mDialog.dismiss();
                UIHelper.ToastMessage(CreateTreatementRecordActivity.this, String.valueOf(msg.obj));
            }

                    break;
                // Reply to the overServer call in updateTreatmentRecord. Success shows a toast
                // and, for pack type 33, closes the screen with result 1.
                case 1:
                    if (msg.arg1 == 1) {
                        ToastUtil.showToast(CreateTreatementRecordActivity.this, "服务结束");
                        if (mPackType == 33){
                            setResult(1);
                            finish();
                        }
                    }else
                    {
                        UIHelper.ToastMessage(CreateTreatementRecordActivity.this, (String) msg.obj);
                    }

                    break;

                // Builds the patient label as name, sex, age joined with full-width commas. Sex
                // code 1 or 2 maps to a word and any other code is left out. A trailing age unit
                // is stripped, and an empty or "null" age is skipped: sex 2 with age "30岁" gives
                // "Name，女，30".
                case GETDISEASEDATA:
                    if (mDialog!=null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            res = (OrderDetailResponse) msg.obj;
                            if (res.isSuccess() && res.getData() != null) {
                                String sex="";
                                if (res.getData().getOrderVo().getSex()==1){
                                    sex="男";
                                }else if (res.getData().getOrderVo().getSex()==2){
                                    sex="女";
                                }
                                    String names= res.getData().getOrderVo().getPatientName();
                                String age = res.getData().getOrderVo().getPatientAge();
                                if (age != null &&age.contains("岁")) {
                                    age=  age.replace("岁", "");
                                }

                                String num="";
                                if(TextUtils.isEmpty(sex)){
                                    if(!TextUtils.isEmpty(age)&&!"null".equals(age)){
                                        num=names+"，"+age;
                                    }else
                                        num=names;
                                }else{
                                    if(!TextUtils.isEmpty(age)&&!"null".equals(age)){
                                        num=names+"，"+sex+"，"+age;
                                    }else
                                        num=names+"，"+sex;
                                }
                                tv_diseasedata.setText(num);

                            }
                        }
                    } else {
                        UIHelper.ToastMessage(CreateTreatementRecordActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Merges picked medicines by goods id. A goods id already listed adds the picked quantity to
     * that row, so 2 plus 3 gives 5. Otherwise a new row is built, taking its usage from the first
     * usage entry when there is one. A pick without goods compares with id "".
     */
    protected void analysisMedData( List<MedicineInfo> mMedicineInfos) {
        if (mMedicineInfos != null){
            for (int i = 0; i < mMedicineInfos.size(); i++){
                String goodId="";
                boolean flag=true;
                if(mMedicineInfos.get(i).goods!=null){
                    goodId=mMedicineInfos.get(i).goods.id;
                }
                for (RecipeDetailList recipeDetailList:medSuggDatas) {
                    if (goodId.equals(recipeDetailList.getGoodsId())) {
                        flag = false;
                        int goodsNumber = recipeDetailList.getGoodsNumber();
                        recipeDetailList.setGoodsNumber(mMedicineInfos.get(i).num+goodsNumber);

                    }
                }
                if (flag){
                    RecipeDetailList r=new RecipeDetailList();
                    if (mMedicineInfos.get(i).goods_usages_goods!=null&& mMedicineInfos.get(i).goods_usages_goods.size()>0) {
                        if (!TextUtils.isEmpty(mMedicineInfos.get(i).generalUsageDes))
                        r.setGeneralUsageDes(mMedicineInfos.get(i).generalUsageDes);
                        r.setPatients(mMedicineInfos.get(i).goods_usages_goods.get(0).patients);
                        r.setDoseMothod(mMedicineInfos.get(i).goods_usages_goods.get(0).method);

                        if (!TextUtils.isEmpty(mMedicineInfos.get(i).goods_usages_goods.get(0).quantity))
                            r.setDoseQuantity(mMedicineInfos.get(i).goods_usages_goods.get(0).quantity);

                        if (!TextUtils.isEmpty(mMedicineInfos.get(i).goods_usages_goods.get(0).times))
                            r.setPeriodTimes(Integer.parseInt(mMedicineInfos.get(i).goods_usages_goods.get(0).times));

                        if(mMedicineInfos.get(i).goods_usages_goods.get(0).period!=null) {
                            r.setPeriodNum(mMedicineInfos.get(i).goods_usages_goods.get(0).period.number);
                            r.setPeriodUnit(mMedicineInfos.get(i).goods_usages_goods.get(0).period.unit);
                        }
                        if( mMedicineInfos.get(i).goods_usages_goods.get(0).days!=null)
                            r.setDoseDays(Integer.valueOf(mMedicineInfos.get(i).goods_usages_goods.get(0).days));
                        if(mMedicineInfos.get(i).goods_usages_goods.get(0).period!=null)
                            r.setDoseUnit(mMedicineInfos.get(i).goods_usages_goods.get(0).period.medieUnit);

                    }
                    String goodsname="";
                    if (mMedicineInfos.get(i).goods!=null){
                        goodsname=mMedicineInfos.get(i).goods.title;
                    }
                    String name = CompareDatalogic.getShowName(mMedicineInfos.get(i).goods$general_name, mMedicineInfos.get(i).goods$trade_name,goodsname);
                    r.setGoodsTitle(name);
                    r.setGoodsNumber(mMedicineInfos.get(i).num);
                    r.setGoodsManufacturer(mMedicineInfos.get(i).goods$manufacturer);
                    r.setGoodsPackSpecification(mMedicineInfos.get(i).goods$pack_specification);
                    r.setGoodsSpecification(mMedicineInfos.get(i).goods$specification);
                    r.setImageUrl(mMedicineInfos.get(i).image_url);
                    if(mMedicineInfos.get(i).goods!=null) {
                        r.setGoodsId(mMedicineInfos.get(i).goods.id);
                    }
                    r.setGoodsName(mMedicineInfos.get(i).goods$general_name);
                    medSuggDatas.add(r);
                }

            }
            medSugAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Replaces the medication list field with the given list and redraws.
     */
    public void update(List<RecipeDetailList> mList) {
        medSuggDatas = mList;
        medSugAdapter.notifyDataSetChanged();
    }

    /**
     * Copies a usage picked in the popup into the row at position. Days are reset to 0 and times
     * is only set when given. The popup closes afterwards.
     */
    public void updateUsage(Usage mUsage,int position){

        medSuggDatas.get(position).setPeriodNum(mUsage.getPeriodNum());
        medSuggDatas.get(position).setPeriodUnit( mUsage.getPeriodTime());

        if(!TextUtils.isEmpty(mUsage.getTimes()))
            medSuggDatas.get(position).setPeriodTimes(Integer.parseInt(mUsage.getTimes()));

        medSuggDatas.get(position).setPatients(mUsage.getPatients());
        medSuggDatas.get(position).setDoseMothod(mUsage.getMethod());
        medSuggDatas.get(position).setDoseQuantity(String.valueOf(mUsage.getQuantity()));

        medSuggDatas.get(position).setDoseUnit(mUsage.getUnitText());
        medSuggDatas.get(position).setDoseDays(0);

        medSugAdapter.notifyDataSetChanged();
        if(mMedSuggPopWindow!=null&& mMedSuggPopWindow.isShowing()) mMedSuggPopWindow.dismiss();
    }

    /**
     * The confirm button submits with isNeedHelp "0" and closes the dialog; cancel only closes it.
     */
    private void showSwitchDialog(final String attentionId, final String diseaseId,final String medSugId,final String jsonString) {
        final TreatToGuideDialog treatToGuideDialog = new TreatToGuideDialog(this,R.style.Dialog, submitvoicemsg, submitvoicehint);
        treatToGuideDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTreatmentRecord(attentionId,diseaseId,medSugId,jsonString,"0");
                treatToGuideDialog.dismiss();
            }
        });
        treatToGuideDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                treatToGuideDialog.dismiss();
            }
        });
        treatToGuideDialog.show();
    }
    /**
     * Original paths of pictures still uploading; when it becomes empty the progress dialog is
     * dismissed. uploadedKeys maps each uploaded path to its URL.
     */
    private List<String> uploadList = new ArrayList<>();
    private Map<String, String> uploadedKeys = new HashMap<>();
    private String mIllHistoryInfoId="";

}
