/*
 * Lists query packs (QueryPack) by name in simple rows, drawing a divider line only above the
 * first row and always hiding the description view. The constructor stores a fragment, a flag and
 * a source string together with the data.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.QueryPack;
import com.bellalia.dgroupdoctor.ui.health.FollowupFragment;

public class FollowupAdapter extends BaseAdapter<QueryPack> {
	/**
	 * Holder of the row being bound, reassigned on every getView call.
	 */
	private ViewHolder holder;
	private boolean sendFlag;
	private String from;
	private FollowupFragment fragment;
	
	public FollowupAdapter(Context context, FollowupFragment fragment,boolean sendFlag, String from) {
		super(context);
		this.sendFlag = sendFlag;
		this.fragment = fragment;
		this.from = from;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.health_follow_item_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
			holder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
			holder.line_layout = convertView.findViewById(R.id.line_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final QueryPack data = dataSet.get(position);
		// Hidden on every bind, so the description never shows, even on recycled views.
		holder.tv_item_desc.setVisibility(View.GONE);
		holder.tv_item_name.setText(data.getName());
		// Only row 0 shows line_layout; every other row hides it explicitly so a recycled
		// first-row view does not keep it.
		if(position == 0){
			holder.line_layout.setVisibility(View.VISIBLE);
		}else{
			holder.line_layout.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_name,tv_item_desc;
		TextView tv_send;
		View line_layout;
	}
}
