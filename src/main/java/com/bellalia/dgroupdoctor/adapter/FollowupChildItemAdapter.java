/*
 * Renders a flat list of follow-up items as rows grouped under day headings, and opens a web page
 * for an item when its name is tapped. getView reuses recycled rows through a ViewHolder kept in
 * the view's tag and fills in the name and status. It shows a day heading only where the day name
 * changes from the previous item, so the data set must already be ordered by day. The
 * SectionIndexer methods map a section character to a list position; getSections and
 * getSectionForPosition return fixed values.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.FollowUpDayDetails;
import com.bellalia.dgroupdoctor.ui.health.FollowWebActivity;

public class FollowupChildItemAdapter extends BaseAdapter<FollowUpDayDetails>  implements SectionIndexer {

    /**
     * Holds only the holder of the row bound most recently; each getView call overwrites it before
     * use.
     */
    private ViewHolder holder;

    public FollowupChildItemAdapter(Context context) {
        super(context);
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.health_follow_detail_child_item_layout, null);
            holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            holder.tv_item_statu = (TextView) view.findViewById(R.id.tv_item_statu);
            holder.catalog = (TextView) view.findViewById(R.id.catalog);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FollowUpDayDetails data = dataSet.get(position);
        holder.tv_item_name.setText(data.getName());
        // Statuses 1 and 2 choose one of two labels; any other value sets no text.
        if(1==data.getStatus())
        {
            holder.tv_item_statu.setText("未回答");
        }else if(2==data.getStatus()){
            holder.tv_item_statu.setText("已回答");
        }

        // Headings mark where the day name changes: for day names A, A, B the heading shows at
        // positions 0 and 2 and is hidden at 1.
        if (position == 0) {
            holder.catalog.setText(data.getDayname());
            holder.catalog.setVisibility(View.VISIBLE);
        } else {
            FollowUpDayDetails up = dataSet.get(position - 1);
            String last = up.getDayname();
            if (data.getDayname().equals(last)) {
                holder.catalog.setVisibility(View.GONE);
            } else {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.catalog.setText(data.getDayname());
            }
        }
        // The item rides on the view's tag so the click handler reads the item currently bound to
        // this row.
        holder.tv_item_name .setTag(data);
        holder.tv_item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FollowUpDayDetails bean=(FollowUpDayDetails) view.getTag();
                Intent i=new Intent();
                i.setClass(mContext, FollowWebActivity.class);
                i.putExtra("url",bean.getFollowUpUrl());
                mContext.startActivity(i);
            }
        });
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // '!' maps to the top of the list. Otherwise the first item whose upper-cased day name
        // starts with the section character wins, and the result is its index plus one, so a match
        // at index 2 returns 3; no match returns -1.
        if (section == '!') {
            return 0;
        }
        for (int i = 0; i < this.getCount(); i++) {
            FollowUpDayDetails up = dataSet.get(i);
            String up_catalog = up.getDayname();
            char firstChar = up_catalog.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    class ViewHolder {
        TextView tv_item_name;
        TextView tv_item_statu;
        TextView catalog;
    }
}
