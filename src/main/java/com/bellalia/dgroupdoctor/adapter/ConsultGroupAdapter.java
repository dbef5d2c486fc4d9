/*
 * Binds GroupMember entries to rows of group_doctor_item_layout for a list view, with BaseAdapter
 * supplying the inflater and the dataSet list. The first getView call for a row inflates it and
 * caches its child views in a ViewHolder stored as the view's tag. Recycled rows read that tag
 * back instead of searching the view tree again. Each call then writes the member's name, group
 * name, consultation count, department with title, and skill text, and starts an avatar load
 * through ImageLoader.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.GroupMember;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConsultGroupAdapter extends BaseAdapter<GroupMember>{

	/**
	 * Reassigned at the start of every getView call, so it only refers to the row being bound
	 * during that call.
	 */
	private ViewHolder holder;
	
	public ConsultGroupAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.group_doctor_item_layout, null);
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

		GroupMember data = dataSet.get(position);
		holder.tv_item_name.setText(data.getName());
		holder.tv_item_title.setText(data.getDoctorGroupName());
		// The title line holds the group name and collapses with GONE when that name is null or
		// empty. The else branch has to restore VISIBLE because a recycled row may have been
		// hidden for an earlier member.
		if(TextUtils.isEmpty(data.getDoctorGroupName())) {
			holder.tv_item_title.setVisibility(View.GONE);
		} else {
			holder.tv_item_title.setVisibility(View.VISIBLE);
		}
		holder.tv_item_cureNum.setText(data.getCureNum()+"人问诊");
		holder.tv_item_cureNum.setVisibility(View.VISIBLE);
		// Joined as department, hyphen, title: "Cardiology" and "Chief" give "Cardiology-Chief". A
		// null part is printed as the text "null" by string concatenation.
		holder.tv_item_departments.setText(data.getDepartments() + "-" + data.getTitle());
		holder.tv_item_departments.setVisibility(View.VISIBLE);
		// A null or empty skill shows a fixed placeholder after the prefix, so the line is never
		// left with only the prefix.
		if(TextUtils.isEmpty(data.getSkill())) {
			holder.tv_item_disease.setText("擅长：暂无");
		} else {
			holder.tv_item_disease.setText("擅长："+data.getSkill());
		}
		//imageloader载入头像
		ImageLoader.getInstance().displayImage(data.getHeadPicFileName(), holder.item_img,
				DisplayUtil.getHeadOptions());

		return convertView;
	}

	/**
	 * item控件
	 */
	class ViewHolder {
		ImageView item_img;
		ImageView item_img_main;
		TextView tv_item_name;
		TextView tv_item_title;
		TextView tv_item_groupName;
		TextView tv_item_cureNum;
		TextView tv_item_departments;
		TextView tv_item_disease;
	}
}
