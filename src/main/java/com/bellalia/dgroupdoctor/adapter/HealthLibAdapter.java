/*
 * Lists follow templates in a flat list for HealthLibActivity, one recycled row per item. Each row
 * shows the name, the price, a divider on the first row only, and an add button whose look follows
 * the item's status. Tapping the button passes the template and group ids to addFollowDoctor;
 * tapping the row passes the whole item to itemNameClick. Items come from the base adapter's
 * dataSet.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.FollowTemplate;
import com.bellalia.dgroupdoctor.ui.health.HealthLibActivity;

public class HealthLibAdapter extends BaseAdapter<FollowTemplate> {

    private ViewHolder holder;

    private HealthLibActivity activity;
    public HealthLibAdapter(Context context, HealthLibActivity activity) {
        super(context);
        this.activity = activity;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Rows are recycled: a new view is inflated only when none is offered, and its child views
        // are kept in a ViewHolder on the view's tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.health_care_lib_item_layout, null);
            holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            holder.tv_item_desc = (TextView) view.findViewById(R.id.tv_item_desc);
            holder.tv_send = (TextView) view.findViewById(R.id.tv_send);
            holder.line_layout=view.findViewById(R.id.line_layout);
            holder.layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FollowTemplate data = dataSet.get(position);
        holder.tv_item_name.setText(data.getCareName());
        // getPrice must hold a decimal integer string, or parseLong throws. The cents are shown
        // with two decimals, so "2550" shows as 25.50.
        String n=BigDecimal.valueOf(Long.parseLong(data.getPrice()), 2).toPlainString();
        holder.tv_item_desc.setText("价格  ￥"+n);
        holder.tv_item_desc.setVisibility(View.VISIBLE);

        // Both branches set the divider's visibility, so a recycled first row does not leave its
        // line on later rows.
        if(position==0){
            holder.line_layout.setVisibility(View.VISIBLE);
        }else{
            holder.line_layout.setVisibility(View.GONE);
        }

        // Each status branch sets the text, enabled state, background and text color together. A
        // recycled row therefore shows none of the previous item's button state when the new
        // status is 0 or 1.
        if(data.getStatus()==0){
            holder.tv_send.setText("添加");
            holder.tv_send.setEnabled(true);
            holder.tv_send.setBackgroundResource(R.drawable.selector_btn_start);
            holder.tv_send.setTextColor(mContext.getResources().getColor(R.color.white));
        }else if(data.getStatus()==1){
            holder.tv_send.setText("已添加");
            holder.tv_send.setEnabled(false);
            holder.tv_send.setBackgroundResource(R.drawable.selector_btn_press);
            holder.tv_send.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
        }

        // Button and row tags are refreshed on every bind, and the handlers read the item from the
        // clicked view, so a tap acts on the item the row shows now.
        holder.tv_send.setTag(data);
        holder.tv_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FollowTemplate data = (FollowTemplate) view.getTag();
                // With no activity, taps do nothing.
                if(activity!=null){
                    activity.addFollowDoctor(data.getTemplateId(), data.getGroupId());
                }
            }
        });

        holder.layout_item.setTag(data);
        holder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(activity!=null){
                    FollowTemplate data = (FollowTemplate)view.getTag();
                    activity.itemNameClick(data);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        LinearLayout layout_item;
        TextView tv_item_name;
        TextView tv_item_desc;
        TextView tv_send;
        View line_layout;
    }
}
