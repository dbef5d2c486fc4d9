/*
 * Lets a user write a text comment on a topic, or a reply to another user's reply, optionally
 * attaching pictures, and sends it through the base activity's request cycle. onCreate reads the
 * intent extras to choose comment or reply mode. Picked pictures are each compressed and uploaded
 * on their own, and the upload callbacks write the returned network URL back into the shared
 * selectedPicture list and update the matching grid cell. rightClick refuses to send while
 * mUploadingPictureCount is above zero, then joins the uploaded URLs and calls request with
 * COMMENT_ARTICLE or REPLY_ARTICLE, which doInBackground, onSuccess and onFailure handle.
 */
package com.bellalia.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.community.R;
import com.bellalia.community.adapter.GridImgAdapter;
import com.bellalia.community.model.PictureModel;
import com.bellalia.community.views.ChatFaceView;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.utils.FileUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 发送评论
 */
public class SendCommentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code passed to the login screen when the user is not logged in; onActivityResult has
     * no case for it, so coming back from login does not resend.
     */
    private static final int REQUEST_JUMP_LOGIN = 8801;
    /**
     * Request code for the gallery; onActivityResult reads its "allPath" string array.
     */
    private static final int REQUEST_PICK = 1001;
    private Context mContext;
    private EditText edit_title, edit_content;
    private View split_view;
    private ImageView btn_face, btn_img;
    /**
     * Request codes passed to request(); they select the action in doInBackground and the handling
     * in onSuccess and onFailure.
     */
    private final int COMMENT_ARTICLE = 6002;
    private final int REPLY_ARTICLE = 6003;
    private ChatFaceView mChatFaceView;
    private NoScrollerGridView noscrollgridview;
    private GridImgAdapter mAdapter;
    /**
     * ADDPIC marks the placeholder tile that opens the gallery; mFilePath and mOrigPath hold the
     * compressed and original path of the picture most recently passed to uploadImage.
     */
    private String mFilePath, mOrigPath, ADDPIC = "add";
    /**
     * Grid data: picked pictures in order, followed by an ADDPIC placeholder while there is room
     * for more.
     */
    private ArrayList<PictureModel> selectedPicture = new ArrayList<PictureModel>();
    /**
     * Original paths whose upload has started and not yet reported back; FileUpListener removes
     * each one on success or failure.
     */
    private ArrayList<String> uploadList = new ArrayList<String>();
    private String content;
    /**
     * Comma-joined network URLs of uploaded pictures, rebuilt on each send.
     */
    private String imgUrls = "";
    /**
     * Reply targets read from the intent and sent only with REPLY_ARTICLE; userId and userType are
     * filled from JumpHelper right before a request.
     */
    private String replyId = "", replyUserName, topicId = "", toReplyId = "", toUserId = "", userId, userType;
    private String mFrom;
    // 正在上传的图片数量
    private int mUploadingPictureCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_layout);
        mContext = this;
        initView();

        // Only the exact value "Reply" enables reply mode; any other value, including null, means
        // a topic comment.
        mFrom = getIntent().getStringExtra("from");
        topicId = getIntent().getStringExtra("topicId");
        if ("Reply".equals(mFrom)) {
            replyId = getIntent().getStringExtra("replyId");
            toReplyId = getIntent().getStringExtra("toReplyId");
            toUserId = getIntent().getStringExtra("toUserId");
            replyUserName = getIntent().getStringExtra("userName");
            // Reply mode hides picture attachment, and the reply call in doInBackground takes no
            // image URLs.
            btn_img.setVisibility(View.GONE);
            noscrollgridview.setVisibility(View.GONE);
            tv_title.setText("回复" + replyUserName);
        } else {
            tv_title.setText("写评论");
        }
    }

    /**
     * Wires the inherited title-bar send button, hides the title field so only the content field
     * is used, and sets up the picture grid and emoji panel.
     */
    private void initView() {
        btn_right.setText(getString(R.string.send));
        btn_right.setVisibility(View.VISIBLE);
        split_view = getViewById(R.id.split_view);
        split_view.setVisibility(View.GONE);
        edit_title = (EditText) getViewById(R.id.edit_title);
        edit_title.setVisibility(View.GONE);
        edit_content = (EditText) getViewById(R.id.edit_content);
        edit_content.setHint("请输入评论...");
        // The watcher only shows a toast once trimmed text reaches 10000 characters; it does not
        // cut the text.
        edit_content.addTextChangedListener((new EditChangedListener(edit_content)));

        btn_face = (ImageView) getViewById(R.id.btn_face);
        btn_face.setOnClickListener(this);
        btn_img = (ImageView) getViewById(R.id.btn_img);
        btn_img.setOnClickListener(this);
        noscrollgridview = (NoScrollerGridView) getViewById(R.id.gridView);
        noscrollgridview.setOnItemClickListener(this);
        mAdapter = new GridImgAdapter(this, this);
        noscrollgridview.setAdapter(mAdapter);

        mChatFaceView = (ChatFaceView) getViewById(R.id.chat_face_view);
        mChatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {

            @Override
            public void onNormalFaceClick(SpannableString ss) {
                // An emoji is inserted at the cursor only when the content field has focus;
                // otherwise the tap does nothing.
                if (edit_content.hasFocus()) {
                    edit_content.getText().insert(edit_content.getSelectionStart(), ss);
                }
            }

            // GIF emoji are ignored on this screen.
            @Override
            public void onGifFaceClick(String text) {
            }
        });
    }

    /**
     * Changes the emoji panel visibility only when the requested state differs from the current
     * one; INVISIBLE counts as shown.
     */
    private void changeChatFaceView(boolean bShow) {
        boolean originShow = false;
        if (mChatFaceView.getVisibility() != View.GONE) {
            originShow = true;
        }
        if (originShow != bShow) {
            if (bShow) {
                mChatFaceView.setVisibility(View.VISIBLE);
            } else {
                mChatFaceView.setVisibility(View.GONE);
            }
        }
    }

    public void hideChatFaceView() {
        changeChatFaceView(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_face) {
            // The soft keyboard is hidden before the emoji panel is shown, so the two do not
            // appear together.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
            changeChatFaceView(true);
        } else if (v.getId() == R.id.btn_left) {
            CommonUtils.hideKeyboard(this);
            finish();
        } else if (v.getId() == R.id.btn_img) {
            CommonUtils.hideKeyboard(this);
            // The gallery is told how many more pictures it may return: three minus those already
            // shown, so two picked pictures leave one.
            CustomGalleryActivity.openUi(this, true, REQUEST_PICK, 3 - getPicNum());
        }
    }

    /**
     * Checks run in order: uploads still in progress, empty trimmed content, login, then in the
     * doctor app identification; each failing check returns without sending.
     */
    @Override
    public void rightClick(View v) {
        CommonUtils.hideKeyboard(this);
        if (mUploadingPictureCount > 0) {
            ToastUtil.showToast(this, R.string.uploading_picture_tips);
            return;
        }
        content = edit_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            if ("Reply".equals(mFrom)) {
                ToastUtil.showToast(this, "回复内容不能为空");
            } else {
                ToastUtil.showToast(this, "评论内容不能为空");
            }
            return;
        }
        if (!JumpHelper.method.isLogin()) {
            // 跳转登录
            Intent intent = new Intent();
            intent.putExtra("from", "CommunityLib");
            JumpHelper.jump(this, intent, "LoginActivity", REQUEST_JUMP_LOGIN);
            return;
        }
        // Joins the network URLs of finished uploads, skipping the placeholder and pictures still
        // without a URL. For URLs a and b the loop builds "a,b," and the trailing comma is cut to
        // give "a,b"; with none the result is empty.
        imgUrls = "";
        for (int i = 0; i < selectedPicture.size(); i++) {
            if (!selectedPicture.get(i).getLocalImg().equals(ADDPIC)
                    && !TextUtils.isEmpty(selectedPicture.get(i).getNetImg())) {
                imgUrls += selectedPicture.get(i).getNetImg() + ",";
            }
        }
        if (imgUrls.contains(",")) {
            imgUrls = imgUrls.substring(0, imgUrls.lastIndexOf(","));
        } else {
            imgUrls = "";
        }
        // In the doctor app the request is sent only if isIdentification passes; other app types
        // skip that check.
        if (JumpHelper.method.getAppType().equals(JumpHelper.AppType.DOCTOR)){
            if(JumpHelper.method.isIdentification(true, this)){
                userType = JumpHelper.method.getUserType() + "";
                userId = JumpHelper.method.getUserId();
                mDialog.show();
                if ("Reply".equals(mFrom)) {
                    request(REPLY_ARTICLE);
                } else {
                    request(COMMENT_ARTICLE);
                }
            }
        } else {
            userType = JumpHelper.method.getUserType() + "";
            userId = JumpHelper.method.getUserId();
            mDialog.show();
            if ("Reply".equals(mFrom)) {
                request(REPLY_ARTICLE);
            } else {
                request(COMMENT_ARTICLE);
            }
        }
    }

    /**
     * Counts real pictures by dropping a trailing ADDPIC placeholder; one picture plus placeholder
     * gives 1, three pictures without one give 3.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK:
                // A missing or empty "allPath" array starts no uploads.
                String[] all_path = data.getStringArrayExtra("allPath");
                if (all_path != null && all_path.length != 0) {
                    uploadImages(all_path);
                }
                break;
        }
    }

    /**
     * Adds the picked paths to the grid before any upload finishes, so each cell can show
     * progress, then starts one upload per path.
     */
    private void uploadImages(String[] paths) {
        if (null == paths || paths.length == 0) {
            return;
        }
        // Removes the current placeholder so the new pictures go in front of it; a fresh
        // placeholder is appended after them.
        if (selectedPicture.size() > 0 && selectedPicture.size() <= 3 && selectedPicture.get(selectedPicture.size() - 1).getLocalImg().equals("add")) {
            selectedPicture.remove(selectedPicture.size() - 1);
        }
        // Raised once for the whole batch; each path later lowers it once in uploadComplete or
        // uploadFailure, and rightClick waits until it reaches zero.
        mUploadingPictureCount += paths.length;
        for (int i = 0; i < paths.length; i++) {
            PictureModel f = new PictureModel();
            f.setLocalImg(paths[i]);
            f.setNetImg("");
            f.setShowDel(true);
            selectedPicture.add(f);
        }
        PictureModel f = new PictureModel();
        f.setLocalImg(ADDPIC);
        f.setNetImg("");
        f.setShowDel(false);
        selectedPicture.add(f);

        // With three pictures the new placeholder is the fourth entry and is removed, so a full
        // grid shows no add tile.
        if (selectedPicture.size() > 3) {
            selectedPicture.remove(selectedPicture.size() - 1);
        }
        mAdapter.setDataSet(selectedPicture);
        mAdapter.notifyDataSetChanged();
        // Every upload receives the same paths array, which FileUpListener stores alongside its
        // own path.
        for (String path : paths) {
            uploadImage(path, paths);
        }
    }

    /**
     * A touch-down outside the emoji panel hides it; the event is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !inRangeOfView(ev)) {
            mChatFaceView.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the touch point lies within the panel's on-screen bounds, edges included.
     */
    public boolean inRangeOfView(MotionEvent ev) {
        int location[] = new int[2];
        mChatFaceView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + mChatFaceView.getWidth()) || ev.getY() < y
                || ev.getY() > (y + mChatFaceView.getHeight())) {
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String netUrl = selectedPicture.get(position).getNetImg();
        String localUrl = selectedPicture.get(position).getLocalImg();
        // A picture is shown from its network URL once uploaded, else from its local path; the
        // placeholder has no URL, so its local value ADDPIC is what gets compared.
        String temp = TextUtils.isEmpty(netUrl) ? localUrl : netUrl;
        if (temp.equals(ADDPIC)) {
            CustomGalleryActivity.openUi(this, true, REQUEST_PICK, 3 - getPicNum());
        } else {
            Intent intent = new Intent(this, PhotoViewerActivity.class);
            if (temp.startsWith("http")) {
                intent.putExtra("intent_extra_image_url",
                        StringUtils.thumbnailUrl2originalUrl(temp));
            } else {
                intent.putExtra("intent_extra_image_url", "file://" + temp);
            }
            startActivity(intent);
        }
    }

    /**
     * Called by the grid adapter's delete control; after removal a placeholder is appended if the
     * last entry is not already one, so deleting from a full grid of three brings the add tile
     * back.
     */
    public void delPic(int position) {
        selectedPicture.remove(position);
        if (!(selectedPicture.get(selectedPicture.size() - 1).getLocalImg().equals(ADDPIC))) {
            PictureModel f = new PictureModel();
            f.setLocalImg(ADDPIC);
            f.setNetImg("");
            f.setShowDel(false);
            selectedPicture.add(f);
            if (selectedPicture.size() > 9) {
                selectedPicture.remove(selectedPicture.size() - 1);
            }
        }
        mAdapter.resetData(selectedPicture);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The picture is compressed with FileUtil before upload, while both listeners are keyed by the
     * original path because grid cells and selectedPicture entries use that path.
     */
    private void uploadImage(String path, String[] paths) {
        mOrigPath = path;

        try {
            mFilePath = FileUtil.compressImage(path, 80);
            uploadList.add(mOrigPath);
            UploadEngine7Niu.uploadPatientFile(mFilePath, new FileUpListener(mOrigPath, paths),
                    new FileProgressListener(mOrigPath));
        } catch (FileNotFoundException e) {
            // A missing file is treated as a failed upload, so mUploadingPictureCount still drops
            // and sending is not blocked.
            e.printStackTrace();
            uploadFailure(path);
        }
    }

    /**
     * Grid cells are found by a tag equal to the local path; a cell that is not currently drawn
     * gives null and only the counter changes.
     */
    private void uploadComplete(String path) {
        mUploadingPictureCount--;
        View convertView = noscrollgridview.findViewWithTag(path);
        if (convertView != null) {
            ImageView ivPictrue = ((ImageView) convertView.findViewById(R.id.iv_pic));
            ivPictrue.setAlpha(1.0f);
            DonutProgress donutProgress = ((DonutProgress) convertView.findViewById(R.id.donut_progress));
            donutProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The progress ring is hidden, but the alpha set by updateProgressBar is left as is, and the
     * entry keeps an empty network URL so rightClick leaves it out of imgUrls.
     */
    private void uploadFailure(String path) {
        mUploadingPictureCount--;
        View convertView = noscrollgridview.findViewWithTag(path);
        if (convertView != null) {
            DonutProgress donutProgress = ((DonutProgress) convertView.findViewById(R.id.donut_progress));
            donutProgress.setVisibility(View.GONE);
        }
    }

    private void updateProgressBar(String path, double dProgress) {
        // Progress arrives as a fraction; 0.37 becomes 37 for the ring.
        int progress = (int) (100 * dProgress);
        View convertView = noscrollgridview.findViewWithTag(path);
        if (convertView != null) {
            ImageView ivPictrue = ((ImageView) convertView.findViewById(R.id.iv_pic));
            ivPictrue.setAlpha(0.4f);
            DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
            donutProgress.setVisibility(View.VISIBLE);
            donutProgress.setProgress(progress);
        }
    }

    /**
     * The values sent are the fields filled in rightClick just before request was called.
     */
    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        switch (requsetCode) {
            case COMMENT_ARTICLE:
                return mAction.replyTopic(content, imgUrls, topicId, userType, userId);
            case REPLY_ARTICLE:
                return mAction.replyUser(content, topicId, replyId, userType, userId, toReplyId, toUserId);
        }
        return super.doInBackground(requsetCode);
    }


    /**
     * Both cases dismiss the loading dialog; a successful response sets RESULT_OK and closes the
     * screen so the caller can react, otherwise the server message is shown and the text stays for
     * another try. A null result only dismisses the dialog.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case COMMENT_ARTICLE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(this, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REPLY_ARTICLE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(this, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * The base class handles the failure first; here only the loading dialog is closed and the
     * entered text is kept.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case COMMENT_ARTICLE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case REPLY_ARTICLE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Forwards upload progress for one picture, identified by its original local path.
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
     * Handles the outcome of one picture upload; path is the original local path, and the stored
     * paths array is not read here.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
        String path;
        String mImagePathes[];

        public FileUpListener(String path, String[] imagePathes) {
            this.path = path;
            mImagePathes = imagePathes;
        }

        @Override
        public void onUploadSuccess(String filePath) {
            uploadComplete(path);
            // The returned URL is stored on every entry with this local path, so the same file
            // picked twice fills both entries.
            for (int i = 0; i < selectedPicture.size(); i++) {
                if (path.equals(selectedPicture.get(i).getLocalImg())) {
                    selectedPicture.get(i).setNetImg(filePath);
                }
            }
            // Removes one matching path from uploadList; once it is empty the dialog is dismissed.
            uploadList.remove(path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onUploadFailure(String filePath) {
            uploadFailure(path);
            uploadList.remove(path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
            ToastUtil.showToast(mContext, "图片上传失败");
        }
    }

    /**
     * Watches the field it was created with; afterTextChanged acts only when that field is the
     * content field.
     */
    class EditChangedListener implements TextWatcher {
        private EditText editId = null;

        public EditChangedListener(EditText id) {
            this.editId = id;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (editId == edit_content) {
                String str = edit_content.getText().toString().trim();
                if (str.length() >= 10000) {
                    ToastUtil.showToast(SendCommentActivity.this, "内容最多输入500个字");
                }
            }
        }
    }
}
