/*
 * Shows consultation records as rows of consult_record_item: doctor avatar, name, department,
 * hospital, patient name, an order-status label, and a role label with a coloured background.
 * getView inflates a row once and caches its views in a Holder stored as the tag. It then turns
 * the numeric orderStatus and roleType codes into fixed text through if-else chains. The avatar
 * URL is built from the doctor id and picture file name by StringUtils.getAvatarUrl, and a local
 * drawable is used when no URL results.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.ConsultRecordModel;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConsultRecordAdapter extends BaseAdapter<ConsultRecordModel>{

    private LayoutInflater inflater;
    /**
     * Set from the constructor argument, the same context the inflater is created from.
     */
    public Context mContext;

    public ConsultRecordAdapter(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.consult_record_item, null);
            holder = new Holder();

            holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.hospital = (TextView) convertView.findViewById(R.id.hospital);
            holder.department = (TextView) convertView.findViewById(R.id.department);
            holder.roletype = (TextView) convertView.findViewById(R.id.roletype);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
            holder.patientName = (TextView) convertView.findViewById(R.id.patient);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ConsultRecordModel bean = dataSet.get(position);
        holder.name.setText(bean.getName());
        holder.department.setText(bean.getDepartments());
        holder.hospital.setText(bean.getHospital());
        String headpicFileName = bean.getHeadPicFileName();
        // The doctor id becomes a string by concatenation with "", so a numeric id such as 42 is
        // passed as "42".
        String url = StringUtils.getAvatarUrl(""+bean.getDoctorId(), headpicFileName);
        // A null or empty URL shows the bundled doctor_normal drawable instead of starting a load.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, holder.avatar_img);
        } else {
            holder.avatar_img.setImageResource(R.drawable.doctor_normal);
        }

        //会诊患者：患者姓名
        holder.patientName.setText("会诊患者："+ bean.getPatientName());
        //1-待接受，2-待支付，3-已支付，4-已完成，5-已取消，6-咨询中，7-待完善，10-预约成功
        String status = "";
        // Codes follow the list in the comment above. Any code not listed, such as 0 or 8, leaves
        // status as the empty string, which clears the label.
        if(1 == bean.getOrderStatus()){
            status = "待接受";
        }else if(2 == bean.getOrderStatus()){
            status = "待支付";
        }else if(3 == bean.getOrderStatus()){
            status = "已支付";
        }else if(4 == bean.getOrderStatus()){
            status = "已完成";
        }else if(5 == bean.getOrderStatus()){
            status = "已取消";
        }else if(6 == bean.getOrderStatus()){
            status = "咨询中";
        }else if(7 == bean.getOrderStatus()){
            status = "待完善";
        }else if(10 == bean.getOrderStatus()){
            status = "预约成功";
        }
        holder.orderStatus.setText(status);
        //1-我发起的  2-我接收的  3-我参与的
        if(1 ==bean.getRoleType()){
            holder.roletype.setText("我发起的");
            holder.roletype.setBackgroundResource(R.drawable.corner_blue_btn_bg);
        }else if(2 ==bean.getRoleType()){
            holder.roletype.setText("我接收的");
            holder.roletype.setBackgroundResource(R.drawable.corner_green_btn_bg);
        }else if(3 ==bean.getRoleType()){
            holder.roletype.setText("我参与的");
            holder.roletype.setBackgroundResource(R.drawable.corner_green_btn_bg);
        }

        return convertView;
    }

    /**
     * Caches the seven child views of one row and is stored as that row's tag.
     */
    public class Holder {
        ImageView avatar_img;
        TextView name;
        TextView hospital;
        TextView department;
        TextView roletype;
        TextView orderStatus;
        TextView patientName;
    }
}
