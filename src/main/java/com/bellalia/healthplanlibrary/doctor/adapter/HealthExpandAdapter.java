/*
 * Backs a two-level expandable list in which each CareTemplate is a group with a name and a count.
 * Its FollowTemplate entries are the children, each with a name, a price and an add button. All
 * counts and lookups read the list passed to setList, and with no list the adapter reports zero
 * groups. The add button and the row body pass taps to the given HealthLibActivity, calling
 * addFollowDoctor with the template and group ids or itemNameClick with the template. Group rows
 * reuse recycled views through a tagged ViewHolder, while child rows are inflated fresh on every
 * call.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.HealthLibActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplate;
import com.bellalia.healthplanlibrary.doctor.http.bean.FollowTemplate;

import java.math.BigDecimal;
import java.util.List;

public class HealthExpandAdapter extends BaseExpandableListAdapter {  
  
    private Context mContext;  
  
    private HealthLibActivity activity;
    
    /**
     * Groups in display order. This stays null until setList is called, and until then
     * getGroupCount returns 0.
     */
    private List<CareTemplate> list;
    
    private ViewHolder holder;
    
    private LayoutInflater mInflater;
    /**
     * Like holder, this is overwritten on each child bind and keeps no per-row state.
     */
    private ChildViewHolder childholder;
  
    public HealthExpandAdapter(Context context,HealthLibActivity activity) { 
        mContext = context;  
        this.activity = activity;
        mInflater = LayoutInflater.from(mContext);
    }  
    
    public Object  getChild(int groupPosition, int childPosition) {
    	if (list != null) {
			return list.get(groupPosition).getCareTemplates().get(childPosition);
		} else {
			return null;
		}
    }  
  
    /**
     * Child ids are the child positions themselves, so they are unique only within one group.
     */
    public long getChildId(int groupPosition, int childPosition) {  
        return childPosition;  
    }  
  
    public int getChildrenCount(int groupPosition) {  
    	// A group whose child list is null counts as having no children, so no child rows are
    	// requested for it.
    	if (list == null || list.get(groupPosition).getCareTemplates() == null) {
			return 0;
		} else {
			return list.get(groupPosition).getCareTemplates().size();
		}
    }  
  
    public Object getGroup(int groupPosition) {  
    	if (list != null) {
			return list.get(groupPosition);
		} else {
			return null;
		}
    }  
  
    public int getGroupCount() {  
    	if (list != null) {
			return list.size();
		} else {
			return 0;
		}
    }  
  
    public long getGroupId(int groupPosition) {  
        return groupPosition;  
    }  
  
    public View getGroupView(int groupPosition, boolean isExpanded,  
            View convertView, ViewGroup arg3) {
    	if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate( R.layout.health_lib_group_layout, null);
			holder.tv_item_name = (TextView) convertView .findViewById(R.id.tv_item_name);
			holder.tv_item_num = (TextView) convertView .findViewById(R.id.tv_item_num);
			holder.item_arrow = (ImageView) convertView
					.findViewById(R.id.item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CareTemplate data = list.get(groupPosition);
		holder.tv_item_name.setText(data.getGorupName());
		holder.tv_item_num.setText(String.valueOf(data.getCountNum()));
		// The arrow drawable is picked from isExpanded on every bind, so a recycled group view
		// shows the state of the group it now holds.
		if (isExpanded) {
			holder.item_arrow
					.setBackgroundResource(R.drawable.expand_list_buttom);
		} else {
			holder.item_arrow
					.setBackgroundResource(R.drawable.expand_list_rigth);
		}

		return convertView;
    }  
  
    public View getChildView(int groupPosition, int childPosition,  
            boolean arg2, View convertView, ViewGroup arg4) {
    	// Child rows ignore convertView and inflate a new layout each time, so no child view
    	// carries tags or listeners from another template.
    	childholder = new ChildViewHolder();  
		convertView = mInflater.inflate( R.layout.health_care_lib_item_layout, null); 
		childholder.tv_item_name = (TextView) convertView .findViewById(R.id.tv_item_name);
		childholder.tv_item_desc = (TextView) convertView .findViewById(R.id.tv_item_desc);
		childholder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
		childholder.line_layout = convertView.findViewById(R.id.line_layout);
		childholder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			final FollowTemplate value = list.get(groupPosition).getCareTemplates().get(childPosition);
			childholder.tv_item_name.setText(value.getCareName());
			// The price is a numeric string divided by 100 with its minor units kept, so "12345"
			// shows 123.45. A missing or non-numeric price shows no amount.
			childholder.tv_item_desc.setText("价格￥"+formatPrice(value.getPrice())); 
			childholder.tv_item_desc.setVisibility(View.VISIBLE);
			// Status 0 gives an enabled add button, and status 1 gives a disabled, greyed
			// already-added state. Any other status leaves the button as the freshly inflated
			// layout defines it.
			if(value.getStatus() == 0){
				childholder.tv_send.setText("添加");
				childholder.tv_send.setEnabled(true);
				childholder.tv_send.setBackgroundResource(R.drawable.patient_selector_btn_start);
				childholder.tv_send.setTextColor(mContext.getResources().getColor(R.color.white));
			}else if( value.getStatus() == 1){
				childholder.tv_send.setText("已添加");
				childholder.tv_send.setEnabled(false);
				childholder.tv_send.setBackgroundResource(R.drawable.selector_btn_press);
				childholder.tv_send.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
			}
			// The template is stored in the view's tag and read back in the click handler, which
			// then passes its template and group ids to the activity.
			childholder.tv_send.setTag(value);
			childholder.tv_send.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FollowTemplate data = (FollowTemplate)v.getTag();
					// When the activity is null, taps do nothing.
					if(activity != null){
						activity.addFollowDoctor(data.getTemplateId(), data.getGroupId());
					}
				}
			});
			childholder.layout_item.setTag(value);
			childholder.layout_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(activity != null){
						FollowTemplate data = (FollowTemplate)v.getTag();
						activity.itemNameClick(data);
					}
				}
			});
		return convertView;
    }  
  
  
    public boolean hasStableIds() {
        return true;  
    }  
  
    public boolean isChildSelectable(int groupPosition, int childPosition) {  
        return true;  
    }


	public List<CareTemplate> getList() {
		return list;
	}


	public void setList(List<CareTemplate> list) {
		this.list = list;
	}  

	/**
	 * Null or unparseable input returns an empty string, so the row shows only the label. trim
	 * lets a value with surrounding whitespace still parse. movePointLeft keeps every digit, so
	 * "5" becomes 0.05 and "12.3" becomes 0.123.
	 */
	private String formatPrice(String price) {
		if (price == null) {
			return "";
		}
		try {
			return new BigDecimal(price.trim()).movePointLeft(2).toPlainString();
		} catch (NumberFormatException e) {
			return "";
		}
	}
	
	class ViewHolder {
		TextView tv_item_name;
		TextView tv_item_num;
		ImageView item_arrow;
	}
	
	class ChildViewHolder {
		TextView tv_item_name;
		TextView tv_item_desc;
		TextView tv_send;
		View line_layout;
		LinearLayout layout_item;
	}
}
