/*
 * Fills rows of a schedule list of OrderScheduleVo items, where an item that carries a category
 * starts a new section. A non-empty getCatagory shows the category title and a divider on that
 * row; otherwise both are hidden. The time is taken from after the first space of getScheduleTime
 * and converted by TimeUtils for type 1. The info line joins the title and the patient name.
 * schedule_layout is bound but never written here.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.MySchedule;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

public class MyScheduleListAdapter extends BaseCustomAdapter<MySchedule.OrderScheduleVo> {

    public MyScheduleListAdapter(Context context, int resource, MySchedule.OrderScheduleVo[] objects) {
        super(context, resource, objects);
    }

    public MyScheduleListAdapter(Context context, int resource, List<MySchedule.OrderScheduleVo> objects) {
        super(context, resource, objects);
    }

    public MyScheduleListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    protected BaseCustomAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseCustomAdapter.BaseViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        MySchedule.OrderScheduleVo item = getItem(position);

        //TODO Set values for item view, may overwrite to fit your needs
        if(!TextUtils.isEmpty(item.getCatagory())) {
            viewHolder.catagory_title.setText(item.getCatagory());
            viewHolder.catagory_title.setVisibility(View.VISIBLE);
            viewHolder.divide_line.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.catagory_title.setVisibility(View.GONE);
            viewHolder.divide_line.setVisibility(View.GONE);
        }
        // The time is the text after the first space; for example, "day 14:00" gives "14:00",
        // which becomes a period label when the type is 1. A non-empty value without a space
        // throws on index 1, and an empty value clears the text.
        if(!TextUtils.isEmpty(item.getScheduleTime())) {
            if(item.getScheduleType()==1){
                viewHolder.schedule_time.setText(TimeUtils.changeTimeToPeriod(item.getScheduleTime().split(" ")[1]));
            }
            else {
                viewHolder.schedule_time.setText(item.getScheduleTime().split(" ")[1]);
            }
        }
        else {
            viewHolder.schedule_time.setText("");
        }
        // For example, title "Consult" and patient "P1" give "Consult - P1". Null parts print as
        // "null".
        viewHolder.schedule_info.setText(item.getTitle()+" - "+item.getPatientName());
    }

    public static class ViewHolder extends BaseCustomAdapter.BaseViewHolder {

        @Nullable
        @Bind(R.id.catagory_title)
        TextView catagory_title;
        @Nullable
        @Bind(R.id.divide_line)
        View divide_line;
        @Nullable
        @Bind(R.id.schedule_layout)
        RelativeLayout schedule_layout;
        @Nullable
        @Bind(R.id.schedule_time)
        TextView schedule_time;
        @Nullable
        @Bind(R.id.schedule_info)
        TextView schedule_info;
    }
}
