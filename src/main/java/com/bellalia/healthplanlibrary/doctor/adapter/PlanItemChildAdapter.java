/*
 * Renders flattened follow-up options in a nested list. A header made of the constructor's title
 * prefix plus the parent name appears at the start of each run of rows sharing a parentName, and
 * each row shows a letter from its seq before the option name.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.QuestionOption;

public class PlanItemChildAdapter extends BaseAdapter<QuestionOption> implements SectionIndexer
{

	private ViewHolder holder;
	/**
	 * Prefix joined directly to every group header, with no separator added.
	 */
	private String title;
	public PlanItemChildAdapter(Context context,String title)
	{
		super(context);
		this.title = title;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 显示效果
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_plan_item_child_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_letter = (TextView) convertView.findViewById(R.id.tv_item_letter);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.itemListview = (NoScrollerListView) convertView.findViewById(R.id.itemListview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QuestionOption data = dataSet.get(position);
		// The letter is cleared first, so a seq outside 1 to 5 shows no letter on a recycled row.
		holder.tv_item_letter.setText("");
		if (data.getSeq()==1 ) {
			holder.tv_item_letter.setText("A");
		}
		if (data.getSeq()==2 ) {
			holder.tv_item_letter.setText("B");
		}
		if (data.getSeq()==3 ) {
			holder.tv_item_letter.setText("C");
		}
		if (data.getSeq()==4 ) {
			holder.tv_item_letter.setText("D");
		}
		if (data.getSeq()==5 ) {
			holder.tv_item_letter.setText("E");
		}
		holder.tv_item_title.setText(data.getName());
		// Row 0 always shows the header; later rows show it only when parentName changes. For
		// example, parents Q1, Q1, Q2 give headers at rows 0 and 2.
		if (position == 0) {
			holder.tv_item_name.setVisibility(View.VISIBLE);
			holder.tv_item_name.setText(title+data.getParentName());
		} else {
			String lastCatalog = dataSet.get(position - 1).getParentName();
			if (data.getParentName().equals(lastCatalog)) {
				holder.tv_item_name.setVisibility(View.GONE);
			} else {
				holder.tv_item_name.setVisibility(View.VISIBLE);
				holder.tv_item_name.setText(title+data.getParentName());
			}
		}
		
		return convertView;
	}

	static class ViewHolder
	{
		TextView tv_item_name, tv_item_letter, tv_item_title;
		NoScrollerListView itemListview;
	}
	@Override
	public int getSectionForPosition(int section) {
		return 0;
	}
	/**
	 * The section '!' maps to 0. Otherwise the method returns one past the index of the first
	 * option whose uppercased parentName starts with that character, or -1 if none does.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section == '!') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				QuestionOption mContent =dataSet.get(i);
				char firstChar = mContent.getParentName().toUpperCase().charAt(0);
				if (firstChar == section) {
					return i+1;
				}
			}
		}
		return -1;
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}


}
