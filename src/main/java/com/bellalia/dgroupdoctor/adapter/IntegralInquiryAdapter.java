/*
 * Lists each QueryPack from the inherited dataSet as a row showing its name and its points, which
 * are placed into the R.string.point format string.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.QueryPack;

public class IntegralInquiryAdapter extends BaseAdapter<QueryPack> {

	/**
	 * Reassigned on every getView call, so it refers only to the row most recently bound.
	 */
	private ViewHolder holder;
	private Context mContext;

	public IntegralInquiryAdapter(Context mContext) {
		super(mContext);
		this.mContext=mContext;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and caches the two text views only when no recycled view is supplied.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_integral_inquiry,null);
			holder.tv_integration_name = (TextView) convertView
					.findViewById(R.id.tv_integration_name);
			holder.tv_integration_price = (TextView) convertView
					.findViewById(R.id.tv_integration_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QueryPack data = dataSet.get(position);
		holder.tv_integration_name.setText(data.getName());

		// String.format fills the point resource's placeholder with getPoint, so the placeholder
		// must accept that value's type.
		holder.tv_integration_price.setText(String.format(mContext.getResources().getString(R.string.point),data.getPoint()));
		return convertView;
	}

	class ViewHolder {
		TextView tv_integration_name;
		TextView tv_integration_price;
	}

}
