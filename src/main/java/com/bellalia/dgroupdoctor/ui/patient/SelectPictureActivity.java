/*
 * Starts either the camera, writing to a file URI prepared by CameraUtil, or
 * CustomGalleryActivity, then turns whichever result arrives into the returned path list. The
 * camera target is kept in mPhotoUri and saved in the instance state. The activity may be
 * recreated while the camera is open, and the saved target lets the result still be matched to its
 * file. A cancelled or empty pick leaves the screen open instead of returning.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.utils.CameraUtil;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.gallery.GalleryAction;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks up to "intent_max_num" pictures, by camera or from the album. Returns the paths as an
 * ArrayList under "intent_selected_picture", with "from" 1 for a camera shot (to be compressed)
 * and 0 for album pictures.
 */
public class SelectPictureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell the two sources apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private int maxNum;
    private Uri mPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        // Defaults to one picture when the caller sets no limit.
        maxNum = getIntent().getIntExtra("intent_max_num", 1);
        if (savedInstanceState != null) {
            // Restores the camera target, so a result delivered after recreation still finds its
            // file.
            mPhotoUri = savedInstanceState.getParcelable("photo_uri");
        }
        getViewById(R.id.back).setOnClickListener(this);
        getViewById(R.id.select_picture_camera).setOnClickListener(this);
        getViewById(R.id.select_picture_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_picture_camera:
                mPhotoUri = CameraUtil.getOutputMediaFileUri(this, CameraUtil.MEDIA_TYPE_IMAGE);
                // If no output file could be prepared, the camera is not started and the tap does
                // nothing.
                if (mPhotoUri != null) {
                    CameraUtil.captureImage(this, mPhotoUri, REQUEST_CAMERA);
                }
                break;
            case R.id.select_picture_album:
                // Multi-select is turned on only when more than one picture is allowed.
                CustomGalleryActivity.openUi(this, maxNum > 1, REQUEST_ALBUM, maxNum);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", mPhotoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<String>();
        int from = 0;
        // With a null mPhotoUri, a camera result adds no path and so returns nothing.
        if (requestCode == REQUEST_CAMERA && mPhotoUri != null) {
            // The path comes from the URI chosen before the camera started; data is not read for
            // this request.
            paths.add(mPhotoUri.getPath());
            from = 1;
        } else if (requestCode == REQUEST_ALBUM && data != null) {
            String[] all = data.getStringArrayExtra(GalleryAction.INTENT_ALL_PATH);
            if (all != null) {
                paths.addAll(Arrays.asList(all));
            }
        }
        // When nothing was picked, no result is set and the screen stays open.
        if (paths.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("intent_selected_picture", paths);
        // from is 1 only for a camera shot; album picks keep 0.
        intent.putExtra("from", from);
        setResult(RESULT_OK, intent);
        finish();
    }
}
