/*
 * Shows city names as checkable rows for the group patient city filter. A row is checked when its
 * position is in the set passed to setCityHashSet. Matching is by position, so reordering the
 * cities without rebuilding the set checks the wrong rows.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.bellalia.dgroupdoctor.R;

import java.util.HashSet;

/*
 * 集团患者按城市筛选：勾选的行号在 cityHashSet 里
 */
public class GroupPatientCityAdapter extends BaseAdapter<String> {

	private HashSet<Integer> cityHashSet;

	public GroupPatientCityAdapter(Context context) {
		super(context);
	}

	/**
	 * Replacing the set redraws the list at once.
	 */
	public void setCityHashSet(HashSet<Integer> cityHashSet) {
		this.cityHashSet = cityHashSet;
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.group_patient_city_item, null);
		}
		CheckedTextView tv = (CheckedTextView) view.findViewById(R.id.tv_city);
		tv.setText(dataSet.get(position));
		// A null set leaves every row unchecked.
		tv.setChecked(cityHashSet != null && cityHashSet.contains(position));
		return view;
	}
}
