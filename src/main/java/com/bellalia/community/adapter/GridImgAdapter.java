package com.bellalia.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.common.widget.DonutProgress;
import com.bellalia.community.R;
import com.bellalia.community.activity.SendCommentActivity;
import com.bellalia.community.model.PictureModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pictures of a comment being written. Each cell is tagged with the picture's local path, so the
 * screen finds it to show the upload progress (iv_pic, donut_progress); the "add" cell shows the
 * add image, the others a delete button that calls delPic.
 */
public class GridImgAdapter extends BaseAdapter<PictureModel> {

    private static final String ADDPIC = "add";

    private final SendCommentActivity mActivity;

    public GridImgAdapter(Context context, SendCommentActivity activity) {
        super(context);
        mActivity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_addphoto_grideview, parent, false);
        }
        PictureModel picture = getItem(position);
        convertView.setTag(picture.getLocalImg());
        ImageView ivPic = getViewById(convertView, R.id.iv_pic);
        ImageView imgDel = getViewById(convertView, R.id.img_del);
        DonutProgress donutProgress = getViewById(convertView, R.id.donut_progress);
        donutProgress.setVisibility(View.GONE);
        if (ADDPIC.equals(picture.getLocalImg())) {
            ImageLoader.getInstance().cancelDisplayTask(ivPic);
            ivPic.setImageResource(R.drawable.add_pic);
        } else {
            ImageLoader.getInstance().displayImage("file://" + picture.getLocalImg(), ivPic);
        }
        imgDel.setVisibility(picture.isShowDel() ? View.VISIBLE : View.GONE);
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.delPic(position);
            }
        });
        return convertView;
    }
}
