/*
 * Shows each string of the data set as one text row, reusing the inflated view but looking up its
 * text view again on every bind.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;

/*
 * 值班说明：每行一段文字
 */
public class DutyInfoGroupAdapter extends BaseAdapter<String> {

	public DutyInfoGroupAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.duty_info_group_item, null);
		}
		((TextView) view.findViewById(R.id.tv_content)).setText(dataSet.get(position));
		return view;
	}
}
