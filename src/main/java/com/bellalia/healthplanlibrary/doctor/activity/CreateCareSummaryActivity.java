/*
 * Builds a doctor's care summary for one order and posts it to Constants.CREATE_CARE_SUMMARY. The
 * screen gathers free-text advice, up to 8 pictures and voice clips uploaded one at a time through
 * UploadEngine7Niu, attention tags, suspected-disease tags, drug suggestions and a diagnosis group
 * picked from the list that queryDoctorGroup fetches. Data comes back from other screens through
 * onActivityResult (pictures, edited usage, new group), through mHandler (order detail), through
 * the DataChanges.info callback (drugs) and through the public methods upAttations, upDiseases,
 * update and updateUsage. Several lists must stay in step: mImageUrls holds local paths plus the
 * ADDPIC add cell, mListBean pairs finished uploads with their URLs, and mNetVoiceUrls matches the
 * rows of mVoiceLayout index for index. Each of the three bottom buttons calls save, which refuses
 * while pictures are still uploading, checks the advice text, joins the ids, builds the drug JSON
 * and hands off to updateTreatmentRecord.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.adapter.MedSuggestAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.MedUsageAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.TreatmentRecordPictureAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.TreatmentRecord;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;
import com.bellalia.healthplanlibrary.doctor.http.bean.DoctorGroup;
import com.bellalia.healthplanlibrary.doctor.http.bean.DrugResult;
import com.bellalia.healthplanlibrary.doctor.http.bean.ImgBean;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.RecipeDetailList;
import com.bellalia.healthplanlibrary.doctor.http.bean.Usage;
import com.bellalia.healthplanlibrary.doctor.http.bean.UsageDataResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CameraUtil;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.utils.FileUtil;
import com.bellalia.healthplanlibrary.doctor.utils.volley.ArrayResult;
import com.bellalia.healthplanlibrary.doctor.utils.volley.ObjectResult;
import com.bellalia.healthplanlibrary.doctor.widget.tag.TagBaseAdapter;
import com.bellalia.healthplanlibrary.doctor.widget.tag.TagCloudLayout;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.utils.audio.IMRecordController;
import com.bellalia.imsdk.utils.audio.RecordListener;
import com.bellalia.imsdk.utils.audio.VoicePlayer;
import com.bellalia.medicine.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealizedoctor.activity.PreparedMedieActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DataChanges;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DateChangeInterface;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.CompareDatalogic;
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
 * 创建护理总结页面
 */
public class CreateCareSummaryActivity extends BaseActivity implements ActionSheet.ActionSheetListener, TagCloudLayout.TagItemClickListener, View.OnClickListener {
    private static final String TAG = CreateCareSummaryActivity.class.getSimpleName();
    /**
     * Request code for the gallery picker, opened from the grid's add cell and from fromPhoto.
     * onActivityResult reads the chosen paths from the "allPath" string-array extra.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    /**
     * onActivityResult reads "groupId" and "groupName" from the result extras for this code.
     */
    private static final int REQUEST_CODE_CHANGE_GROUP = 100;//选择组
    public static final String INTENT_PACKAGE_IMAGE_URL = "intent_package_image_url";
    /**
     * Public static handle on the newest activity. onDestroy clears it only while it still points
     * at the object being destroyed, so a late-destroyed older screen does not wipe a newer one's
     * reference.
     */
    public static CreateCareSummaryActivity instance;
    /**
     * Request code passed to CameraUtil.captureImage by fromCamera.
     */
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    /**
     * Extra key that carries the image address to the photo viewer, after conversion by
     * StringUtils.thumbnailUrl2originalUrl.
     */
    public static final String INTENT_EXTRA_IMAGE_URL = "intent_extra_image_url";
    /**
     * Sentinel kept in mImageUrls in place of a path. The grid treats the cell holding it as the
     * add button, long press skips it, and uploadImages counts it out when working out free slots.
     */
    public static final String ADDPIC = "add_image_flag";
    /**
     * Request code for AddUsageActivity. The result's "position" extra names the medSuggDatas row
     * to overwrite, and "result" holds the usage as JSON.
     */
    public static final int ADD_USAGE = 32;
    private LinearLayout record_layout;
    private TextView all_record;
    /**
     * Shows the patient line built from the order detail in the GETDISEASEDATA handler: name, then
     * sex and age when known.
     */
    private TextView tv_diseasedata;
    /**
     * Grid adapter built over mImageUrls itself, so changing that list and calling
     * notifyDataSetChanged redraws the grid.
     */
    private TreatmentRecordPictureAdapter mAdapter;
    /**
     * Adapter for the attention tags. Its list is expertiseList, which mirrors mAttentions with no
     * add cell.
     */
    private TagBaseAdapter adapter;
    private Button finish;
    private Button countersign_and_finish;
    private TextView back;
    private EditText mConsultSuggestion;
    private GridView mGridView;
    private TagCloudLayout layout_tag;
    private ListView medListview;
    private TextView add_attention;
    private TextView add_med_suggestion;
    /**
     * Touched only in the GETUSAGEBYID handler, and only when it is non-null.
     */
    private MedUsageAdapter medUsageAdapter;
    /**
     * Dismissed, if showing, after a usage edit, by updateUsage and by the cancel button.
     */
    private PopupWindow mMedSuggPopWindow;
    /**
     * Message code for the order-detail request made in getDisease and handled in mHandler.
     */
    private final int GETDISEASEDATA = 2301;
    public String submitvoicemsg = "为了能让患者更准确的了解您的咨询意见，您录入的语音，将先由导医帮助转为文字，再由您确认并结束服务。";
    public String submitvoicehint = "如您不需要导医帮忙，您可将语音删除后直接结束服务。";
    private RelativeLayout mChangeGroupLayout;//所属分组选择区
    /**
     * Read from the "recordStatus" extra and defaults to 0.
     */
    private int recordStatus;
    private String from;
    private String fromurl;
    private TextView mSelectedNameTv;//分组名称
    /**
     * Filled by handleQueryDoctorGroup and passed as a Serializable extra to the group picker. It
     * stays null until that response arrives.
     */
    private List<DoctorGroup> mGroupListDatas;
    private IMRecordController mRecordController;
    private ImageView cancel;
    private View contentView_buttom;

    private TextView mRecordTips;
    /**
     * Attention types that save sends. expertiseList holds the same items for display.
     */
    private List<DiseaseType> mAttentions = new ArrayList<DiseaseType>();
    /**
     * Merged into mAttentions by the GETCHECKSUGGEST handler. An empty list adds nothing.
     */
    private List<DiseaseType> getAttentions = new ArrayList<DiseaseType>();
    /**
     * Suspected diseases that save sends. diseaseList shows them behind defaultType2, so a disease
     * at mDiseases index k is shown at position k + 1.
     */
    private List<DiseaseType> mDiseases = new ArrayList<DiseaseType>();
    private List<DiseaseType> getDiseases = new ArrayList<DiseaseType>();
    /**
     * Drug suggestion rows. The list adapter, the row clicks, onActivityResult and save read them.
     * update() can swap in a different list.
     */
    private List<RecipeDetailList> medSuggDatas = new ArrayList<RecipeDetailList>();
    private MedSuggestAdapter medSugAdapter;
    private LinearLayout mVoiceLayout;
    /**
     * Local picture paths in grid order, followed by ADDPIC while fewer than 8 pictures are
     * present. Its size is at most 9.
     */
    private List<String> mImageUrls;
    private TagCloudLayout disease_layout_tag;
    private TagBaseAdapter diseaseAdapter;
    private List<DiseaseType> expertiseList;
    private List<DiseaseType> diseaseList;
    /**
     * Add cell for the disease tags, named 疑似疾病 and flagged with setAddFlag(true). Every rebuild
     * of diseaseList puts it first, so position 0 always opens the disease picker.
     */
    private DiseaseType defaultType2;
    private Button mRecordBtn;
    private String mGroupId;//诊断分组Id
    private String mGroupName;//诊断分组名称
    /**
     * Read from the "packType" extra. A value of 3 keeps the group selector hidden whatever the
     * group query returns.
     */
    private int mPackType;
    /**
     * 0 is sent to the server as an empty "id" parameter. Any other value is sent as its decimal
     * text.
     */
    private int mTreatmentRecordId;
    /**
     * Animation of the clip now playing, or null. play() uses it to stop one clip before starting
     * another.
     */
    private AnimationDrawable mCurrentAnimation;
    private VoicePlayer mVoicePlayer;
    //订单详情
    private String orderId;
    /**
     * Order detail stored by the GETDISEASEDATA handler. The patient-case row needs it before a
     * tap can open anything.
     */
    private OrderDetailResponse res;
    private ImageView img;
    private TextView hint_guide;
    private Button push_to_guide;
    /**
     * Set to false by the push-to-guide and countersign buttons.
     */
    private boolean isSubmitGuide = true;
    /**
     * Set just before each save(). Only the push-to-guide button sets it true, which adds
     * isNeedHelp=1 to the request.
     */
    private boolean pushToGuide = false;
    private LinearLayout diseasedata_layout;
    /**
     * Drug row opened for usage editing last. The GETUSAGEBYID handler writes its image URL into
     * this row.
     */
    private int pos;
    /**
     * Uploaded voice addresses, each with "?timeLong=<seconds>" appended. Index i matches child i
     * of mVoiceLayout, and both delete handlers remove the same index from each to keep them in
     * step.
     */
    private List<String> mNetVoiceUrls;
    /**
     * Pictures still uploading. uploadImages adds the batch size, and each success or failure
     * takes one away, so save waits until it is back to 0.
     */
    private int mUploadingPictureCount;
    /**
     * Output URI created for the camera capture in fromCamera.
     */
    private Uri mNewPhotoUri;
    /**
     * Set from the GETUSAGEBYID response, and only when that response carries a usage list.
     */
    private String mManufacturer;
    private String mPackSpecification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_care_summary);
        setTheme(R.style.ActionSheetStyleiOS7);
        // Set on every onCreate to the newest instance and cleared again in onDestroy.
        instance = CreateCareSummaryActivity.this;
        // initView must run first, because init attaches adapters to the grid and list it finds,
        // and initData writes the group name into mSelectedNameTv.
        initView();
        init();
        initData();
        // Clears the cached selections and builds both tag lists. The disease list starts with its
        // add cell.
        initAttention();
        queryDoctorGroup();
        // orderId is set by initData just above, so the order detail is fetched only when the
        // intent carried an order id.
        if (!TextUtils.isEmpty(orderId)) {
            getDisease();
        }
    }


    /**
     * 获取传递进来的数据信息
     */
    private void initData() {
        // Every extra is optional. Missing strings stay null and missing ints become 0, so
        // mPackType 0 and recordStatus 0 mean "not given".
        orderId = getIntent().getStringExtra("orderId");
        mGroupId = getIntent().getStringExtra("groupId");
        mGroupName = getIntent().getStringExtra("groupName");
        mPackType = getIntent().getIntExtra("packType", 0);
        recordStatus = getIntent().getIntExtra("recordStatus", 0);
        from = getIntent().getStringExtra("from");
        fromurl = getIntent().getStringExtra("fromurl");
        // Shows the group name passed in, which may be null. The group picker's result replaces it
        // later.
        mSelectedNameTv.setText(mGroupName);
        // Without this extra, mIllHistoryInfoId keeps its "" default, and that is what the
        // patient-case screen receives.
        if (getIntent().getStringExtra("mIllHistoryInfoId") != null) {
            mIllHistoryInfoId = getIntent().getStringExtra("mIllHistoryInfoId");
        }
        if (mPackType == 2) {
        }

    }
    /**
     * 初始化视图
     */
    private void initView() {
        mConsultSuggestion = (EditText) getViewById(R.id.consult_suggestion);
        mGridView = (GridView) getViewById(R.id.gridview);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(parent.getCount() >= 9){
                    ToastUtil.showToast(CreateCareSummaryActivity.this, "最多只能上传8张图片");
                }
                // The ADDPIC cell is handled as the add button. It is present only while the grid
                // holds fewer than 8 pictures.
                if (ADDPIC.equals(mImageUrls.get(position))) {
                    if(parent.getCount() >= 9){
                        ToastUtil.showToast(CreateCareSummaryActivity.this, "最多只能上传8张图片");
                    }else{
                        // The picker's limit is 8 minus the pictures already in the grid. For
                        // example, 3 pictures leave room for 5 more.
                        CustomGalleryActivity.openUi(CreateCareSummaryActivity.this, true, REQUEST_CODE_PICK_PHOTO, 8 - (mImageUrls.size() - 1));

                    }
                } else {
                    // Every other cell holds a local path. It goes through
                    // StringUtils.thumbnailUrl2originalUrl before reaching the viewer.
                    String imageUrl = (String) mAdapter.getItem(position);

                    Intent intent = new Intent();
                    // The viewer is found by action name, and setPackage limits resolution to this
                    // app's own package.
                    intent.setAction("com.bellalia.projectshare.ui.PhotoViewerActivity");
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                            .setPackage(context.getPackageName());
                    intent.putExtra(INTENT_EXTRA_IMAGE_URL, StringUtils.thumbnailUrl2originalUrl(imageUrl));
                    startActivity(intent);
                }
            }

        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Long-pressing the add cell does nothing. Returning true consumes the
                // gesture so no click fires afterwards.
                if (!ADDPIC.equals(mImageUrls.get(position))) {
                    // Opens the confirm dialog for this picture. The removal itself happens in the
                    // dialog's positive button.
                    dialog(position);
                }
                return true;
            }
        });
        medListview = (ListView) getViewById(R.id.med_listview);
        // Tapping a drug row opens the usage editor, filled with that row's current values.
        medListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rows are editable only while isMedsugModify is true. It starts true and the
                // shown code never clears it.
                if (isMedsugModify) {
                    // Saved for the GETUSAGEBYID handler, which writes into medSuggDatas at this
                    // index.
                    pos = position;
                    medSuggDatas.get(position);
                    Intent intent = new Intent();
                    intent.setAction("com.bellalia.ui.treatment.AddUsageActivity");
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                            .setPackage(context.getPackageName());
                    intent.putExtra("position", position);
                    intent.putExtra("ImageUrl", medSuggDatas.get(position).getImageUrl());
                    intent.putExtra("Name", medSuggDatas.get(position).getGoodsTitle());
                    intent.putExtra("Manufacturer", medSuggDatas.get(position).getGoodsManufacturer());
                    intent.putExtra("Pack_specification", medSuggDatas.get(position).getGoodsPackSpecification());
                    intent.putExtra("Specification", medSuggDatas.get(position).getGoodsSpecification());
                    intent.putExtra("usagedes", medSuggDatas.get(position).getGeneralUsageDes());
                    intent.putExtra("patients", medSuggDatas.get(position).getPatients());
                    // Quantity and times are sent as strings by concatenating with "", while
                    // periodNum goes as its own type.
                    intent.putExtra("quantity", ""+medSuggDatas.get(position).getDoseQuantity());
                    intent.putExtra("periodNum", medSuggDatas.get(position).getPeriodNum());
                    intent.putExtra("periodTime", medSuggDatas.get(position).getPeriodUnit());
                    intent.putExtra("unitText", medSuggDatas.get(position).getDoseUnit());
                    intent.putExtra("times", ""+medSuggDatas.get(position).getPeriodTimes());
                    // The editor's result returns to onActivityResult under ADD_USAGE, which
                    // writes it back into the row named by "position".
                    startActivityForResult(intent, ADD_USAGE);
                }
            }
        });
        back = (TextView) getViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Leaves without saving, and no result is set for the caller.
                finish();
            }
        });

        mRecordBtn = (Button) getViewById(R.id.record);
        mRecordTips = (TextView) getViewById(R.id.record_tips);
        mVoiceLayout = (LinearLayout) getViewById(R.id.voice_layout);
        add_attention = (TextView) getViewById(R.id.add_attention);
        add_med_suggestion = (TextView) getViewById(R.id.add_med_suggestion);
        record_layout = (LinearLayout) getViewById(R.id.record_layout);
        all_record = (TextView) getViewById(R.id.all_record);
        diseasedata_layout = (LinearLayout) getViewById(R.id.diseasedata_layout);
        //患者 病历总结点击事件
        diseasedata_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until getDisease's response has stored res with an order in it.
                // Without an orderId extra, that never happens.
                if (res!=null) {
                    if (res!=null&&res.getData()!=null) {
                        if (res.getData().getOrderVo() != null) {
                            Intent intent = new Intent();
                            intent.setAction("com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity");
                            intent.addCategory(Intent.CATEGORY_DEFAULT)
                                    .setPackage(context.getPackageName());
                            intent.putExtra("doctorId", res.getData().getOrderVo().getDoctorId());
                            intent.putExtra("patientId", res.getData().getOrderVo().getPatientId());
                            // Passes the mIllHistoryInfoId extra this screen received, or "" when
                            // there was none.
                            intent.putExtra("mIllHistoryInfoId", mIllHistoryInfoId);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        tv_diseasedata = (TextView) getViewById(R.id.tv_diseasedata);
        mChangeGroupLayout = (RelativeLayout) getViewById(R.id.change_group_layout);
        // Found here so that initData, which runs after initView, can set the group name.
        mSelectedNameTv = (TextView) getViewById(R.id.change_group_tv_selectedname);


        finish = (Button) getViewById(R.id.finish);
        hint_guide = (TextView) getViewById(R.id.hint_guide);
        push_to_guide = (Button) getViewById(R.id.push_to_guide);
        countersign_and_finish = (Button) getViewById(R.id.countersign_and_finish);



        // These views share the activity's onClick, which tells them apart by view id.
        add_attention.setOnClickListener(this);
        add_med_suggestion.setOnClickListener(this);
        mChangeGroupLayout.setOnClickListener(this);
        push_to_guide.setOnClickListener(this);
        finish.setOnClickListener(this);
        countersign_and_finish.setOnClickListener(this);
    }

    /**
     * 初始化关注信息
     */
    private void initAttention() {
        // Attention tags start empty with no add cell. The add button is the separate
        // add_attention view.
        expertiseList = new ArrayList<DiseaseType>();
        defaultType2 = new DiseaseType();
        // Clears the shared attention selection and its cache, so that choices from an earlier
        // screen do not carry over. itemClick and the GETCHECKSUGGEST handler write this cache
        // under the same literal key.
        CommonUitls.clearSelectAttention("SelectAttention");

        CacheManager.clearCache("CreateTreatementRecordActivityAttention");
        adapter = new TagBaseAdapter(context);
        layout_tag = (TagCloudLayout) getViewById(R.id.layout_tag);
        layout_tag.setItemClickListener(this);
        layout_tag.setAdapter(adapter);
        adapter.setmList(expertiseList);
        adapter.notifyDataSetChanged();

        diseaseList = new ArrayList<>();
        // The add cell is a DiseaseType flagged with setAddFlag(true). It stays at index 0 of
        // diseaseList.
        defaultType2.setName("疑似疾病");
        defaultType2.setAddFlag(true);
        diseaseList.add(defaultType2);

        // The same reset for disease selection. The cache key is this class's simple name plus
        // "Disease", which the handler and the tag click also use.
        CommonUitls.clearSelectAttention("SelectDisease");

        CacheManager.clearCache(CreateCareSummaryActivity.class.getSimpleName() + "Disease");
        diseaseAdapter = new TagBaseAdapter(context);
        disease_layout_tag = (TagCloudLayout) getViewById(R.id.disease_layout_tag);
        disease_layout_tag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {

            @Override
            public void itemClick(int position) {
                // Position 0 is always defaultType2, so a tap there opens the disease picker
                // instead of acting on a tag.
                if (position == 0) {
                    Intent intent = new Intent();
                    intent.setAction("com.bellalia.ui.treatment.DiseaseSelectActivity");
                    startActivity(intent);
                } else {
                    // Other positions are real diseases, and the add cell shifts them by one. For
                    // example, a delete tap at position 2 removes mDiseases[1] and diseaseList[2].
                    String curId = ((DiseaseType) diseaseAdapter.getmList().get(position)).getId();
                    boolean flag = ((DiseaseType) diseaseAdapter.getmList().get(position)).isDeleteFlag();
                    // A tag already flagged for deletion is removed on tap. Otherwise the tap only
                    // marks it as the adapter's current id.
                    if (flag) {
                        mDiseases.remove(position - 1);
                        diseaseList.remove(position);
                        diseaseAdapter.setmList(diseaseList);
                        diseaseAdapter.notifyDataSetChanged();
                    } else {
                        diseaseAdapter.setCurId(curId);
                        diseaseAdapter.notifyDataSetChanged();
                    }
                    // Both branches then clear the shared selection and rewrite the cache from
                    // mDiseases, so the cache matches what save would send.
                    CommonUitls.clearSelectAttention("SelectDisease");
                    CacheManager.writeObject(mDiseases, CreateCareSummaryActivity.class.getSimpleName() + "Disease");
                }

            }
        });
        disease_layout_tag.setAdapter(diseaseAdapter);
        diseaseAdapter.setmList(diseaseList);
        diseaseAdapter.notifyDataSetChanged();
    }
    /**
     * 获取订单详情
     */
    private void getDisease() {
        // The progress dialog is dismissed in the GETDISEASEDATA branch of mHandler.
        if (mDialog != null)
            mDialog.show();
        // The result comes back to mHandler under GETDISEASEDATA. That branch treats arg1 == 1 as
        // success with the response in obj, and otherwise shows obj as text.
        HttpCommClient.getInstance().getOrderDetail(context, mHandler, GETDISEASEDATA, orderId);
    }

    /**
     * Attention tag click. This list has no add cell, so position indexes mAttentions and
     * expertiseList directly. Clicks are ignored unless isChecksugModify, which starts true.
     */
    @Override
    public void itemClick(int position) {
        if (isChecksugModify) {
            String curId = ((DiseaseType) adapter.getmList().get(position)).getId();
            boolean flag = ((DiseaseType) adapter.getmList().get(position)).isDeleteFlag();
            if (flag) {
                // Removing at the same index from both lists keeps the display and the data sent
                // by save in step.
                mAttentions.remove(position);
                expertiseList.remove(position);
                adapter.setmList(expertiseList);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setCurId(curId);
                adapter.notifyDataSetChanged();
            }
            CommonUitls.clearSelectAttention("SelectAttention");
            CacheManager.writeObject(mAttentions, "CreateTreatementRecordActivityAttention");
        }
    }

    private static final int GETCHECKSUGGEST = 54;
    private static final int GETDISEASES = 55;
    private static final int GETUSAGEBYID = 56;

    /**
     * 数据回调
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Appends getAttentions to the current selection, caches the result, then rebuilds
                // the display list as a copy of mAttentions.
                case GETCHECKSUGGEST: {
                    //检查建议
                    if (getAttentions != null) {
                        mAttentions.addAll(getAttentions);
                        CacheManager.writeObject(mAttentions,
                                "CreateTreatementRecordActivity"
                                        + "Attention");
                        expertiseList.clear();
                        expertiseList.addAll(mAttentions);
                        adapter.setmList(expertiseList);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
                // The same merge for diseases, except that the display list is rebuilt with
                // defaultType2 first so the add cell keeps position 0.
                case GETDISEASES: {
                    if (getDiseases != null) {
                        mDiseases.addAll(getDiseases);
                        CacheManager.writeObject(mDiseases, CreateCareSummaryActivity.class.getSimpleName() + "Disease");
                        diseaseList.clear();
                        diseaseList.add(defaultType2);
                        diseaseList.addAll(mDiseases);
                        diseaseAdapter.setmList(diseaseList);
                        diseaseAdapter.notifyDataSetChanged();

                    }
                }
                break;
                case GETDISEASEDATA:
                    // The dialog shown by getDisease is dismissed first, whether the request
                    // succeeded or not.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            // The field keeps the response for the patient-case click. The local
                            // copy below is used to build the summary text.
                            res = (OrderDetailResponse) msg.obj;
                            OrderDetailResponse res = (OrderDetailResponse) msg.obj;
                            if (res.isSuccess() && res.getData() != null) {
                                String sex = "";
                                // Sex 1 maps to 男 and 2 to 女. Any other value leaves sex empty, and
                                // sex is then omitted from the text.
                                if(res.getData().getOrderVo().getSex() == 1) {
                                    sex = "男";
                                } else if (res.getData().getOrderVo().getSex() == 2){
                                    sex = "女";
                                }

                                String name = res.getData().getOrderVo().getPatientName();
                                String age = res.getData().getOrderVo().getPatientAge();
                                // A trailing unit is removed from age, so "35岁" becomes "35".
                                if (age != null) {
                                    if (age.contains("岁")) {
                                        age = age.replace("岁", "");
                                    }
                                }
                                String contentDesp;
                                // For sex 2 and age "35岁", the text is name + "，女，35". With an
                                // empty age or the text "null", it is just name + "，女".
                                if (TextUtils.isEmpty(sex)) {
                                    if (!TextUtils.isEmpty(age)&&!"null".equals(age)) {
                                        contentDesp = name + "，" + age;
                                    } else {
                                        contentDesp = name;
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(age)&&!"null".equals(age)) {
                                        contentDesp = name + "，" + sex + "，"  + age;
                                    } else {
                                        contentDesp = name + "，" + sex;
                                    }
                                }

                                tv_diseasedata.setText(contentDesp);
                            }
                        }
                    } else {
                        // On failure, msg.obj is shown as text, which shows "null" when obj is
                        // null.
                        UIHelper.ToastMessage(CreateCareSummaryActivity.this,
                                String.valueOf(msg.obj));
                    }
                    break;
                // Usage lookup result. It shows the drug image, stores its URL on row pos, and
                // dismisses mDialog on both paths.
                case GETUSAGEBYID:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            UsageDataResponse res = (UsageDataResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.data != null) {
                                    CustomImagerLoader.getInstance().loadImage(img, res.data.imageUrl);
                                    medSuggDatas.get(pos).setImageUrl(res.data.imageUrl);
                                    if (res.data.getDrugUsegeList() != null) {
                                        mManufacturer = res.data.getManufacturer();
                                        mPackSpecification = res.data.getPackSpecification();
                                    }
                                    if (medUsageAdapter != null) {
                                        medUsageAdapter.setmList(res.data.getDrugUsegeList());
                                    }
                                }
                            }

                        }
                        mDialog.dismiss();
                    } else {
                        mDialog.dismiss();
                        UIHelper.ToastMessage(CreateCareSummaryActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private void init() {
        mImageUrls = new ArrayList<>();
        mNetVoiceUrls = new ArrayList<>();
        // The grid starts with only the add cell. Later code finds the picture count by
        // subtracting this entry.
        mImageUrls.add(ADDPIC);
        mAdapter = new TreatmentRecordPictureAdapter(this, mImageUrls, R.layout.grid_view_item_treatment_record_picture);
        mGridView.setAdapter(mAdapter);
        medSugAdapter = new MedSuggestAdapter(this, medSuggDatas);
        medListview.setAdapter(medSugAdapter);

        // Voice files are downloaded into mVoicesDir. playVoice looks in the same folder for
        // cached copies first.
        Downloader.getInstance().init(mVoicesDir);
        mVoicePlayer = new VoicePlayer();
        mRecordController = new IMRecordController(this);
        // A successful recording resets the tip and button, then uploads the file with its length.
        // Cancel only resets the UI.
        mRecordController.setRecordListener(new RecordListener() {

            @Override
            public void onRecordSuccess(String filePath, int timeLen) {
                mRecordTips.setText(R.string.treatment_voice_1);
                mRecordBtn.setBackgroundResource(R.drawable.record_nomal);
                Logger.i(TAG, "record filePath=" + filePath);
                Logger.i(TAG, "record timeLen=" + timeLen);
                uploadVoice(filePath, timeLen);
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
        // The controller receives the record button's touch events and reports through the
        // listener above.
        mRecordBtn.setOnTouchListener(mRecordController);

    }

    /**
     * Replaces both attention lists with the given items, dropping the earlier selection instead
     * of merging with it.
     */
    public void upAttations(List<DiseaseType> list) {
        expertiseList.clear();
        expertiseList.addAll(list);
        mAttentions.clear();
        mAttentions.addAll(list);
        adapter.setmList(expertiseList);
        adapter.notifyDataSetChanged();

    }

    /**
     * Replaces the disease selection, rebuilding diseaseList with defaultType2 in front to keep
     * the position offset of one.
     */
    public void upDiseases(List<DiseaseType> list) {
        diseaseList.clear();
        diseaseList.add(defaultType2);
        diseaseList.addAll(list);
        mDiseases.clear();
        mDiseases.addAll(list);
        diseaseAdapter.setmList(diseaseList);
        diseaseAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one clip row. uploadVoice appends the URL to mNetVoiceUrls just before calling this, so
     * the new row's child index equals its URL's index.
     */
    private void addVoice(String path, int timeLen) {
        View view = LayoutInflater.from(this).inflate(R.layout.treatment_a_voice, mVoiceLayout, false);
        final LinearLayout voiceLayout = (LinearLayout) view.findViewById(R.id.voice_layout);
        ImageView deleteView = (ImageView) view.findViewById(R.id.delete);
        final TextView timeLenText = (TextView) view.findViewById(R.id.time_len);
        timeLenText.setText(timeLen + "s");
        deleteView.setVisibility(View.VISIBLE);
        mVoiceLayout.addView(view);
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's index is taken at tap time, so it stays correct after earlier rows are
                // deleted.
                int index = mVoiceLayout.indexOfChild((View) v.getParent());
                if (index < mNetVoiceUrls.size()) {
                    String url = mNetVoiceUrls.get(index);
                    // Strips the length suffix before playing, so "a.amr?timeLong=12" plays
                    // "a.amr". A URL with no suffix is used as is.
                    int pos = url.lastIndexOf("?timeLong=");
                    String s = "";
                    if (pos == -1) {
                        s = url;
                    } else {
                        s = url.substring(0, pos);
                    }
                    playVoice(s, (ImageView) v.findViewById(R.id.play_anim));
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the view and the URL at the same index, then shows the record area
                // again, which uploadVoice hides after each clip.
                int index = mVoiceLayout.indexOfChild((View) v.getParent());
                mVoiceLayout.removeViewAt(index);
                mNetVoiceUrls.remove(index);
                record_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 保存诊疗记录
     */
    public void save() {
        // Saving is blocked until every picture upload has succeeded or failed, so getUrlStr sees
        // all finished uploads.
        if (mUploadingPictureCount > 0) {
            ToastUtil.showToast(this, R.string.uploading_picture_tips);
        } else {
            // A summary needs either non-blank text or at least one uploaded voice clip.
            if (TextUtils.isEmpty(mConsultSuggestion.getText().toString().trim()) && (mNetVoiceUrls == null || mNetVoiceUrls.size() <= 0)) {
                ToastUtil.showToast(this, "请填写咨询结果");
            } else if (mConsultSuggestion.getText().toString() != null && mConsultSuggestion.getText().toString().length() > 1000) {
                ToastUtil.showToast(this, "咨询结果最多输入1000个文字");
            } else {
                // Attention ids are joined with commas, so ids 3 and 7 give "3,7". With no
                // attentions the string stays "".
                String id = "";
                if (mAttentions.size() > 0) {
                    for (int i = 0; i < mAttentions.size(); i++) {
                        id += mAttentions.get(i).getId() + ",";

                    }
                    if (!id.isEmpty()) {
                        id = id.substring(0, id.lastIndexOf(","));
                    }
                }
                // Disease ids are joined the same way from mDiseases. The defaultType2 add cell is
                // never included.
                String diseaseId = "";
                if (mDiseases.size() > 0) {
                    for (int i = 0; i < mDiseases.size(); i++) {
                        diseaseId += mDiseases.get(i).getId() + ",";

                    }
                    if (!diseaseId.isEmpty()) {
                        diseaseId = diseaseId.substring(0, diseaseId.lastIndexOf(","));
                    }
                }
                //处理药物处方list
                String medid = "";
                String jsonString = "";
                // With no drug suggestions, both medid and jsonString stay "".
                if (medSuggDatas.size() > 0) {
                    jsonString += "[";
                    for (int i = 0; i < medSuggDatas.size(); i++) {
                        medid += medSuggDatas.get(i).getGoodsId() + ",";

                        // LinkedHashMap keeps the keys in insertion order in Gson's output.
                        // Numeric fields are turned into strings first.
                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                        if ((jsonString.length() > 1)) {
                            jsonString = jsonString.substring(0, jsonString.length() - 1);

                        }

                        map.put("goodsName", medSuggDatas.get(i).getGoodsTitle());
                        map.put("goodsId", medSuggDatas.get(i).getGoodsId());
                        map.put("periodNum", "" + medSuggDatas.get(i).getPeriodNum());
                        map.put("periodUnit", medSuggDatas.get(i).getPeriodUnit());
                        map.put("periodTimes", "" + medSuggDatas.get(i).getPeriodTimes());
                        map.put("doseDays", "" + medSuggDatas.get(i).getDoseDays());
                        map.put("doseQuantity", "" + medSuggDatas.get(i).getDoseQuantity());
                        map.put("patients", medSuggDatas.get(i).getPatients());
                        map.put("doseMothod", medSuggDatas.get(i).getDoseMothod());
                        map.put("doseUnit", medSuggDatas.get(i).getDoseUnit());
                        map.put("goodsNumber", "" + medSuggDatas.get(i).getGoodsNumber());
                        Gson gson = new Gson();
                        String mapJson = gson.toJson(map);
                        jsonString = jsonString + mapJson + ",";

                    }
                    jsonString += "]";
                    // Goods ids are joined with commas, like the attention ids.
                    if (!medid.isEmpty()) {
                        medid = medid.substring(0, medid.lastIndexOf(","));
                    }
                }
                // The push-to-guide button sends isNeedHelp "1"; the other buttons pass null, so no
                // "isNeedHelp" parameter is sent.
                updateTreatmentRecord(id, diseaseId, medid, jsonString, pushToGuide ? "1" : null);
            }
        }

    }

    /**
     * 删除dialog
     *
     * @param position
     */
    public void dialog(int position) {
        // Opened by long press on a picture cell. position is the grid index of the picture to
        // delete.
        AlertDialog.Builder builder = new AlertDialog.Builder(CreateCareSummaryActivity.this);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                //删除对应的数据
                for (int i = 0; i < mListBean.size(); i++) {
                    if (mListBean.get(i).getLocalImg().equals(mImageUrls.get(position))) {
                        mListBean.remove(i);
                        break;
                    }
                }

                // After a removal, at most 7 pictures remain. If uploadImages had dropped the add
                // cell, it is added back at the end.
                mImageUrls.remove(position);
                if (!mImageUrls.contains(ADDPIC)) {
                    mImageUrls.add(ADDPIC);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();

            }
        });
        builder.create().show();
    }

    /**
     * 获取所有分组信息
     */
    private void queryDoctorGroup() {
        // Fetches the doctor's groups. The response decides whether the group selector is shown.
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Cancelling by tag first keeps only one group request pending.
        queue.cancelAll("queryDoctorGroup");
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST, Constants.GET_NORNALGROUPS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleQueryDoctorGroup(response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showErrorNet(CreateCareSummaryActivity.this);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", JumpHelper.method.getToken());

                return map;
            }
        };
        // Five-second timeout and no retries. Failures only show a network toast.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        request.setTag("queryDoctorGroup");
        queue.add(request);
    }

    private void handleQueryDoctorGroup(String response) {
        // The server answers with resultCode, resultMsg and data. Only resultCode 1 is handled
        // further.
        ArrayResult<DoctorGroup> result = new ArrayResult<DoctorGroup>();
        try {
            JSONObject jobj = JSON.parseObject(response);
            result.setResultCode(jobj.getIntValue("resultCode"));
            result.setResultMsg(jobj.getString("resultMsg"));
            if (result.getResultCode() == 1) {
                String str = jobj.getString("data");
                if (!TextUtils.isEmpty(str)) {
                    result.setData(JSON.parseArray(str, DoctorGroup.class));
                }
                List<DoctorGroup> groupLists = result.getData();
                // A null list, from missing or empty data, leaves the selector as it is and
                // mGroupListDatas unchanged.
                if (groupLists != null) {
                    mGroupListDatas = groupLists;
                    // The selector is shown only when there is at least one group. Pack type 3
                    // then hides it anyway.
                    if (groupLists.size() > 0) {
                        mChangeGroupLayout.setVisibility(View.VISIBLE);
                    } else {
                        mChangeGroupLayout.setVisibility(View.GONE);
                    }
                    if (mPackType == 3) {
                        mChangeGroupLayout.setVisibility(View.GONE);
                    }

                }
            }

        } catch (Exception e) {
            // Parse errors are printed and ignored, so the selector keeps its layout visibility.
            e.printStackTrace();
        }
    }
    /**
     * 提交用药建议
     *
     * @param attentionId   //提交关注类型
     * @param diseaseId     疑似疾病
     * @param goodsJsonList //药品建议列表
     * @param isNeedHelp    是否结束时推送导医
     */
    private void updateTreatmentRecord(final String attentionId, final String diseaseId, final String goodsId, final String goodsJsonList, final String isNeedHelp) {
        // Cancelling by tag first means that a second tap before the response replaces the pending
        // submission instead of sending it twice.
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.cancelAll("updateTreatmentRecord");

        DCommonRequest request = new DCommonRequest(
                this,
                Request.Method.POST,
                Constants.CREATE_CARE_SUMMARY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ObjectResult<TreatmentRecord> result = JSON.parseObject(response,
                                new TypeReference<ObjectResult<TreatmentRecord>>() {
                                });
                        // Only resultCode 1 counts as success. The caller then receives result
                        // code 1 and the screen closes.
                        if ((result != null) && (result.getResultCode() == 1)) {
                            setResult(1);
                            finish();
                            ToastUtil.showToast(CreateCareSummaryActivity.this, "创建成功");
                        } else {
                            ToastUtil.showToast(CreateCareSummaryActivity.this, "创建失败");
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showErrorNet(CreateCareSummaryActivity.this);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so the advice text,
                // images and voices are read at send time.
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", JumpHelper.method.getToken());
                // orderId is read again from the intent instead of the field. Both come from the
                // same "orderId" extra.
                map.put("orderId", getIntent().getStringExtra("orderId"));
                if (mGroupId != null && !mGroupId.isEmpty()) {
                    map.put("groupId", mGroupId);
                }
                // The record id is sent every time, as "" when it is 0.
                if (mTreatmentRecordId == 0) {
                    map.put("id", "");
                } else {
                    map.put("id", "" + mTreatmentRecordId);

                }
                map.put("consultAdvise", mConsultSuggestion.getText().toString());
                map.put("drugAdviseJson", goodsJsonList);
                map.put("attention", attentionId);
                map.put("consultAdviseDiseases", diseaseId);

                String imageUrls = getUrlStr();
                // isNeedHelp is sent only for the push-to-guide path, which passes "1".
                if (isNeedHelp != null && !isNeedHelp.isEmpty()) {
                    map.put("isNeedHelp", isNeedHelp);
                }
                // images and voices are left out completely when empty, instead of being sent as
                // empty strings.
                if (!TextUtils.isEmpty(imageUrls)) {
                    map.put("images", imageUrls);
                }
                String voiceUrls = StringUtils.spliceString(mNetVoiceUrls);
                if (!TextUtils.isEmpty(voiceUrls)) {
                    map.put("voices", voiceUrls);
                }
                return map;
            }
        };
        // Twenty-second timeout with no retries, so a slow server leads to the error toast.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0.0f));
        request.setTag("updateTreatmentRecord");
        queue.add(request);
    }

    private String getUrlStr() {
        String str = "";
        // Joins the uploaded URLs of every ImgBean with commas. Pictures whose upload has not
        // finished are not in mListBean yet.
        if (mListBean != null && mListBean.size() > 0) {
            for (int i = 0; i < mListBean.size(); i++) {
                str += mListBean.get(i).getNetImg() + ",";
            }
            // Two beans with URLs u1 and u2 give "u1,u2". With no beans the result is "", and no
            // images parameter is sent.
            if (!str.isEmpty()) {
                str = str.substring(0, str.lastIndexOf(","));
            }

        }

        return str;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The picker returns local paths. An empty or missing array changes nothing.
                String[] all_path = data.getStringArrayExtra("allPath");
                if ((all_path == null) || (all_path.length == 0)) {
                    return;
                }
                uploadImages(all_path);
            }
        } else if (requestCode == ADD_USAGE) {
            // -1 is Activity.RESULT_OK.
            if (resultCode == -1) {

                if (mMedSuggPopWindow != null && mMedSuggPopWindow.isShowing()) {
                    mMedSuggPopWindow.dismiss();
                }
                // The row comes from the "position" extra, which defaults to 0. An index past the
                // list end is skipped, but the adapter is still refreshed.
                int position = data.getIntExtra("position", 0);
                String result = data.getStringExtra("result");
                // The usage comes back as JSON in "result", parsed into DrugResult.
                DrugResult drugResult = JsonMananger.jsonToBean(result, DrugResult.class);
                if (medSuggDatas != null && medSuggDatas.size() > position) {
                    medSuggDatas.get(position).setDoseUnit(drugResult.getMedieUnit());
                    medSuggDatas.get(position).setDoseQuantity(drugResult.getQuantity());
                    medSuggDatas.get(position).setDoseMothod(drugResult.getMethod());
                    medSuggDatas.get(position).setPatients(drugResult.getPatients());
                    // Days are optional. Number and times are parsed unconditionally.
                    if (!TextUtils.isEmpty(drugResult.getDays())) {
                        medSuggDatas.get(position).setDoseDays(Integer.parseInt(drugResult.getDays()));
                    }
                    medSuggDatas.get(position).setPeriodNum(Integer.valueOf(drugResult.getNumber()));
                    medSuggDatas.get(position).setPeriodUnit(drugResult.getUnit());
                    medSuggDatas.get(position).setPeriodTimes(Integer.parseInt(drugResult.getTimes()));
                    // The free-text usage description is cleared, so the structured fields set
                    // above describe this row.
                    medSuggDatas.get(position).setUsageDesp("");

                }
                medSugAdapter.notifyDataSetChanged();

            }
        } else if (requestCode == REQUEST_CODE_CHANGE_GROUP && resultCode == RESULT_OK) {
            // The group picker returns its choice in the extras. A null groupId keeps the current
            // group.
            Bundle bundle = data.getExtras();
            String groupName = bundle.getString("groupName");
            String groupId = bundle.getString("groupId");
            if (groupId != null) {
                // Drug suggestions are picked with the group id passed to PreparedMedieActivity,
                // so switching to a different group empties the list.
                if (!groupId.equals(mGroupId)) {
                    medSuggDatas.clear();
                    medSugAdapter.notifyDataSetChanged();
                }
                mGroupId = groupId;
            }

            if (groupName != null) {
                mSelectedNameTv.setText(groupName);
            }

        }
    }

    private void uploadImages(String paths[]) {
        // Counts real pictures only. For example, 6 paths plus ADDPIC give 6.
        int pictureCount = mImageUrls.size() - (mImageUrls.contains(ADDPIC) ? 1 : 0);
        // Extra paths are cut to the free slots. With 6 pictures and 4 chosen, only the first 2
        // are kept.
        if ((paths != null) && (paths.length > 8 - pictureCount)) {
            paths = Arrays.copyOf(paths, Math.max(0, 8 - pictureCount));
        }
        if ((paths == null) || (paths.length == 0)) {
            return;
        }
        // The counter rises by the whole batch before any upload starts, so save is blocked right
        // away.
        mUploadingPictureCount += paths.length;
        // New paths are inserted just before the ADDPIC cell, or at the end when it is absent, so
        // the ADDPIC cell stays at the end of the grid.
        mImageUrls.addAll(pictureCount, Arrays.asList(paths));
        // More than 8 entries means 8 pictures plus the add cell. For example, 6 + ADDPIC + 2
        // gives 9, and the add cell is removed.
        if (mImageUrls.size() > 8) {
            mImageUrls.remove(ADDPIC);
        }
        mAdapter.notifyDataSetChanged();
        // Each path is uploaded on its own, with its own listeners keyed by that local path.
        for (String path : paths) {
            uploadImage(path, paths);
        }
    }

    private void uploadImage(String filePath, String paths[]) {
        // The grid cell, uploadList and the image record all use the original local path, while
        // the compressed file is what gets uploaded.
        String localPath = filePath;
        try {
            // If compression throws FileNotFoundException, filePath keeps the original path and
            // that file is uploaded instead.
            filePath = FileUtil.compressImage(filePath, 100);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // uploadList holds the local paths still in flight. FileUpListener removes each path on
        // success or failure.
        uploadList.add(localPath);
        UploadEngine7Niu.uploadPatientFile(filePath, new FileUpListener(localPath, paths),
                new FileProgressListener(localPath));
    }

    /*
     * 上传文件监听进度
     */
    private class FileProgressListener implements UploadEngine7Niu.UploadProgress7Niu {
        /**
         * Local path whose grid cell shows this upload's progress.
         */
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
     * Finds the grid cell tagged with the local path and clears its dimmed, in-progress look. The
     * counter drops even when that cell is off screen.
     */
    private void uploadComplete(String url) {
        mUploadingPictureCount--;
        View convertView = mGridView.findViewWithTag(url);
        if (convertView != null) {
            ((ImageView) convertView.findViewById(R.id.picture)).setAlpha(1f);
            ((DonutProgress) convertView.findViewById(R.id.donut_progress)).setVisibility(View.GONE);
        }
    }

    /**
     * On failure the ring is hidden but the picture stays dimmed. Its path stays in mImageUrls,
     * and no image record is added.
     */
    private void uploadFailure(String url) {
        mUploadingPictureCount--;
        View convertView = mGridView.findViewWithTag(url);
        if (convertView != null) {
            ((DonutProgress) convertView.findViewById(R.id.donut_progress)).setVisibility(View.GONE);
        }
    }

    private void updateProgressBar(String url, double dProgress) {
        // The reported value is multiplied by 100 and truncated, so 0.375 becomes 37.
        int progress = (int) (dProgress * 100);
        View convertView = mGridView.findViewWithTag(url);
        if (convertView != null) {
            ((ImageView) convertView.findViewById(R.id.picture)).setAlpha(0.4f);
            DonutProgress donutProgress = ((DonutProgress) convertView.findViewById(R.id.donut_progress));
            donutProgress.setVisibility(View.VISIBLE);
            donutProgress.setProgress(progress);
        }
    }


    /*
     * 上传语音
     */
    private void uploadVoice(final String filePath, final int timeLen) {
        // The progress dialog stays up until the upload succeeds or fails.
        mDialog.show();
        UploadEngine7Niu.uploadPatientFile(filePath, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                // Stores the URL with the clip length appended, so 12 seconds gives
                // "…?timeLong=12". playVoice and showVoice split this suffix off again.
                mNetVoiceUrls.add(url + "?timeLong=" + timeLen);
                addVoice(url, timeLen);
                mDialog.dismiss();
                // After a clip is added the record area is hidden. Deleting a clip shows it again.
                record_layout.setVisibility(View.GONE);
            }

            @Override
            public void onUploadFailure(String msg) {
                // On failure nothing is added and the record area stays as it was.
                mDialog.dismiss();
            }
        });
    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Button 0 takes a photo with the camera. Any other index opens the gallery.
        if (index == 0) {
            fromCamera();
        } else {
            fromPhoto();
        }
    }

    public void fromPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_PHOTO);
    }

    public void fromCamera() {
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, CameraUtil.MEDIA_TYPE_IMAGE);
        CameraUtil.captureImage(this, mNewPhotoUri,
                REQUEST_CODE_CAPTURE_PHOTO);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a recording in progress and stops playback so that neither outlives the screen.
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
     * Builds a row for each stored voice URL, with the same play and delete behaviour as addVoice.
     */
    private void showVoice() {
        if (mNetVoiceUrls == null || mNetVoiceUrls.isEmpty()) {
            return;
        }
        final int len = mNetVoiceUrls.size();
        for (int i = 0; i < len; i++) {
            String url = mNetVoiceUrls.get(i);
            // An empty URL ends the loop, so no rows are built for it or for any entry after it.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Reads the length after the 10-character "?timeLong=" marker, so "a.amr?timeLong=12"
            // shows "12s". Without the marker, the text is just "s".
            int pos = url.lastIndexOf("?timeLong=");
            String s = "";
            if (pos != -1) {
                s = url.substring(pos + 10);
            }
            View view = LayoutInflater.from(this).inflate(R.layout.treatment_a_voice, mVoiceLayout, false);
            final LinearLayout voiceLayout = (LinearLayout) view.findViewById(R.id.voice_layout);
            final TextView timeLenText = (TextView) view.findViewById(R.id.time_len);
            ImageView deleteView = (ImageView) view.findViewById(R.id.delete);
            timeLenText.setText(s + "s");
            deleteView.setVisibility(View.VISIBLE);
            mVoiceLayout.addView(view);
            voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = mVoiceLayout.indexOfChild((View) v.getParent());
                    if (index < len) {
                        String url = mNetVoiceUrls.get(index);
                        int pos = url.lastIndexOf("?timeLong=");
                        String s = "";
                        if (pos == -1) {
                            s = url;
                        } else {
                            s = url.substring(0, pos);
                        }
                        playVoice(s, (ImageView) v.findViewById(R.id.play_anim));
                    }
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = mVoiceLayout.indexOfChild((View) v.getParent());
                    mVoiceLayout.removeViewAt(index);
                    mNetVoiceUrls.remove(index);
                    record_layout.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    private void playVoice(String url, final ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {

            // A clip is cached under mVoicesDir by its file name. If that file exists it plays at
            // once; otherwise it is downloaded first.
            String path = mVoicesDir + File.separator + FileUtils.getFileNameWithEx(url);
            File file = new File(path);
            if (file.exists()) {
                play(path, imageView);
            } else {
                // 本地没有缓存时先下载语音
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
    }

    /**
     * Field initializers run when the object is built, so mVoicesDir is ready before init hands it
     * to Downloader.
     */
    public String mAppDir = Environment.getExternalStorageDirectory() + "/Android/data/com.bellalia.dgrouppatient";
    public String mVoicesDir = mAppDir + "/voices";

    /*
     * 播放语音
     */
    private void play(String path, ImageView imageView) {
        // The play icon's background must be an AnimationDrawable, which serves as the playing
        // indicator.
        final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
        // When a different clip is playing, its animation is reset to frame 0 and the player is
        // stopped before this clip starts.
        if (mCurrentAnimation != null && mCurrentAnimation.isRunning()
                && !mCurrentAnimation.equals(animation)) {
            mCurrentAnimation.stop();
            mCurrentAnimation.selectDrawable(0);
            mVoicePlayer.stop();
        }
        // Playback end and playback errors both reset this clip's animation and clear
        // mCurrentAnimation.
        mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {
            @Override
            public void onSecondsChange(int i) {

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
        // Tapping a clip toggles it: one that is not animating starts playing, and one that is
        // playing stops.
        if (!animation.isRunning()) {
            animation.start();
            mCurrentAnimation = animation;
            mVoicePlayer.play(path);
        } else {
            animation.stop();
            animation.selectDrawable(0);
            mCurrentAnimation = null;
            mVoicePlayer.stop();
        }

    }

    @Override
    public void onClick(View v) {
        // Handles the views registered in initView, told apart by id in an if chain.
        int i = v.getId();
        if (i == R.id.add_attention) {
            Intent intent = new Intent();
            intent.setAction("com.bellalia.ui.treatment.AttentionSelectActivity");
            startActivity(intent);

        } else if (i == R.id.add_med_suggestion) {
            //"添加" 药品建议
            DataChanges.info = new DateChangeInterface() {
                @Override
                public void DateChangeNotify(List<MedicineInfo> mData) {
                    analysisMedData(mData);
                }
            };
            Intent intent = new Intent(context, PreparedMedieActivity.class);
            // NEW_TASK is set because the start goes through context instead of this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An unset group is passed as "", never null.
            if (TextUtils.isEmpty(mGroupId)) {
                intent.putExtra("doctorGroupid", "");
            } else {
                intent.putExtra("doctorGroupid", mGroupId);
            }
            context.startActivity(intent);
        } else if (i == R.id.cancel) {
            if (mMedSuggPopWindow != null && mMedSuggPopWindow.isShowing()) {
                mMedSuggPopWindow.dismiss();
            }
        } else if (i == R.id.change_group_layout) {
            Intent intent = new Intent();
            intent.setAction("com.bellalia.ui.treatment.ChangeGroupActivity");
            // mGroupListDatas is null until the group query has succeeded.
            intent.putExtra("doctorGroups", ((Serializable) mGroupListDatas));
            intent.putExtra("groupId", mGroupId);
            startActivityForResult(intent, REQUEST_CODE_CHANGE_GROUP);
        } else if (i == R.id.push_to_guide) {

            // The three buttons differ only in their flags. Push-to-guide sets pushToGuide so save
            // sends isNeedHelp=1, while finish and countersign send none.
            isSubmitGuide = false;
            pushToGuide = true;
            save();
        } else if (i == R.id.finish) {

            pushToGuide = false;
            save();
        } else if (i == R.id.countersign_and_finish) {

            isSubmitGuide = false;
            pushToGuide = false;
            save();
        }

    }

    /**
     * 解析添加进来的药品信息
     *
     * @param mData
     */
    protected void analysisMedData(List<MedicineInfo> mData) {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {

                // Each medicine is matched to existing rows by goods id. A medicine with no goods
                // object gets id "".
                String title = "";
                String goodid = "";
                boolean hasGoodsId = true;
                if (mData.get(i).goods != null) {
                    goodid = mData.get(i).goods.id;
                }
                // A goods id already listed only adds to that row's count. For example, 2 listed
                // plus 3 new gives 5.
                for (RecipeDetailList item : medSuggDatas) {
                    if ((goodid).equals(item.getGoodsId())) {
                        // 已在列表中的药品只累加数量
                        hasGoodsId = false;
                        int num = item.getGoodsNumber();
                        item.setGoodsNumber(num + mData.get(i).num);

                    }
                }
                // New medicines become new rows. Their usage comes only from the first entry of
                // goods_usages_goods, when there is one.
                if (hasGoodsId) {
                    RecipeDetailList medSuggData = new RecipeDetailList();

                    if (mData.get(i).goods_usages_goods != null && mData.get(i).goods_usages_goods.size() > 0) {
                        if (!TextUtils.isEmpty(mData.get(i).generalUsageDes)) {
                            medSuggData.setGeneralUsageDes(mData.get(i).generalUsageDes);
                        }
                        medSuggData.setPatients(mData.get(i).goods_usages_goods.get(0).patients);
                        medSuggData.setDoseMothod(mData.get(i).goods_usages_goods.get(0).method);
                        if (!TextUtils.isEmpty(mData.get(i).goods_usages_goods.get(0).quantity)) {
                            medSuggData.setDoseQuantity(mData.get(i).goods_usages_goods.get(0).quantity);
                        }
                        if (!TextUtils.isEmpty(mData.get(i).goods_usages_goods.get(0).times)) {
                            medSuggData.setPeriodTimes(Integer.parseInt(mData.get(i).goods_usages_goods.get(0).times));
                        }
                        if (mData.get(i).goods_usages_goods.get(0).period != null) {
                            medSuggData.setPeriodNum(mData.get(i).goods_usages_goods.get(0).period.number);
                            medSuggData.setPeriodUnit(mData.get(i).goods_usages_goods.get(0).period.unit);
                            medSuggData.setDoseUnit(mData.get(i).goods_usages_goods.get(0).period.medieUnit);
                        }
                    }

                    if ((mData.get(i).goods) != null) {
                        title = mData.get(i).goods.title;
                    }
                    // The display name comes from CompareDatalogic.getShowName, which uses the
                    // general name, the trade name and the goods title.
                    String titleName = CompareDatalogic.getShowName(mData.get(i).goods$general_name, mData.get(i).goods$trade_name, title);

                    medSuggData.setGoodsTitle(titleName);
                    medSuggData.setGoodsNumber(mData.get(i).num);
                    medSuggData.setGoodsManufacturer(mData.get(i).goods$manufacturer);
                    medSuggData.setGoodsPackSpecification(mData.get(i).goods$pack_specification);
                    medSuggData.setGoodsSpecification(mData.get(i).goods$specification);
                    medSuggData.setImageUrl(mData.get(i).image_url);
                    if ((mData.get(i).goods) != null) {
                        medSuggData.setGoodsId(mData.get(i).goods.id);
                    }
                    medSuggDatas.add(medSuggData);
                }
            }
            medSugAdapter.notifyDataSetChanged();
        }
    }

    public void update(List<RecipeDetailList> arry) {
        // Replaces the field reference. Row clicks, onActivityResult and save all read the new
        // list afterwards.
        medSuggDatas = arry;
        medSugAdapter.notifyDataSetChanged();
    }

    /**
     * 回调修改服药用法
     *
     * @param datas
     * @param position
     */
    public void updateUsage(Usage datas, int position) {
        // Overwrites the usage of the row at position, which must be a valid index. Times is
        // parsed only when present.
        medSuggDatas.get(position).setPeriodNum(datas.getPeriodNum());
        medSuggDatas.get(position).setPeriodUnit(datas.getPeriodTime());
        if (!TextUtils.isEmpty(datas.getTimes())) {
            medSuggDatas.get(position).setPeriodTimes(Integer.parseInt(datas.getTimes()));
        }
        medSuggDatas.get(position).setPatients(datas.getPatients());
        medSuggDatas.get(position).setDoseMothod(datas.getMethod());
        medSuggDatas.get(position).setDoseQuantity(String.valueOf(datas.getQuantity()));
        medSuggDatas.get(position).setDoseUnit(datas.getUnitText());
        // Dose days are reset to 0, since this usage carries no day count.
        medSuggDatas.get(position).setDoseDays(0);
        medSugAdapter.notifyDataSetChanged();
        if (mMedSuggPopWindow != null && mMedSuggPopWindow.isShowing()) {
            mMedSuggPopWindow.dismiss();
        }
    }

    /**
     * Both start true and the shown code never changes them, so drug rows and attention tags stay
     * editable.
     */
    private boolean isMedsugModify = true;
    private boolean isChecksugModify = true;
    /**
     * Local paths whose upload is still in flight.
     */
    private ArrayList<String> uploadList = new ArrayList<>();
    /**
     * One ImgBean per successful upload, pairing local path and URL. dialog() removes entries, and
     * getUrlStr joins their URLs.
     */
    private List<ImgBean> mListBean = new ArrayList<>();
    /**
     * 上传文件回调
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
        /**
         * Local path that identifies this upload's grid cell and records.
         */
        String path;
        String[] mImagePathes;

        public FileUpListener(String p, String[] paths) {
            path = p;
            mImagePathes = paths;
        }

        @Override
        public void onUploadSuccess(String url) {
            uploadComplete(path);
            // Also records the local path to URL mapping in uploadedKeys.
            uploadedKeys.put(path, url);
            uploadList.remove(path);
            // Each uploaded path is turned into an ImgBean paired with its URL as soon as its
            // upload succeeds. uploadList holds every local path still uploading.
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalImg(path);
            imgBean.setNetImg(url);
            mListBean.add(imgBean);
            // The dialog is dismissed once the last pending upload finishes, whether it succeeded
            // or failed.
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }

        }

        @Override
        public void onUploadFailure(String msg) {
            uploadFailure(path);
            uploadList.remove(path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
            // Each failed picture shows its own toast.
            ToastUtil.showToast(context, "图片上传失败");
        }

    }

    /**
     * Local path to uploaded URL, written on each successful picture upload.
     */
    private Map<String, String> uploadedKeys = new HashMap<>();
    /**
     * Passed on to the patient-case screen. It stays "" unless the intent supplies the extra.
     */
    private String mIllHistoryInfoId = "";


}
