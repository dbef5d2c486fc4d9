/*
 * Lists doctors for plan editing, with each row showing a name, an avatar and, for some rows, a
 * ratio line built from a formatted string resource parsed as HTML. The ratio appears on every row
 * when the current user is in the data set with group type 1. Otherwise it appears only on the
 * current user's own row. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.bean.DoctoreRatios;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlanEditDoctorAdapter extends BaseAdapter<DoctoreRatios> {
	private ViewHolder holder;
	private String from;
	public PlanEditDoctorAdapter(Context context) {
		super(context);
	}

	/**
	 * Stores the extra string argument in from; the shown getView does not depend on it.
	 */
	public PlanEditDoctorAdapter(Context context,String from) {
		super(context);
		this.from = from;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			holder  = new ViewHolder();
			convertView = mInflater.inflate(R.layout.patient_health_edit_doctor_item_layout,null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
			convertView.setTag(holder);
		}else{
			holder  = (ViewHolder) convertView.getTag();
		}
		DoctoreRatios data = dataSet.get(position);
		// The whole data set is scanned on every getView call. The result does not depend on
		// position, so every row gets the same answer, at a cost that grows with list size for
		// each row bound.
		boolean flag = false;
		for(DoctoreRatios bean : dataSet){
			String curUserid = UserSp.getInstance(mContext).getUserId("");
			if(bean.getUserId().equals(curUserid) && bean.getGroupType() == 1){
				flag = true;
			}
		}
		holder.tv_item_name.setText(data.getDoctoreName());
		String curUserid = UserSp.getInstance(mContext).getUserId("");
		if(flag){
			holder.tv_item_desc.setVisibility(View.VISIBLE);
			// The ratio has a percent sign appended before formatting, so a ratio of 30 is passed
			// as "30%".
			holder.tv_item_desc.setText(Html.fromHtml(mContext.getResources().getString(R.string.fencheng_format, data.getRatioNum()+"%")));
		}else{
			if(data.getUserId().equals(curUserid)){
				holder.tv_item_desc.setVisibility(View.VISIBLE);
				holder.tv_item_desc.setText(Html.fromHtml(mContext.getResources().getString(R.string.fencheng_format, data.getRatioNum()+"%")));
			}else{
				// The description is hidden explicitly because a recycled view may have shown it
				// for an earlier row.
				holder.tv_item_desc.setVisibility(View.GONE);
			}
		}
		// Loads the avatar asynchronously through Universal Image Loader into the recycled
		// ImageView, using the shared head image options.
		ImageLoader.getInstance().displayImage(data.getDoctorePic(), holder.item_img, CommonUitls.getHeadOptions());
		return convertView;
	}
	class ViewHolder {
		ImageView item_img;
		TextView tv_item_name;
		TextView tv_item_desc;
	}
}
