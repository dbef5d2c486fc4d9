/*
 * Lets the user edit the text of one section of a patient case, passed in as a PatientDiseaseData
 * extra, and save it through HttpCommClient, with the result coming back on mHandler. When the
 * section's type name is "主诉", the text is capped at 300 characters and a photo grid is shown.
 * Picked photos are compressed and uploaded one at a time, and each callback updates its grid
 * cell's progress ring and records the returned URL. selectedPicture feeds the grid, holding
 * existing URLs, then local paths, then an add-picture sentinel while fewer than eight photos are
 * present. mListBean holds the network URLs that a save sends as one comma-joined string, and on
 * success they go back to the caller as JSON.
 */
package com.bellalia.dgroupdoctor.ui.patientcase;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.GridImgAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ImgBean;
import com.bellalia.dgroupdoctor.http.bean.PatientDiseaseDataResponse;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.PhotoViewerActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AddPatientDiseaseActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private EditText edit_desc;
    private NoScrollerGridView noscrollgridview;
    private GridImgAdapter adapter;
    private String editStr;
    private TextView back, right, tv_title;

    private TextView tv_tips;
    private List<String> selectedPicture;
    /**
     * Sentinel path for the add-picture cell, built in onCreate from the drawable resource id;
     * grid entries are compared to it with equals to tell the button apart from a photo.
     */
    private String ADDPIC;
    private static final int REQUEST_PICK = 1101;

    /**
     * Message code passed to HttpCommClient with mHandler and matched in handleMessage to route
     * the save response.
     */
    private final int SAVEILLCASETYPECONTENT = 984;
    /**
     * One bean per image that has a network URL: existing images get an empty local path, while
     * uploaded ones keep their local path so a delete can find them.
     */
    private List<ImgBean> mListBean;
    private int degree = 0;
    /**
     * Original local paths of uploads still in flight; when a callback empties it, the progress
     * dialog is dismissed.
     */
    private ArrayList<String> uploadList = new ArrayList<String>();
    /**
     * Raised by the batch size in uploadImages and lowered once per success or failure callback;
     * saving a "主诉" section is refused while it is above zero.
     */
    private int mUploadingPictureCount;
    private PatientDiseaseDataResponse.PatientDiseaseData patientDiseaseData;
    private boolean getpic = false;
    private boolean restorein = false;
    private InputMethodManager imm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patientdetail_add_zhusu);
        mListBean = new ArrayList<>();
        ADDPIC = "drawable://" + R.drawable.add_pic;
        selectedPicture = new ArrayList<>();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        patientDiseaseData = (PatientDiseaseDataResponse.PatientDiseaseData) getIntent().getSerializableExtra("patientDiseaseData");
        initView();
        // The timer cancels itself inside run, so the soft keyboard is requested exactly once, 400
        // ms after creation.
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

            // Only this type name gets the length filter and the photo grid; for any other type
            // the grid is never given an adapter or made visible here.
            if ("主诉".equals(patientDiseaseData.getTypeName())) {
                InputFilter[] filters;
                filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(300);
                edit_desc.setFilters(filters);


                // Each existing URL goes into both selectedPicture and mListBean in the same
                // order, so these leading entries share indices in the two lists, which the
                // long-click delete relies on.
                if (patientDiseaseData.getContentImages() != null && patientDiseaseData.getContentImages().length > 0) {
                    for (String contentImage : patientDiseaseData.getContentImages()) {

                        selectedPicture.add(contentImage);
                        ImgBean imgBean = new ImgBean();
                        imgBean.setLocalImg("");
                        imgBean.setNetImg(contentImage);
                        mListBean.add(imgBean);
                    }
                }


                // The sentinel is added only below eight photos: with 3 existing images the grid
                // has 4 cells, and with 8 it has 8 and no add button.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // For "主诉", saving waits for uploads to finish and needs non-empty text; every other
            // type sends the text with an empty image string and no checks.
            case R.id.right:
                //保存
                if (patientDiseaseData.getTypeName().equals("主诉")) {  //保存带照片的主诉
                    if (mUploadingPictureCount > 0) {
                        ToastUtil.showToast(AddPatientDiseaseActivity.this, R.string.uploading_picture_tips);
                    } else {
                        String contentImages = getUrlStr();
                        String contentTxt = edit_desc.getText().toString();
                        if ("主诉".equals(patientDiseaseData.getTypeName())) {
                            if (TextUtils.isEmpty(contentTxt)) {
                                UIHelper.ToastMessage(AddPatientDiseaseActivity.this,
                                        "主诉内容不能为空！");
                                // Leaves the switch without showing the dialog or sending a
                                // request.
                                break;
                            }
                        }
                        if (mDialog != null) {
                            mDialog.show();
                        }
                        HttpCommClient.getInstance().saveIllCaseTypeContent(AddPatientDiseaseActivity.this,
                                mHandler, SAVEILLCASETYPECONTENT,
                                patientDiseaseData.getIllCaseInfoId(),
                                patientDiseaseData.getIllCaseTypeId(), contentTxt,
                                contentImages);
                    }
                } else {
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    HttpCommClient.getInstance().saveIllCaseTypeContent(AddPatientDiseaseActivity.this,
                            mHandler, SAVEILLCASETYPECONTENT,
                            patientDiseaseData.getIllCaseInfoId(),
                            patientDiseaseData.getIllCaseTypeId(), edit_desc.getText().toString(), "");
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Joins each bean's network URL with commas and drops the trailing comma, so URLs a and b give
     * "a,b", and an empty list gives "".
     */
    private String getUrlStr() {
        String urls = "";
        if (mListBean != null && mListBean.size() > 0) {
            for (int i = 0; i < mListBean.size(); i++) {
                urls += mListBean.get(i).getNetImg() + ",";
            }
            if (!urls.isEmpty())
                urls = urls.substring(0, urls.lastIndexOf(","));
        }
        return urls;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The position indexes the adapter's data set, which is selectedPicture as set in initView
        // or on restore.
        String path = adapter.getDataSet().get(position);

        if (path.equals(ADDPIC)) {
            // The gallery limit is eight minus the current photos: with 5 photos plus the
            // sentinel, getPicNum returns 5 and the gallery allows 3 more.
            CustomGalleryActivity.openUi(mThis, true, REQUEST_PICK, 8 - getPicNum());
        } else {
            Intent intent = new Intent(AddPatientDiseaseActivity.this, PhotoViewerActivity.class);
            // Any other cell opens the viewer on the original-size version of the cell's URL.
            intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(path));
            startActivity(intent);
        }

    }

    /**
     * Counts grid entries without the sentinel.
     */
    private int getPicNum() {
        int num = selectedPicture.size();
        if (selectedPicture.contains(ADDPIC)) {
            num--;
        }
        return num;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final String picture = selectedPicture.get(position);
        if (!picture.equals(ADDPIC)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认删除吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // A local path is matched to its bean by local path, and if its upload has not
                    // succeeded yet no bean matches, so only the grid entry goes. An http path
                    // instead removes the bean at the same position, relying on existing network
                    // images filling the leading slots of both lists.
                    if (!selectedPicture.get(position).startsWith("http")) {
                        for (int i = 0; i < mListBean.size(); i++) {
                            if (mListBean.get(i).getLocalImg().equals(selectedPicture.get(position))) {
                                mListBean.remove(i);
                                break;
                            }
                        }
                    } else {
                        mListBean.remove(position);
                    }
                    selectedPicture.remove(position);
                    // Restores the add button once the count drops below eight, so 8 photos with
                    // no sentinel become 7 photos plus the sentinel.
                    if (selectedPicture.size() < 8 && !selectedPicture.contains(ADDPIC)) {
                        selectedPicture.add(ADDPIC);
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * For save responses, arg1 equal to 1 means obj is the BaseResponse, and otherwise obj is
     * shown as an error toast. Code 2 is relayed as code 0, which dismisses the dialog and reports
     * an image upload failure.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SAVEILLCASETYPECONTENT:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(AddPatientDiseaseActivity.this,
                                        "保存成功！");
                                // The result reuses the launching intent, so the caller gets back
                                // its own extras plus contentImages, a JSON list of the network
                                // URLs in mListBean order.
                                Intent intent = getIntent();
                                List<String> imgs = new ArrayList<String>();
                                for (int i = 0; i < mListBean.size(); i++) {
                                    imgs.add(mListBean.get(i).getNetImg());
                                }
                                intent.putExtra("contentImages", JsonMananger.beanToJson(imgs));
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(AddPatientDiseaseActivity.this,
                                msg.obj + "");
                    }
                    break;

                case 2:
                    mHandler.obtainMessage(0).sendToTarget();
                    break;
                case 0: //失败
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    ToastUtil.showToast(AddPatientDiseaseActivity.this, "图片上传失败");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    // The gallery returns its chosen paths under "allPath", and a missing or empty
                    // array does nothing.
                    String[] all_path = data.getStringArrayExtra("allPath");
                    if (all_path == null || all_path.length == 0) {
                        return;
                    }

                    uploadImages(all_path);
                }
                break;
            default:
                break;
        }
    }

    private void uploadImages(String[] paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        // The count is raised before any upload starts, so a save tapped right after picking is
        // already refused.
        mUploadingPictureCount += paths.length;
        // New paths go in before the last element, the sentinel, since the picker opens only from
        // that cell. With 2 photos plus the sentinel and 3 picked, they land at index 2 for a size
        // of 6 and the sentinel stays; with 7 plus the sentinel and 1 picked, the size reaches 9
        // and the sentinel is dropped.
        selectedPicture.addAll(selectedPicture.size() - 1, Arrays.asList(paths));
        if (selectedPicture.size() > 8) {
            selectedPicture.remove(ADDPIC);
        }
        adapter.notifyDataSetChanged();
        for (int i = 0; i < paths.length; i++) {
            uploadImage(paths[i], paths);
        }
    }

    private void uploadImage(String filePath, String[] paths) {
        String origPath = filePath;
        try {
            // If the file is missing, the exception comes before the assignment, so the
            // uncompressed path is uploaded.
            filePath = FileUtil.compressImage(filePath, 100);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Uploads are tracked by the original path, the same string stored in selectedPicture, so
        // callbacks can match grid entries and cells by it.
        uploadList.add(origPath);
        UploadEngine7Niu.uploadPatientFile(filePath,
                new FileUpListener(origPath, paths), new FileProgressListener(
                        origPath));
    }


    /**
     * Upload callback bound to one original local path; it updates that photo's cell and lists.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
        String path;
        String[] mImagePathes;

        public FileUpListener(String path, String[] paths) {
            this.path = path;
            mImagePathes = paths;
        }

        @Override
        public void onUploadSuccess(String url) {
            // The cell is marked done and the uploading count lowered before the bean is recorded.
            uploadComplete(path);
            uploadedKeys.put(path, url);
            uploadList.remove(path);
            // Each successful upload adds its bean at once, unless its picture has been deleted
            // from the grid meanwhile.
            if (selectedPicture.contains(path)) {
                ImgBean imgBean = new ImgBean();
                imgBean.setLocalImg(path);
                imgBean.setNetImg(url);
                mListBean.add(imgBean);
            }
            // The dialog is dismissed only when the last outstanding upload of all batches
            // finishes.
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onUploadFailure(String msg) {
            // A failed photo stays in the grid without a bean, so its URL is left out of the next
            // save.
            uploadFailure(path);
            uploadList.remove(path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
            ToastUtil.showToast(context, "图片上传失败");

        }

    }

    /**
     * Finds the grid cell whose tag equals the local path, restores full opacity and hides the
     * ring; a cell that is not currently built is skipped, but the count still drops.
     */
    private void uploadComplete(String filePath) {
        mUploadingPictureCount--;
        View convertView = noscrollgridview.findViewWithTag(filePath);
        if (null != convertView) {
            ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            iv_pic.setAlpha(1F);
            DonutProgress donut_progress = (DonutProgress) convertView
                    .findViewById(R.id.donut_progress);
            donut_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Lowers the count and hides the ring but leaves the image at the dimmed alpha that
     * updateProgressBar set, which marks the photo as not uploaded.
     */
    private void uploadFailure(String filePath) {
        mUploadingPictureCount--;
        View convertView = noscrollgridview.findViewWithTag(filePath);
        if (null != convertView) {
            DonutProgress donut_progress = (DonutProgress) convertView
                    .findViewById(R.id.donut_progress);
            donut_progress.setVisibility(View.GONE);
        }
    }


    /**
     * Forwards progress for one original local path to updateProgressBar.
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
     * Map from local path to the URL returned for it, filled in onUploadSuccess.
     */
    private Map<String, String> uploadedKeys = new HashMap<String, String>();

    private void updateProgressBar(String localPath, double dProgress) {
        // Turns the 0–1 fraction into a whole percent by truncation, so 0.375 becomes 37.
        int progress = (int) (dProgress * 100);
        View convertView = noscrollgridview.findViewWithTag(localPath);
        if (null != convertView) {
            ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            iv_pic.setAlpha(0.4F);
            DonutProgress donut_progress = (DonutProgress) convertView
                    .findViewById(R.id.donut_progress);
            donut_progress.setVisibility(View.VISIBLE);
            donut_progress.setProgress(progress);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // A copy of the grid list is saved, along with getpic set to true, so a restore after this
        // save always rebinds the grid.
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(selectedPicture);
        savedInstanceState.putStringArrayList("pictureList", list);
        savedInstanceState.putBoolean("getpic", true);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getpic = savedInstanceState.getBoolean("getpic");
        // Only the grid list comes back from the saved state; the adapter is pointed at the
        // restored list so later edits and the grid use the same object.
        selectedPicture = savedInstanceState.getStringArrayList("pictureList");
        if (getpic) {
            if (selectedPicture != null && selectedPicture.size() > 0) {
                adapter.setDataSet(selectedPicture);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
