/*
 * Renders CircleFriend entries as rows of a doctor list, reading items straight from dataSet by
 * position. Each getView call reuses the row's cached ViewHolder. It shows the name and share
 * percentage, toggles the remind marker and the divider line, and loads the head picture with the
 * shared ImageLoader options.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.CircleFriend;
import com.bellalia.dgroupdoctor.ui.health.PlanDoctorManagerActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlanDoctorAdapter extends BaseAdapter<CircleFriend> {
	private PlanDoctorManagerActivity activity;
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private ViewHolder holder; 
	class ViewHolder{
		TextView tv_item_name,tv_fencheng,tv_receiveRemind;
		ImageView tv_item_img;
		View view_line;
	}
	
	
	public PlanDoctorAdapter(Context context,PlanDoctorManagerActivity activity) {
		super(context);
		this.activity = activity;
	}
    
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_doctor_item_layout, null);
			holder.tv_item_name = (TextView)convertView.findViewById(R.id.tv_item_name);
			holder.tv_fencheng = (TextView)convertView.findViewById(R.id.tv_fencheng);
			holder.tv_receiveRemind = (TextView)convertView.findViewById(R.id.tv_receiveRemind);
			holder.tv_item_img = (ImageView)convertView.findViewById(R.id.tv_item_img);
			holder.view_line = convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		CircleFriend data = dataSet.get(position);
		holder.tv_item_name.setText(data.getName());
		// The share value goes through String.valueOf, so a value of 30 produces the label
		// "分成30%".
		holder.tv_fencheng.setText("分成" + String.valueOf(data.getFengcheng()) + "%");
		// Only the string "1" shows the remind marker; null or any other value hides it. Both
		// branches set visibility because a recycled row may still have the previous item's state.
		if("1".equals(data.getIsReceiveRemind())){
			holder.tv_receiveRemind.setVisibility(View.VISIBLE);
		}else{
			holder.tv_receiveRemind.setVisibility(View.GONE);
		}
		
		// The divider line is shown only on the first row; every later row hides it.
		if(position == 0){
			holder.view_line.setVisibility(View.VISIBLE);
		}else{
			holder.view_line.setVisibility(View.GONE);
		}
		
	    ImageLoader.getInstance().displayImage(data.getHeadPicFileName(),holder.tv_item_img, CommonUitls.getHeadOptions());
		return convertView;
	}

}
