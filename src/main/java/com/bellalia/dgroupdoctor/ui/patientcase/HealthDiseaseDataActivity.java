/*
 * Collects a patient's case data for one order: a chief-complaint text with up to eight images,
 * plus a list of other case entries. initData asks the server to create or fetch the case record
 * for the order. mHandler fills the patient header, the complaint box and the entry list from the
 * reply, and keeps the ids that later saves need. Tapping an entry opens an editor or a time
 * picker; returning from an editor refetches the case by illcaseInfoId. Picked images are
 * compressed and uploaded one at a time, and each returned URL goes into selectedPicture, which
 * the grid adapter shows. Next saves the complaint with its image URLs and moves on to
 * PatientDiseaseInfoActivity.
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
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.GridImgAdapter;
import com.bellalia.dgroupdoctor.adapter.PatientCaseInfoAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ConsultDataResponse;
import com.bellalia.dgroupdoctor.http.bean.HealthDiseaseResponse;
import com.bellalia.dgroupdoctor.http.bean.PatientDiseaseData;
import com.bellalia.dgroupdoctor.http.bean.PatientModel;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.dgroupdoctor.widget.NoScrollGridView;
import com.bellalia.dgroupdoctor.widget.dialog.TimeDialog;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.PhotoViewerActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class HealthDiseaseDataActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridImgAdapter adapter;
    private NoScrollGridView noscrollgridview;
    private String ADDPIC;
    private static final int REQUEST_PICK = 8668;
    /**
     * Shown by the grid adapter: uploaded image URLs with the newest first, followed by ADDPIC
     * while there are fewer than eight entries.
     */
    private List<String> selectedPicture;

    private TextView back;
    private ImageView gender;
    private TextView name;
    private TextView age;
    private NoScrollerListView refreshlistview;
    private TextView next_txt;
    private String orderId;
    private static final int GETDATA = 8010;
    private static final int getIllcaseBaseContentById = 1;
    private static final int GREATE_ILL_CASEINFO = 0;
    private static final int SAVEILLCASETYPECONTENT = 2;
    private static final int DISEASE_REQUEST = 10001;
    /**
     * Id of the case record. It is used for refetches after an entry is edited and is kept across
     * activity recreation.
     */
    private String illcaseInfoId = "";
    private PatientCaseInfoAdapter mAdapter;
    private EditText zhusu_txt;
    /**
     * illCaseInfoIdStr and illCaseTypeIdStr are the ids the chief complaint is saved under; both
     * are set from each server reply.
     */
    private String illCaseInfoIdStr;
    private String illCaseTypeIdStr;
    /**
     * Gates the visit-type editor in onItemClick; it starts false.
     */
    private boolean creatIllCase = false;
    private String editStr;//修改内容
    private String patientUserId;
    private int sessionStatus = 0;
    private int degree = 0;
    /**
     * Compressed paths whose uploads are still running; the progress dialog closes when this list
     * becomes empty.
     */
    private List<String> uploadList = new ArrayList<String>();

    private boolean getpic = false;
    private String from;
    private boolean restorein = false;
    private TextView tv_tips;
    private String patientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_disease_data);
        orderId = getIntent().getStringExtra("orderId");
        from = getIntent().getStringExtra("from");
        // -1 when the extra is absent; the value is only passed on to the next screen.
        sessionStatus = getIntent().getIntExtra("sessionStatus", -1);
        initView();
        initData();
    }


    private void initView() {
        back = (TextView) getViewById(R.id.back);
        back.setOnClickListener(this);
        name = (TextView) getViewById(R.id.name);
        gender = (ImageView) getViewById(R.id.gender);
        age = (TextView) getViewById(R.id.age);
        refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);
        next_txt = (TextView) getViewById(R.id.next_txt);
        next_txt.setOnClickListener(this);
        mAdapter = new PatientCaseInfoAdapter(this);
        refreshlistview.setAdapter(mAdapter);


        noscrollgridview = (NoScrollGridView) getViewById(R.id.noscrollgridview);
        adapter = new GridImgAdapter(this);
        // A URI-style string that refers to the add-picture drawable by its resource id.
        ADDPIC = "drawable://" + R.drawable.add_pic;
        selectedPicture = new ArrayList<String>();
        zhusu_txt = (EditText) getViewById(R.id.zhusu_txt);
        // The list was just created empty, so the add tile is always the first entry here.
        if (this.selectedPicture.size() < 8) {
            this.selectedPicture.add(ADDPIC);
        }
        adapter.setDataSet(selectedPicture);
        noscrollgridview.setAdapter(adapter);
        noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile opens the gallery limited to the remaining slots, e.g. 3 uploaded
                // images leave 8 - 3 = 5; any other tile opens the full-size image in the viewer.
                String url = adapter.getDataSet().get(position);
                if (url.equals(ADDPIC)) {// add image
                    CustomGalleryActivity.openUi(mThis, true, REQUEST_PICK, 8 - getPicNum());
                } else {
                    Intent intent = new Intent(HealthDiseaseDataActivity.this,
                            PhotoViewerActivity.class);
                    intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(url));
                    HealthDiseaseDataActivity.this.startActivity(intent);
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts only real images, leaving out the add tile: [u1, u2, u3, ADDPIC] gives 3.
     */
    private int getPicNum() {
        int num = this.selectedPicture.size();
        if (this.selectedPicture.contains(ADDPIC))
            num = num - 1;
        return num;
    }

    /**
     * 添加主诉
     */
    private void addZhusu() {
        // Empty complaint text blocks both the save and the move to the next screen, and shows a
        // toast instead.
        String content = zhusu_txt.getText().toString();
        if (!content.equals("")) {
            String contentImages = "";
            if (adapter.getDataSet() != null && adapter.getDataSet().size() > 0) {
                // Joins every non-tile entry with commas and then cuts off the trailing comma:
                // [u1, u2, ADDPIC] gives "u1,u2," and then "u1,u2". With no images the string
                // stays empty.
                for (String urlItem : adapter.getDataSet()) {
                    if (!urlItem.equals(ADDPIC)) {
                        contentImages = contentImages + urlItem + ",";
                    }
                }
                if (!contentImages.isEmpty()) {
                    contentImages = contentImages.substring(0,
                            contentImages.lastIndexOf(","));
                }
            }
            // The reply to this save only closes the dialog; the activity moves on and finishes
            // right away without waiting for it.
            HttpCommClient.getInstance().saveIllCaseTypeContent(this, mHandler,
                    SAVEILLCASETYPECONTENT, illCaseInfoIdStr, illCaseTypeIdStr, content,
                    contentImages);
            Intent next_intent = new Intent(this,
                    PatientDiseaseInfoActivity.class);
            next_intent.putExtra("sessionStatus", sessionStatus);
            next_intent.putExtra("orderId", orderId);
            next_intent.putExtra("from", "HealthDiseaseDataActivity");
            startActivity(next_intent);
            finish();
        } else {
            ToastUtil.showToast(this, "主诉不能为空");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back always reports RESULT_OK with an empty intent, the same as the hardware
                // back key in onKeyDown.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.next_txt:
                addZhusu();
                break;
        }
    }

    /**
     * GETDATA (a refetch) and GREATE_ILL_CASEINFO (the first load) unpack the same layout into the
     * header, the complaint box and the entry list. For any sex other than "1", GETDATA shows the
     * girl icon; the first load shows the girl icon only for "2" and hides the icon otherwise.
     * SAVEILLCASETYPECONTENT only closes the dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETDATA:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 == 1 means obj holds the parsed response; otherwise obj holds error
                    // text for the toast.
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
                                // The ids for the chief complaint save default to the first entry;
                                // the 主诉 row gives its own ids and its saved text to zhusu_txt,
                                // and is left out of the list because it is entered there.
                                if (res.getData().getDataList() != null) {
                                    if (res.getData().getDataList().size() > 0) {
                                        illCaseInfoIdStr = res.getData().getDataList().get(0).getIllCaseInfoId();
                                        illCaseTypeIdStr = res.getData().getDataList().get(0).getIllCaseTypeId();
                                    }
                                    List<PatientDiseaseData> dataList = res.getData().getDataList();
                                    for (int i = 0; i < dataList.size(); i++) {
                                        if (dataList.get(i).getTypeName().equals("主诉")) {
                                            illCaseInfoIdStr = dataList.get(i).getIllCaseInfoId();
                                            illCaseTypeIdStr = dataList.get(i).getIllCaseTypeId();
                                            zhusu_txt.setText(dataList.get(i).getContentTxt());
                                            dataList.remove(i);
                                        }
                                    }
                                    // The adapter gets the list after the complaint row has been
                                    // removed, so list positions match onItemClick.
                                    mAdapter.setDataSet(dataList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            UIHelper.ToastMessage(HealthDiseaseDataActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(HealthDiseaseDataActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                // Reply to createIllCaseInfoByOrderId sent from initData.
                case GREATE_ILL_CASEINFO:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        // A reply without data leaves the screen as it is and shows no message.
                        if (msg.obj != null && ((HealthDiseaseResponse) msg.obj).getData() != null) {
                            HealthDiseaseResponse response = (HealthDiseaseResponse) msg.obj;
                            if (response.getData().getPatient() != null) {
                                name.setText(response.getData().getPatient().getPatientName());
                                if ("1".equals(response.getData().getPatient().getSex())) {
                                    gender.setImageResource(R.drawable.boy);
                                    gender.setVisibility(View.VISIBLE);
                                    age.setTextColor(getResources().getColor(R.color.age_bule));
                                } else if ("2".equals(response.getData().getPatient().getSex())) {
                                    gender.setImageResource(R.drawable.girl);
                                    gender.setVisibility(View.VISIBLE);
                                    age.setTextColor(getResources().getColor(R.color.age_pink));
                                } else {
                                    gender.setVisibility(View.GONE);
                                }
                                age.setText(response.getData().getPatient().getAgeStr());
                            }
                            illcaseInfoId = response.getData().getIllcaseInfoId();
                            if (response.getData().getDataList() != null) {
                                if (response.getData().getDataList().size() > 0) {
                                    illCaseInfoIdStr = response.getData().getDataList().get(0).getIllCaseInfoId();
                                    illCaseTypeIdStr = response.getData().getDataList().get(0).getIllCaseTypeId();
                                }
                                List<PatientDiseaseData> dataList = response.getData().getDataList();
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (dataList.get(i).getTypeName().equals("主诉")) {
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
                        UIHelper.ToastMessage(HealthDiseaseDataActivity.this, (String) msg.obj);
                    }
                    break;
                case SAVEILLCASETYPECONTENT:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    break;

            }
        }
    };

    /**
     * Loads the case for the order under the shared dialog; the reply comes back as
     * GREATE_ILL_CASEINFO.
     */
    private void initData() {
        mDialog.show();
        HttpCommClient.getInstance().createIllCaseInfoByOrderId(this, mHandler, GREATE_ILL_CASEINFO, orderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results from either the editor or the gallery are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DISEASE_REQUEST:
                    // An entry editor returned with changes, so the whole case is refetched; the
                    // reply arrives as GETDATA.
                    HttpCommClient.getInstance().getIllcaseBaseById(this, mHandler, GETDATA, illcaseInfoId);
                    break;
            }
            if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
                String[] all_path = data.getStringArrayExtra("allPath");
                // The gallery returned no paths, so nothing is uploaded.
                if (all_path == null || all_path.length == 0) {
                    return;
                }
                for (String path : all_path) {
                    // Each picked path is uploaded separately; the dialog stays up until all of
                    // them report back.
                    uploadImage(path);
                }
            }
        }
    }

    /**
     * Compresses the file and posts the resulting path to mHandler as message code 1, or posts
     * code 0 with no payload if the file is not found.
     */
    private void getImagePath(String filePath) {
        try {
            String path = FileUtil.compressImage(filePath, 100);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = path;
            mHandler.sendMessage(msg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * If compression throws FileNotFoundException, the original path is uploaded as it is. The
     * path is added to uploadList before the upload starts so the listener can remove it by the
     * same string.
     */
    private void uploadImage(String filePath) {
        try {
            filePath = FileUtil.compressImage(filePath, 100);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mDialog.setMessage("正在上传");
        mDialog.show();
        uploadList.add(filePath);
        UploadEngine7Niu.uploadPatientFile(filePath, new FileUpListener(filePath));
    }

    /**
     * Holds the path of one upload so its uploadList entry is removed on either success or
     * failure.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {

        String path;

        public FileUpListener(String path) {
            this.path = path;
        }

        @Override
        public void onUploadSuccess(String url) {
            addListPic(url);
            uploadList.remove(path);
            // The dialog closes only after the last pending upload reports, e.g. after the third
            // callback when three images were picked.
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onUploadFailure(String msg) {
            uploadList.remove(path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
            ToastUtil.showToast(context, "图片上传失败");

        }
    }

    /**
     * Takes out the add tile, puts the new URL at the front, and adds the tile back while there
     * are fewer than eight entries. With 7 images the URL makes 8 and the tile is left off. With 8
     * images already present, the URL is not added.
     */
    private void addListPic(String url) {
        this.selectedPicture.remove(ADDPIC);
        if (this.selectedPicture.size() < 8) {
            this.selectedPicture.add(0, url);
        }
        if (this.selectedPicture.size() < 8) {
            this.selectedPicture.add(ADDPIC);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Other keys return false so the default key handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's list, which no longer contains the complaint row.
        final PatientDiseaseData dataInfo = mAdapter.getDataSet().get(position);
        if (dataInfo.getTypeName().equals("就诊类型")) {
            if (creatIllCase) {
                Intent intent = new Intent(this, SelectTreatmentType.class);
                intent.putExtra("illCaseTypeId", dataInfo.getIllCaseTypeId());
                intent.putExtra("illCaseInfoId", dataInfo.getIllCaseInfoId());
                startActivityForResult(intent, DISEASE_REQUEST);
            }
        } else if (dataInfo.getTypeName().equals("就诊时间")) {
            // The chosen time string is converted by TimeUtils.s_str_2_long to a long and saved as
            // the entry's text with no images; the reply only closes the dialog.
            TimeDialog timeDialog = new TimeDialog(this);
            timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
                @Override
                public void onTimeResult(String result) {
                    mDialog.show();
                    HttpCommClient.getInstance().saveIllCaseTypeContent(HealthDiseaseDataActivity.this, mHandler, SAVEILLCASETYPECONTENT, dataInfo.getIllCaseInfoId(), dataInfo.getIllCaseTypeId(), TimeUtils.s_str_2_long(result) + "", "");
                }
            });
            timeDialog.show();
        } else {
            // Other entries open the editor with the whole entry object; its result triggers the
            // refetch in onActivityResult.
            Intent intent = new Intent(this, AddHealthPatientDiseaseActivity.class);
            intent.putExtra("patientDiseaseData", dataInfo);
            intent.putExtra("form", "diseaseData");
            startActivityForResult(intent, DISEASE_REQUEST);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The pictures are copied into an ArrayList because putStringArrayList needs one.
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(selectedPicture);
        savedInstanceState.putStringArrayList("pictureList", list);
        // This flag is always saved as true, so a restore always takes the reload path in
        // onRestoreInstanceState.
        savedInstanceState.putBoolean("getpic", true);
        savedInstanceState.putString("illcaseInfoId", illcaseInfoId);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getpic = savedInstanceState.getBoolean("getpic");
        illcaseInfoId = savedInstanceState.getString("illcaseInfoId", "");
        selectedPicture = savedInstanceState.getStringArrayList("pictureList");
        // The restored picture list replaces the grid data, and the case is fetched again by the
        // saved id. If the saved list is missing or empty, nothing is reloaded.
        if (getpic) {
            if (selectedPicture != null && selectedPicture.size() > 0) {
                adapter.setDataSet(selectedPicture);
                adapter.notifyDataSetChanged();
                HttpCommClient.getInstance().getIllcaseBaseById(this, mHandler, GETDATA, illcaseInfoId);
            }
        }
    }

}
