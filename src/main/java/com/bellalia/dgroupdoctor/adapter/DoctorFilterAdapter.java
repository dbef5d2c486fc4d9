/*
 * Binds DoctorFilterItem entries to rows of the circle_member_item layout, showing each doctor's
 * avatar, name and title. getView inflates a row once, keeps its views in a ViewHolder stored as
 * the tag, and refills them from dataSet on every call. The layout's radio button is always hidden
 * in this list.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.DoctorFilterItem;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoctorFilterAdapter extends BaseAdapter<DoctorFilterItem>{
	/**
	 * Reassigned in each getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder;
	
	public DoctorFilterAdapter(Context mContext) {
		super(mContext);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent is why the InflateParams lint warning is suppressed on
			// this method.
			convertView = mInflater.inflate(R.layout.circle_member_item, null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
			holder.btn_radio = (RadioButton) convertView.findViewById(R.id.btn_radio);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DoctorFilterItem data = dataSet.get(position);
		holder.tv_item_name.setText(data.getName());
		holder.tv_item_desc.setText(data.getTitle());
		// Hidden on every bind, including recycled rows, so no row from this adapter shows the
		// radio button.
		holder.btn_radio.setVisibility(View.GONE);
		//imageloader载入头像
		ImageLoader.getInstance().displayImage(data.getHeadPicFileName(), holder.item_img,
				CommonUitls.getHeadOptions());

		return convertView;
	}

	/**
	 * item控件
	 */
	class ViewHolder {
		ImageView item_img;
		TextView tv_item_name;
		TextView tv_item_desc;
		RadioButton btn_radio;
	}
}
