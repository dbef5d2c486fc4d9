/*
 * Shows a patient's case data before a consultation is started. onCreate asks the server for the
 * patient and the case rows with toCreate, and mHandler fills the header, the row list and
 * zhusu_txt from the TOCREATE reply; GETDATA reloads are handled the same way. The user edits the
 * "主诉" text, attaches up to eight pictures that are compressed and uploaded one by one, and edits
 * other rows through a time dialog or an editor activity. Each save goes through
 * saveIllCaseTypeContent, using ids taken from the latest reply, and a successful save triggers a
 * GETDATA reload. The "发起会诊" button saves the text and opens SelectConsultDoctorActivity, whose OK
 * result closes this screen and returns the case id.
 */
package com.bellalia.dgroupdoctor.ui.patientcase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.GridImgAdapter;
import com.bellalia.dgroupdoctor.adapter.PatientCaseInfoAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ConsultDataResponse;
import com.bellalia.dgroupdoctor.http.bean.HealthDiseaseResponse;
import com.bellalia.dgroupdoctor.http.bean.PatientDiseaseData;
import com.bellalia.dgroupdoctor.http.bean.PatientModel;
import com.bellalia.dgroupdoctor.ui.consultation.SelectConsultDoctorActivity;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.dgroupdoctor.widget.NoScrollGridView;
import com.bellalia.dgroupdoctor.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.widget.dialog.TimeDialog;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.PhotoViewerActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ConsultDiseaseDataActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private TextView back;
    private TextView next_txt;
    private ImageView gender;
    private TextView name;
    private TextView age;
    private NoScrollerListView refreshlistview;
    private PatientCaseInfoAdapter mAdapter;
    private EditText zhusu_txt;
    private NoScrollGridView noscrollgridview;
    private GridImgAdapter adapter;
    /**
     * TOCREATE and GETDATA are mHandler codes for the create and reload replies, and they are also
     * used as request tags in the HttpCommClient calls.
     */
    private static final int TOCREATE = 8009;
    private static final int GETDATA = 8010;
    private String ADDPIC;
    /**
     * Backs the picture grid and holds uploaded URLs plus, while there is room, the ADDPIC tile.
     * addListPic keeps it at eight entries or fewer, and onRestoreInstanceState replaces it with
     * the saved copy.
     */
    private List<String> selectedPicture;

    /**
     * Handler codes for server replies. In each handled branch, msg.arg1 == 1 means success;
     * otherwise msg.obj carries text that is shown as a toast.
     */
    private final static int GREATE_ILL_CASEINFO = 0;
    private final static int getIllcaseBaseContentById = 1;
    private final static int SAVEILLCASETYPECONTENT = 2;

    private String patientId;
    private String patientUserId;
    private String orderId;
    /**
     * illCaseTypeIdStr and illCaseInfoIdStr identify the row that addZhusu saves to. Both are
     * reset from every TOCREATE and GETDATA reply.
     */
    private String illCaseTypeIdStr;
    private String illCaseInfoIdStr;
    /**
     * Case id from the latest reply. It is used for GETDATA reloads, passed to
     * SelectConsultDoctorActivity and returned as the result extra, and it is kept in the saved
     * instance state.
     */
    private String illcaseInfoId = "";
    private String from;

    private MessageDialog messageDialog;
    private static final int DISEASE_REQUEST = 10001;

    private int degree = 0;
    private static final int REQUEST_PICK = 8668;
    private String editStr;
    /**
     * Paths of uploads still in flight. The progress dialog is dismissed only when this list is
     * empty again.
     */
    private List<String> uploadList = new ArrayList<>();

    /**
     * getpic is read back from the saved state, where onSaveInstanceState always stores true.
     */
    private boolean getpic=false;
    private boolean restorein=false; //    是否是重启状态  true是  false 否
    private TextView tv_tips;


	/**
	 * Receives HttpCommClient replies keyed by msg.what. Each handled branch first dismisses
	 * mDialog if it is showing, because the requests may have shown it.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GREATE_ILL_CASEINFO:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && ((HealthDiseaseResponse) msg.obj).getData() != null) {
                            HealthDiseaseResponse response = (HealthDiseaseResponse) msg.obj;
                            if (response.getData().getPatient() != null) {
                                name.setText(response.getData().getPatient().getPatientName());
                                // Sex "1" gets the boy icon and blue age text; any other value,
                                // null included, gets the girl icon in this branch.
                                if ("1".equals(response.getData().getPatient().getSex())) {
                                    gender.setImageResource(R.drawable.boy);
                                    age.setTextColor(getResources().getColor(R.color.age_bule));
                                } else {
                                    gender.setImageResource(R.drawable.girl);
                                    age.setTextColor(getResources().getColor(R.color.age_pink));
                                }
                                age.setText(response.getData().getPatient().getAgeStr());
                            }

                            // Keeps the case id so that later reloads and results refer to this
                            // case.
                            illcaseInfoId = response.getData().getIllcaseInfoId();
                            mAdapter.setDataSet(response.getData().getDataList());
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        UIHelper.ToastMessage(ConsultDiseaseDataActivity.this, (String) msg.obj);
                    }
                    break;
                case SAVEILLCASETYPECONTENT:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        // After a successful save, the case is reloaded by illcaseInfoId. The
                        // GETDATA branch then redraws the list and zhusu_txt from the server's
                        // copy.
                        HttpCommClient.getInstance().getIllcaseBaseById(ConsultDiseaseDataActivity.this, mHandler, GETDATA, illcaseInfoId);
                    } else {
                        UIHelper.ToastMessage(ConsultDiseaseDataActivity.this, (String) msg.obj);
                    }
                    break;
                case TOCREATE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ConsultDataResponse res = (ConsultDataResponse) msg.obj;
                            // Only a successful response updates the screen. A response with
                            // isSuccess false is dropped without a toast.
                            if (res.isSuccess()) {

                            PatientModel patientModel = res.getData().getPatient();
                            if (patientModel != null) {
                                name.setText(patientModel.getPatientName());
                                if ("1".equals(patientModel.getSex())) {
                                    gender.setImageResource(R.drawable.boy);
                                    gender.setVisibility(View.VISIBLE);
                                    age.setTextColor(getResources().getColor(R.color.age_bule));
                                } else if("2".equals(patientModel.getSex())){
                                    gender.setImageResource(R.drawable.girl);
                                    gender.setVisibility(View.VISIBLE);
                                    age.setTextColor(getResources().getColor(R.color.age_pink));
                                }else {
                                    gender.setVisibility(View.GONE);
                                }
                                age.setText(patientModel.getAgeStr());
                            }
                            illcaseInfoId = res.getData().getIllCaseInfoId();
                                if (res.getData().getDataList() != null) {
                                    if (res.getData().getDataList().size() > 0) {
                                        // The first row's ids are the default; the "主诉" row,
                                        // found below, gives its own ids and its saved text.
                                        illCaseInfoIdStr = res.getData().getDataList().get(0).getIllCaseInfoId();
                                        illCaseTypeIdStr = res.getData().getDataList().get(0).getIllCaseTypeId();
                                    }
                                    // dataList is the reply's own list. The "主诉" row is removed
                                    // from it before it reaches the adapter, so that text appears
                                    // only in zhusu_txt and the list shows the remaining rows.
                                    List<PatientDiseaseData> dataList=res.getData().getDataList();
                                    for (int i = 0; i <dataList.size() ; i++) {
                                        if(dataList.get(i).getTypeName().equals("主诉")){
                                            illCaseInfoIdStr = dataList.get(i).getIllCaseInfoId();
                                            illCaseTypeIdStr = dataList.get(i).getIllCaseTypeId();
                                            zhusu_txt.setText(dataList.get(i).getContentTxt());
                                            dataList.remove(i);
                                        }
                                    }
                                    mAdapter.setDataSet(dataList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // String.valueOf turns a null obj into the text "null" instead of
                            // throwing.
                            UIHelper.ToastMessage(ConsultDiseaseDataActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(ConsultDiseaseDataActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                // Same handling as TOCREATE, except that the gender icon is never hidden and any
                // sex other than "1" shows the girl icon.
                case GETDATA:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ConsultDataResponse res = (ConsultDataResponse) msg.obj;
                            if (res.isSuccess()) {

                                    PatientModel patientModel = res.getData().getPatient();
                                    if (patientModel != null) {
                                        name.setText(patientModel.getPatientName());
                                        if ("1".equals(patientModel.getSex())) {
                                            gender.setImageResource(R.drawable.boy);
                                            age.setTextColor(getResources().getColor(R.color.age_bule));
                                        } else {
                                            gender.setImageResource(R.drawable.girl);
                                            age.setTextColor(getResources().getColor(R.color.age_pink));
                                        }
                                        age.setText(patientModel.getAgeStr());
                                    }
                                    illcaseInfoId = res.getData().getIllCaseInfoId();
                                if (res.getData().getDataList() != null) {
                                    if (res.getData().getDataList().size() > 0) {
                                        illCaseInfoIdStr = res.getData().getDataList().get(0).getIllCaseInfoId();
                                        illCaseTypeIdStr = res.getData().getDataList().get(0).getIllCaseTypeId();
                                    }
                                    List<PatientDiseaseData> dataList=res.getData().getDataList();
                                    for (int i = 0; i <dataList.size() ; i++) {
                                        if(dataList.get(i).getTypeName().equals("主诉")){
                                            illCaseInfoIdStr = dataList.get(i).getIllCaseInfoId();
                                            illCaseTypeIdStr = dataList.get(i).getIllCaseTypeId();
                                            zhusu_txt.setText(dataList.get(i).getContentTxt());
                                            dataList.remove(i);
                                        }
                                    }
                                    mAdapter.setDataSet(dataList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            UIHelper.ToastMessage(ConsultDiseaseDataActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(ConsultDiseaseDataActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_disease_data);
		initView();
        // A non-null bundle means the activity is being recreated; onRestoreInstanceState will
        // then also run after onCreate.
        if(savedInstanceState!=null){
            restorein=true;
        }
        patientId = getIntent().getStringExtra("patientId");
        patientUserId = getIntent().getStringExtra("patientUserId");
        // A fresh create request goes out on every start, including recreation, so a restored
        // screen may receive both a TOCREATE reply and a GETDATA reply.
        HttpCommClient.getInstance().toCreate(this, mHandler, TOCREATE, patientId, patientUserId, UserSp.getInstance(context).getUserId(""));
    }

    private void initView() {
        back = (TextView) getViewById(R.id.back);
        back.setOnClickListener(this);
        name  = (TextView) getViewById(R.id.name);
        gender = (ImageView)getViewById(R.id.gender);
        age = (TextView)getViewById(R.id.age);
        mAdapter = new PatientCaseInfoAdapter(this);
        refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
        refreshlistview.setAdapter(mAdapter);
        refreshlistview.setOnItemClickListener(this);
        noscrollgridview = (NoScrollGridView) getViewById(R.id.noscrollgridview);
        next_txt = (TextView) getViewById(R.id.next_txt);
        next_txt.setOnClickListener(this);
        next_txt.setText("发起会诊");
        adapter = new GridImgAdapter(this);
        // The tile URI is derived from the resource id, so it stays equal across the grid, the
        // click handler and the saved state.
        ADDPIC = "drawable://" + R.drawable.add_pic;
        selectedPicture = new ArrayList<>();
        zhusu_txt = (EditText)getViewById(R.id.zhusu_txt);
        // The list was just created, so this check always passes and the grid starts with only the
        // add tile.
        if (selectedPicture.size() < 8) {
            selectedPicture.add(ADDPIC);
        }
        adapter.setDataSet(selectedPicture);
        noscrollgridview.setAdapter(adapter);
        noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String url = adapter.getDataSet().get(i);
                    if (url.equals(ADDPIC)) {
                        // The gallery is asked for at most 8 minus the current picture count. For
                        // example, with 3 pictures it may return 5 more.
                        CustomGalleryActivity.openUi(mThis, true, REQUEST_PICK,8-getPicNum());
                    } else {
                        Intent intent = new Intent(ConsultDiseaseDataActivity.this, PhotoViewerActivity.class);
                        // The viewer receives the grid URL after it is passed through
                        // thumbnailUrl2originalUrl.
                        intent.putExtra("intent_extra_image_url",StringUtils.thumbnailUrl2originalUrl(url));
                        startActivity(intent);
                    }
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts pictures without the tile. For example, [u1, u2, ADDPIC] gives 2, and eight pictures
     * with no tile gives 8.
     */
    private int getPicNum(){
        int num = selectedPicture.size();
        if (selectedPicture.contains(ADDPIC)) {
            num--;
        }
        return num;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With empty text, back finishes with RESULT_OK and no extras. Otherwise the user is
            // asked whether to save.
            case R.id.back:
                Intent intent = new Intent();
                if ("".equals(zhusu_txt.getText().toString())) {
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showMesageDialog();
                }
                break;
            case R.id.next_txt:
                // The save is only started here. Navigation does not wait for its reply, so the
                // doctor picker receives the illcaseInfoId that is current at this moment.
                addZhusu();
                if(!"".equals(zhusu_txt.getText().toString())){
                    Intent sendIntent = new Intent(this,SelectConsultDoctorActivity.class);
                    sendIntent.putExtra("illCaseInfoId",illcaseInfoId);
                    sendIntent.putExtra("type",1);
                    // Request code 9999 is handled in onActivityResult, which closes this screen
                    // once the picker returns OK.
                    startActivityForResult(sendIntent,9999);
                }else {
                    ToastUtil.showToast(this,"主诉不能为空");
                }
                break;
        }
    }

    /**
     * Empty text sends nothing. Otherwise the text is saved together with the picture URLs joined
     * by commas; for example, [u1, u2, ADDPIC] gives "u1,u2".
     */
    private void addZhusu() {
        String content = zhusu_txt.getText().toString();
        if(!content.equals("")){
            String contentImages = "";
            if (adapter.getDataSet() != null && adapter.getDataSet().size() > 0) {
                for (String urlItem : adapter.getDataSet()) {
                    if (!urlItem.equals(ADDPIC)) {
                        contentImages += urlItem + ",";
                    }
                }
                if (!contentImages.isEmpty()) {
                    // Cuts the trailing comma. With no pictures the string stays empty and is sent
                    // as "".
                    contentImages = contentImages.substring(0, contentImages.lastIndexOf(","));
                }
            }
            // Saves into the row whose ids came from the last reply, which is normally the "主诉"
            // row.
            HttpCommClient.getInstance().saveIllCaseTypeContent(this, mHandler, SAVEILLCASETYPECONTENT, illCaseInfoIdStr,illCaseTypeIdStr,content,contentImages);
        }
    }

    private void showMesageDialog() {
        messageDialog = new MessageDialog(this, "保存", "不保存", "保存本次添加的病情资料吗？");
        messageDialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                // The save request is sent, and the screen then finishes right away with the case
                // id, without waiting for the reply.
                addZhusu();
                Intent intent  = new Intent();
                intent.putExtra("illCaseInfoId",illcaseInfoId);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        messageDialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
                // Finishes without setResult, so the caller gets the default RESULT_CANCELED and
                // no case id.
                finish();
            }
        });
        messageDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every branch below is nested inside this RESULT_OK check, so a cancelled editor, gallery
        // or doctor picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case DISEASE_REQUEST:
                    // The row editor saved a change, so the case is reloaded to show it.
                    HttpCommClient.getInstance().getIllcaseBaseById(this, mHandler, GETDATA, illcaseInfoId);
                    break;
                default:
                    break;
            }

        if (requestCode == REQUEST_PICK) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // The gallery returns its choices in "allPath". Each path is compressed and uploaded
            // on its own, and each upload adds its own entry to uploadList.
            String[] all_path =  intent.getStringArrayExtra("allPath");
            if (all_path == null || all_path.length == 0)
                return ;
            for (final String path : all_path) {
                uploadImage(path);
            }
        }
        // Any OK return from the doctor picker closes this screen and passes the case id up.
        if(requestCode == 9999){
            Intent mData = new Intent();
            mData.putExtra("illCaseInfoId",illcaseInfoId);
            setResult(RESULT_OK,mData);
            finish();
        }
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int i = keyCode;
		// Key code 4 is KEYCODE_BACK, so the hardware back key behaves like the back view. The key
		// is consumed by returning true; other keys return false without calling super.
		if (i == 4) {
			Intent intent = new Intent();
            if ("".equals(zhusu_txt.getText().toString())) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showMesageDialog();
            }
			return true;
		}
		return false;
	}

    /**
     * Compresses the image on the calling thread and posts the new path to mHandler. If
     * compression throws FileNotFoundException, an empty message is posted instead.
     */
    private void getImagePath(String filePath) {

        //第一步压缩图片
        try {
            String picPath = FileUtil.compressImage(filePath, 100);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = picPath;
            mHandler.sendMessage(msg);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }

    private void uploadImage(String filePath) {
        // 第一步图片压缩
        try {
            // If compression throws, filePath keeps the original path and that file is uploaded
            // instead.
            filePath = FileUtil.compressImage(filePath, 100);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //第二步上传图片
        mDialog.setMessage("正在上传");
        mDialog.show();
        // The path is added before the upload starts, so the listener's remove finds it; the
        // dialog then closes only after the last of several parallel uploads.
        uploadList.add(filePath);
        UploadEngine7Niu.uploadPatientFile(filePath, new FileUpListener(filePath));
    }

    /**
     * Upload callback bound to one compressed path. Success and failure both remove that path from
     * uploadList, and only success adds the returned URL to the grid.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
        String path;
        public FileUpListener(String path){
            this.path =path;
        }

        @Override
        public void onUploadSuccess(String s) {
            addListPic(s);
            uploadList.remove(path);
            if(uploadList.size()==0){
                mDialog.dismiss();
            }
        }

        @Override
        public void onUploadFailure(String s) {
            uploadList.remove(path);
            if(uploadList.size()==0){
                mDialog.dismiss();
            }
            ToastUtil.showToast(context,"图片上传失败");
        }
    }

    /**
     * The tile is removed, the URL is appended if there is room, and the tile is re-added only
     * while under eight entries. For example, 7 pictures plus the tile become 8 pictures with no
     * tile, and any further upload URL is dropped.
     */
    private void addListPic(String url) {
        selectedPicture.remove(ADDPIC);
        if(selectedPicture.size()<8) {
            selectedPicture.add(url);
        }
        if(selectedPicture.size()<8) {
            selectedPicture.add(ADDPIC);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The "就诊时间" row is saved directly from a time picker, and the chosen time is sent as the
        // string of its long value with no images. Other rows open an editor with DISEASE_REQUEST,
        // so an OK result there reloads the case data.
        final PatientDiseaseData dataInfo = mAdapter.getDataSet().get(i);
            if(dataInfo.getTypeName().equals("就诊时间")){
                TimeDialog timeDialog = new TimeDialog(this);
                timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
                    @Override
                    public void onTimeResult(String result) {
                        // The progress dialog is shown before the save, and the
                        // SAVEILLCASETYPECONTENT branch dismisses it.
                        mDialog.show();
                        HttpCommClient.getInstance().saveIllCaseTypeContent(ConsultDiseaseDataActivity.this, mHandler, SAVEILLCASETYPECONTENT, dataInfo.getIllCaseInfoId(), dataInfo.getIllCaseTypeId(), "" + TimeUtils.s_str_2_long(result), "");
                    }
                });
                timeDialog.show();

            }else{
                Intent intent = new Intent(this, AddHealthPatientDiseaseActivity.class);
                intent.putExtra("patientDiseaseData", dataInfo);
                intent.putExtra("form", "diseaseData");
                startActivityForResult(intent, DISEASE_REQUEST);
            }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The pictures are copied into an ArrayList because putStringArrayList requires one, while
        // selectedPicture is declared as a List.
        ArrayList<String> pictureList = new ArrayList<String>();
        pictureList.addAll(selectedPicture);
        outState.putStringArrayList("pictureList", pictureList);
        outState.putBoolean("getpic", true);
        outState.putString("illcaseInfoId", illcaseInfoId);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getpic=savedInstanceState.getBoolean("getpic");
        // If the key is missing, the current illcaseInfoId is kept as the default.
        illcaseInfoId=savedInstanceState.getString("illcaseInfoId", illcaseInfoId);
        // This replaces the list object. The adapter is pointed at the new list below, so
        // addListPic and the grid share it again.
        selectedPicture=savedInstanceState.getStringArrayList("pictureList");
        if(getpic&&selectedPicture!=null&&selectedPicture.size()>0){
            adapter.setDataSet(selectedPicture);
            adapter.notifyDataSetChanged();
            // Reloads the case by the restored id, in addition to the TOCREATE request that
            // onCreate already sent.
            HttpCommClient.getInstance().getIllcaseBaseById(this, mHandler, GETDATA, illcaseInfoId);
        }
    }
}
