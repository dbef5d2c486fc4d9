/*
 * Binds a patient's unfinished plan tasks into rows that show an icon, a task name, the generation
 * time and an action label. The type code picks the row content: codes 10 and 20 have fixed names,
 * while 30, 40 and 50 take the name from their nested scale, survey or check item. The layout is
 * inflated once per recycled view and its children are cached in a ViewHolder.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedData;

// 患者处理计划时 
 
public class PlanDoItemsAdapter extends BaseAdapter<PatientUnfinishedData> {

	public PlanDoItemsAdapter(Context context) {
		super(context);
	}

	private ViewHolder holder;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows inflate and tag a ViewHolder; recycled rows reuse it, so the switch below must
		// overwrite every field.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_plan_do_items_item, null);
			holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			holder.Item_img = (ImageView) convertView.findViewById(R.id.Item_img);
			holder.Item_time = (TextView) convertView.findViewById(R.id.Item_time);
			holder.click_now = (TextView) convertView.findViewById(R.id.click_now);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PatientUnfinishedData data = dataSet.get(position);
		// For codes 30, 40 and 50 the matching nested item must be non-null, because its name is
		// read directly.
		switch (data.getType()) {
			case 10: //病情跟踪表
				holder.Item_img.setImageResource(R.drawable.health_plan_do_items_illness_following);
				holder.item_name.setText("病情跟踪");
				// The time shown is the full send time formatted by TimeUtils.getTimeStampNoClock,
				// after the prefix meaning "generated at".
				holder.Item_time.setText("生成时间："+ TimeUtils.getTimeStampNoClock(data.getFullSendTime()));
				holder.click_now.setText("马上填写");
				break;
			case 20: //用药关怀表
				holder.Item_img.setImageResource(R.drawable.health_plan_do_items_pills);
				holder.item_name.setText("用药关怀");
				holder.Item_time.setText("生成时间："+   TimeUtils.getTimeStampNoClock(data.getFullSendTime()) );
				holder.click_now.setText("马上填写");
				break;
			case 30://量表
				holder.Item_img.setImageResource(R.drawable.wenzhenbiao_big);
				holder.item_name.setText(data.getLifeScaleItem().getLifeScaleName());
				holder.Item_time.setText("生成时间："+   TimeUtils.getTimeStampNoClock(data.getFullSendTime()) );
				holder.click_now.setText("马上填写");
				break;
			case 40://调查表
				holder.Item_img.setImageResource(R.drawable.health_plan_do_items_investigation);
				holder.item_name.setText(data.getSurveyItem().getSurveyName());
				holder.Item_time.setText("生成时间："+   TimeUtils.getTimeStampNoClock(data.getFullSendTime()) );
				holder.click_now.setText("马上填写");
				break;
			case 50://检查
				holder.Item_img.setImageResource(R.drawable.health_plan_do_items_check);
				holder.item_name.setText(data.getCheckItem().getCheckName());
				holder.Item_time.setText("生成时间："+   TimeUtils.getTimeStampNoClock(data.getFullSendTime()) );
				// Checks are handled by uploading results, so their action label reads "upload
				// now" rather than "fill in now".
				holder.click_now.setText("马上上传");
				break;
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView Item_time, item_name,click_now;
		ImageView Item_img;
	}
}
