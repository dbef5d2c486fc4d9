/*
 * Binds CircleFriend entries into doctor rows showing the name, a share percentage, a reminder
 * label and an avatar loaded by ImageLoader. The reminder label appears only when isReceiveRemind
 * is "1", and only the first row shows a divider. The row views are cached in a ViewHolder kept in
 * the view tag.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.PlanDoctorManagerActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.CircleFriend;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlanDoctorAdapter extends BaseAdapter<CircleFriend> {
	private ViewHolder holder;
	private PlanDoctorManagerActivity activity;

	/**
	 * The activity is stored for the adapter's use alongside the context passed to the base
	 * adapter.
	 */
	public PlanDoctorAdapter(Context context,PlanDoctorManagerActivity activity) {
		super(context);
		this.activity=activity;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_doctor_item_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			//分成
			holder.tv_fencheng = (TextView) convertView.findViewById(R.id.tv_fencheng);
			//及时通知
			holder.tv_receiveRemind = (TextView) convertView.findViewById(R.id.tv_receiveRemind);
			holder.tv_item_img = (ImageView) convertView.findViewById(R.id.tv_item_img);
			holder.view_line=convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleFriend data = dataSet.get(position);
		
		holder.tv_item_name.setText(data.getName());
		// For example, a fengcheng of 30 shows "分成30%".
		holder.tv_fencheng.setText("分成"+String.valueOf(data.getFengcheng())+"%");
		// The constant goes first, so a null flag simply hides the label.
		if ("1".equals(data.getIsReceiveRemind())) {
			holder.tv_receiveRemind.setVisibility(View.VISIBLE);
		} else {
			holder.tv_receiveRemind.setVisibility(View.GONE);
		}
		// Set in both branches because recycled rows may come from another position.
		if(position==0){
			holder.view_line.setVisibility(View.VISIBLE);
		}else{
			holder.view_line.setVisibility(View.GONE);
		}
		// The avatar loads asynchronously with the shared head-image display options.
		ImageLoader.getInstance().displayImage(data.getHeadPicFileName(), holder.tv_item_img,CommonUitls.getHeadOptions());
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_item_name;
		ImageView tv_item_img;
		//分成
		TextView tv_fencheng;
		View view_line;
		//及时通知
		TextView tv_receiveRemind;
		
	}
}
