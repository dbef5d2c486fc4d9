/*
 * Shows income history as an expandable list in which each group is a year and its children are
 * that year's month summaries, each with a total amount and an order count. Data arrives in pages.
 * addData appends year groups, and addChildData appends months to the last group, so a page that
 * continues the last year can be merged into it. Neither add method notifies the list, while clear
 * does.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.IncomeHistoryListDetails;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DoctorIncomeHistoryListAdapter extends BaseExpandableListAdapter {
    /**
     * Each element is one year group whose public list field holds its month entries.
     */
    private List<IncomeHistoryListDetails> mIncomeHistoryListData = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public DoctorIncomeHistoryListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Returns the live list, so edits made through it change what the adapter shows.
     */
    public List<IncomeHistoryListDetails> getData() {
        return mIncomeHistoryListData;
    }

    /**
     * Appends without redrawing, so the caller must call notifyDataSetChanged afterwards; a null
     * argument is ignored.
     */
    public void addData(List<IncomeHistoryListDetails> data) {
        if (null != data) {
            mIncomeHistoryListData.addAll(data);
        }
    }

    public void addChildData(List<IncomeHistoryListDetails.IncomeHistoryListDetailModel> data) {
        if (null != data) {
            // Needs at least one group already added, otherwise get(-1) throws
            // IndexOutOfBoundsException. The last group's list must also be non-null.
            mIncomeHistoryListData.get(mIncomeHistoryListData.size() - 1).list.addAll(data);
        }
    }

    public void clear() {
        if (null != mIncomeHistoryListData) {
            mIncomeHistoryListData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return null != mIncomeHistoryListData ? mIncomeHistoryListData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose month list is null counts as having no children.
        return null != mIncomeHistoryListData.get(groupPosition).list ? mIncomeHistoryListData.get(groupPosition).list.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null != mIncomeHistoryListData ? mIncomeHistoryListData.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null != mIncomeHistoryListData ? mIncomeHistoryListData.get(groupPosition).list.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within their group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_check_income_detail_group, null);
            holder = new GroupViewHolder();
            convertView.setTag(holder);
            holder.tvYear = (TextView) convertView.findViewById(R.id.contacts_item_tv_catalog);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The group header shows the year followed by a fixed year suffix.
        holder.tvYear.setText(mIncomeHistoryListData.get(groupPosition).getYear() + "年");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_check_income_detail_child, null);
            holder = new ChildViewHolder();
            convertView.setTag(holder);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.income_month);
            holder.tvTotalMoney = (TextView) convertView.findViewById(R.id.income_total_number);
            holder.tvTotalNum = (TextView) convertView.findViewById(R.id.income_order_number);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        IncomeHistoryListDetails.IncomeHistoryListDetailModel incomeHistoryListDetailModel = mIncomeHistoryListData.get(groupPosition).list.get(childPosition);
        String tvMonth = "";
        // The month text drops its first five characters, so a value shaped like yyyy-MM yields
        // just MM. A null or empty month leaves the text blank, and a non-empty value shorter than
        // five characters makes substring throw.
        if (null != incomeHistoryListDetailModel.getMonth() && !incomeHistoryListDetailModel.getMonth().isEmpty()) {
            tvMonth = incomeHistoryListDetailModel.getMonth().substring(5);
        }
        holder.tvMonth.setText(tvMonth);
        // Amounts are stored as integer hundredths. BigDecimal.valueOf(n, 2) moves the point two
        // places left and the "0.00" pattern pads to two decimals, so 12345 shows as 123.45 and 5
        // as 0.05.
        long totalMoneyNumber = incomeHistoryListDetailModel.getTotalMoney();
        BigDecimal money = BigDecimal.valueOf(totalMoneyNumber, 2);
        DecimalFormat df = new DecimalFormat("0.00");
        String totalMoney = "" + df.format(money);
        holder.tvTotalMoney.setText(totalMoney + "元");
        holder.tvTotalNum.setText("订单总数:  " + incomeHistoryListDetailModel.getTotalNum() + "笔");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every month row can be selected, so a click listener on the list receives child clicks.
        return true;
    }

    private class GroupViewHolder {
        TextView tvYear;
    }

    private class ChildViewHolder {
        TextView tvMonth;
        TextView tvTotalMoney;
        TextView tvTotalNum;
    }
}
