/*
 * Lists search history entries, one text row per string; a row is inflated only when none is
 * offered for recycling.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;

/*
 * 搜索历史
 */
public class HistoryAdapter extends BaseAdapter<String> {

	public HistoryAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.search_history_item, null);
		}
		((TextView) view.findViewById(R.id.tv_content)).setText(dataSet.get(position));
		return view;
	}
}
