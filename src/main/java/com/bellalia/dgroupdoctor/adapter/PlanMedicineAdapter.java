/*
 * Renders DrugResult items as drug-detail rows, reusing inflated rows through a ViewHolder kept in
 * each row's tag. The constructor sets the mode for the whole adapter: with a
 * PlanMedicineOrderActivity, rows show the required quantity, reveal the usage panel and open
 * PlanMedicineSetActivity for a result; without one, rows are display-only.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.LruCacheManager;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.DrugResult;
import com.bellalia.dgroupdoctor.ui.health.PlanMedicineOrderActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanMedicineSetActivity;

public class PlanMedicineAdapter extends BaseAdapter<DrugResult> {
	
	/**
	 * Null when built with the one-argument constructor, and every order-specific branch checks
	 * it.
	 */
	private PlanMedicineOrderActivity orderActivity;
	public PlanMedicineAdapter(Context context) {
		super(context);
	}
	
	public PlanMedicineAdapter(Context context,PlanMedicineOrderActivity orderActivity) {
		super(context);
		this.orderActivity=orderActivity;
	}
	
	
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_medicine_item_layout, null);
			holder.tv_item_name=(TextView)convertView.findViewById(R.id.tv_item_name);
			holder.tv_pack=(TextView)convertView.findViewById(R.id.tv_pack);
			holder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
			holder.tv_unit=(TextView)convertView.findViewById(R.id.tv_unit);
			holder.tv_company=(TextView)convertView.findViewById(R.id.tv_company);
			holder.tv_info=(TextView)convertView.findViewById(R.id.tv_info);
			holder.layout_usage=(LinearLayout)convertView.findViewById(R.id.layout_usage);
			holder.view_line=convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DrugResult data=dataSet.get(position);
		holder.tv_item_name.setText(data.getGeneral_name());
		holder.tv_pack.setText(data.getPack_specification());
		holder.tv_num.setText(data.getNum());
		holder.tv_unit.setText(data.getUnit());
		holder.tv_company.setText(data.getManufacturer());
		holder.tv_info.setText(data.getTitle());
		// The divider is hidden only under the last row and re-shown otherwise, because a recycled
		// row may have had it hidden; with three items, positions 0 and 1 show it and 2 hides it.
		if(position==dataSet.size()-1){
			holder.view_line.setVisibility(View.GONE);
		}else{
			holder.view_line.setVisibility(View.VISIBLE);
		}
		if(orderActivity!=null){
			// This replaces the num text set above, and layout_usage is never hidden here, so
			// display-only rows keep the inflated layout's visibility.
			holder.tv_num.setText(String.valueOf(data.getRequires_quantity()));  //订单 单独处理
			holder.layout_usage.setVisibility(View.VISIBLE);
		}
		holder.tv_info.setTag(data);
		holder.tv_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderActivity != null) {
					DrugResult data=(DrugResult)v.getTag();
					Intent intent=new Intent(orderActivity,PlanMedicineSetActivity.class);
					// The item is put in LruCacheManager under the target class's simple name
					// before the activity starts, and request code 100 marks the reply in
					// orderActivity's onActivityResult.
					LruCacheManager.getInstance().put(PlanMedicineSetActivity.class.getSimpleName(), data);
					orderActivity.startActivityForResult(intent, 100);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * A scratch reference reassigned on each getView call, not per-row state.
	 */
	private ViewHolder holder;
	
	class ViewHolder {
		TextView tv_item_name;
		TextView tv_pack;
		TextView tv_num;
		TextView tv_unit;
		TextView tv_company;
		TextView tv_info;
		View view_line;
		LinearLayout layout_usage;
	}
	
}
