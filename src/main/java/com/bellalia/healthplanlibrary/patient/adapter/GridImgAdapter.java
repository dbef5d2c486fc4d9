/*
 * Shows picture thumbnails from a list of strings. The ADDPIC marker draws the add button, http
 * and https URLs load through ImageLoaderHelper, and any other string is loaded as a local file at
 * 40% opacity. The holder is stored under a resource-id tag because the plain tag is overwritten
 * with the item string on every call.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.healthplanlibrary.R;

public class GridImgAdapter extends BaseAdapter<String> {
	private ViewHolder holder;
	private String ADDPIC;

	public GridImgAdapter(Context mContext) {
		super(mContext);
		this.ADDPIC = "drawable://" + R.drawable.group_chat_add;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String currItem = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.patient_item_p, null);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(R.id.tag_key_add_patient_disease_activity_gridview, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_key_add_patient_disease_activity_gridview);
		}

		// A row is bound only when its position equals the parent's current child count, that is,
		// when it is the next view to be added. For example, with 3 children present, position 3
		// is bound but a new request for position 0 is not; currItem then stays null and the image
		// keeps whatever the view already showed.
		if (parent.getChildCount() == position) {
			currItem = dataSet.get(position);
			// Opacity is reset to full because a recycled view may still have the 0.4 set for
			// local files.
			holder.mImageView.setAlpha(1f);
			if (!TextUtils.isEmpty(currItem) && currItem.equals(ADDPIC)) {
				holder.mImageView.setImageResource(R.drawable.group_chat_add);
			} else {
				if (currItem.contains("http://") || currItem.contains("https://")) {
					ImageLoaderHelper.getInstance().displayImage(currItem, holder.mImageView);
				} else {
					holder.mImageView.setAlpha((float) 0.4);
					ImageLoaderHelper.getInstance().displayImage("file://" + currItem, holder.mImageView);
				}
			}
		}
		// The plain tag ends up holding the item string, or null when the row was not bound.
		convertView.setTag(currItem);
		return convertView;
	}

	public class ViewHolder {
		public ImageView mImageView;
	}

}
