/*
 * Backs an expandable list of QueryFollowTemplate groups, each expanding to its care templates,
 * which are read as FollowItem entries. Group rows show the name, a count and an arrow that
 * follows the expanded state. Child rows show the care name and an add button whose label and
 * enabled state follow the item's status. Before binding, each child is given its group's id, so
 * the add button can call FollowLibActivity.addFollowDoctor with the template id and the group id,
 * and a tap on the row hands the item to itemNameClick. Data arrives only through setList, and
 * until then the counts are zero.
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
import com.bellalia.healthplanlibrary.doctor.activity.FollowLibActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.FollowItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryFollowTemplate;

import java.util.List;

public class FollowupExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Inflater built once from the context in the constructor.
     */
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Holders of the last bound child and group views; reassigned on every bind.
     */
    private ChildViewHolder childholder;
    private ViewHolder holder;
    /**
     * Groups supplied by setList; while null, every count is zero and the item getters return
     * null.
     */
    private List<QueryFollowTemplate> list;

    private FollowLibActivity activity;

    public FollowupExpandAdapter(Context context, FollowLibActivity activity) {
        mContext = context;
        this.activity = activity;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when no list is set; otherwise returns the care template at the given group
        // and child index.
        return list != null ? list.get(groupPosition).getCareTemplates().get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int childPosition) {
        // The argument is used as the group index; a group whose template list is null counts as
        // having no children.
        return list != null && list.get(childPosition).getCareTemplates() != null ? list.get(childPosition).getCareTemplates().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list != null ? list.get(groupPosition) : null;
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
                             View convertView, ViewGroup parent) {
        // A new group row inflates its layout and caches its views; a recycled one reads its
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_lib_group_layout,
                    null);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_item_num = (TextView) convertView.findViewById(R.id.tv_item_num);
            holder.item_arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QueryFollowTemplate data = list.get(groupPosition);
        holder.tv_item_name.setText(data.getGorupName());
        holder.tv_item_num.setText(String.valueOf(data.getCountNum()));
        // The arrow resource is chosen from isExpanded on every bind, so a recycled group view
        // always matches its current state.
        if (isExpanded) {
            holder.item_arrow.setBackgroundResource(R.drawable.expand_list_buttom);
        } else {
            holder.item_arrow.setBackgroundResource(R.drawable.expand_list_rigth);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Child rows ignore convertView and inflate a new view on every bind, so no state from an
        // earlier child carries over.
        childholder = new ChildViewHolder();
        convertView = mInflater.inflate(R.layout.health_care_lib_item_layout,
                null);
        childholder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
        childholder.tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
        childholder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
        childholder.line_layout = convertView.findViewById(R.id.line_layout);
        childholder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
        QueryFollowTemplate template = list.get(groupPosition);
        // Care template entries must be FollowItem, or reading one throws ClassCastException.
        FollowItem data = list.get(groupPosition).getCareTemplates().get(childPosition);
        // Copies the group id onto the item, so the add-button handler can read it from the item
        // alone.
        data.setGroupId(template.getGroupId());
        childholder.tv_item_name.setText(data.getCareName());
        // The default label stays for statuses other than 0 and 1, together with the layout's own
        // enabled state and background.
        childholder.tv_send.setText("添加");
        childholder.tv_item_desc.setVisibility(View.GONE);
        // Status 0 shows an enabled 添加 button; status 1 shows a disabled, grey 已添加 button that
        // cannot be tapped again.
        if (data.getStatus() == 0) {
            childholder.tv_send.setText("添加");
            childholder.tv_send.setEnabled(true);
            childholder.tv_send.setBackgroundResource(R.drawable.patient_selector_btn_start);
            childholder.tv_send.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (data.getStatus() == 1) {
            childholder.tv_send.setText("已添加");
            childholder.tv_send.setEnabled(false);
            childholder.tv_send.setBackgroundResource(R.drawable.selector_btn_press);
            childholder.tv_send.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
        }
        // The item is stored on the button and read back on tap; the handler passes its template
        // id and the group id copied above.
        childholder.tv_send.setTag(data);
        childholder.tv_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FollowItem data = (FollowItem) v.getTag();
                if (activity != null) {
                    activity.addFollowDoctor(data.getTemplateId(), data.getGroupId());
                }
            }
        });
        // Tapping the row itself, outside the button, hands the whole item to the activity.
        childholder.layout_item.setTag(data);
        childholder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity != null) {
                    FollowItem data = (FollowItem) v.getTag();
                    activity.itemNameClick(data);
                }
            }
        });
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

    public List<QueryFollowTemplate> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the adapter is not notified, so callers have to refresh the list
     * themselves.
     */
    public void setList(List<QueryFollowTemplate> list) {
        this.list = list;
    }

}
