/*
 * Lists waiting DutySessionData rows with avatar, name, last message, time, price and an unread
 * badge, plus an open button that starts the chat for that row's session with its name, group id
 * and order id. Views are looked up on each bind, without a holder.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.DutySessionData;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.im.httppolling.activities.Doctor2PatientTreatChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Duty room: the sessions waiting for the patient to start (status 19): avatar, name, last
 * message, time, price and unread count. "查看" opens the session's chat.
 */
public class DutyWaitAdapter extends BaseAdapter<DutySessionData> {

    /**
     * The list goes to the base constructor, where a null list keeps the empty default.
     */
    public DutyWaitAdapter(Context context, List<DutySessionData> data, Handler handler) {
        super(context, data);
    }

    /** A null list (no waiting session) empties the list. */
    public void setData(List<DutySessionData> data) {
        setDataSet(data == null ? new ArrayList<DutySessionData>() : data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent and false takes the row's layout parameters from the
            // parent without attaching the view, which the list does itself.
            convertView = mInflater.inflate(R.layout.item_duty_wait, parent, false);
        }
        final DutySessionData data = getItem(position);
        ImageLoader.getInstance().displayImage(data.headUrl, (ImageView) convertView.findViewById(R.id.iv_wait_head),
                CommonUitls.getHeadOptions());
        ((TextView) convertView.findViewById(R.id.tv_wait_name)).setText(data.name);
        ((TextView) convertView.findViewById(R.id.tv_wait_content)).setText(data.content);
        ((TextView) convertView.findViewById(R.id.tv_wait_time)).setText(data.time);
        ((TextView) convertView.findViewById(R.id.tv_wait_price)).setText("¥" + data.price / 100.0);
        TextView unread = (TextView) convertView.findViewById(R.id.tv_wait_unread);
        unread.setVisibility(data.unreadCount > 0 ? View.VISIBLE : View.GONE);
        // The count text is set even when the badge is hidden; a zero count simply stays
        // invisible.
        unread.setText(String.valueOf(data.unreadCount));
        // A new listener is set on each bind, so a recycled row's button opens the session it now
        // shows; data is final so the listener can capture it.
        convertView.findViewById(R.id.btn_wait_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Doctor2PatientTreatChatActivity.openUI(mContext, data.name, data.groupId, data.orderId);
            }
        });
        return convertView;
    }
}
