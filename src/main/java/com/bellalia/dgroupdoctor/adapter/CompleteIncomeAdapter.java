/*
 * Feeds an expandable list of income records. Each group is an IncomeDetails labelled by its
 * year-month, and its children are the IncomeDetailModel entries in its list. Callers add groups
 * with addData or addDataAll, append children to the newest group with addChildData, and call
 * notifyDataSetChanged to redraw; removeAll empties everything. Child rows show the type name, an
 * amount turned from hundredths into a two-decimal figure with a yuan suffix, and either a
 * commission label or a day label.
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

public class CompleteIncomeAdapter extends BaseExpandableListAdapter {
	/**
	 * Starts as an empty list, so the group count is 0 until data is added.
	 */
	private List<IncomeDetails> incomeDetails = new ArrayList<IncomeDetails>();
	private LayoutInflater layoutInflater;
    private HashSet<String> hashset;
    private Context mContext;
	public CompleteIncomeAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
        mContext = context;
	}

	public void addData(IncomeDetails bean) {
		//作为普通的集合添加
		if (bean != null) {
            incomeDetails.add(bean);
		}
	}

    public void addDataAll(List<IncomeDetails> data){
        if (data != null) {
            incomeDetails.addAll(data);
        }
    }

	/**
	 * Appends only to the child list of the last group, so a group must already be added and its
	 * getList must be non-null; on an empty adapter the get call throws IndexOutOfBoundsException.
	 */
	public void addChildData(List<IncomeDetailModel> childList) {
		if (childList != null) {
			incomeDetails.get(incomeDetails.size() - 1).getList().addAll(childList);
		}
	}

    public Object getChild(int groupPosition, int childPosition) {
        return incomeDetails.get(groupPosition).getList().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A group whose list is null counts as having no children.
     */
    public int getChildrenCount(int groupPosition) {
        return incomeDetails.get(groupPosition).getList() == null ? 0 : incomeDetails.get(groupPosition).getList().size();
    }

    public Object getGroup(int groupPosition) {
        return incomeDetails == null ? groupPosition : incomeDetails.get(groupPosition);
    }

    public int getGroupCount() {
        return incomeDetails == null ? 0 : incomeDetails.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_income_group_time, null);
        	groupHolder = new GroupViewHolder();
        	groupHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
        	convertView.setTag(groupHolder);
		}else{
        	groupHolder = (GroupViewHolder) convertView.getTag();
        }
        IncomeDetails incomeDetail = incomeDetails.get(groupPosition);
        	groupHolder.time_tv.setText(incomeDetail.getKeyYM());
        return convertView;
    }
    private class GroupViewHolder {
    	TextView time_tv;
    }


    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder;
        // The model is read before the view is bound; the cast assumes the group's list holds
        // IncomeDetailModel entries.
        IncomeDetailModel childModel = (IncomeDetailModel) incomeDetails.get(groupPosition).getList().get(childPosition);
        if(convertView == null){
        	//填充的自定义的Layout用来展示详情
        	convertView = layoutInflater.inflate(R.layout.item_income_detail, null);
        	childHolder = new ChildViewHolder();
        	childHolder.package_name = (TextView) convertView.findViewById(R.id.package_name);
        	childHolder.time = (TextView) convertView.findViewById(R.id.income_time);
        	childHolder.price = (TextView) convertView.findViewById(R.id.price);
            childHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow_right);
        	convertView.setTag(childHolder);
        }else{
        	childHolder = (ChildViewHolder) convertView.getTag();
        }
        childHolder.package_name.setText(childModel.getTypeName());
        // getMoney is read as a count of hundredths: BigDecimal.valueOf with scale 2 turns 12345
        // into 123.45, and the 0.00 pattern keeps two decimals, so 500 shows as 5.00 with the yuan
        // suffix.
        BigDecimal yuan = BigDecimal.valueOf(childModel.getMoney(), 2);
        DecimalFormat df = new DecimalFormat("0.00");
        String totalMoney = "" + df.format(yuan);
        childHolder.price.setText(totalMoney+"元");


        // A row with a doctor name is a commission row: it shows the name with a commission suffix
        // and hides the arrow. Otherwise the row shows the day number with a day suffix and shows
        // the arrow. Each branch sets the arrow's visibility so a recycled row does not keep the
        // old state.
        if (childModel.getDoctorName() != null ) {
            childHolder.arrow.setVisibility(View.GONE);
            childHolder.time.setText(childModel.getDoctorName() + "/提成");
        }else{
            childHolder.time.setText(childModel.getDay() + "日");
            childHolder.arrow.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void removeAll(){
    	if(incomeDetails!=null){
    		incomeDetails.clear();
    	}
    }

    public HashSet<String> getHashset() {
        return hashset;
    }

    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }

    public class ChildViewHolder {
    	TextView package_name;
    	TextView time;
    	TextView price;
        ImageView arrow;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    //get
    public List<IncomeDetails> getData(){
        // Returns the adapter's own list rather than a copy, so a caller's changes show up after
        // notifyDataSetChanged.
        return incomeDetails;
    }
}
