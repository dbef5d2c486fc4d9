/*
 * Backs an expandable list of income records. Each IncomeDetails is a group headed by its getyM
 * text, and the entries of its getList are the child rows. Data is appended with addData,
 * addDataAll and addChildData and cleared with removeAll. None of these notify the list, so
 * notifyDataSetChanged must follow them for the view to refresh. Child rows show a type name, an
 * amount with two decimals, and a second line whose text and arrow depend on the log type.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.IncomeDetailModel;
import com.bellalia.dgroupdoctor.entity.IncomeDetails;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BalanceDetailAdapter extends BaseExpandableListAdapter {
	private List<IncomeDetails> incomeDetails = new ArrayList<IncomeDetails>();
	private HashSet<String> hashset;
	private LayoutInflater layoutInflater;
	private Context mContext;

	public BalanceDetailAdapter(Context mcontext) {
		layoutInflater = LayoutInflater.from(mcontext);
		mContext = mcontext;
	}

	public void addData(IncomeDetails incomeDetail) {
		if (null != incomeDetail) {
			incomeDetails.add(incomeDetail);
		}
	}

	public void addDataAll(List<IncomeDetails> incomeDetail) {
		if (null != incomeDetail) {
			incomeDetails.addAll(incomeDetail);
		}

	}

	/**
	 * Appends children to the last group only. At least one group must exist, or get(-1) throws
	 * IndexOutOfBoundsException, and that group's list must be non-null.
	 */
	public void addChildData(List<IncomeDetailModel> list) {
		if (null != list) {
			incomeDetails.get(incomeDetails.size()-1).getList().addAll(list);
		}

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return incomeDetails.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; hasStableIds returns false to match.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose list is null counts as having zero children.
		return incomeDetails.get(groupPosition).getList() == null ? 0 : incomeDetails.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return incomeDetails == null ? groupPosition : incomeDetails.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return incomeDetails == null ? 0 : incomeDetails.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.item_income_group_time, null);
			groupHolder = new GroupViewHolder();
			groupHolder.time_tv = (TextView) convertView
					.findViewById(R.id.time_tv);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		// The group header shows only the getyM text of the record.
		IncomeDetails incomeDetail = incomeDetails.get(groupPosition);
		groupHolder.time_tv.setText(incomeDetail.getyM());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child comes from the same list that getChildrenCount measures, so childPosition must
		// be below that count.
		IncomeDetailModel childModel = (IncomeDetailModel) incomeDetails.get(groupPosition).getList().get(childPosition);
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_income_detail,
					null);
			holder = new ChildViewHolder();
			holder.package_name = (TextView) convertView
					.findViewById(R.id.package_name);
			holder.time = (TextView) convertView.findViewById(R.id.income_time);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow_right);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		holder.package_name.setText(childModel.getTypeName());
		// The money value is treated as an unscaled number with scale 2, so 12345 becomes 123.45
		// and is formatted as "123.45" before the suffix is appended.
		BigDecimal amount = BigDecimal.valueOf(childModel.getMoney(), 2);
		DecimalFormat df = new DecimalFormat("0.00");
		String totalMoney = "" + df.format(amount);

		holder.price.setText(totalMoney + "元");
		// Types 1, 11 and 14 show the day with a suffix and the arrow, while 2 and 12 hide the
		// arrow and show a label. For any other type, the time text and arrow keep whatever a
		// recycled view last held.
		if (childModel.getLogType() == 1) {
			holder.time.setText(childModel.getDay() + "日");
			holder.arrow.setVisibility(View.VISIBLE);
		} else if (childModel.getLogType() == 2
				|| childModel.getLogType() == 12) {
			holder.arrow.setVisibility(View.GONE);
			String txt = "";
			// With no child name, only the fixed suffix is shown; otherwise the name and a slash
			// come before it.
			if (childModel.getChildName() != null) {
				txt = childModel.getChildName()+"/";
			}
			txt += "提成";
			holder.time.setText(txt);
		}  else if (childModel.getLogType() == 11) {
			holder.time.setText(childModel.getDay() + "日");
			holder.arrow.setVisibility(View.VISIBLE);
		} else if (childModel.getLogType() == 14) {
			holder.time.setText(childModel.getDay() + "日");
			holder.arrow.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupViewHolder {
		TextView time_tv;
	}

	public class ChildViewHolder {
		TextView package_name;
		TextView time;
		TextView price;
		ImageView arrow;
	}

	/**
	 * Clears the groups without notifying, like the add methods.
	 */
	public void removeAll() {
		if (null != incomeDetails) {
			incomeDetails.clear();
		}
	}

	public HashSet<String> getHashset() {
		return hashset;
	}

	public void setHashset(HashSet<String> hashset) {
		this.hashset = hashset;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, so changes made through it affect the adapter directly.
	 */
	public List<IncomeDetails> getData() {
		return incomeDetails;
	}
}
