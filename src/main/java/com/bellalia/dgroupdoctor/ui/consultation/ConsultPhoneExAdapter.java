/*
 * Backs an expandable list with two fixed sections: a patient section that always has one row, and
 * a doctor section with one row per member in the list given to setDatas, which replaces both and
 * refreshes the view. The constructor registers the adapter as the list's group-click listener and
 * consumes every group click. getGroupView schedules a re-expansion of any group it draws
 * collapsed, so both sections stay open. Child rows reuse a Holder kept in the row's tag, show an
 * empty text when the member is null, and use patient or doctor binding depending on the member's
 * role.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.ConsultGroupMenberBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConsultPhoneExAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener {
    /**
     * Doctor rows in display order; may be null, in which case the doctor section reports no
     * children, so getChild is never asked for a doctor index.
     */
    private List<ConsultGroupMenberBean.DataBean.MembersBean> doctorList;
    /**
     * Sole member of the first section; null is allowed and is drawn as the empty-text placeholder
     * row.
     */
    private ConsultGroupMenberBean.DataBean.MembersBean patient;
    private ExpandableListView exView;
    private Context mContext;
    public ConsultPhoneExAdapter(ExpandableListView exView){
        this.exView=exView;
        mContext = exView.getContext();
        this.exView.setOnGroupClickListener(this);
    }
    public void setDatas(ConsultGroupMenberBean.DataBean.MembersBean patient,
                             List<ConsultGroupMenberBean.DataBean.MembersBean> doctorList){
        this.patient=patient;
        this.doctorList=doctorList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 reports one child even when patient is null, so the placeholder row still
        // appears; for example, five doctors give counts of 1 and 5.
        return (groupPosition==0)?1:
                (doctorList==null?0:doctorList.size());
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupPosition==0?"患者资料":"医生资料";
    }

    @Override
    public ConsultGroupMenberBean.DataBean.MembersBean getChild(int groupPosition, int childPosition) {
        return groupPosition==0?patient:doctorList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from the hashCode of the fixed title string, so the same position gives the
        // same id on every call, although hasStableIds still reports false.
        return getGroup(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        ConsultGroupMenberBean.DataBean.MembersBean child=getChild(groupPosition,childPosition);
        // A null patient gets id 0 instead of calling hashCode on null.
        return child==null?0:child.hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A group drawn collapsed is expanded 30 ms later from the parent's message queue instead
        // of during this layout pass; together with onGroupClick this keeps both sections open.
        if (!isExpanded){
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exView.expandGroup(groupPosition);
                }
            },30);
        }
        if (convertView==null){
            convertView=View.inflate(parent.getContext(), R.layout.item_consult_phone_group,null);
        }
        TextView tv= (TextView) convertView.findViewById(R.id.tv);
        tv.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Holder holder=null;
        if (convertView==null){
            holder = new Holder(View.inflate(mContext,R.layout.item_consult_phone_child,null ));
        }else {
            // Recycled rows carry their Holder under R.id.tag, which the Holder constructor sets,
            // so this cast relies on every child row having been inflated here.
            holder= (Holder)convertView.getTag(R.id.tag);
        }
        ConsultGroupMenberBean.DataBean.MembersBean bean=getChild(groupPosition,childPosition);
        // Both visibilities are flipped together, so a recycled row that last showed a member
        // hides its content when it now shows the null placeholder, and the reverse.
        holder.emptyText.setVisibility(bean==null?View.VISIBLE:View.GONE);
        holder.llContentRrot.setVisibility(bean==null?View.GONE:View.VISIBLE);

        if (bean==null){
            return holder.itemView;
        }
        // The default head is put back only when the icon's tag differs from this picture URL;
        // this happens before the loader is asked to display the image.
        if (!TextUtils.equals(bean.pic, (CharSequence)holder.ivIcon.getTag())) {
            holder.ivIcon.setImageResource(R.drawable.ic_default_head);
        }
        ImageLoader.getInstance().displayImage(bean.pic, holder.ivIcon);
        holder.tvName.setText(bean.name);
        holder.tvTitle.setText(bean.title);
        // Role 1 selects the patient layout with age and gender icon; any other role uses the
        // doctor layout.
        if (bean.role==1){
            bindPatient(bean,holder);
        }else {
            bindDoctor(bean,holder);
        }
        return holder.itemView;
    }

    private void bindDoctor(ConsultGroupMenberBean.DataBean.MembersBean bean, Holder holder) {
        // The gender icon is hidden because a recycled row may still show a patient's icon.
        holder.gender.setVisibility(View.GONE);
        holder.tvIntroduce.setTextColor(mContext.getResources().getColor(R.color.text_grey));
        // Shows department and hospital separated by one space, e.g. Cardiology and City Hospital
        // give "Cardiology City Hospital".
        holder.tvIntroduce.setText(bean.department+" "+bean.hospital);
    }

    private void bindPatient(ConsultGroupMenberBean.DataBean.MembersBean bean, Holder holder) {
        holder.tvIntroduce.setText(bean.age);
        // Sex 1 shows the boy icon with blue age text and 2 shows the girl icon with pink age
        // text; any other value only hides the icon.
        switch (bean.sex) {
            case 1:
                holder.gender.setVisibility(View.VISIBLE);
                holder.gender.setImageResource(R.drawable.boy);
                holder.tvIntroduce.setTextColor(mContext.getResources().getColor(R.color.age_bule));
                break;
            case 2:
                holder.gender.setVisibility(View.VISIBLE);
                holder.gender.setImageResource(R.drawable.girl);
                holder.tvIntroduce.setTextColor(mContext.getResources().getColor(R.color.age_pink));
                break;
            default:
                holder.gender.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so tapping a header never collapses or
        // expands its group.
        return true;
    }

    /**
     * Looks up the child row's views once and stores itself on the row under R.id.tag, so
     * getChildView can reuse it.
     */
    private class Holder  {
        public View itemView;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvName;
        TextView tvIntroduce;
        ImageView ivCall;
        ImageView gender;
        public LinearLayout llContentRrot;
        TextView emptyText;
        public LinearLayout itemLay;
        public Holder(View itemView) {
            this.itemView=itemView;
            initView(itemView);
            itemView.setTag(R.id.tag,this);
        }

        private void initView(View rootView) {
            ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvIntroduce = (TextView) rootView.findViewById(R.id.tv_introduce);
            ivCall = (ImageView) rootView.findViewById(R.id.iv_call);
            gender = (ImageView) rootView.findViewById(R.id.gender);
            llContentRrot= (LinearLayout) rootView.findViewById(R.id.ll_content_rrot);
            emptyText = (TextView) rootView.findViewById(R.id.empty_text);
            itemLay = (LinearLayout) rootView.findViewById(R.id.item_lay);
        }
    }

}
