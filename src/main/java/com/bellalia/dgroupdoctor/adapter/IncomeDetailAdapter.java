/*
 * Shows income details grouped under date headers, flattening a list of categories into one list
 * with two row types. getItem and getItemViewType walk the categories and add up their
 * getItemCount values, and the first flat position of each category is its header. A header item
 * is a String holding a time in milliseconds that is formatted by StringUtils.getDate. Any other
 * item is an IncomeDetail row showing an avatar, the money with a plus sign, a remark and a user
 * name.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.widget.MyImageView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.IncomeDetail;
import com.bellalia.dgroupdoctor.entity.IncomeDetailCategory;

import java.util.List;

public class IncomeDetailAdapter extends android.widget.BaseAdapter {
	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = 1;

	/**
	 * The list is held as passed in, and a null list gives an empty adapter.
	 */
	private List<IncomeDetailCategory> incomeDetailCategories;
	private Context context;

	public IncomeDetailAdapter(List<IncomeDetailCategory> incomeDetailCategories, Context context) {
		this.incomeDetailCategories = incomeDetailCategories;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is the sum of all categories' item counts.
		int total = 0;
		if (incomeDetailCategories != null)
			for (IncomeDetailCategory category : incomeDetailCategories)
				total += category.getItemCount();
		return total;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		if (incomeDetailCategories != null && position >= 0 && position <= getCount()) {
			int categroyFirstIndex = 0;

			for (IncomeDetailCategory category : incomeDetailCategories) {
				int size = category.getItemCount();

				// For example, with category sizes 2 and 5, position 4 gives index 4 in the first
				// category, which is not below 2. The offset then becomes 2, and item 2 of the
				// second category is returned.
				int categoryIndex = position - categroyFirstIndex;
				if (categoryIndex < (size))
					return category.getItem(categoryIndex);
				categroyFirstIndex += size;
			}
		}

		return item;
	}

	@Override
	public int getItemViewType(int position) {
		if (incomeDetailCategories != null && position >= 0 && position <= getCount()) {
			int categroyFirstIndex = 0;

			for (IncomeDetailCategory category : incomeDetailCategories) {
				int size = category.getItemCount();

				// the first position of a category is its header
				int categoryIndex = position - categroyFirstIndex;
				// With sizes 2 and 5, positions 0 and 2 are headers, and every other position
				// falls through to the item type.
				if (categoryIndex == 0)
					return TYPE_CATEGORY_ITEM;
				categroyFirstIndex += size;
			}
		}
		return TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep recycled header and detail views apart, so a holder taken from a tag
		// always matches its row type.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		int type = getItemViewType(position);
		// Each type inflates its own layout and caches only the views that type uses in the
		// holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			switch (type) {
				case TYPE_CATEGORY_ITEM:
					convertView = LayoutInflater.from(context).inflate(R.layout.income_monthlist2, null);
					viewHolder.date = (TextView) convertView.findViewById(R.id.date);
					break;
				case TYPE_ITEM:
					convertView = LayoutInflater.from(context).inflate(R.layout.income_detaillist, null);
					viewHolder = new ViewHolder();
					viewHolder.myImageView = (MyImageView) convertView.findViewById(R.id.header_url);
					viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
					viewHolder.income = (TextView) convertView.findViewById(R.id.income);
					viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
					break;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Object obj = getItem(position);

		if (obj != null) {
			if (obj instanceof String) {
				// The header string must parse as a long, or Long.parseLong throws a
				// NumberFormatException.
				viewHolder.date.setText(StringUtils.getDate(Long.parseLong((String) obj)));

			} else if (obj instanceof IncomeDetail) {
				// MyImageView.setImg loads the avatar from the detail's head picture file name.
				viewHolder.myImageView.setImg(((IncomeDetail) obj).getHeadPicFileName());
				viewHolder.income.setText("+" + ((IncomeDetail) obj).getMoney());
				viewHolder.remark.setText(((IncomeDetail) obj).getRemark());
				viewHolder.user_name.setText(((IncomeDetail) obj).getUserName());
			}

		}

		return convertView;
	}


	/**
	 * Header rows use only date; detail rows use the other four fields.
	 */
	public class ViewHolder {
		MyImageView myImageView;
		TextView income;
		TextView remark;
		TextView user_name;
		TextView date;
	}
}
