/*
 * Binds a flat list of FriendListConsultModel doctors to rows built from the same doctor-item
 * layout as ConsultFriendAdapter. Each row shows name, title, hospital and department, price,
 * avatar, group certification, consultation requirement and consultation count. The int flag from
 * the constructor affects only the count line: with 1 it gets a right arrow and a tap opens
 * ConsultAllRecordActivity for that doctor, and with 2 it gets a transparent arrow and taps do
 * nothing. A row hides each of those last three lines when its value is empty or zero.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.FriendListConsultModel;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultAllRecordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 选择医生，展示的医生列表
 */
public class ConsultFriendNewAdapter extends BaseAdapter<FriendListConsultModel> {
    private LayoutInflater inflater;
    /**
     * Set to 1 or 2 as described above; any other value leaves the count line with no arrow set
     * and a click that does nothing.
     */
    private int mFlag;
    public Context mContext;

    public ConsultFriendNewAdapter(Context mContext, int mFlag) {
        super(mContext);
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.mFlag = mFlag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.consult_friend_item, null);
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
        FriendListConsultModel bean = dataSet.get(position);
        holder.name.setText(bean.getName());
        holder.position.setText(bean.getTitle());
        holder.hospital.setText(bean.getHospital() + " | " + bean.getDepartments());
        // The value is unboxed and divided as an int, which drops the remainder: 2550 shows as ￥
        // 25, and 99 shows as ￥ 0.
        holder.price.setText("￥ " + Integer.valueOf(bean.getConsultationPrice()) / 100);

        String headPicFileName = bean.getHeadPicFilleName();
        // The user id is turned into a string by concatenation before the avatar URL is built; an
        // empty URL falls back to the bundled doctor drawable.
        String avatarUrl = StringUtils.getAvatarUrl("" + bean.getUserId(), headPicFileName);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar_img);
        } else {
            holder.avatar_img.setImageResource(R.drawable.doctor_normal);
        }
        // The text is set before the visibility check, so for a null group name the line would
        // read null followed by the suffix, but the check below hides it.
        holder.group_certify.setText(bean.getGroupName() + "认证专家");
        //设置集团名称
        if (TextUtils.isEmpty(bean.getGroupName())) {
            holder.group_certify.setVisibility(View.GONE);
        } else {
            holder.group_certify.setVisibility(View.VISIBLE);
        }
        holder.consult_require.setText(Html.fromHtml(mContext.getString(R.string.consult_require_desp, bean.getConsultationRequired())));
        //设置咨询要求
        if (TextUtils.isEmpty(bean.getConsultationRequired())) {
            holder.consult_require.setVisibility(View.GONE);
        } else {
            holder.consult_require.setVisibility(View.VISIBLE);
        }
        // The count is concatenated into a string before it goes into the HTML resource; a count
        // of 0 hides the line and skips the arrow setup below.
        holder.consult_count.setText(Html.fromHtml(mContext.getString(R.string.consult_count_desp, "" + bean.getConsultationCount())));
        //设置咨询接单量以及箭头形状，点击查看会诊记录，在转诊下点击无效
        if (bean.getConsultationCount() == 0) {
            holder.consult_count.setVisibility(View.GONE);
        } else {
            holder.consult_count.setVisibility(View.VISIBLE);
            if (mFlag == 1) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; with the default empty bounds the arrow would not show.
                Drawable curLightDrawable = mContext.getResources().getDrawable(R.drawable.arrow_right);
                curLightDrawable.setBounds(0, 0, curLightDrawable.getMinimumWidth(), curLightDrawable.getMinimumHeight());
                holder.consult_count.setCompoundDrawables(null, null, curLightDrawable, null);
            } else if (mFlag == 2) {
                // Mode 2 puts a transparent drawable in the same right-hand position.
                Drawable curLightDrawable = mContext.getResources().getDrawable(R.drawable.arrow_transparent);
                curLightDrawable.setBounds(0, 0, curLightDrawable.getMinimumWidth(), curLightDrawable.getMinimumHeight());
                holder.consult_count.setCompoundDrawables(null, null, curLightDrawable, null);
            }
        }
        // The user id is carried on the tag and read back in onClick, so the listener needs no
        // reference to the bean.
        holder.consult_count.setTag(bean.getUserId());
        holder.consult_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only mode 1 navigates, passing enterType "byDoctorId" and the doctor id as
                // string extras.
                if (mFlag == 1) {
                    Intent intent = new Intent(mContext, ConsultAllRecordActivity.class);
                    intent.putExtra("enterType","byDoctorId");
                    intent.putExtra("doctorId", String.valueOf(v.getTag()));
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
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
