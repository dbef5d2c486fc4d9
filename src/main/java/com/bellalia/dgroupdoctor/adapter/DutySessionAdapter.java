/*
 * Lists DutySessionData rows with avatar, name, time, last message, price and an unread badge. The
 * list comes from the constructor and is replaced by setData, which also refreshes. getView reads
 * the data's public fields directly.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.DutySessionData;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Duty room: the sessions in consultation (status 15, 16, 20): avatar, patient name, last
 * message, time, price and unread count. A tap on the row opens the chat (set by the screen).
 */
public class DutySessionAdapter extends BaseAdapter<DutySessionData> {

    /**
     * A null list keeps the base class's empty default.
     */
    public DutySessionAdapter(Context context, List<DutySessionData> data) {
        super(context, data);
    }

    /** A null list (no session in consultation) empties the list. */
    public void setData(List<DutySessionData> data) {
        // setData goes through setDataSet, so the list passed in is stored and used as the data
        // set rather than a new one.
        setDataSet(data == null ? new ArrayList<DutySessionData>() : data);
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_duty_session, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.iv_session_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_session_name);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_session_time);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_session_content);
            holder.priceTv = (TextView) convertView.findViewById(R.id.tv_session_price);
            holder.unreadTv = (TextView) convertView.findViewById(R.id.tv_session_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DutySessionData data = dataSet.get(position);
        ImageLoader.getInstance().displayImage(data.headUrl, holder.headImg, CommonUitls.getHeadOptions());
        holder.nameTv.setText(data.name);
        holder.timeTv.setText(data.time);
        // The price line below turns cents into a double: 1250 shows as "¥12.5", and 1200 shows as
        // "¥12.0", because a double's string form keeps at least one decimal.
        holder.contentTv.setText(data.content);
        // price is in cents
        holder.priceTv.setText("¥" + data.price / 100.0);
        // A zero count hides the badge rather than showing 0; both branches set visibility so a
        // recycled row doesn't keep another session's badge.
        if (data.unreadCount > 0) {
            holder.unreadTv.setText(String.valueOf(data.unreadCount));
            holder.unreadTv.setVisibility(View.VISIBLE);
        } else {
            holder.unreadTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView headImg;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        TextView priceTv;
        TextView unreadTv;
    }
}
