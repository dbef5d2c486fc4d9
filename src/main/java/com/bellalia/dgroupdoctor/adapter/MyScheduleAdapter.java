/*
 * Fills schedule rows for OrderScheduleVo items with the time, the title with its price, and the
 * patient's name. The time text is the part of getScheduleTime after the first space. When the
 * schedule type is 1, TimeUtils turns it into a period label. The holder is this class's own
 * ViewHolder, whose fields are bound by id through its ViewBinder.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.MySchedule;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

public class MyScheduleAdapter extends BaseCustomAdapter<MySchedule.OrderScheduleVo> {

    public MyScheduleAdapter(Context context, int resource, MySchedule.OrderScheduleVo[] objects) {
        super(context, resource, objects);
    }

    public MyScheduleAdapter(Context context, int resource, List<MySchedule.OrderScheduleVo> objects) {
        super(context, resource, objects);
    }

    public MyScheduleAdapter(Context context, int resource) {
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
        if(!TextUtils.isEmpty(item.getScheduleTime())) {

            // Type 1 passes the time part through TimeUtils.changeTimeToPeriod, and any other type
            // shows it unchanged.
            if(item.getScheduleType()==1){
                viewHolder.schedule_time.setText(TimeUtils.changeTimeToPeriod(item.getScheduleTime().split(" ")[1]));
            }
            else {
                viewHolder.schedule_time.setText(item.getScheduleTime().split(" ")[1]);
            }
        } else {
            viewHolder.schedule_time.setText("");
        }
        // String concatenation prints "null" for a null title, price or patient name.
        viewHolder.schedule_info.setText(item.getTitle()+" "+item.getPrice());
        viewHolder.schedule_patient.setText("患者： "+item.getPatientName());
    }

    public static class ViewHolder extends BaseCustomAdapter.BaseViewHolder {

        @Nullable
        @Bind(R.id.schedule_time)
        TextView schedule_time;
        @Nullable
        @Bind(R.id.schedule_info)
        TextView schedule_info;
        @Nullable
        @Bind(R.id.schedule_patient)
        TextView schedule_patient;
    }
}
