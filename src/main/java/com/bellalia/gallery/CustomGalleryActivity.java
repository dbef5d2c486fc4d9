/*
 * Shows the device's pictures in a grid and hands the chosen file paths back to the caller through
 * setResult. onCreate reads the multi-pick flag and limit from the intent, wires the grid and the
 * back and done buttons, then starts LoadTask, which queries MediaStore off the main thread and
 * fills mPaths in onPostExecute. Taps go through onPick, which either finishes at once or toggles
 * the path in mSelected. GalleryAdapter reads both mPaths and mSelected, so every change to either
 * list is followed by notifyDataSetChanged.
 */
package com.bellalia.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the phone's MediaStore. Single pick returns at the first tap; multi pick
 * returns up to maxNum pictures on "完成". The paths come back as a String[] under "allPath".
 */
public class CustomGalleryActivity extends BaseActivity {

    /**
     * Set once in onCreate; it decides whether onPick finishes at once and whether the done button
     * and check marks show.
     */
    private boolean isMulti;
    /**
     * After onCreate this is always at least 1, and exactly 1 in single pick.
     */
    private int maxNum;
    /**
     * Grid contents in query order; grid positions index straight into this list.
     */
    private final List<String> mPaths = new ArrayList<String>();
    /**
     * Chosen paths in tap order, never more than maxNum; this is also the order of the returned
     * array.
     */
    private final List<String> mSelected = new ArrayList<String>();

    private GalleryAdapter mAdapter;
    private TextView mDoneBtn;
    private TextView mEmptyTv;

    public static void openUi(Activity activity, boolean isMulti, int requestCode) {
        // Single pick uses a limit of 1.
        openUi(activity, isMulti, requestCode, 1);
    }

    public static void openUi(Activity activity, boolean isMulti, int requestCode, int maxNum) {
        Intent intent = new Intent(activity, CustomGalleryActivity.class);
        intent.putExtra(GalleryAction.INTENT_MULTI_PICK, isMulti);
        // maxNum only matters when isMulti is true; onCreate resets it otherwise.
        intent.putExtra(GalleryAction.INTENT_MAX_NUM, maxNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);
        isMulti = getIntent().getBooleanExtra(GalleryAction.INTENT_MULTI_PICK, false);
        maxNum = getIntent().getIntExtra(GalleryAction.INTENT_MAX_NUM, 1);
        // Example: isMulti false with 9 gives 1, isMulti true with 0 gives 1, isMulti true with 9
        // stays 9.
        if (!isMulti || maxNum < 1) {
            maxNum = 1;
        }

        mDoneBtn = getViewById(R.id.gallery_done_btn);
        mEmptyTv = getViewById(R.id.gallery_empty_tv);
        GridView gridView = getViewById(R.id.gallery_grid);
        mAdapter = new GalleryAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mPaths directly, which matches what the adapter shows
                // because both read the same list.
                onPick(mPaths.get(position));
            }
        });
        getViewById(R.id.gallery_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancel carries no result intent.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateDone keeps this button disabled while mSelected is empty, so a click
                // returns one or more paths.
                finishWith(mSelected);
            }
        });
        mDoneBtn.setVisibility(isMulti ? View.VISIBLE : View.GONE);
        // Sets the first label and the disabled state even in single pick, where the button is
        // hidden.
        updateDone();

        // Until onPostExecute runs, the grid is empty and the empty-text view keeps the visibility
        // given in the layout.
        new LoadTask().execute();
    }

    private void onPick(String path) {
        if (!isMulti) {
            List<String> one = new ArrayList<String>();
            one.add(path);
            finishWith(one);
            return;
        }
        // Tapping a chosen picture unchecks it even at the limit; a new pick past maxNum only
        // shows a toast and changes nothing.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= maxNum) {
            ToastUtil.showToast(this, getString(R.string.gallery_max_tips, maxNum));
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        // Example: two pictures picked with a limit of 9 gives the done label followed by (2/9).
        mDoneBtn.setText(getString(R.string.gallery_done) + "(" + mSelected.size() + "/" + maxNum + ")");
        mDoneBtn.setEnabled(!mSelected.isEmpty());
    }

    private void finishWith(List<String> paths) {
        Intent data = new Intent();
        // The array keeps the list's order; an empty list gives an empty array.
        data.putExtra(GalleryAction.INTENT_ALL_PATH, paths.toArray(new String[paths.size()]));
        setResult(RESULT_OK, data);
        finish();
    }

    /** Paths of the pictures on the phone, newest first; pictures whose file is gone are left out. */
    private List<String> queryImages() {
        List<String> list = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Only the DATA column is requested, so column 0 is the file path, and DATE_ADDED DESC
            // puts the newest first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Empty paths are dropped before a File is built from them.
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        list.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // A failing query is logged and the method returns whatever paths were gathered,
            // possibly none.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every way out, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private class LoadTask extends AsyncTask<Void, Void, List<String>> {
        @Override
        protected List<String> doInBackground(Void... params) {
            return queryImages();
        }

        @Override
        protected void onPostExecute(List<String> result) {
            // The list is replaced rather than appended to, so loading again would not duplicate
            // paths.
            mPaths.clear();
            mPaths.addAll(result);
            mAdapter.notifyDataSetChanged();
            // The empty-text view shows only when the query found zero pictures.
            mEmptyTv.setVisibility(mPaths.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_gallery, parent, false);
            }
            // Each cell becomes a square a third of the grid's width, e.g. 360 by 360 for a
            // 1080-pixel grid; while the width is still 0 the sizing is skipped and the inflated
            // layout params stay.
            int size = parent.getWidth() / 3;
            if (size > 0) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            String path = mPaths.get(position);
            ImageView img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
            ImageLoader.getInstance().displayImage("file://" + path, img);
            View check = convertView.findViewById(R.id.gallery_item_check);
            // The mark is set on every bind because a recycled cell may carry the previous
            // picture's state.
            check.setVisibility(isMulti && mSelected.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
