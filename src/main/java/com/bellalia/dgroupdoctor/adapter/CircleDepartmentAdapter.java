/*
 * Shows groups as list rows with an icon, a name, a certification badge and a first-department
 * row, and opens the next screen on tap. getView recycles rows through a ViewHolder stored as the
 * view's tag and binds the GroupItem at the position. It attaches click listeners that read the
 * bound item back from the clicked view's tag. When a CreateGroupActivity is supplied, taps reuse
 * that activity's intent and start OfficeActivity for a result; otherwise a new intent starts the
 * next screen. The type and from fields, set through their setters, are read both while binding
 * and when a tap happens.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.Department;
import com.bellalia.dgroupdoctor.http.bean.GroupItem;
import com.bellalia.dgroupdoctor.ui.circle.CreateGroupActivity;
import com.bellalia.dgroupdoctor.ui.circle.DoctorNewActivity;
import com.bellalia.dgroupdoctor.ui.circle.OfficeActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*
 * 圈子科室列表 
 */
public class CircleDepartmentAdapter extends BaseAdapter<GroupItem> {

	/**
	 * Group type; "hospital" switches the placeholder icon and hides the department row. The
	 * listeners read this field at tap time, so a later setType changes the extras that rows
	 * already bound will send.
	 */
	private String type;
	/**
	 * Holds the row currently being bound and is reassigned on every getView call, so it is only
	 * meaningful within that call.
	 */
	private ViewHolder holder;
	private CreateGroupActivity createGroupActivity;
	
	/**
	 * 来源
	 */
	private String from;

	public CircleDepartmentAdapter(Context context, CreateGroupActivity createGroupActivity) {
		super(context); 
		this.createGroupActivity = createGroupActivity;
	}
	
	public CircleDepartmentAdapter(Context context) {
		super(context); 
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (null == view) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.circle_department_item, null);
			holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
			holder.tv_item_desc = (TextView) view.findViewById(R.id.tv_item_desc);
			holder.tv_depart_name = (TextView) view.findViewById(R.id.tv_depart_name);
			holder.layout_group = (LinearLayout) view.findViewById(R.id.layout_group);
			holder.layout_depart = (LinearLayout) view.findViewById(R.id.layout_depart);
			holder.item_line = view.findViewById(R.id.item_line);
			holder.iv_group_img = (ImageView) view.findViewById(R.id.group_img);
			holder.iv_group_v = (ImageView) view.findViewById(R.id.group_v);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			// A recycled row may still show the badge from its previous item, so it is cleared
			// here and set again from certStatus below.
			holder.iv_group_v.setVisibility(View.GONE);
		}

		GroupItem bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getName());
		if ("hospital".equals(type)) {
			ImageLoader.getInstance().displayImage(bean.getGroupIconPath(), holder.iv_group_img,
					CommonUitls.getOptions(R.drawable.icon_hospital));

			holder.tv_item_desc.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage(bean.getGroupIconPath(), holder.iv_group_img,
					CommonUitls.getOptions(R.drawable.ic_default_group));

			holder.tv_item_desc.setVisibility(View.GONE);
		}
		// A certStatus of "P" shows the badge; any other value, including null, hides it.
		if("P".equals(bean.getCertStatus())){
			holder.iv_group_v.setVisibility(View.VISIBLE);
		}else{
			holder.iv_group_v.setVisibility(View.GONE);
		}

		List<Department> list = bean.getDepartmentList();
		if (null != list && list.size() > 0) {
			holder.layout_depart.setVisibility(View.VISIBLE);
			holder.item_line.setVisibility(View.VISIBLE);
			holder.tv_depart_name.setText(list.get(0).getName());
			// Only the first department is shown. It is stored as the tag so the listener reads it
			// back from the clicked view.
			holder.layout_depart.setTag(list.get(0));
			holder.layout_depart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Department dep = (Department) arg0.getTag();
					
					if(createGroupActivity != null){
						// The creating activity's own intent is retargeted, so any extras it
						// already carries are passed on along with the ones added here. Request
						// code 100 returns the result to that activity.
						Intent intent = createGroupActivity.getIntent();
						intent.setClass(mContext, OfficeActivity.class);
						intent.putExtra("groupFlag", true);
						intent.putExtra("groupType", type);
						intent.putExtra("isCreateGroup", true);
						intent.putExtra("groupId", dep.getGroupId());
						intent.putExtra("parentId", dep.getId());
						createGroupActivity.startActivityForResult(intent, 100);
					}else{
						Intent intent = new Intent(mContext, OfficeActivity.class);
						intent.putExtra("groupFlag", true);
						intent.putExtra("groupType", type);
						intent.putExtra("groupName", dep.getName());
						intent.putExtra("groupId", dep.getGroupId());
						intent.putExtra("parentId", dep.getId());
						mContext.startActivity(intent);
					}
				}
			});
		} else {
			holder.item_line.setVisibility(View.GONE);
			holder.layout_depart.setVisibility(View.GONE);
		}

		// Both branches hide the department row and its divider, so after this step they are
		// hidden whatever the list size, overriding the visibility set above.
		if(null != dataSet && dataSet.size() > 1){
			holder.item_line.setVisibility(View.GONE);
			holder.layout_depart.setVisibility(View.GONE);
		}else {
			holder.item_line.setVisibility(View.GONE);
			holder.layout_depart.setVisibility(View.GONE);
		}
		if("hospital".equals(type)){
			holder.layout_depart.setVisibility(View.GONE);
		}

		holder.layout_group.setTag(bean);
		holder.layout_group.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GroupItem groupItem = (GroupItem) arg0.getTag();
				
				if(createGroupActivity != null){
					Intent intent = createGroupActivity.getIntent();
					intent.setClass(mContext, OfficeActivity.class);
					intent.putExtra("groupFlag", true);
					intent.putExtra("groupType", type);
					intent.putExtra("isCreateGroup", true);
					intent.putExtra("groupId", groupItem.getId());
					// The group-level tap passes "0" as parentId, whereas the department tap
					// passes the department's own id.
					intent.putExtra("parentId", "0");
					intent.putExtra("from", from);
					createGroupActivity.startActivityForResult(intent, 100);
				}else{
					// Without a creating activity, a group tap opens DoctorNewActivity rather than
					// OfficeActivity, with the name, icon path and certStatus added as extras.
					Intent intent = new Intent(mContext, DoctorNewActivity.class);
					intent.putExtra("groupFlag", true);
					intent.putExtra("groupType", type);
					intent.putExtra("groupName", groupItem.getName());
					intent.putExtra("groupId", groupItem.getId());
					intent.putExtra("groupIconPath",groupItem.getGroupIconPath());
					intent.putExtra("certStatus", groupItem.getCertStatus());
					intent.putExtra("parentId", "0");
					intent.putExtra("from", from);
					mContext.startActivity(intent);
				}
			}
		});

		return view;
	}

	class ViewHolder {
		TextView tv_item_name, tv_item_desc, tv_depart_name;
		View item_line;
		LinearLayout layout_group, layout_depart;
		ImageView iv_group_img,iv_group_v;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getFrom() {
		return from;
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
}
