/*
 * Binds GroupMember entries as patient rows from group_patient_item, showing each patient's name,
 * sex, age text and avatar. The first getView call for a row inflates it and caches its four child
 * views in a ViewHolder set as the tag. Recycled rows read the holder back, and every call refills
 * all four views.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.GroupMember;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConsultPatientGroupAdapter extends BaseAdapter<GroupMember>{
	/**
	 * Reassigned in each getView call before use, so it only refers to the row currently being
	 * bound.
	 */
	private ViewHolder holder;
	
	public ConsultPatientGroupAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.group_patient_item, null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.sex);
			holder.tv_age = (TextView) convertView.findViewById(R.id.age);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupMember data = dataSet.get(position);
		holder.tv_item_name.setText(data.getName());
		// Only sex code 1 shows the male label. Every other value, including 0 or an unset field,
		// shows the female label.
		if( data.getSex() ==1){
			holder.tv_sex.setText("男");
		}else{
			holder.tv_sex.setText("女");
		}
		holder.tv_age.setText(data.getAgeStr());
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
		TextView tv_item_name;
		TextView tv_sex;
		TextView tv_age;
	}
}
