/*
 * Feeds an expandable list of doctors grouped by ConsultFriendModel, where each group's getDoctors
 * list holds the ConsultDoctorModel children. The int passed at construction sets the mode. Mode 1
 * adds a price to each doctor row and can route a tap to SelectConsultDetailActivity, and mode 2
 * labels groups by first letter instead of department name. A tap on a doctor row starts an
 * activity with the doctor's user id and the mode. With mode 1 and
 * ConsultDoctorManagerActivity.from equal to 1, the case id and patient name held as statics on
 * that activity are passed too. Until addData is called, the adapter reports no groups.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.ConsultDoctorModel;
import com.bellalia.dgroupdoctor.http.bean.ConsultFriendModel;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultDoctorManagerActivity;
import com.bellalia.dgroupdoctor.ui.consultation.DoctorDetailActivity;
import com.bellalia.dgroupdoctor.ui.consultation.SelectConsultDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选择医生，展示的医生列表，含科室分组
 */
public class ConsultFriendAdapter extends BaseExpandableListAdapter {
    private List<ConsultFriendModel> consultFriendData;
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * The caller's mode, read when binding groups and children and again when a row is tapped.
     */
    private int mFrom;
    public ConsultFriendAdapter(Context context, int from) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        mFrom = from;
    }

    public void addData(List<ConsultFriendModel> data) {
        // Keeps the caller's list itself rather than a copy, so removeAll later clears that same
        // list object; passing null makes the adapter report no groups.
        consultFriendData = data;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return consultFriendData.get(groupPosition).getDoctors().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The doctor is looked up before the view is bound; the cast assumes the group's doctor
        // list holds ConsultDoctorModel entries.
        final ConsultDoctorModel childModel = (ConsultDoctorModel) consultFriendData.get(groupPosition).getDoctors().get(childPosition);
        Holder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.consult_friend_item, null);
            holder = new Holder();
            holder.item_lay = (LinearLayout) convertView.findViewById(R.id.item_lay);
            holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.hospital = (TextView) convertView.findViewById(R.id.hospital);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.consult_count = (TextView) convertView.findViewById(R.id.consult_count);
            holder.consult_require = (TextView) convertView.findViewById(R.id.consult_require);
            holder.group_certify = (TextView) convertView.findViewById(R.id.group_certify);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.name.setText(childModel.getName());
        holder.hospital.setText(childModel.getHospital());
        // Only mode 1 sets the price, which is divided by 100 before it is shown after the
        // currency sign.
        if (1 == mFrom) {//咨询会话列表点击开始咨询获取的医生列表
            holder.price.setText("￥ " + childModel.getConsultationPrice() / 100);
        }
        String title = childModel.getTitle();
        holder.position.setText(title);
        String headPicFileName = childModel.getHeadPicFilleName();

        // An empty avatar URL from StringUtils falls back to the bundled doctor drawable instead
        // of calling the image loader.
        String avatarUrl = StringUtils.getAvatarUrl(childModel.getUserId(), headPicFileName);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar_img);
        } else {
            holder.avatar_img.setImageResource(R.drawable.doctor_normal);
        }
        // The user id is carried on the row's tag and read back in onClick through v.getTag, then
        // turned into a string with String.valueOf for the doctorId extra.
        holder.item_lay.setTag(childModel.getUserId());
        holder.item_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == mFrom && ConsultDoctorManagerActivity.from == 1) {// 1表示从咨询跳过去，需要选择有疾病被访患者的会话
                    Intent intent = new Intent(mContext, SelectConsultDetailActivity.class);
                    intent.putExtra("doctorId", String.valueOf(v.getTag()));
                    intent.putExtra("illCaseInfoId", ConsultDoctorManagerActivity.illCaseInfoId);
                    intent.putExtra("patientName", ConsultDoctorManagerActivity.patientName);
                    intent.putExtra("status", mFrom);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DoctorDetailActivity.class);
                    intent.putExtra("doctorId", String.valueOf(v.getTag()));
                    intent.putExtra("status", mFrom);
                    mContext.startActivity(intent);
                }

            }
        });
        // An empty or null group name hides the certification label; otherwise the label shows the
        // group name followed by a certified-expert suffix.
        if (TextUtils.isEmpty(childModel.getGroupName())) {
            holder.group_certify.setVisibility(View.GONE);
        } else {
            holder.group_certify.setText(childModel.getGroupName() + "认证专家");
            holder.group_certify.setVisibility(View.VISIBLE);
        }
        // The requirement and count are inserted into string resources and parsed as HTML, so the
        // resources can style them; in this adapter the requirement line is always visible.
        holder.consult_require.setText(Html.fromHtml(mContext.getString(R.string.consult_require_desp, childModel.getConsultationRequired())));
        holder.consult_require.setVisibility(View.VISIBLE);
        holder.consult_count.setText(Html.fromHtml(mContext.getString(R.string.consult_count_desp, childModel.getConsultationCount())));
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // A group whose doctor list is null counts as having no children.
        return consultFriendData.get(groupPosition).getDoctors() == null ? 0 : consultFriendData.get(groupPosition).getDoctors().size();
    }

    public Object getGroup(int groupPosition) {
        return consultFriendData == null ? groupPosition : consultFriendData.get(groupPosition);
    }

    public int getGroupCount() {
        return consultFriendData == null ? 0 : consultFriendData.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows keep no holder, so name_tv is looked up again on every bind.
            convertView = layoutInflater.inflate(R.layout.cosult_group_item, null);
        }
        TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
        if (consultFriendData != null) {
            ConsultFriendModel data = consultFriendData.get(groupPosition);
            // Mode 2 labels the group with its first letter; any other mode uses the department
            // name.
            if (2 == mFrom) {
                name_tv.setText(data.getFirstLetter());
            } else {
                name_tv.setText(data.getDeptName());
            }
        }
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void removeAll() {
        // Clears in place, which also empties the list the caller handed to addData.
        if (consultFriendData != null) {
            consultFriendData.clear();
        }
    }

    public class Holder {
        LinearLayout item_lay;
        ImageView avatar_img;
        TextView name;
        TextView hospital;
        TextView position;
        TextView consult_require;
        TextView consult_count;
        TextView price;
        TextView group_certify;
    }
}
