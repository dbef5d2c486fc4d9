/*
 * Collects a title, text and up to three pictures, uploading each picture as soon as it is picked.
 * localPaths and netUrls stay index-aligned, with an empty URL until that upload reports, and
 * mUploadingPictureCount counts uploads in flight. Removing a picture and publishing both wait
 * until that count is zero. Publishing checks the fields, login and, in the doctor app,
 * identification, then runs request(PUBLISH), whose doInBackground posts the topic and whose
 * onSuccess closes the screen with RESULT_OK.
 */
package com.bellalia.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.community.R;
import com.bellalia.community.adapter.GridPictureAdapter;
import com.bellalia.community.views.ChatFaceView;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a topic (title, text, up to 3 pictures) in the column of extra columnId through
 * community/topic/mobilePublish; on success the caller gets RESULT_OK and refreshes its feed.
 * A picture tap removes it from the post.
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final int PUBLISH = 8101;
    private static final int REQUEST_PICK = 1001;
    private static final int MAX_PICTURES = 3;

    private EditText edit_title, edit_content;
    private ChatFaceView mChatFaceView;
    private GridPictureAdapter mAdapter;
    /** Local paths of the chosen pictures, and their uploaded URLs by the same index. */
    private final List<String> localPaths = new ArrayList<String>();
    private final List<String> netUrls = new ArrayList<String>();
    /**
     * Counts uploads started and not yet reported back; picture removal and publishing are refused
     * while it is above zero.
     */
    private int mUploadingPictureCount = 0;

    private String columnId;
    /**
     * Filled by rightClick for doInBackground to read.
     */
    private String title, text, imgUrls, userType, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_layout);
        columnId = getIntent().getStringExtra("columnId");
        tv_title.setText("发帖");
        btn_right.setText(getString(R.string.publish));
        btn_right.setVisibility(View.VISIBLE);
        edit_title = (EditText) getViewById(R.id.edit_title);
        edit_title.setHint("请输入标题");
        edit_content = (EditText) getViewById(R.id.edit_content);
        edit_content.setHint("请输入内容...");
        getViewById(R.id.btn_face).setOnClickListener(this);
        getViewById(R.id.btn_img).setOnClickListener(this);
        NoScrollerGridView gridView = getViewById(R.id.gridView);
        mAdapter = new GridPictureAdapter(this);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        mChatFaceView = getViewById(R.id.chat_face_view);
        mChatFaceView.setVisibility(View.GONE);
        mChatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
            @Override
            public void onNormalFaceClick(SpannableString ss) {
                // Emotions go into the title when it has focus and otherwise into the text, at the
                // cursor.
                EditText target = edit_title.hasFocus() ? edit_title : edit_content;
                target.getText().insert(target.getSelectionStart(), ss);
            }

            @Override
            public void onGifFaceClick(String text) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_face) {
            CommonUtils.hideKeyboard(this);
            // Hides the keyboard, then toggles the emotion panel.
            mChatFaceView.setVisibility(mChatFaceView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.btn_img) {
            if (localPaths.size() >= MAX_PICTURES) {
                ToastUtil.showToast(this, "最多添加" + MAX_PICTURES + "张图片");
                return;
            }
            CommonUtils.hideKeyboard(this);
            // Asks the gallery only for the pictures still allowed: with one already chosen, it
            // may return two.
            CustomGalleryActivity.openUi(this, true, REQUEST_PICK, MAX_PICTURES - localPaths.size());
        } else if (v.getId() == R.id.btn_left) {
            // BaseActivity's title-bar listener calls this before finishing, so the keyboard is
            // hidden before the screen closes.
            CommonUtils.hideKeyboard(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Refused while uploads are pending; otherwise the picture at that position is dropped
        // from both lists together.
        if (mUploadingPictureCount > 0) {
            ToastUtil.showToast(this, R.string.uploading_picture_tips);
            return;
        }
        localPaths.remove(position);
        netUrls.remove(position);
        refreshPictures();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        String[] paths = data.getStringArrayExtra("allPath");
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // Stops at MAX_PICTURES even if the gallery returns more: with one picture chosen and
            // three paths back, two are added and the third is skipped.
            if (localPaths.size() >= MAX_PICTURES) {
                break;
            }
            boolean added = false;
            try {
                // If compression throws, nothing has been added yet and the path is just skipped.
                String compressed = FileUtil.compressImage(path, 80);
                localPaths.add(path);
                // The placeholder URL keeps netUrls aligned with localPaths until the upload
                // reports.
                netUrls.add("");
                // Counted before the upload starts, so the callback's decrement has a matching
                // increment.
                mUploadingPictureCount++;
                added = true;
                UploadEngine7Niu.uploadPatientFile(compressed, new UpListener(path));
            } catch (Exception e) {
                e.printStackTrace();
                // Only an entry that was added is rolled back, together with its count.
                if (added) {
                    mUploadingPictureCount--;
                    int index = localPaths.lastIndexOf(path);
                    if (index >= 0) {
                        localPaths.remove(index);
                        netUrls.remove(index);
                    }
                }
            }
        }
        // The grid is refreshed once, after all picks are processed.
        refreshPictures();
    }

    private void refreshPictures() {
        // The adapter stores a copy, so the grid changes only through this call.
        mAdapter.resetData(localPaths);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Finds its picture by local path, because earlier entries can be removed while this upload
     * runs, which shifts its index.
     */
    private class UpListener implements UploadEngine7Niu.UploadObserver7Niu {
        private final String path;

        UpListener(String path) {
            this.path = path;
        }

        @Override
        public void onUploadSuccess(String filePath) {
            mUploadingPictureCount--;
            int index = localPaths.indexOf(path);
            if (index >= 0) {
                // The grid shows local files, so no refresh is needed here.
                netUrls.set(index, filePath);
            }
        }

        @Override
        public void onUploadFailure(String filePath) {
            // The count drops even if the picture is already gone, and the failure toast shows
            // either way.
            mUploadingPictureCount--;
            int index = localPaths.indexOf(path);
            if (index >= 0) {
                localPaths.remove(index);
                netUrls.remove(index);
                refreshPictures();
            }
            ToastUtil.showToast(PublishActivity.this, "图片上传失败");
        }
    }

    @Override
    protected void rightClick(View v) {
        CommonUtils.hideKeyboard(this);
        // The checks run in this order, and each one stops the publish with a toast or a redirect.
        if (mUploadingPictureCount > 0) {
            ToastUtil.showToast(this, R.string.uploading_picture_tips);
            return;
        }
        title = edit_title.getText().toString().trim();
        text = edit_content.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(this, "标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(this, "内容不能为空");
            return;
        }
        if (!JumpHelper.method.isLogin()) {
            Intent intent = new Intent();
            intent.putExtra("from", "CommunityLib");
            // When not logged in, opens the login screen with from=CommunityLib and does not
            // publish.
            JumpHelper.jump(this, intent, "LoginActivity", 0);
            return;
        }
        // In the doctor app, a false result from isIdentification(true, this) stops the publish.
        if (JumpHelper.method.getAppType().equals(JumpHelper.AppType.DOCTOR)
                && !JumpHelper.method.isIdentification(true, this)) {
            return;
        }
        // The URLs are joined with commas in picture order; with no pictures the value is empty.
        imgUrls = TextUtils.join(",", netUrls);
        userType = JumpHelper.method.getUserType() + "";
        userId = JumpHelper.method.getUserId();
        // The dialog stays up until onSuccess dismisses it.
        mDialog.show();
        request(PUBLISH);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        if (requestCode == PUBLISH) {
            return mAction.mobilePublish(title, text, columnId, userType, imgUrls, userId);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == PUBLISH) {
            mDialog.dismiss();
            BaseResponse res = (BaseResponse) result;
            // A null result only dismisses the dialog; a server failure shows its message and
            // keeps the screen open.
            if (res != null && res.isSuccess()) {
                ToastUtil.showToast(this, "发布成功");
                setResult(RESULT_OK);
                finish();
            } else if (res != null) {
                ToastUtil.showToast(this, res.getResultMsg());
            }
        }
    }
}
