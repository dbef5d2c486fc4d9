/*
 * Flattens a list of monthly income categories into one list with two row types, where the first
 * flat position of each category is its header. getItem and getItemViewType both walk the
 * categories and add up their getItemCount values to map a flat position to a category-local
 * index. A header item is a String printed as its first four characters plus 年, and any other item
 * is an IncomeMonth showing its income and its month text with 月. isEnabled uses the type so that
 * headers cannot be clicked.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.IncomeMonth;
import com.bellalia.dgroupdoctor.entity.IncomeMonthCategory;

import java.util.List;

public class IncomeAdapter extends android.widget.BaseAdapter{
	/**
	 * These values are returned by getItemViewType and must stay within 0 to getViewTypeCount() -
	 * 1.
	 */
	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = 1;

	private List<IncomeMonthCategory> incomeMonthCategories;
	private Context context;
	public IncomeAdapter(Context context,List<IncomeMonthCategory> incomeMonthCategories){
		this.context = context;
		this.incomeMonthCategories = incomeMonthCategories;
	}

	@Override
	public int getCount() {
		// Adds up the sizes of all categories; a null list gives 0 rows.
		int total = 0;
		if (incomeMonthCategories != null)
			for (IncomeMonthCategory category : incomeMonthCategories)
				total += category.getItemCount();
		return total;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		if (incomeMonthCategories != null && position >= 0 && position <= getCount()) {
			int categroyFirstIndex = 0;

			for (IncomeMonthCategory category : incomeMonthCategories) {
				int size = category.getItemCount();

				// For example, with categories of sizes 3 and 4, position 5 gives index 5 in the
				// first category, which is not below 3. The offset then becomes 3, and index 2 in
				// the second category is returned.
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
		if (incomeMonthCategories != null && position >= 0 && position <= getCount()) {
			int categroyFirstIndex = 0;

			for (IncomeMonthCategory category : incomeMonthCategories) {
				int size = category.getItemCount();

				// the first position of a category is its header
				int categoryIndex = position - categroyFirstIndex;
				// With the same sizes, 3 and 4, position 3 is index 0 of the second category and
				// is a header, while position 4 is an item.
				if (categoryIndex == 0)
					return TYPE_CATEGORY_ITEM;
				categroyFirstIndex += size;
			}
		}
		return TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// There are two types, so the list recycles a view only into rows of the same type, and
		// each holder has the fields that its type needs.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder viewHolder = null;
		// A header holder fills only date, while an item holder fills only income and month.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			switch (type) {
			case TYPE_CATEGORY_ITEM:
				convertView = LayoutInflater.from(context).inflate(R.layout.income_monthlist2, null);
				viewHolder.date = (TextView) convertView.findViewById(R.id.date);
				break;
			case TYPE_ITEM:
				convertView = LayoutInflater.from(context).inflate(R.layout.income_monthlist, null);
				viewHolder.income = (TextView) convertView.findViewById(R.id.income);
				viewHolder.month = (TextView) convertView.findViewById(R.id.month);
				break;
			}
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Object obj = getItem(position);

		if (obj != null) {
			if(obj instanceof String) {
				// For example, "2017" followed by any further text is shown as "2017年".
				viewHolder.date.setText(((String) obj).substring(0, 4) + "年");
			} else if(obj instanceof IncomeMonth) {
				viewHolder.incomeMonth = (IncomeMonth) obj;
				viewHolder.income.setText("+" + ((IncomeMonth) obj).getIncome());
				// Drops the first four characters of the month string, so "201705" is shown as
				// "05月".
				viewHolder.month.setText(((IncomeMonth) obj).getMonth().substring(4, ((IncomeMonth) obj).getMonth().length()) + "月");
			}

		}

		return convertView;
	}

	public class ViewHolder {
		public IncomeMonth incomeMonth;
		public TextView date;
		public TextView income;
		public TextView month;
	}


	@Override
	public boolean isEnabled(int position){
		// Header rows are disabled, and areAllItemsEnabled returning false makes the list consult
		// this per position.
		return getItemViewType(position) != TYPE_CATEGORY_ITEM;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}
}
