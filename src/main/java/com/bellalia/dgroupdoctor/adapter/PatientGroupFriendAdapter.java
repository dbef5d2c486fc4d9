/*
 * Drives an expandable list of patient tag groups, where each group holds a list of Friend
 * patients. Group headers show the tag name with its member count and an expand arrow. Child rows
 * use one of two layouts, chosen by showSingleName: a radio-button picker whose checked state
 * comes from the id list in hashset, or a detailed card with gender, age, area, remark and remark
 * name. Data arrives through addData and is read directly from the stored list on every bind.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.PatientGroupFriendData;
import com.bellalia.im.entity.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PatientGroupFriendAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mLayoutInflater;
    private List<PatientGroupFriendData> mGroupFriendData;
    /**
     * Set only in the constructor. Because it picks the inflated child layout and the holder
     * fields that are bound, every recycled child view matches the current mode.
     */
    private boolean showSingleName = false;
    /**
     * Patient ids treated as selected in single-name mode. It is compared with
     * Friend.getPatientId() through List.contains.
     */
    private List<String> hashset;
    private Context mContext;

    public PatientGroupFriendAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public PatientGroupFriendAdapter(Context context, boolean showSingleName) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.showSingleName = showSingleName;
    }

    public void addData(List<PatientGroupFriendData> newData) {
        // Stores the caller's list by reference without calling notifyDataSetChanged, so the
        // caller must refresh the view itself after setting data.
        mGroupFriendData = newData;
    }

    public void clear() {
        if (mGroupFriendData != null) {
            // Empties the list that was passed to addData in place, so the caller's own list is
            // cleared too.
            mGroupFriendData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        // Reports zero groups before addData has been called, which keeps the list from asking for
        // children or group views of a null list.
        return mGroupFriendData != null ? mGroupFriendData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose friend list is null counts as having no children.
        return mGroupFriendData.get(groupPosition).getFriend() != null ? mGroupFriendData.get(groupPosition).getFriend().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupFriendData != null ? mGroupFriendData.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group and hasStableIds returns false, so the list does not
        // rely on them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_patient_group_tag, null);
            holder = new GroupViewHolder();
            convertView.setTag(holder);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.patient_friend_group_item_arrow);
            holder.tvName = (TextView) convertView.findViewById(R.id.patient_friend_group_item_name);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        PatientGroupFriendData item = mGroupFriendData.get(groupPosition);
        // The header shows the tag name with its friend count, e.g. a tag with 3 friends shows
        // "name(3)". Like getChildrenCount, a null friend list counts as zero.
        holder.tvName.setText(item.getTagName() + "(" + (item.getFriend() != null ? item.getFriend().size() : 0) + ")");
        // The arrow icon follows the expanded state on every bind, since group views are recycled
        // between expanded and collapsed groups.
        holder.ivArrow.setImageResource(isExpanded ? R.drawable.expand_list_buttom : R.drawable.expand_list_rigth);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView == null) {
            // Each mode fills only its own holder fields. In single-name mode, gender_ray, sex_img
            // and the other card views stay null, and in card mode btn_radio, catagory_title and
            // single_name_line stay null. The binding code below therefore touches only the fields
            // for the active mode.
            if (showSingleName) {
                convertView = mLayoutInflater.inflate(R.layout.select_patient_item_layout, null);
                holder = new ChildViewHolder();
                convertView.setTag(holder);
                holder.btn_radio = (RadioButton) convertView.findViewById(R.id.btn_radio);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.item_img);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
                holder.catagory_title = (TextView) convertView.findViewById(R.id.catagory_title);
                holder.single_name_line = convertView.findViewById(R.id.single_name_line);
            } else {
                convertView = mLayoutInflater.inflate(R.layout.item_patient_group_child, null);
                holder = new ChildViewHolder();
                convertView.setTag(holder);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.patient_group_child_iv_icon);
                holder.tvName = (TextView) convertView.findViewById(R.id.patient_group_child_tv_name);
                holder.gender_ray = (RelativeLayout) convertView.findViewById(R.id.gender_ray);
                holder.remark_name_tv = (TextView) convertView.findViewById(R.id.remark_name_tv);
                holder.patient_age = (TextView) convertView.findViewById(R.id.patient_age);
                holder.area_tv = (TextView) convertView.findViewById(R.id.area_tv);
                holder.des_tv = (TextView) convertView.findViewById(R.id.des_tv);
                holder.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
            }
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The bounds check skips binding when the child position is past the end of the group's
        // friend list. In that case the returned view keeps whatever it showed before.
        if (mGroupFriendData.get(groupPosition).getFriend().size() > childPosition) {
            Friend item = mGroupFriendData.get(groupPosition).getFriend().get(childPosition);
            if (item != null) {
                String avatarUrl = item.getHeadPicFileName();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader.getInstance().displayImage(avatarUrl, holder.ivIcon);
                } else {
                    holder.ivIcon.setImageResource(R.drawable.ic_default_head);
                }
                if (showSingleName) {
                    holder.tvName.setText(item.getName());
                    holder.btn_radio.setVisibility(View.VISIBLE);
                    holder.catagory_title.setVisibility(View.GONE);
                    holder.single_name_line.setVisibility(View.GONE);
                    // The check state is set both ways because radio buttons in recycled rows
                    // would otherwise keep the previous patient's selection. With no hashset set,
                    // every row is unchecked.
                    if (hashset != null && hashset.contains(item.getPatientId())) {
                        holder.btn_radio.setChecked(true);
                    } else {
                        holder.btn_radio.setChecked(false);
                    }
                } else {
                    // Sex 1 and 2 choose the male or female icon and background and show the
                    // gender badge, and 0 hides it.
                    if (item.getSex() == 1) {
                        holder.sex_img.setBackgroundResource(R.drawable.male_new);
                        holder.gender_ray.setBackgroundResource(R.drawable.corner_male_btn);
                        holder.gender_ray.setVisibility(View.VISIBLE);
                    } else if (item.getSex() == 2) {
                        holder.sex_img.setBackgroundResource(R.drawable.female_new);
                        holder.gender_ray.setBackgroundResource(R.drawable.corner_female_btn);
                        holder.gender_ray.setVisibility(View.VISIBLE);
                    } else if (item.getSex() == 0) {
                        holder.gender_ray.setVisibility(View.GONE);
                    }

                    // Age, area and remark are always overwritten or hidden when empty, so
                    // recycled rows do not keep a previous patient's details.
                    if (!TextUtils.isEmpty(item.getAgeStr())) {
                        holder.patient_age.setText(item.getAgeStr());
                    } else {
                        holder.patient_age.setText("");
                    }
                    if (!TextUtils.isEmpty(item.getArea())) {
                        holder.area_tv.setText(item.getArea());
                    } else {
                        holder.area_tv.setText("");
                    }
                    if (!TextUtils.isEmpty(item.getRemark())) {
                        holder.des_tv.setText("备注: " + item.getRemark());
                        holder.des_tv.setVisibility(View.VISIBLE);
                    } else {
                        holder.des_tv.setVisibility(View.GONE);
                    }
                    // When a remark name exists, it becomes the main name and the real name moves
                    // to the secondary field. Otherwise the real name is the main name and the
                    // secondary field is cleared.
                    if (!TextUtils.isEmpty(item.getRemarkName())) {
                        holder.tvName.setText(item.getRemarkName());
                        holder.remark_name_tv.setText(item.getName());
                    } else {
                        holder.tvName.setText(item.getName());
                        holder.remark_name_tv.setText("");
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        ImageView ivArrow;
        TextView tvName;
    }

    private class ChildViewHolder {
        RadioButton btn_radio;
        ImageView ivIcon;
        RelativeLayout gender_ray;
        TextView tvName;
        TextView patient_age;
        TextView area_tv;
        TextView remark_name_tv;
        ImageView sex_img;
        TextView des_tv;
        TextView catagory_title;
        View single_name_line;
    }

    public List<String> getHashset() {
        return hashset;
    }

    public void setHashset(List<String> hashset) {
        // Replaces the selection list by reference without notifying the adapter. Checked states
        // change on screen only after the list is refreshed or rows are rebound.
        this.hashset = hashset;
    }
}
