/*
 * Shows each OfficeHead title as a button followed by an image. The last entry hides the image and
 * uses gray text, while every earlier entry shows the image and uses the action bar colour.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.OfficeHead;

public class GroupPatientDiseaseHeaderAdapter extends BaseAdapter<OfficeHead> {
	/**
	 * A single holder field is overwritten on each getView call. It only ever refers to the views
	 * of the row being bound.
	 */
	private ViewHolder holder;
	private Context context;
	private String from;
	public GroupPatientDiseaseHeaderAdapter(Context context) {
		super(context);
		this.context = context;
	}
	public GroupPatientDiseaseHeaderAdapter(Context context, String from) {
		super(context);
		this.from = from;
		this.context = context;
	}
	
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.group_patient_disease_head_item, null);
			
			holder.tv_item_title = (Button) convertView.findViewById(R.id.tv_item_title);
			holder.tv_item_img = (ImageView) convertView.findViewById(R.id.tv_item_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OfficeHead officeHead = dataSet.get(position);
		// Both visibility and colour are set in each branch because a recycled view may have been
		// the last row before. For example, with three items the view used at position 2 has its
		// image hidden. If it is reused for position 0, the image must be shown again.
		if(position==dataSet.size()-1){
			holder.tv_item_img.setVisibility(View.GONE);
		}else{
			holder.tv_item_img.setVisibility(View.VISIBLE);
		}
		holder.tv_item_title.setText(officeHead.getTitle());
		// The same last-position test picks the text colour. The last title is gray, and all
		// others use the action bar colour.
		if(position == dataSet.size()-1){
			holder.tv_item_title.setTextColor(context.getResources().getColor(R.color.gray_686868));
		}else{
			holder.tv_item_title.setTextColor(context.getResources().getColor(R.color.action_bar_bg_color));
		}
		return convertView;
	}

	class ViewHolder {
		Button tv_item_title;
		ImageView tv_item_img;
	}
}
