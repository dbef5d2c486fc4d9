/*
 * Composes a publication from a title, body text and one cropped image, then submits it. Tapping
 * add_img opens the gallery, the first chosen file is cropped into a new URI from CameraUtil, and
 * the cropped result is shown and uploaded through UploadEngine7Niu while DonutProgress reports
 * progress. Two fields carry the image state: copyPath is the local cropped file and mImgUrl is
 * the uploaded URL. The close button and a failed upload both reset them. Publishing requires a
 * title, content, copyPath and mImgUrl. It then calls HttpCommClient.createPubMsg, whose reply
 * reaches mHandler tagged CREATE_PUB_MSG; on success the activity returns RESULT_OK and finishes.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.utils.CameraUtil;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.im.httppolling.http.bean.SendMessageResult;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class CreatePubMsgActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CreatePubMsgActivity.class.getSimpleName();
    /**
     * Passed to createPubMsg and matched against msg.what in mHandler to recognise the publish
     * reply.
     */
    private final int CREATE_PUB_MSG = 7001;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    private static final int UPLOAD_PICTURE = 4;

    private int width;
    private int height;
    private String content;
    private String isShare;
    private String description;
    /**
     * Empty means no image is chosen. Upload callbacks also compare it against the path they
     * started with to tell whether they are still current.
     */
    private String copyPath = "";

    private String diseaseId;
    private String userId;
    private TextView title;
    private TextView new_create;
    private EditText content_title;
    private ImageView add_img;
    private TextView category_txt;
    private EditText content_edt;
    private RelativeLayout category_ray;
    private ImageView close_btn;
    private DonutProgress mDonutProgress;
    private Button back_btn;

    private File mCurrentFile;
    private Uri mNewPhotoUri;
    /**
     * Stays null or empty until the current upload succeeds; publishing is blocked while it is
     * empty.
     */
    private String mImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pub_msg);
        initView();
    }

    private void initView() {
        back_btn = getViewById(R.id.back_btn);
        back_btn.setText("取消");
        back_btn.setOnClickListener(this);
        title = getViewById(R.id.title);
        title.setText("新建爱心宣教");
        new_create = getViewById(R.id.new_create);
        new_create.setOnClickListener(this);
        new_create.setText("发布");
        new_create.setVisibility(View.VISIBLE);
        content_title = getViewById(R.id.content_title);
        add_img = getViewById(R.id.add_img);
        add_img.setOnClickListener(this);
        category_txt = getViewById(R.id.category_txt);
        content_edt = getViewById(R.id.content_edt);
        category_ray = getViewById(R.id.category_ray);
        category_ray.setOnClickListener(this);
        close_btn = getViewById(R.id.close_btn);
        close_btn.setOnClickListener(this);
        mDonutProgress = getViewById(R.id.donut_progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.new_create:
                // The title is not trimmed, so a title of only spaces passes this check.
                if ("".equals(content_title.getText().toString())){
                    ToastUtil.showToast(this,"请输入标题");
                    break;
                }

                content = content_edt.getText().toString();
                if (content.equals("")){
                    ToastUtil.showToast(this, "请输入内容");
                    break;
                }

                // Looks up the logged-in user through UserSp and UserDao and keeps the id in
                // userId; the publish request below does not send it.
                UserSp userSp = UserSp.getInstance(this);
                String loginUserId = userSp.getUserId("");
                User user = UserDao.getInstance().getUserByUserId(loginUserId);
                userId = user.getUserId();

                // Order matters: copyPath is set as soon as cropping returns, but mImgUrl only
                // after the upload succeeds, so this check separates "no image" from "still
                // uploading".
                if (TextUtils.isEmpty(copyPath)){
                    ToastUtil.showToast(this, "请添加图片");
                    break;
                }

                if (TextUtils.isEmpty(mImgUrl)){
                    ToastUtil.showToast(this, "图片还在上传中");
                    break;
                }

                String id = CommonUitls.getMyDocPubId();
                // The reply comes back asynchronously through mHandler; nothing here waits for it.
                HttpCommClient.getInstance().createPubMsg(context, mHandler, CREATE_PUB_MSG, id, content_title.getText().toString(), mImgUrl, content);
                break;
            case R.id.add_img:
                // The selected paths come back to onActivityResult under
                // REQUEST_CODE_PICK_CROP_PHOTO.
                CustomGalleryActivity.openUi(this,false, REQUEST_CODE_PICK_CROP_PHOTO);
                break;
            case  R.id.close_btn:
                // Clears both image fields, so a new image is needed before publishing, and any
                // upload still running will find copyPath changed and ignore its result.
                close_btn.setVisibility(View.GONE);
                copyPath = "";
                mImgUrl = "";
                add_img.setAlpha(1f);
                mDonutProgress.setVisibility(View.GONE);
                add_img.setImageResource(R.drawable.add_img_normal);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CREATE_PUB_MSG:
                    // mDialog is inherited from BaseActivity and is dismissed whatever the
                    // outcome.
                    if(mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    // When arg1 is 1, obj is read as a SendMessageResult and resultCode 1 counts
                    // as success. Otherwise obj is shown as text; with arg1 1 and a null obj,
                    // nothing is shown.
                    if(msg.arg1 == 1){
                        if(msg.obj != null){
                            SendMessageResult res = (SendMessageResult) msg.obj;
                            if(res.resultCode == 1){
                                UIHelper.ToastMessage(CreatePubMsgActivity.this, "发布成功");
                                Intent intent = new Intent();
                                // Reports success to the launching activity with an empty result
                                // intent.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                UIHelper.ToastMessage(CreatePubMsgActivity.this, "发布失败");
                            }
                        }
                    }else{
                        UIHelper.ToastMessage(CreatePubMsgActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };

    private void uploadImg() {
        UploadEngine7Niu.UploadProgress7Niu uploadProgressListener = new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double progress) {
                onUploadProgress(progress);
            }
        };

        // 准备上传的图片数据
        onUploadStart(copyPath);
        // Captures the path this upload belongs to. If the user picks image B while image A is
        // still uploading, copyPath becomes B's path, so A's callbacks return early and cannot
        // overwrite B's state.
        final String uploadPath = copyPath;
        UploadEngine7Niu.uploadFileCommon(copyPath, new UploadEngine7Niu.UploadObserver7Niu(){
            @Override
            public void onUploadSuccess(String url) {
                if (!uploadPath.equals(copyPath)) {
                    return;
                }
                onUploadComplete(url);
                // Set after the progress UI is restored; from here the publish button can submit.
                mImgUrl = url;
            }
            @Override
            public void onUploadFailure(String response) {
                if (!uploadPath.equals(copyPath)) {
                    return;
                }
                // Returns the screen to the no-image state, the same as pressing close.
                UIHelper.ToastMessage(mThis, "图片上传失败");
                add_img.setAlpha(1f);
                mDonutProgress.setVisibility(View.GONE);
                close_btn.setVisibility(View.GONE);
                copyPath = "";
                mImgUrl = "";
                add_img.setImageResource(R.drawable.add_img_normal);
            }
        },"resource",uploadProgressListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {// 图库选图返回
            if (resultCode == Activity.RESULT_OK) {
                String all_path[] = data
                        .getStringArrayExtra("allPath");
                // With no selection, the current image state is left unchanged.
                if (all_path == null || all_path.length == 0) {
                    return;
                }
                // Only the first selected path is used.
                String fileStr = all_path[0];
                Uri uri = Uri.fromFile(new File(fileStr));
                // Stored in a field because the crop result arrives later, in a separate
                // onActivityResult call, without this URI.
                mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, CameraUtil.MEDIA_TYPE_IMAGE);
                CameraUtil.cropImage(this, uri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 644, 370, 644, 370);
            }
        }else if(requestCode == REQUEST_CODE_CROP_PHOTO){ //剪切图片返回
            if(resultCode == Activity.RESULT_OK){
                if (mNewPhotoUri != null) {
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    ImageLoader.getInstance().displayImage(mNewPhotoUri.toString(), add_img);
                    // copyPath must be set before uploadImg, which reads it both as the upload
                    // source and as the path its callbacks compare against.
                    copyPath = mNewPhotoUri.getPath();
                    Bitmap bm = BitmapFactory.decodeFile(mCurrentFile.getAbsolutePath());
                    add_img.setImageBitmap(bm);
                    close_btn.setVisibility(View.VISIBLE);
                    uploadImg();
                } else {
                    add_img.setImageResource(R.drawable.add_img_normal);
                    ToastUtil.showToast(context, R.string.c_crop_failed);
                }
            }else{
                // A cancelled crop only resets the picture; copyPath, mImgUrl and the close button
                // keep their earlier state.
                add_img.setImageResource(R.drawable.add_img_normal);
            }
        }
    }

    /**
     * 图片上传开始回调函数
     *
     * @param localPath 待上传图片的本地路径
     */
    protected void onUploadStart(String localPath) {
        // Dims the image and shows the progress ring from 0 until onUploadComplete or a failure
        // restores them.
        add_img.setAlpha(0.4f);
        mDonutProgress.setVisibility(View.VISIBLE);
        mDonutProgress.setProgress(0);
    }

    /**
     * 图片上传进度回调函数
     *
     * @param progress 上传进度（0到1）
     */
    protected void onUploadProgress(double progress) {
        // Converts the 0–1 fraction to a whole percent by truncation, so 0.375 becomes 37.
        int intProgress = (int) (progress * 100);
        mDonutProgress.setProgress(intProgress);
    }

    /**
     * 图片上传完成回调
     *
     * @param url 上传成功后的图片地址
     */
    protected void onUploadComplete(String url) {
        // Restores full opacity and hides the ring; the progress is then set to 100 on the hidden
        // view.
        add_img.setAlpha(1f);
        mDonutProgress.setVisibility(View.GONE);
        mDonutProgress.setProgress(100);
    }
}
