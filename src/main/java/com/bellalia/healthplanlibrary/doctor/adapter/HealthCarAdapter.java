/*
 * Renders each QueryPack in the inherited data set as one list row that shows its name, either a
 * price or a free label, and a doctor count. getView inflates the row layout only when no recycled
 * view is given. It caches the row's text views in a ViewHolder stored as the view's tag, so later
 * calls only rebind data. Only the row at position 0 shows its separator view.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.HealthCarFragment;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryPack;

import java.math.BigDecimal;

public class HealthCarAdapter extends BaseAdapter<QueryPack> {
	
	 /**
	  * This holds the holder of the row bound in the latest getView call. It is reassigned on
	  * every call, so it carries no state from one row to the next.
	  */
	 private ViewHolder holder;
	 private HealthCarFragment fragment;
	 private boolean sendFlag = false;
	 private String from;
	public HealthCarAdapter(Context context, HealthCarFragment fragment, boolean sendFlag, String from) {
		 super(context);
		 this.sendFlag = sendFlag;
		 this.fragment = fragment;
		 this.from = from;
	 }

	@SuppressLint("InflateParams")
	@Override
	public View getView( int position,  View convertView,  ViewGroup parent) {
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once. A recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_care_item_layout, null);
			holder.tv_item_name = (TextView) convertView .findViewById(R.id.tv_item_name);
			holder.tv_item_desc = (TextView) convertView .findViewById(R.id.tv_item_desc);
			holder.tv_item_price = (TextView) convertView .findViewById(R.id.tv_item_price);
			holder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
			holder.line_layout = convertView.findViewById(R.id.line_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QueryPack data = dataSet.get(position);
		holder.tv_item_name.setText(data.getName());
		// The price, in hundredths, is shown with two decimal places. A zero price shows the free
		// label in a different colour instead of a price.
		if(data.getPrice() == 0){
			holder.tv_item_desc.setText("免费随访"); 
			holder.tv_item_desc.setTextColor(mContext.getResources().getColor(R.color.add_account_press));
		}else{
			// BigDecimal.valueOf(price, 2) reads the value as unscaled with two decimals, so a
			// price of 1999 shows 19.99 and a price of 5 shows 0.05.
			holder.tv_item_desc.setText("价格￥" + BigDecimal.valueOf(data.getPrice(), 2).toPlainString()); 
			holder.tv_item_desc.setTextColor(mContext.getResources().getColor(R.color.p_orange));
		}
		// The doctor count is placed as-is between two fixed text fragments.
		holder.tv_item_price.setText("医生"+ data.getDoctorCount()+ "位"); 
		// Visibility is set in both branches because a recycled row can come from any position.
		// Setting it only for row 0 would leave the separator showing on any row that reused row
		// 0's view.
		if(position == 0){
			holder.line_layout.setVisibility(View.VISIBLE);
		}else{
			holder.line_layout.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_item_name;
		TextView tv_item_desc;
		TextView tv_item_price;
		TextView tv_send;
		TextView tv_delete;
		View line_layout;
	}
  
}
