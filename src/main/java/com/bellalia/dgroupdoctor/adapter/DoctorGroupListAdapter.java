/*
 * Lists doctor groups from a caller-supplied list, showing each group's certificate image, name,
 * introduction and a certification mark. Each row also has a join button whose text, background
 * and enabled state follow the group's apply status. Taps on that button go to onClickJoin, which
 * a subclass must implement.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.DoctorGroupInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 医生群列表
 */
public abstract class DoctorGroupListAdapter extends android.widget.BaseAdapter {

	private Context context;
	/**
	 * The list is held by reference, not copied, so a caller that changes it must call
	 * notifyDataSetChanged afterwards.
	 */
	private List<DoctorGroupInfo> doctorGroupInfos;

	public DoctorGroupListAdapter(Context context, List<DoctorGroupInfo> doctorGroupInfos) {
		super();
		this.context = context;
		this.doctorGroupInfos = doctorGroupInfos;

	}

	@Override
	public int getCount() {
		return doctorGroupInfos.size();
	}

	/**
	 * Receives the item of the row whose join button was tapped. A disabled button does not
	 * deliver clicks, so in practice this happens only for status "A".
	 */
	public abstract void onClickJoin(DoctorGroupInfo doctorGroupInfo);

	@Override
	public Object getItem(int position) {
		return doctorGroupInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the list is reordered or items are
		// inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.doctor_group_item, null);
			viewHolder = new ViewHolder();
			viewHolder.doctor_image = (ImageView) convertView.findViewById(R.id.doctor_image);
			viewHolder.doctor_group_name = (TextView) convertView.findViewById(R.id.doctor_group_name);
			viewHolder.doctor_group_desc = (TextView) convertView.findViewById(R.id.doctor_group_desc);
			viewHolder.group_v = (ImageView) convertView.findViewById(R.id.group_v);
			viewHolder.join = (TextView) convertView.findViewById(R.id.join);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row starts with the mark hidden, and it is set again below from the cert
			// status.
			viewHolder.group_v.setVisibility(View.GONE);
		}

		final DoctorGroupInfo doctorGroupInfo = doctorGroupInfos.get(position);
		// A null entry skips all binding, so a recycled row keeps the previous group's content and
		// listener.
		if (doctorGroupInfo != null) {
			viewHolder.doctorGroupInfo = doctorGroupInfo;
			viewHolder.doctor_group_name.setText(doctorGroupInfo.getGroupName());
			viewHolder.doctor_group_desc.setText(doctorGroupInfo.getIntroduction());
			viewHolder.group_v = (ImageView) convertView.findViewById(R.id.group_v);
			// The image URL is the cert path with "-small1" appended.
			ImageLoader.getInstance().displayImage(doctorGroupInfo.getCertPath() + "-small1", viewHolder.doctor_image);

			// 此处由于之前设置了enable为false，如果不重新设置，这上面设置不了onclick事件
			if ("A".equals(doctorGroupInfo.getApplyStatus())) {
				// Only status "A" enables the button with the green background. "J", "C", "D" and
				// any unrecognised status disable it with the gray background, and an unrecognised
				// status reuses the "J" text.
				viewHolder.join.setText("申请加入");
				viewHolder.join.setBackgroundResource(R.drawable.button_green_bg);
				viewHolder.join.setEnabled(true);
			} else if ("J".equals(doctorGroupInfo.getApplyStatus())) {
				viewHolder.join.setText("审核中");
				viewHolder.join.setBackgroundResource(R.drawable.gray_bg);
				viewHolder.join.setEnabled(false);
			} else if ("C".equals(doctorGroupInfo.getApplyStatus())) {
				viewHolder.join.setText("已加入");
				viewHolder.join.setBackgroundResource(R.drawable.gray_bg);
				viewHolder.join.setEnabled(false);
			} else if ("D".equals(doctorGroupInfo.getApplyStatus())) {
				viewHolder.join.setText("不允许加入");
				viewHolder.join.setBackgroundResource(R.drawable.gray_bg);
				viewHolder.join.setEnabled(false);
			} else {
				viewHolder.join.setText("审核中");
				viewHolder.join.setBackgroundResource(R.drawable.gray_bg);
				viewHolder.join.setEnabled(false);
			}

			// Only cert status "P" shows the certification mark.
			if ("P".equals(doctorGroupInfo.getCertStatus())) {
				viewHolder.group_v.setVisibility(View.VISIBLE);
			} else {
				viewHolder.group_v.setVisibility(View.GONE);
			}

			// The listener is replaced on every bind and captures this row's item, so a recycled
			// button reports the group it currently shows.
			viewHolder.join.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickJoin(doctorGroupInfo);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView doctor_image;
		public TextView doctor_group_name;
		public TextView doctor_group_desc;
		public TextView join;
		public DoctorGroupInfo doctorGroupInfo;
		public ImageView group_v;
	}
}
