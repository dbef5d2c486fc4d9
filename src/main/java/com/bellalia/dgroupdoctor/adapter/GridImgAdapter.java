/*
 * Shows a grid of images from a list of location strings. One special drawable URI marks the
 * add-picture cell. getView reuses row views through a resource-keyed tag. It then chooses how to
 * load each image from its scheme: drawable, http/https, file, or a bare path that gets a file
 * scheme added.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

public class GridImgAdapter extends BaseAdapter<String> {
	/**
	 * Built from the add_pic resource id. A data entry must equal this exact string to be treated
	 * as the add-picture cell.
	 */
	private String ADDPIC = "drawable://" + R.drawable.add_pic;
	/**
	 * Holds only the holder from the most recent getView call, and is reassigned on every call.
	 */
	private ViewHolder holder;

	public GridImgAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_p,null);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_pic);
			// The holder is stored under a resource key because the plain tag is later overwritten
			// with the image URL.
			convertView.setTag(R.id.tag_key_add_patient_disease_activity_gridview, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_key_add_patient_disease_activity_gridview);
		}
		String imageUrl = null;
		// Loading happens only when the parent's child count equals position, for example position
		// 3 while three children are attached. Otherwise imageUrl stays null and no image is
		// loaded.
		if (parent.getChildCount() == position) {
			imageUrl = dataSet.get(position);
			if (!TextUtils.isEmpty(imageUrl) && imageUrl.equals(ADDPIC)) {
				ImageLoaderHelper.getInstance().displayImage(imageUrl,
						holder.mImageView, CommonUitls.getOptions());
			} else if (imageUrl.contains("http://") || imageUrl.contains("https://")) {
				// Any "null" substring in a web URL is removed before loading.
				imageUrl = imageUrl.replace("null", "");
				ImageLoaderHelper.getInstance().displayImage(imageUrl,
						holder.mImageView, CommonUitls.getOptions());
			} else if (imageUrl.contains("file://")) {
				ImageLoaderHelper.getInstance().displayImage(imageUrl,
						holder.mImageView, CommonUitls.getOptions());
			} else {
				ImageLoaderHelper.getInstance().displayImage("file://" + imageUrl,
						holder.mImageView, CommonUitls.getOptions());
			}
		}
		convertView.setTag(imageUrl);
		return convertView;
	}

	public class ViewHolder {
		public ImageView mImageView;
	}

}
