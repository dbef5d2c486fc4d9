/*
 * Screen for writing and publishing a short post ("dynamic") with up to eight attached pictures
 * and an optional set of target patients. Picked pictures go into one list that also drives the
 * grid. Each picture is compressed and uploaded on its own, and when an upload succeeds its
 * network URL is stored back on the matching entry. Publishing is refused while any upload is
 * still running. On publish the text, the comma-joined picture URLs and the patient ids go to the
 * server, and mHandler finishes the screen with RESULT_OK once the server reports success.
 */
package com.bellalia.dgroupdoctor.ui.advice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.community.model.PictureModel;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.dgroupdoctor.widget.NoScrollGridView;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 新建动态
 */
public class CreateDynamicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so while the screen is alive code elsewhere can
     * reach it, for example to call getAllPatients.
     */
    public static CreateDynamicActivity instance = null;
    private Button back_btn;
    private TextView title;
    /** 发布 */
    private TextView new_create;
    /** 可以输入的数字 */
    private TextView countTxt;

    private EditText content_edt;
    private NoScrollGridView gridview;
    private GridAdapter adapter;
    private RelativeLayout send_layout;
    private TextView send_range_txt;

    /**
     * One flag shared by every cell: a long press turns it on, and then every real picture cell
     * shows its delete icon at once. Opening the gallery turns it off again.
     */
    public boolean isShowDel;
    private LayoutInflater inflater;
    /**
     * Request code passed to the gallery and checked again in onActivityResult.
     */
    private static final int REQUEST_PICK = 1101;
    /** 所有的图片 */
    private ArrayList<PictureModel> selectedPicture;

    /** 正在上传的图片数量 */
    private int mUploadingPictureCount;

    /**
     * Message "what" value for the publish request, so that mHandler can tell its reply apart from
     * other messages.
     */
    private final int ADD_DYNAMIC = 8001;

    /**
     * Marker value for the local path of the placeholder "add picture" entry, which sits at the
     * end of selectedPicture whenever fewer than eight pictures are held.
     */
    private String ADDPIC = "add";

    /**
     * Comma-free handling is up to the caller: set only through getAllPatients, and replaced by
     * "0" at publish time if still empty.
     */
    private String patientIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_dynamic);
        instance = this;
        selectedPicture = new ArrayList<PictureModel>();
        inflater = LayoutInflater.from(this);
        initView();
        // Clears the saved patient selection when the screen opens, so a new post starts with no
        // target patients chosen.
        CacheManager.clearCache(ChoiceAllPatientActivity.class.getSimpleName());
        CommonUitls.clearSelectHealthPatient();
    }

    private void initView() {
        back_btn = (Button) getViewById(R.id.back_btn);
        back_btn.setText("返回");
        back_btn.setOnClickListener(this);

        title = (TextView) getViewById(R.id.title);
        title.setText("新建动态");

        new_create = (TextView) getViewById(R.id.new_create);
        new_create.setOnClickListener(this);
        new_create.setText("发布");
        new_create.setVisibility(View.VISIBLE);

        countTxt = (TextView) getViewById(R.id.count);

        content_edt = (EditText) getViewById(R.id.content_edt);
        content_edt.addTextChangedListener(new EditChangedListener());

        gridview = (NoScrollGridView) getViewById(R.id.gridview);
        adapter = new GridAdapter();
        gridview.setAdapter(adapter);

        send_layout = (RelativeLayout) getViewById(R.id.send_layout);
        send_layout.setOnClickListener(this);

        send_range_txt = (TextView) getViewById(R.id.send_range_txt);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A network URL is preferred over the local path. The placeholder has an empty
                // network URL, so its local "add" marker is the one compared below.
                String netUrl = selectedPicture.get(position).getNetImg();
                String localUrl = selectedPicture.get(position).getLocalImg();
                String imageUrl = TextUtils.isEmpty(netUrl) ? localUrl : netUrl;
                if (imageUrl.equals(ADDPIC)) {
                    isShowDel = false;
                    // The gallery may return at most 8 minus the pictures already held. Example: 3
                    // pictures plus the placeholder leaves room for 5 more.
                    CustomGalleryActivity.openUi(CreateDynamicActivity.this, true, REQUEST_PICK, 8 - getPicNum());
                } else {
                    Intent intent = new Intent(CreateDynamicActivity.this, PhotoViewerActivity.class);
                    if (imageUrl.startsWith("http")) {
                        intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(imageUrl));
                    } else {
                        intent.putExtra("intent_extra_image_url", "file://" + imageUrl);
                    }
                    startActivity(intent);
                }
            }
        });

        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String localImg = selectedPicture.get(position).getLocalImg();
                if (!localImg.equals(ADDPIC)) {
                    isShowDel = true;
                    adapter.notifyDataSetChanged();
                }
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        // 设置默认添加图片按钮
        PictureModel model = new PictureModel();
        // The list starts with only the placeholder, so the grid first shows a single add button.
        model.setLocalImg(ADDPIC);
        model.setNetImg("");
        model.setShowDel(false);
        selectedPicture.add(model);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;

            case R.id.new_create:
            	// The analytics event is sent only when the app runs in the production
            	// environment.
            	if (AppConfig.isProEnv(this)) {
            		MobclickAgent.onEvent(this,"ys_sy_dt_fs");
				}
                // Picture URLs are filled in only when their upload succeeds, so publishing now
                // would drop those pictures.
                if (mUploadingPictureCount > 0) {
                    ToastUtil.showToast(this, R.string.uploading_picture_tips);
                    return;
                }

                String content = content_edt.getText().toString();
                if ("".equals(content)) {
                    ToastUtil.showToast(this, "请输入动态");
                    return;
                }
                String urlList = "";

                // Network URLs of all uploaded pictures, joined with commas. Example: "a,b," is
                // trimmed to "a,b". With no pictures it stays "".
                for (int i = 0; i < selectedPicture.size(); i++) {
                    if (!selectedPicture.get(i).getLocalImg().equals(ADDPIC)
                            && !TextUtils.isEmpty(selectedPicture.get(i).getNetImg())) {
                        urlList += (selectedPicture.get(i).getNetImg()) + ",";
                    }
                }

                if (urlList.contains(",")) {
                    urlList = urlList.substring(0, urlList.lastIndexOf(","));
                }

                // The request always carries a patient value; "0" is sent when no patients were
                // chosen.
                if (TextUtils.isEmpty(patientIds)) {
                    patientIds = "0";
                }
                if (!com.bellalia.dgroupdoctor.utils.CommonUitls.isNetworkConnected(this)) {
                    ToastUtil.showToast(this, "网络异常，请稍后再试");
                    return;
                }
                // Dismissed in mHandler when the ADD_DYNAMIC reply arrives.
                if (mDialog != null)
                    mDialog.show();
                // The result arrives later on mHandler with what set to ADD_DYNAMIC.
                HttpCommClient.getInstance().addDoctorDynamic(this, mHandler, ADD_DYNAMIC, content, urlList, patientIds);
                break;
            case R.id.send_layout:
                Intent intent = new Intent(CreateDynamicActivity.this, ChoiceAllPatientActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Counts real pictures by leaving out a trailing placeholder. Example: 4 entries ending in
     * "add" gives 3, while 8 real pictures with no placeholder gives 8.
     */
    private int getPicNum() {
        int num = selectedPicture.size();
        if (num > 0) {
            if (selectedPicture.get(num - 1).getLocalImg().equals(ADDPIC)) {
                num--;
            }
        }
        return num;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK:
                    // The gallery returns the picked local paths under the "allPath" extra. An
                    // empty or missing array starts no upload.
                    String[] all_path = intent.getStringArrayExtra("allPath");
                    if (all_path != null && all_path.length != 0) {
                        uploadImages(all_path);
                    }
                    break;
            }
        }
    }

    /**
     * Renders selectedPicture one entry per cell. Each cell is tagged with its local path so the
     * upload callbacks can find it later with findViewWithTag.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedPicture.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is ignored, so every cell's
            // state comes from selectedPicture and isShowDel alone.
            View view = inflater.inflate(R.layout.item_p, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
            ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
            DonutProgress progress = (DonutProgress) view.findViewById(R.id.donut_progress);

            String path = selectedPicture.get(position).getLocalImg();
            // The placeholder shows the add icon and never shows a delete icon.
            if (!TextUtils.isEmpty(path) && path.equals(ADDPIC)) {
                iv.setImageResource(R.drawable.add_normal);
                img_del.setVisibility(View.GONE);
            } else {
                if (path.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(path, iv);
                } else {
                    // A picture not yet uploaded is dimmed to 0.4. Progress raises it to
                    // 0.7, and completion raises it to 1.
                    if (TextUtils.isEmpty(selectedPicture.get(position).getNetImg())) {
                        iv.setAlpha(0.4f);
                    }
                    ImageLoader.getInstance().displayImage("file://" + path, iv);
                }

                if (isShowDel) {
                    img_del.setVisibility(View.VISIBLE);
                } else {
                    img_del.setVisibility(View.GONE);
                }
            }
            // The position is kept on the delete icon and read back on click, so each icon deletes
            // the entry it was drawn for.
            img_del.setTag(position);
            img_del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(String.valueOf(v.getTag()));
                    delPicture(index);
                }
            });
            
            // The tag is the local path, which uploadComplete, uploadFailure and updateProgressBar
            // use as the lookup key for this cell.
            view.setTag(path);
            return view;
        }
    }

    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = content_edt.getText().toString();
            // Remaining characters out of 140. Example: 20 typed characters show 120.
            int count = 140 - text.length();
            countTxt.setText(String.valueOf(count));
        }

    }

    /**
     * Removes the entry, then puts the placeholder back if the list had been full without one.
     * Example: 8 pictures and no placeholder, delete one, gives 7 pictures plus "add", which is 8
     * entries, so the trim below does not apply.
     */
    public void delPicture(int position) {
        selectedPicture.remove(position);
        if (!selectedPicture.get(selectedPicture.size() - 1).getLocalImg().equals(ADDPIC)) {
            PictureModel model = new PictureModel();
            model.setLocalImg(ADDPIC);
            model.setNetImg("");
            model.setShowDel(false);
            selectedPicture.add(model);

            if (selectedPicture.size() > 8) {
                selectedPicture.remove(selectedPicture.size() - 1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the publish reply. arg1 == 1 means a BaseResponse arrived, and its success flag
     * picks the toast. Any other arg1 shows obj as a message text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADD_DYNAMIC:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                ToastUtil.showToast(CreateDynamicActivity.this, "发布成功");
                                Intent intent = new Intent();
                                // Reports success to the screen that started this one before
                                // closing.
                                setResult(RESULT_OK, intent);

                                CreateDynamicActivity.this.finish();
                            } else {
                                ToastUtil.showToast(CreateDynamicActivity.this, "发布失败");
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(CreateDynamicActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };

    /**
     * 正在上传的图片的本地路径列表
     */
    private ArrayList<String> uploadList = new ArrayList<String>();

    /**
     * Takes the trailing placeholder off, appends the new paths, adds a placeholder again, then
     * drops the last entry when the list passes eight. Example: 5 pictures plus "add", pick 3,
     * gives 8 pictures plus "add", which is 9 entries, so the placeholder is dropped and no add
     * button remains.
     */
    private void uploadImages(String[] paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        if (selectedPicture.size() > 0 && selectedPicture.size() <= 8) {
            if (selectedPicture.get(selectedPicture.size() - 1).getLocalImg().equals(ADDPIC)) {
                selectedPicture.remove(selectedPicture.size() - 1);
            }
        }
        // Counted before any upload starts, so publishing stays blocked until every upload
        // callback or failure has counted down.
        mUploadingPictureCount += paths.length;
        for (int i = 0; i < paths.length; i++) {
            PictureModel model = new PictureModel();
            model.setLocalImg(paths[i]);
            model.setNetImg("");
            // New entries have an empty network URL, which getView uses to dim them until the
            // upload finishes.
            model.setShowDel(true);
            selectedPicture.add(model);
        }

        PictureModel model = new PictureModel();
        model.setLocalImg(ADDPIC);
        model.setNetImg("");
        model.setShowDel(false);
        selectedPicture.add(model);
        if (selectedPicture.size() > 8) {
            selectedPicture.remove(selectedPicture.size() - 1);
        }
        adapter.notifyDataSetChanged();

        mDialog.show();
        for (String path : paths) {
            // The whole batch is passed along with each path to its upload listener.
            uploadImage(path, paths);
        }
    }

    private void uploadImage(String filePath, final String[] imagePathes) {
        try {
            // 对图片进行压缩
            String path = filePath;
            // The compressed copy is what gets uploaded. The original path stays the key for the
            // cell tag, uploadList and the matching entry.
            String imageCompress = FileUtil.compressImage(path, 100);
            // Added before the upload starts. Each callback removes it, and the dialog closes once
            // the list is empty.
            uploadList.add(path);

            UploadEngine7Niu.uploadPatientFile(imageCompress, new FileUpListener(path, imagePathes), new FileProgressListener(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The count goes down here as well, so a file that cannot be read does not block
            // publishing. The dialog closes if it was the last one pending.
            uploadFailure(filePath);
            if (mUploadingPictureCount == 0) {
                mDialog.dismiss();
            }
        }

    }

    /**
     * Passes upload progress for one local path on to updateProgressBar.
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
     * Finishes one picture's upload, keyed by its original local path.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
        String path;
        String[] mImagePathes;

        public FileUpListener(String path, String[] paths) {
            this.path = path;
            this.mImagePathes = paths;
        }

        @Override
        public void onUploadSuccess(String url) {
            uploadComplete(path);
            // Every entry with the same local path gets the URL, so a path picked twice is filled
            // in for both.
            for (int i = 0; i < selectedPicture.size(); i++) {
                if (path.equals(selectedPicture.get(i).getLocalImg())) {
                    selectedPicture.get(i).setNetImg(url);
                }
            }
            uploadList.remove(path);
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
            // Unlike success, a failure leaves the entry's network URL empty, so the picture stays
            // in the grid but is left out of the published URL list.
            ToastUtil.showToast(context, "图片上传失败");
        }
    }

    
    private void uploadComplete(String path) {
        mUploadingPictureCount--;

        // The cell may not be found if it is not currently in the grid. The count has already gone
        // down by then, so only the visual update is skipped.
        View convertView = gridview.findViewWithTag(path);
        if (convertView != null) {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
            // Full opacity marks the picture as uploaded, after 0.4 while waiting and 0.7 while in
            // progress.
            imageView.setAlpha(1f);
            DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
            donutProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the picture as no longer uploading and hides its progress ring, but leaves the image
     * dimmed.
     */
    private void uploadFailure(String path) {
        mUploadingPictureCount--;
        View convertView = gridview.findViewWithTag(path);
        if (convertView != null) {
            DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
            donutProgress.setVisibility(View.GONE);
        }
    }

    private void updateProgressBar(String path, double dProgress) {
        // Progress runs from 0 to 1 and the ring from 0 to 100. The cast truncates, so 0.456
        // becomes 45.
        int progress = (int) (dProgress * 100);
        View convertView = gridview.findViewWithTag(path);
        if (convertView != null) {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
            imageView.setAlpha(0.7f);
            DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
            donutProgress.setVisibility(View.VISIBLE);
            donutProgress.setProgress(progress);
        }
    }

    /**
     * Stores the patient ids that publish will send. The label changes only when names are given;
     * otherwise the previous range text stays.
     */
    public void getAllPatients(String patientIds, String patientNames) {
        this.patientIds = patientIds;
        if (!TextUtils.isEmpty(patientNames)) {
            send_range_txt.setText(patientNames);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static reference no longer points at the destroyed screen.
        instance = null;
    }
}
