/*
 * Binds the doctors linked to a plan into rows with a name, title, group name, consultation count,
 * departments, specialty text, avatar, and a badge for group type 1. Each bind sets text and
 * visibility for every view, so recycled rows carry no state from earlier doctors.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.DoctorInfoGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

// 计划管理内  和计划相关医生数据
public class PlanDoctorInfoAdapter extends BaseAdapter<DoctorInfoGroup> {

	public PlanDoctorInfoAdapter(Context context) {
		super(context);
	}

	private ViewHolder holder;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows inflate and cache children in a ViewHolder tag; recycled rows read the holder
		// back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.patient_health_edit_doctor_item_layout, null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.item_img_main = (ImageView) convertView.findViewById(R.id.item_img_main);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.tv_item_groupName = (TextView) convertView.findViewById(R.id.tv_item_groupName);
			holder.tv_item_cureNum = (TextView) convertView.findViewById(R.id.tv_item_cureNum);
			holder.tv_item_departments = (TextView) convertView.findViewById(R.id.tv_item_departments);
			holder.tv_item_disease = (TextView) convertView.findViewById(R.id.tv_item_disease);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DoctorInfoGroup data = dataSet.get(position);
		holder.tv_item_name.setText(data.getDoctorName());
		holder.tv_item_title.setText(data.getTitle());
		holder.tv_item_title.setVisibility(View.VISIBLE);
		holder.tv_item_groupName.setText(data.getGroupName());

		// The group name is hidden when it is null or empty, so rows without a group take no space
		// for it.
		if (!TextUtils.isEmpty(data.getGroupName())) {
			holder.tv_item_groupName.setVisibility(View.VISIBLE);
		} else {
			holder.tv_item_groupName.setVisibility(View.GONE);
		}

		// The count is appended with the suffix for consultations, e.g. 12 becomes "12人问诊".
		holder.tv_item_cureNum.setText(data.getCureNum()+"人问诊");
		holder.tv_item_cureNum.setVisibility(View.VISIBLE);
		holder.tv_item_departments.setText(data.getDepartments());
		holder.tv_item_departments.setVisibility(View.VISIBLE);

		// A null or empty specialty shows the placeholder "暂无" (none) after the prefix, so the
		// line never ends bare.
		if (TextUtils.isEmpty(data.getDisease())) {
			holder.tv_item_disease.setText("擅长：暂无");
		} else {
			holder.tv_item_disease.setText("擅长："+data.getDisease());
		}
		holder.tv_item_disease.setVisibility(View.VISIBLE);

		// The main badge shows only when the group type is exactly 1; any other value hides it.
		if (data.getGroupType() == 1) {
			holder.item_img_main.setVisibility(View.VISIBLE);
		} else {
			holder.item_img_main.setVisibility(View.GONE);
		}

		// The avatar loads asynchronously with the shared head-image options from DisplayUtil.
		ImageLoader.getInstance().displayImage(data.getHeadPicFileName(), holder.item_img, DisplayUtil.getHeadOptions());

		return convertView;
	}

	class ViewHolder {
		ImageView item_img, item_img_main;
		TextView tv_item_name, tv_item_title, tv_item_groupName, tv_item_cureNum, tv_item_departments, tv_item_disease;
	}
}
