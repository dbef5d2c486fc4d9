/*
 * Shows a caller-supplied list of choice items for a hospital search, one name per row. The list
 * is held by reference, so later changes made by the caller show up after the adapter is notified.
 * Item ids are simply positions.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.projectshare.ui.ChooseItemUI;

import java.util.List;

public class SearchHospitalAdapter extends android.widget.BaseAdapter {
	private List<ChooseItemUI.Item> mHospitals;
	private Context mContext;
	private LayoutInflater mInflater;

	public SearchHospitalAdapter(Context mContext, List<ChooseItemUI.Item> mHospitals) {
		this.mContext = mContext;
		this.mHospitals = mHospitals;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Reads the held list directly, so a null list passed to the constructor fails here.
		return mHospitals.size();
	}

	@Override
	public ChooseItemUI.Item getItem(int position) {
		return mHospitals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view is recycled but has no holder, so the text view is looked up again on every
		// bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_search_hospital, null);
		}
		TextView provinceTv = (TextView) convertView.findViewById(R.id.search_province);
		provinceTv.setText(mHospitals.get(position).name);
		return convertView;
	}

}
