/*
 * Lists follow-up packs, one recycled row each, showing the pack name, a price or a free label,
 * and the number of doctors. getView overrides the base adapter, which supplies dataSet, mInflater
 * and mContext. The constructor stores the fragment, a flag and an origin string.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.QueryPack;
import com.bellalia.dgroupdoctor.ui.health.HealthCarFragment;

public class HealthCarAdapter extends BaseAdapter<QueryPack> {

    private ViewHolder holder;
    private boolean sendFlag = false;
    private HealthCarFragment fragment;
    private String from;

    public HealthCarAdapter(Context context, HealthCarFragment fragment, boolean flag, String from) {
        super(context);
        sendFlag = flag;
        this.fragment = fragment;
        this.from = from;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered; otherwise its child views
        // come from the ViewHolder in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.health_care_item_layout, null);
            holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            holder.tv_item_desc = (TextView) view.findViewById(R.id.tv_item_desc);
            holder.tv_item_price = (TextView) view.findViewById(R.id.tv_item_price);
            holder.tv_send = (TextView) view.findViewById(R.id.tv_send);
            holder.line_layout = view.findViewById(R.id.line_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        QueryPack data = dataSet.get(position);
        holder.tv_item_name.setText(data.getName());


        // The price is divided by 100 before display. A zero quotient shows the free label in its
        // own color; otherwise the quotient follows the currency sign, so a price of 2500 shows as
        // ￥25.
        if(data.getPrice()/100==0){
            holder.tv_item_desc.setText("免费随访");
            holder.tv_item_desc.setTextColor(mContext.getResources().getColor(R.color.add_account_press));
        }else
        {
            holder.tv_item_desc.setText("价格￥"+(data.getPrice())/100);
            holder.tv_item_desc.setTextColor(mContext.getResources().getColor(R.color.p_orange));

        }

        holder.tv_item_price.setText("医生 "+ data.getDoctorCount() + "位");
        // Only the first row shows the divider line, and both branches set visibility so a
        // recycled row is reset.
        if (position == 0) {
            holder.line_layout.setVisibility(View.VISIBLE);
        } else {
            holder.line_layout.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView tv_item_name;
        TextView tv_item_desc;
        TextView tv_item_price;
        TextView tv_send;
        TextView tv_delete;
        View line_layout;
    }
}
