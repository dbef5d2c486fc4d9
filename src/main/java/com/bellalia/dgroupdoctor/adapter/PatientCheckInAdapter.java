/*
 * Renders a list of patient check-ins grouped under date headers, one row per CheckInList entry.
 * Each row shows the avatar, name, sex, age, description and status. getView compares each item's
 * yyyy-MM-dd creation date with the date of the item before it, so the header appears only on the
 * first row of each run of same-day entries. resetData swaps in a new list and always leaves
 * dataSet non-null.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.community.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.CheckInList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PatientCheckInAdapter extends com.bellalia.community.adapter.BaseAdapter<CheckInList> {
	private Context context;
	/**
	 * Day-level format used both to show the header text and to decide whether two neighbouring
	 * items fall on the same day.
	 */
	private SimpleDateFormat simpleDateFormat;
	/**
	 * Kept as a field, but it is reassigned at the start of every getView call, so it only ever
	 * refers to the row currently being bound.
	 */
	private ViewHolder holder;

	public PatientCheckInAdapter(Context context) {
		super(context);
		this.context = context;
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.patient_checkin_item, null);
			holder.date_text = (TextView) getViewById(convertView, R.id.date_text);
			holder.state_txt = (TextView) getViewById(convertView, R.id.state_txt);
			holder.info_txt = (TextView) getViewById(convertView, R.id.info_txt);
			holder.illness_txt = (TextView) getViewById(convertView, R.id.illness_txt);
			holder.head_img = (CircleImageView) getViewById(convertView, R.id.head_img);
			holder.top_layout = (LinearLayout) getViewById(convertView, R.id.top_layout);
			holder.top_show_view = getViewById(convertView, R.id.top_show_view);
			holder.top_show_line = getViewById(convertView, R.id.top_show_line);
		
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CheckInList item = dataSet.get(position);
		if (item != null) {
			// Grouping only compares each item with its direct predecessor. Same-day items
			// therefore share one header only when they sit next to each other in dataSet, and the
			// list needs to be ordered by date for the headers to come out right.
			String curDate = simpleDateFormat.format(new Date(item.getCreateTime()));
			if(position != 0){
				CheckInList info = dataSet.get(position - 1);
				String preDate = simpleDateFormat.format(new Date(info.getCreateTime()));
				// For example, if positions 3 and 4 both format to the same yyyy-MM-dd string, row
				// 4 hides its header. Both visibility states are set explicitly in every branch
				// because convertView may be a recycled row from another date.
				if(curDate.equals(preDate)){
					holder.top_layout.setVisibility(View.GONE);
					holder.top_show_view.setVisibility(View.GONE);
				}else {
					holder.top_layout.setVisibility(View.VISIBLE);		
					holder.top_show_view.setVisibility(View.VISIBLE);
					holder.date_text.setText(curDate);
				}
				
			}else {
				// The first row always shows its date header but hides top_show_view, which later
				// rows display above each new date group.
				holder.top_layout.setVisibility(View.VISIBLE);
				holder.top_show_view.setVisibility(View.GONE);
				holder.date_text.setText(curDate);
			}
			
			if (!TextUtils.isEmpty(item.getTopPath())) {
				ImageLoader.getInstance().displayImage(item.getTopPath(), holder.head_img, CommonUtils.getCircleOptions());
			} else {
				holder.head_img.setImageResource(R.drawable.ic_default_head);
			}
			// The name falls back to an empty string and the age to "0岁" when missing, so the info
			// line always has three space-separated parts. For example, a male patient with no
			// name or age gives " <male> 0岁".
			String name = "";
			String sex ;
			String age = "0岁";
			if(!TextUtils.isEmpty(item.getPatientName())){
				name = item.getPatientName();
			}
			// Sex codes 1 and 2 map to the male and female strings, and any other value uses the
			// R.string.secert text.
			switch (item.getSex()) {
			case 1:
				sex = context.getResources().getString(R.string.male);
				break;

			case 2:
				sex = context.getResources().getString(R.string.female);
				break;

			default:
				sex = context.getResources().getString(R.string.secert);
				break;
			}
			if(!TextUtils.isEmpty(item.getPatientAge())){
				age = item.getPatientAge();
			}
			
			holder.info_txt.setText(name + " " + sex + " " + age);
			if (!TextUtils.isEmpty(item.getDescription())) {
				holder.illness_txt.setText(String.format(context.getString(R.string.illness_str), item.getDescription()));
			} else {
				holder.illness_txt.setText("");
			}
			String stateStr;
			// Only 1 maps to pending and 2 to accepted. 3 and every other value show the
			// refuse_succ text.
			switch (item.getStatus()) {
			case 1:
				stateStr = context.getResources().getString(R.string.pending);
				break;
			case 2:
				stateStr = context.getResources().getString(R.string.accept_succ);
				break;
			case 3:
				stateStr = context.getResources().getString(R.string.refuse_succ);
				break;
			default:
				stateStr = context.getResources().getString(R.string.refuse_succ);
				break;
			}
			holder.state_txt.setText(stateStr);
		}

		return convertView;
	}

	public class ViewHolder {
		TextView date_text;
		TextView state_txt;
		TextView info_txt;
		TextView illness_txt;
		CircleImageView head_img;
		LinearLayout top_layout;
		View top_show_view;
		View top_show_line;
	}

	@Override
	public void resetData(List<CheckInList> data) {
		if (data != null && !data.isEmpty()) {
			dataSet = data;
		} else {
			dataSet = new ArrayList<CheckInList>();
		}
		notifyDataSetChanged();
	}
}
