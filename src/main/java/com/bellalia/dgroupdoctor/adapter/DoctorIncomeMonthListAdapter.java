/*
 * Shows one month's income as an expandable list. Each group is an order-income detail titled by
 * its business name. Its children are income entries with a type name, an amount, and a second
 * line chosen by log type. Groups are appended with addData or addDataAll, children are appended
 * to the last group with addChildData, and removeAll empties the list. None of these call
 * notifyDataSetChanged, so the caller must do so after each change.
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
import com.bellalia.dgroupdoctor.http.bean.IncomeMonthListData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DoctorIncomeMonthListAdapter extends BaseExpandableListAdapter {
    /**
     * Each group owns the child list returned by its getList().
     */
    private List<IncomeMonthListData.OrderIncomeDetail> incomeDetails = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public DoctorIncomeMonthListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * A null detail is ignored, so no null group is added here.
     */
    public void addData(IncomeMonthListData.OrderIncomeDetail data) {
        if (null != data) {
            incomeDetails.add(data);
        }
    }
    public void addDataAll(List<IncomeMonthListData.OrderIncomeDetail> data) {
        if (null != data) {
            incomeDetails.addAll(data);
        }
    }
    /**
     * Returns the live list, so edits made through it change what the adapter shows.
     */
    public List<IncomeMonthListData.OrderIncomeDetail> getData(){
        return incomeDetails;
    }

    /**
     * Needs at least one group already added and a non-null getList() on the last one; otherwise
     * get(-1) or addAll throws.
     */
    public void addChildData(List<IncomeMonthListData.OrderIncomeDetail.MIncomeList> data) {
        if (null != data) {
            incomeDetails.get(incomeDetails.size() - 1).getList().addAll(data);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Has no null guard, so positions must stay within the counts that getChildrenCount and
        // getGroupCount report.
        return  incomeDetails.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children, so the group can still expand to nothing.
        return incomeDetails.get(groupPosition).getList() == null ? 0 : incomeDetails.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return  incomeDetails.get(groupPosition);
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
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_income_group_time, null);
            holder = new GroupViewHolder();
            convertView.setTag(holder);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.time_tv);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // getGroup returns Object, so the cast recovers the detail type; a null business name is
        // handled below.
        IncomeMonthListData.OrderIncomeDetail orderIncomeDetail = (IncomeMonthListData.OrderIncomeDetail) getGroup(groupPosition);
        String tvTitle = orderIncomeDetail.getBussnessName();
        // A null business name clears the title.
        if (null != tvTitle) {
            holder.tvTitle.setText(tvTitle);
        } else {
            holder.tvTitle.setText("");
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        // The entry is read before the row view is prepared, so a position outside the group's
        // list throws before any inflation.
        IncomeMonthListData.OrderIncomeDetail.MIncomeList childModel = (IncomeMonthListData.OrderIncomeDetail.MIncomeList) incomeDetails.get(groupPosition).getList().get(childPosition);

        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_income_detail, null);
            holder = new ChildViewHolder();
            convertView.setTag(holder);
            holder.tvTypeName = (TextView) convertView.findViewById(R.id.package_name);
            holder.tvTimeOrDoctorName = (TextView) convertView.findViewById(R.id.income_time);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.price);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.arrow_right);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.tvTypeName.setText(childModel.getTypeName());
        // The amount is in hundredths and is formatted with two decimals, so 1999 shows as 19.99
        // and 0 as 0.00.
        long totalMoneyNumber = childModel.getMoney();
        BigDecimal money = BigDecimal.valueOf(totalMoneyNumber, 2);
        DecimalFormat df = new DecimalFormat("0.00");
        String totalMoney = "" + df.format(money);
        holder.tvMoney.setText(totalMoney + "元");

        // Types 1, 11 and 14 show the day plus "日" with the arrow. Types 2 and 12 show "name/提成",
        // or just "提成" without a name, and hide the arrow. Any other type clears the text and
        // hides the arrow.
        if (childModel.getLogType() == 1) {
            holder.tvTimeOrDoctorName.setText(childModel.getDay() + "日");
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else if (childModel.getLogType() == 2 || childModel.getLogType() == 12) {
            holder.ivArrow.setVisibility(View.GONE);
            String txt = "";
            // A null child name drops both the name and the slash, leaving only the suffix. An
            // empty name still keeps the slash.
            if (null != childModel.getChildName()) {
                txt = childModel.getChildName() + "/";
            }
            txt += "提成";
            holder.tvTimeOrDoctorName.setText(txt);
        } else if (childModel.getLogType() == 11) {
            holder.tvTimeOrDoctorName.setText(childModel.getDay() + "日");
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else if (childModel.getLogType() == 14) {
            holder.tvTimeOrDoctorName.setText(childModel.getDay() + "日");
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            // Because rows are recycled, this reset stops an entry of another type from showing a
            // previous entry's day or arrow.
            holder.tvTimeOrDoctorName.setText("");
            holder.ivArrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every income entry can be selected, so a click listener on the list receives child
        // clicks.
        return true;
    }
    /**
     * Empties all groups without notifying the list. The caller should call notifyDataSetChanged
     * afterwards so the list does not index into removed groups.
     */
    public void removeAll(){
        if(incomeDetails!=null){
            incomeDetails.clear();
        }
    }
    private class GroupViewHolder {
        TextView tvTitle;
    }

    private class ChildViewHolder {
        TextView tvTypeName;
        TextView tvTimeOrDoctorName;
        TextView tvMoney;
        ImageView ivArrow;
    }
}
