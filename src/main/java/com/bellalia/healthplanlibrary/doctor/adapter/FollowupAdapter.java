/*
 * Lists QueryPack entries by name, one row each, and always hides the description line. The
 * divider layout is drawn only on the first row. Row views are recycled through a ViewHolder kept
 * in the view's tag.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.FollowupFragment;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryPack;

public class FollowupAdapter extends BaseAdapter<QueryPack> {

    private boolean sendFlag;

    /**
     * Holder for the row being bound; reassigned on every getView call.
     */
    private ViewHolder holder;
    
    private FollowupFragment fragment;
    
    private String from;

    public FollowupAdapter(Context context,FollowupFragment fragment,boolean sendFlag,String from) {
        super(context);
        this.sendFlag = sendFlag;
        this.fragment = fragment;
        this.from = from;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // A new row inflates the layout and caches its child views; a recycled row takes them back
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.health_follow_item_layout,
                            null);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
            holder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
            holder.line_layout = convertView.findViewById(R.id.line_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QueryPack data = dataSet.get(position);
        // The description is hidden on every bind, including recycled rows.
        holder.tv_item_desc.setVisibility(View.GONE);
        holder.tv_item_name.setText(data.getName());
        // Only position 0 shows the divider. Both branches set visibility, so a recycled first-row
        // view does not keep the divider at another position.
        if (position == 0) {
            holder.line_layout.setVisibility(View.VISIBLE);
        } else {
            holder.line_layout.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_name;
        TextView tv_item_desc;
        TextView tv_send;
        View line_layout;
    }

}
