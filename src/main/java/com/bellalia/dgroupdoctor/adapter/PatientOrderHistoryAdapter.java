/*
 * Lists orders from a list of PageData records, one row per order, showing a label chosen from the
 * order and pack type, the formatted creation time, the patient name and a colored status badge.
 * The adapter reads the list passed to its constructor directly in getCount, getItem and getView,
 * so that list must be non-null. Edits the caller makes to it appear after the adapter is
 * notified.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.PageData;

import java.util.List;

public class PatientOrderHistoryAdapter extends android.widget.BaseAdapter {

    /**
     * The same list object the caller passed in; it is not copied.
     */
    List<PageData> datas;
    Context context;
    int flag;

    public PatientOrderHistoryAdapter(Context context, List<PageData> datas) {
        super();
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {

        return datas.size();
    }

    @Override
    public Object getItem(int position) {

        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are plain positions, so they are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_order_history, null);
            holder.packname = (TextView) convertView
                    .findViewById(R.id.packname);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.orderStatus = (TextView) convertView
                    .findViewById(R.id.orderstatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Type 3 is labelled free or charged by whether the price is zero or positive, and type 1
        // by pack type 1 or 2, while types 2, 4 and 5 have fixed labels. Any other combination
        // leaves the label text unchanged on a reused view.
        if (datas.get(position).orderType == 3) {
            if (datas.get(position).price == 0) {
                holder.packname.setText("免费值班订单");
            } else if (datas.get(position).price > 0) {
                holder.packname.setText("收费值班订单");
            }
        } else if (datas.get(position).orderType == 1) {
            if (datas.get(position).packType == 1) {
                holder.packname.setText("图文咨询");
            } else if (datas.get(position).packType == 2) {
                holder.packname.setText("电话咨询");
            }
        } else if (datas.get(position).orderType == 2) {
            holder.packname.setText("患者报到");
        } else if (datas.get(position).orderType == 4) {
            holder.packname.setText("健康关怀计划");
        } else if (datas.get(position).orderType == 5) {
            holder.packname.setText("随访计划");
        }
        // createTime is handed to TimeUtils.s_long_2_str for display.
        holder.time.setText(TimeUtils
                .s_long_2_str(datas.get(position).createTime));
        holder.name.setText(datas.get(position).patientName);

        /**
         * 待预约1、待支付2、已支付3、已完成4、已取消5
         */
        int status = datas.get(position).orderStatus;
        // Each known status sets both text and background: yellow for 1, blue for 2, green for 3
        // and gray for 4 and 5. Any other value leaves the reused view's badge as it was.
        if (status == 1) {
            holder.orderStatus.setText("待预约");
            holder.orderStatus.setBackgroundResource(R.drawable.corner_yellow_btn);
        } else if (status == 2) {
            holder.orderStatus.setText("待支付");
            holder.orderStatus.setBackgroundResource(R.drawable.corner_blue_btn);
        } else if (status == 3) {
            holder.orderStatus.setText("已支付");
            holder.orderStatus.setBackgroundResource(R.drawable.patient_corner_green_btn);
        } else if (status == 4) {
            holder.orderStatus.setText("已完成");
            holder.orderStatus.setBackgroundResource(R.drawable.corner_gray_btn);
        } else if (status == 5) {
            holder.orderStatus.setText("已取消");
            holder.orderStatus.setBackgroundResource(R.drawable.corner_gray_btn);
        }

        return convertView;
    }

    /**
     * Holds the four row text views, found once per inflated row and kept in its tag.
     */
    class ViewHolder {
        TextView packname, time, name, orderStatus;
    }
}
