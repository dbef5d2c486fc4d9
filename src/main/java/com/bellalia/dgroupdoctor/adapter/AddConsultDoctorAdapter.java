/*
 * Renders each ConsultationDoctorsData in the inherited dataSet as a list row with name, title,
 * hospital and department, price, avatar, and optional group and requirement labels. getView
 * inflates consult_friend_item only when no recycled view is passed in, and caches the child views
 * in a Holder stored as the view's tag, so later calls only rebind data. Because rows are
 * recycled, every view whose state depends on the data is set explicitly on each call.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.ConsultationDoctorsData;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AddConsultDoctorAdapter extends BaseAdapter<ConsultationDoctorsData> {
    /**
     * Kept so getView can resolve the string resource that wraps the consultation requirement.
     */
    public Context mContext;
    private LayoutInflater inflater;

    public AddConsultDoctorAdapter(Context context) {
        super(context);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // The layout is inflated with a null parent, so the root's layout params from the XML
            // are not applied.
            convertView = inflater.inflate(R.layout.consult_friend_item, null);
            holder = new Holder();
            holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.hospital = (TextView) convertView.findViewById(R.id.hospital);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.consult_count = (TextView) convertView.findViewById(R.id.consult_count);
            holder.consult_require = (TextView) convertView.findViewById(R.id.consult_require);
            holder.group_certify = (TextView) convertView.findViewById(R.id.group_certify);
            holder.consult_line = convertView.findViewById(R.id.consult_line);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ConsultationDoctorsData bean = dataSet.get(position);
        holder.name.setText(bean.getName());
        holder.position.setText(bean.getTitle());
        holder.hospital.setText(bean.getHospital() + " | " + bean.getDepartments());
        // The price becomes an Integer and is divided by 100 with integer division, so a value of
        // 12345 shows as "￥ 123" and the remainder is dropped.
        holder.price.setText("￥ " + Integer.valueOf(bean.getConsultationPrice()) / 100);

        String headPicFileName = bean.getHeadPicFilleName();
        // The URL is built from the user id and head picture file name. When it comes back empty,
        // the bundled doctor_normal drawable is shown instead of starting a load.
        String avatarUrl = StringUtils.getAvatarUrl(bean.getUserId(), headPicFileName);
        if(!TextUtils.isEmpty(avatarUrl)){
            ImageLoader.getInstance().displayImage(avatarUrl
                    , holder.avatar_img);
        }else{
            holder.avatar_img.setImageResource(R.drawable.doctor_normal);
        }

        // The text is set even when the group name is empty; the next check hides the label in
        // that case.
        holder.group_certify.setText(bean.getGroupName() + "认证专家");

        if(TextUtils.isEmpty(bean.getGroupName())){
            holder.group_certify.setVisibility(View.GONE);
        }else{
            holder.group_certify.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(bean.getConsultationRequired())){
            holder.consult_require.setVisibility(View.VISIBLE);
            // The requirement is formatted into the consult_require_desp string resource and
            // parsed as HTML, so markup in that resource renders as styled text.
            holder.consult_require.setText(Html.fromHtml(mContext.getString(R.string.consult_require_desp,bean.getConsultationRequired())));
        }else {
            holder.consult_require.setVisibility(View.GONE);
        }
        // The count and the divider line are hidden on every row of this list.
        holder.consult_count.setVisibility(View.GONE);
        holder.consult_line.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    public class Holder {
        ImageView avatar_img;
        TextView name;
        TextView hospital;
        TextView position;
        TextView price;
        TextView consult_count;
        TextView consult_require;
        TextView group_certify;
        View consult_line;
    }

}
