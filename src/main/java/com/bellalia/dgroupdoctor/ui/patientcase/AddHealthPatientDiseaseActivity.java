/*
 * Lets the user edit the text of one section of a patient case and, for the section whose type
 * name is "主诉", attach up to eight images shown in a grid. The PatientDiseaseData from the
 * starting intent fills the title, text and initial images. Images picked in the gallery are
 * compressed, uploaded one by one through UploadEngine7Niu, and each returned URL is added to
 * selectedPicture, the list handed to the grid adapter. Saving sends the text and a comma-joined
 * URL list to the server. The reply comes back through mHandler, which on success returns the
 * image URLs to the caller as JSON and finishes.
 */
package com.bellalia.dgroupdoctor.ui.patientcase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.GridImgAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.PatientDiseaseData;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.PhotoViewerActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 病例条目内容编辑，主诉可附带图片
 */
public class AddHealthPatientDiseaseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Used both as the request id passed to saveIllCaseTypeContent and as the message what code
     * for the save reply in mHandler.
     */
    private final int SAVEILLCASETYPECONTENT = 984;
    /**
     * Grid entry for the add-picture tile. It is compared by equality everywhere to tell the
     * placeholder apart from real image URLs.
     */
    private String ADDPIC;
    private static final int REQUEST_PICK = 1101;
    private GridImgAdapter adapter;
    private TextView back, right, tv_title, tv_tips;
    private String editStr;
    private NoScrollerGridView noscrollgridview;
    private EditText edit_desc;
    private InputMethodManager imm;
    private int degree = 0;
    private List<String> selectedPicture;
    /**
     * Local paths whose uploads are still running; the progress dialog is dismissed only when this
     * list drains to empty.
     */
    private List<String> uploadList = new ArrayList<String>();
    private boolean getpic = false;
    private PatientDiseaseData patientDiseaseData;
private boolean restorein=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patientdetail_add_zhusu);
        // Must be set before initView, which may append it to the grid.
        ADDPIC = "drawable://" + R.drawable.add_pic;
        selectedPicture = new ArrayList<String>();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // May be null, in which case initView leaves the title, text and grid unfilled.
        patientDiseaseData = (PatientDiseaseData) getIntent().getSerializableExtra("patientDiseaseData");
        initView();
        // Shows the soft keyboard from the timer thread after 400 ms, giving the layout time to
        // attach the edit field; the timer cancels itself on its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                imm.showSoftInput(edit_desc, 0);
            }
        }, 400);
    }

    private void initView() {
        back = (TextView) getViewById(R.id.back);
        back.setOnClickListener(this);
        right = (TextView) getViewById(R.id.right);
        right.setOnClickListener(this);
        tv_title = (TextView) getViewById(R.id.tv_title);
        edit_desc = (EditText) getViewById(R.id.edit_desc);
        adapter = new GridImgAdapter(this);
        noscrollgridview = (NoScrollerGridView) getViewById(R.id.noscrollgridview);
        noscrollgridview.setOnItemClickListener(this);
        noscrollgridview.setOnItemLongClickListener(this);
        tv_tips = (TextView) getViewById(R.id.tv_tips);

        if (patientDiseaseData != null) {
            tv_title.setText(patientDiseaseData.getTypeName());
            if (!TextUtils.isEmpty(patientDiseaseData.getContentTxt())) {
                edit_desc.setText(patientDiseaseData.getContentTxt());
            }
            // Only the chief complaint section gets the 300-character limit and the image grid;
            // other sections show just the text field.
            if ("主诉".equals(patientDiseaseData.getTypeName())) {
                edit_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
                if(patientDiseaseData.getContentImages()!=null&&patientDiseaseData.getContentImages().length>0){
                    for (String contentImage : patientDiseaseData.getContentImages()){
                        selectedPicture.add(contentImage);
                    }
                }
                // The add tile is appended only while there is room: 7 saved images give 7 entries
                // plus the tile, while 8 give no tile.
                if (selectedPicture.size() < 8) {
                    selectedPicture.add(ADDPIC);
                }
                adapter.setDataSet(selectedPicture);
                tv_tips.setVisibility(View.VISIBLE);
                noscrollgridview.setVisibility(View.VISIBLE);
                noscrollgridview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Created during construction of the activity, so messages are handled on the activity's main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Upload failure: closes the dialog and shows a toast. Case 2 only reposts as case
                // 0.
                case 0:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    ToastUtil.showToast(AddHealthPatientDiseaseActivity.this, "图片上传失败");
                    break;
                case 1:
                    // msg.obj is the compressed path posted by getImagePath, which uploadImage
                    // then compresses again before uploading.
                    uploadImage(String.valueOf(msg.obj));
                    break;
                case 2:
                    mHandler.obtainMessage(0).sendToTarget();
                    break;
                case SAVEILLCASETYPECONTENT:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // An arg1 of 1 means a response arrived; otherwise msg.obj holds the error
                    // text. A response whose isSuccess is false only closes the dialog.
                    if (msg.arg1 == 1) {// 网络访问成功
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(AddHealthPatientDiseaseActivity.this, "保存成功！");
                                // Reuses the starting intent, so the caller gets its own extras
                                // back plus contentImages. The placeholder is filtered out: [u1,
                                // u2, ADDPIC] becomes the JSON of ["u1","u2"].
                                Intent intent = getIntent();
                                List<String> imgs = new ArrayList<>();
                                if(adapter.getDataSet()!=null&&adapter.getDataSet().size()>0) {
                                    for (String itemurl : adapter.getDataSet()) {
                                        if (!itemurl.equals(ADDPIC)) {
                                            imgs.add(itemurl);
                                        }
                                    }
                                }
                                intent.putExtra("contentImages", JsonMananger.beanToJson(imgs));
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(AddHealthPatientDiseaseActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // Chief complaint path: joins the image URLs and requires non-empty text before
                // saving.
                if(patientDiseaseData.getTypeName().equals("主诉")){
                    String contentImages ="";
                    if(adapter.getDataSet()!=null&&adapter.getDataSet().size()>0){
                        for (String urlItem:adapter.getDataSet()){
                            if(!urlItem.equals(ADDPIC)){
                                // For [u1, u2, ADDPIC] this builds "u1,u2," and the trailing comma
                                // is then cut to "u1,u2"; with only the placeholder the string
                                // stays empty.
                                contentImages+=urlItem+",";
                            }
                        }
                        if(!contentImages.isEmpty()){
                            contentImages = contentImages.substring(0, contentImages.lastIndexOf(","));
                        }
                    }
                    String contentTxt = edit_desc.getText().toString();
                    // The type check repeats the enclosing condition, so empty text alone blocks
                    // the save here.
                    if("主诉".equals(patientDiseaseData.getTypeName())&&TextUtils.isEmpty(contentTxt)){
                        UIHelper.ToastMessage(this, "主诉内容不能为空！");
                        return;
                    }
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    HttpCommClient.getInstance().saveIllCaseTypeContent(this, mHandler, SAVEILLCASETYPECONTENT,
                            patientDiseaseData.getIllCaseInfoId(), patientDiseaseData.getIllCaseTypeId(), contentTxt, contentImages);
                    // Returns so that the generic save below is not sent a second time.
                    return;
                }
                if (mDialog != null) {
                    mDialog.show();
                }
                // Other sections send the text as typed, even when empty, with an empty image
                // string.
                HttpCommClient.getInstance().saveIllCaseTypeContent(this, mHandler, SAVEILLCASETYPECONTENT,
                        patientDiseaseData.getIllCaseInfoId(), patientDiseaseData.getIllCaseTypeId(), edit_desc.getText().toString(),"");
                break;
            case R.id.back:
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = adapter.getDataSet().get(position);
        if (url.equals(ADDPIC)) {
            // Allows only the remaining slots: 3 images plus the tile give getPicNum 3, so the
            // gallery may return up to 5.
            CustomGalleryActivity.openUi(mThis, true, REQUEST_PICK, 8 - getPicNum());
        } else {
            Intent intent = new Intent(this, PhotoViewerActivity.class);
            intent.putExtra("intent_extra_image_url",
                    StringUtils.thumbnailUrl2originalUrl(url));
            startActivity(intent);
        }

    }

    /**
     * Counts real images by subtracting one when the placeholder is present.
     */
    private int getPicNum() {
        int num = selectedPicture.size();
        if (selectedPicture.contains(ADDPIC)) {
            num--;
        }
        return num;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int index, long id) {
        String picture = selectedPicture.get(index);
        // A long press on the add tile shows nothing, but the event is still consumed by returning
        // true.
        if (!picture.equals(ADDPIC)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认删除吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedPicture.remove(index);
                            // Restores the add tile when room opens: 8 images with no tile, after
                            // one deletion, become 7 plus the tile.
                            if (selectedPicture.size() < 8
                                    && !selectedPicture.contains(ADDPIC))
                                selectedPicture.add(ADDPIC);
                            adapter.notifyDataSetChanged();
                        }
                    });

            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each returned path is uploaded on its own; the dialog stays open until all of them
        // report back.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            String[] all_path = intent.getStringArrayExtra("allPath");
            if (all_path == null || all_path.length == 0) {
                return;
            }
            for (String path : all_path) {
                uploadImage(path);
            }
        }
    }

    /**
     * Compresses the image on the calling thread and reports through mHandler: what 1 with the new
     * path on success, what 0 on a missing file.
     */
    private void getImagePath(String path) {
        try {
            String photoPath = FileUtil.compressImage(path, 100);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = photoPath;
            mHandler.sendMessage(msg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        }

    }

    private void uploadImage(String path) {
        try {

            // If compression throws, the original path is uploaded instead.
            String photoPath = FileUtil.compressImage(path, 100);
            path = photoPath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mDialog.setMessage("正在上传");
        mDialog.show();
        // The path is recorded before the upload starts, so the listener's remove finds it even if
        // the callback comes back quickly.
        uploadList.add(path);
        UploadEngine7Niu.uploadPatientFile(path, new FileUpListener(path));
    }

    /**
     * One listener per file. It keeps the local path so that the matching uploadList entry is
     * removed on either outcome.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
        String path;

        public FileUpListener(String p) {
            path = p;
        }

        @Override
        public void onUploadSuccess(String url) {
            addListPic(url);
            uploadList.remove(path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onUploadFailure(String errorCode) {
            uploadList.remove(path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
            // A failed file adds nothing to the grid; the other uploads still proceed.
            ToastUtil.showToast(context, "图片上传失败");
        }
    }

    private void addListPic(String path) {
        // The placeholder is removed first so the new URL lands before it, then re-added while
        // there is room. For example, 6 images plus the tile become 7 plus the tile; 7 plus the
        // tile become 8 with no tile; at 8, further URLs are dropped.
        selectedPicture.remove(ADDPIC);
        if (selectedPicture.size() < 8) {
            selectedPicture.add(path);
        }
        if (selectedPicture.size() < 8) {
            selectedPicture.add(ADDPIC);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bundle needs an ArrayList, so the entries are copied into one. getpic is always
        // written as true.
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(selectedPicture);
        outState.putStringArrayList("pictureList", list);
        outState.putBoolean("getpic", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getpic = savedInstanceState.getBoolean("getpic");
        // Replaces the field with the restored list and gives it to the adapter when it is
        // non-empty; if no list was saved, selectedPicture becomes null.
        selectedPicture = savedInstanceState.getStringArrayList("pictureList");
        if (getpic)
            if (selectedPicture != null && selectedPicture.size() > 0) {
                adapter.setDataSet(selectedPicture);
                adapter.notifyDataSetChanged();
            }
    }
}
