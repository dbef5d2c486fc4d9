/*
 * Displays consultation pack entries in one of two row layouts, chosen by the type set through
 * setClickListenerAndType: 2 selects the "my pack" layout and any other value selects the general
 * list layout. getView reuses a row only when its R.id.tag slot holds a ViewHolder. It then fills
 * the title, doctor, price, description, consultation count and member avatars. When a listener
 * has been set, row clicks are forwarded to that AdapterView.OnItemClickListener. The doctor
 * avatar URL is kept in the icon's own R.id.tag slot, so a recycled row reloads the image only
 * when the URL changes.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.widget.LayerImageLayout;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.ConsultPackListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ConsultPackAdapter extends BaseAdapter<ConsultPackListModel.PageDataBean> {

    public View rootView;
    /**
     * Read only when a new row is inflated. Rows already created keep the layout they were built
     * with, so the type should be set before the list first renders.
     */
    private int type; // 2:我的问诊包布局，其他为问诊包列表布局

    public ConsultPackAdapter(Context context) {
        this(context, new ArrayList<ConsultPackListModel.PageDataBean>());
    }

    LayoutInflater inflate;

    public ConsultPackAdapter(Context context, List<ConsultPackListModel.PageDataBean> models) {
        super(context, models);
        inflate = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //1、initView
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = null;
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag);
        }
        // The holder is null either when there is no convertView or when its R.id.tag slot is
        // empty. Inflating against parent without attaching gives the row the parent's layout
        // params.
        if (viewHolder == null) {
            viewHolder = new ViewHolder(inflate.inflate(type == 2 ? R.layout.item_consult_pack_my
                    : R.layout.item_consult_pack, parent, false));
        }

        //2、initData和initListener
        ConsultPackListModel.PageDataBean data = getItem(position);
        viewHolder.tvConsultTitle.setText(data.getConsultationPackTitle());
        viewHolder.consultMainName.setText(data.getDoctorName());
        //价格去掉末尾两位后显示
        String price = data.getConsultationPrice();
        // Drops the last two characters of the price string: "12800" shows as "￥128". A string
        // shorter than three characters, such as "99" or "5", shows as "￥0", and null shows only
        // the currency sign.
        viewHolder.tvConsultPrice.setText("￥" + (price == null ? "" : price.length() < 3 ? "0" : price.substring(0, price.length() - 2)));
        // Compares the new URL with the one recorded on this ImageView. On a mismatch the default
        // head is shown first, so a recycled row does not keep the previous doctor's picture while
        // the new image loads. Equal URLs skip the reload entirely.
        if (!TextUtils.equals(data.getDoctorPic(), (CharSequence) viewHolder.consultMainIcon.getTag(R.id.tag))) {
            viewHolder.consultMainIcon.setImageResource(R.drawable.ic_default_head);
            ImageLoader.getInstance().displayImage(data.getDoctorPic(), viewHolder.consultMainIcon);
        }
        // Recorded after every bind so that the next comparison on this recycled view sees the
        // current URL.
        viewHolder.consultMainIcon.setTag(R.id.tag, data.getDoctorPic());

        viewHolder.consultMainTitle.setText(data.getDoctorTitle());
        viewHolder.consultMainIntroduce.setText(data.getDoctorDept() + " | " + data.getDoctorHostpital());
        viewHolder.tvConsultPackIntroduce.setText(data.getConsultationPackDesc());
        // The count is passed as a string into the consult_count_desp resource, and the result is
        // parsed as HTML so that markup in that resource styles the text.
        viewHolder.tvConsultTimes.setText(Html.fromHtml(mContext.getString(R.string.consult_count_desp, "" + data.getConsultationTimes())));
        List<ConsultPackListModel.DoctorListBean> doctorList = data.getDoctorList();
        // A null doctor list is treated as empty, so the member count reads 0 and no icons are
        // added.
        if (doctorList == null) {
            doctorList = new ArrayList<>();
        }
        // The count is the list size including any null entries, while the loop below adds icons
        // only for non-null ones: three entries with one null show 3 with two icons.
        viewHolder.tvConsultDoctorNum.setText(doctorList.size() + "位专家组成员");
        // Icons left from the row's previous item are cleared before the current doctors are
        // added, and recreateView runs once after all the adds.
        viewHolder.liConsultDoctorIcons.clearImage(false);
        for (ConsultPackListModel.DoctorListBean dc : doctorList) {
            if (dc != null) {
                viewHolder.liConsultDoctorIcons.addImage(dc.getPic());
            }
        }
        viewHolder.liConsultDoctorIcons.recreateView();
        // The listener receives a null AdapterView, the row view, the position and
        // getItemId(position).
        if (itemClickListener != null)
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(null, v, position, getItemId(position));
                }
            });
        return viewHolder.itemView;
    }

    AdapterView.OnItemClickListener itemClickListener;

    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Stores both values together; see the type field for when the layout choice takes effect.
     */
    public void setClickListenerAndType(int type, AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.type = type;
    }

    private class ViewHolder {
        public View itemView;
        public TextView tvConsultTitle;
        public TextView tvConsultPrice;
        public ImageView consultMainIcon;
        public TextView consultMainName;
        public TextView consultMainTitle;
        public TextView consultMainIntroduce;
        public RelativeLayout consultMember;
        public TextView tvConsultPackIntroduce;
        public TextView tvConsultTimes;
        public TextView tvConsultDoctorNum;
        public LayerImageLayout liConsultDoctorIcons;

        /**
         * Registers itself under R.id.tag on the row, which is the slot getView checks when
         * recycling.
         */
        public ViewHolder(View itemView) {
            initView(itemView);
            itemView.setTag(R.id.tag, this);
        }

        private void initView(View rootView) {
            itemView = rootView;
            tvConsultTitle = (TextView) rootView.findViewById(R.id.tv_consult_title);
            tvConsultPrice = (TextView) rootView.findViewById(R.id.tv_consult_price);
            consultMainIcon = (ImageView) rootView.findViewById(R.id.consult_main_icon);
            consultMainName = (TextView) rootView.findViewById(R.id.consult_main_name);
            consultMainTitle = (TextView) rootView.findViewById(R.id.consult_main_title);
            consultMainIntroduce = (TextView) rootView.findViewById(R.id.consult_main_introduce);
            consultMember = (RelativeLayout) rootView.findViewById(R.id.consult_member);
            tvConsultPackIntroduce = (TextView) rootView.findViewById(R.id.tv_consult_pack_introduce);
            tvConsultTimes = (TextView) rootView.findViewById(R.id.tv_consult_times);
            tvConsultDoctorNum = (TextView) rootView.findViewById(R.id.tv_consult_doctor_num);
            liConsultDoctorIcons = (LayerImageLayout) rootView.findViewById(R.id.li_consult_doctor_icons);
        }
    }
}
