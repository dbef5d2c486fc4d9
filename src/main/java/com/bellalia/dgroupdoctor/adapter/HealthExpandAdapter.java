/*
 * Drives a two-level list of care template groups for HealthLibActivity; the children are follow
 * templates with a price and an add button. setList supplies the groups, and every count method
 * returns 0 while the list is null. It does not notify the list view. Group rows are recycled
 * through a ViewHolder. Child rows are inflated anew on each call and priced through formatPrice.
 * They forward button taps and row taps to the activity's addFollowDoctor and itemNameClick.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.CareTemplate;
import com.bellalia.dgroupdoctor.http.bean.FollowTemplate;
import com.bellalia.dgroupdoctor.ui.health.HealthLibActivity;

import java.math.BigDecimal;
import java.util.List;

public class HealthExpandAdapter extends BaseExpandableListAdapter {

	private ViewHolder holder;
	private ChildViewHolder childholder;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CareTemplate> list;
	private HealthLibActivity activity;

	public HealthExpandAdapter(Context context, HealthLibActivity activity) {
		this.mContext = context;
		this.activity = activity;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		if (list != null)
			return list.get(groupPosition).getCareTemplates().get(childPosition);
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose template list is null counts as empty.
		if (list != null && list.get(groupPosition).getCareTemplates() != null)
			return list.get(groupPosition).getCareTemplates().size();
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (list != null)
			return list.get(groupPosition);
		return null;
	}

	@Override
	public int getGroupCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.health_lib_group_layout, null);
			holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
			holder.tv_item_num=(TextView) view.findViewById(R.id.tv_item_num);
			holder.item_arrow=(ImageView) view.findViewById(R.id.item_arrow);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CareTemplate data=list.get(groupPosition);
		holder.tv_item_name.setText(data.getGorupName());
		holder.tv_item_num.setText(String.valueOf(data.getCountNum()));
		// The arrow follows isExpanded on each bind, so a recycled group row shows the current
		// state.
		if(isExpanded){
			holder.item_arrow.setBackgroundResource(R.drawable.expand_list_buttom);
		}else{
			holder.item_arrow.setBackgroundResource(R.drawable.expand_list_rigth);
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		// A new row is inflated for every child, so nothing from a child shown before carries
		// over.
		childholder = new ChildViewHolder();
		view = mInflater.inflate(R.layout.health_care_lib_item_layout, null);
		childholder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		childholder.tv_item_desc= (TextView) view.findViewById(R.id.tv_item_desc);
		childholder.tv_send = (TextView) view.findViewById(R.id.tv_send);
		childholder.line_layout=view.findViewById(R.id.line_layout);
		childholder.layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
		// Children are cast to FollowTemplate, so each group's template list must hold that type
		// or the cast throws ClassCastException.
		FollowTemplate data = (FollowTemplate)list.get(groupPosition).getCareTemplates().get(childPosition);
		childholder.tv_item_name.setText(data.getCareName());
			// The price string is divided by 100 with its minor units kept, so "1999" shows as
			// 19.99. A missing or non-numeric price shows no amount.
			childholder.tv_item_desc.setText("价格￥"+formatPrice(data.getPrice()));
			childholder.tv_item_desc.setVisibility(View.VISIBLE);
		// Status 0 gives an enabled add button and status 1 a disabled grey one with the added
		// label; other values keep the layout's defaults.
		if(data.getStatus()==0){
			childholder.tv_send.setText("添加");
			childholder.tv_send.setEnabled(true);
			childholder.tv_send.setBackgroundResource(R.drawable.selector_btn_start);
			childholder.tv_send.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if(data.getStatus()==1){
			childholder.tv_send.setText("已添加");
			childholder.tv_send.setEnabled(false);
			childholder.tv_send.setBackgroundResource(R.drawable.selector_btn_press);
			childholder.tv_send.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
		}
		// The item is stored on the button's tag and read back in the handler. The handler passes
		// the template id and the group id held on the child itself, which this adapter does not
		// set.
		childholder.tv_send.setTag(data);
		childholder.tv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FollowTemplate data = (FollowTemplate) view.getTag();
				// Taps are ignored when the adapter was built without an activity.
				if(activity!=null){
					activity.addFollowDoctor(data.getTemplateId(), data.getGroupId());
				}
			}
		});
		childholder.layout_item.setTag(data);
		childholder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(activity!=null){
					FollowTemplate data = (FollowTemplate)view.getTag();
					activity.itemNameClick(data);
				}
			}
		});
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public List<CareTemplate> getList() {
		return list;
	}

	/**
	 * Stores the caller's list itself, not a copy; later changes to it show once the list view is
	 * told to refresh.
	 */
	public void setList(List<CareTemplate> list) {
		this.list = list;
	}

	/**
	 * Turns a price held in minor units into a plain decimal string. The trimmed text is parsed as
	 * a BigDecimal and its point is moved two places left, so " 5 " gives "0.05" and "12.3" gives
	 * "0.123". Null, and any text that BigDecimal cannot parse, both give an empty string.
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
	class ChildViewHolder{
		TextView tv_item_name;
		TextView tv_item_desc;
		TextView tv_send;
		View line_layout;
		LinearLayout layout_item;
	}
}
