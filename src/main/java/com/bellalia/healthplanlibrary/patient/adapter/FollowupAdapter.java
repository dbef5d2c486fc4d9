/*
 * Lists follow-up care packages. Each row shows the name, description, price or free label, doctor
 * count and a buy button. The row's model is stored as the button's tag, and the click handler
 * reads it back and passes it to HealthCareActivity.buyPackService.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.activity.HealthCareActivity;
import com.bellalia.healthplanlibrary.patient.http.bean.HealthCareResponse;
import com.bellalia.healthplanlibrary.patient.utils.CustomOnClickListener;

import java.math.BigDecimal;

public class FollowupAdapter extends BaseAdapter<HealthCareResponse.HealthCareModel> {
	private ViewHolder holder;
	private HealthCareActivity mActivity;
	/**
	 * The activity is kept so the buy button can call buyPackService on it.
	 */
	public FollowupAdapter(Context context,HealthCareActivity activity) {
		super(context);
		mActivity = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_follow_item_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_price = (TextView)convertView.findViewById(R.id.tv_item_price);
			holder.tv_item_desc = (TextView)convertView.findViewById(R.id.tv_item_desc);
			holder.tv_item_remark = (TextView)convertView.findViewById(R.id.tv_item_remark);
			holder.tv_send = (TextView)convertView.findViewById(R.id.tv_send);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HealthCareResponse.HealthCareModel data = dataSet.get(position);
		holder.tv_item_name.setText(data.getName());
		// The buy button is made visible on every bind, whatever the price.
		holder.tv_send.setVisibility(View.VISIBLE);
		holder.tv_item_remark.setText(data.getDescription());
		// A price of zero or less shows the free label. Otherwise the price, in hundredths, is
		// shown with two decimal places, e.g. 2050 shows as 价格￥20.50. Both branches set the text colour because rows are
		// recycled.
		if(data.getPrice()>0){
			holder.tv_item_price.setText("价格￥"+BigDecimal.valueOf(data.getPrice(), 2).toPlainString());
			holder.tv_item_price.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
		}else{
			holder.tv_item_price.setText("免费随访");
			holder.tv_item_price.setTextColor(mContext.getResources().getColor(R.color.green_39cf78));
		}
		// The doctor count is placed inside fixed text; for example, 3 shows as 医生3位.
		holder.tv_item_desc.setText("医生"+data.getDoctorCount()+"位");
		
		
		// The tag and listener are replaced on every bind, so a recycled button always buys the
		// model of the row it currently shows.
		holder.tv_send.setTag(data);
		holder.tv_send.setOnClickListener(new CustomOnClickListener() {
			@Override
			public void onClick2(View v) {
				//去购买
				HealthCareResponse.HealthCareModel bean = (HealthCareResponse.HealthCareModel)v.getTag();
				mActivity.buyPackService(bean);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_delete;
		View line_layout;
		TextView tv_item_name;
		TextView tv_item_desc;
		TextView tv_item_remark;
		TextView tv_item_price;
		TextView tv_send;
	}

}
