/*
 * Drives a two-level list of follow-up template groups: each group row shows a name, a count and
 * an expand arrow, and each child row shows a template with an add button. The groups arrive
 * through setList, and every count method returns 0 while the list is null. setList does not
 * notify the list view, so callers refresh it themselves. Child rows are inflated fresh on each
 * call and stamped with their group's id. They forward taps to the owning FollowLibActivity: the
 * button goes to addFollowDoctor and the row goes to itemNameClick.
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
import com.bellalia.dgroupdoctor.http.bean.FollowItem;
import com.bellalia.dgroupdoctor.http.bean.QueryFollowTemplate;
import com.bellalia.dgroupdoctor.ui.health.FollowLibActivity;

import java.util.List;

public class FollowupExpandAdapter extends BaseExpandableListAdapter {

	private ViewHolder holder;
	private ChildViewHolder childholder;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<QueryFollowTemplate> list;
	private FollowLibActivity activity;

	public FollowupExpandAdapter(Context context, FollowLibActivity activity) {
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
		// Child and group ids are plain positions, and hasStableIds reports false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose template list is null counts as having no children.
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
		// Group rows are recycled through the ViewHolder kept in the view's tag.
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
		QueryFollowTemplate data=list.get(groupPosition);
		holder.tv_item_name.setText(data.getGorupName());
		holder.tv_item_num.setText(String.valueOf(data.getCountNum()));
		// The arrow follows the expanded state on every bind, so a recycled group row takes the
		// current group's state.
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
		// Each child call inflates a new row and ignores the recycled view, so no setting from an
		// item shown before can carry over, and the status branches below need not reset each
		// other.
		childholder = new ChildViewHolder();
		view = mInflater.inflate(R.layout.health_care_lib_item_layout, null);
		childholder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		childholder.tv_item_desc= (TextView) view.findViewById(R.id.tv_item_desc);
		childholder.tv_send = (TextView) view.findViewById(R.id.tv_send);
		childholder.line_layout=view.findViewById(R.id.line_layout);
		childholder.layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
		QueryFollowTemplate template=list.get(groupPosition);
		FollowItem data = (FollowItem)list.get(groupPosition).getCareTemplates().get(childPosition);
		// Copies the group's id into the child so the add button can pass both the template id and
		// the group id without looking the group up again.
		data.setGroupId(template.getGroupId());
		childholder.tv_item_name.setText(data.getCareName());
		// The add label is set first, so a status other than 0 or 1 still shows it with the
		// layout's default look.
		childholder.tv_send.setText("添加");
		childholder.tv_item_desc.setVisibility(View.GONE);
		// Status 0 gives an enabled add button; status 1 gives a disabled, greyed button with the
		// added label.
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
		// The item goes on the tag of both the button and the row, and each handler reads it back
		// from the clicked view.
		childholder.tv_send.setTag(data);
		childholder.tv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FollowItem data = (FollowItem) view.getTag();
				// Taps do nothing when the constructor got no activity.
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
					FollowItem data = (FollowItem)view.getTag();
					activity.itemNameClick(data);
				}
			}
		});
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public List<QueryFollowTemplate> getList() {
		return list;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setList(List<QueryFollowTemplate> list) {
		this.list = list;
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
