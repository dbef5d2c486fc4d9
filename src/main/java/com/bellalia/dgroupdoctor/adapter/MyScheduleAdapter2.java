/*
 * Fills schedule rows for on-duty OnDutyScheduleVo items, using a holder with the same three views
 * as the order schedule adapter. The time is shown whole, without splitting. The info line joins
 * the offline name and the hospital with a hyphen, and the patient view is always hidden.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.MySchedule;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

public class MyScheduleAdapter2 extends BaseCustomAdapter<MySchedule.OnDutyScheduleVo> {

    public MyScheduleAdapter2(Context context, int resource, MySchedule.OnDutyScheduleVo[] objects) {
        super(context, resource, objects);
    }

    public MyScheduleAdapter2(Context context, int resource, List<MySchedule.OnDutyScheduleVo> objects) {
        super(context, resource, objects);
    }

    public MyScheduleAdapter2(Context context, int resource) {
        super(context, resource);
    }

    @Override
    protected BaseCustomAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseCustomAdapter.BaseViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        MySchedule.OnDutyScheduleVo item = getItem(position);

        //TODO Set values for item view, may overwrite to fit your needs
        if(!TextUtils.isEmpty(item.getScheduleTime())) {
            viewHolder.schedule_time.setText(item.getScheduleTime());
        } else {
            viewHolder.schedule_time.setText("");
        }
        // For example, offline name "Clinic" and hospital "Central" give "Clinic-Central". A null
        // part prints as "null".
        viewHolder.schedule_info.setText(item.getOfflineName()+"-"+item.getHospital());
        // GONE is set on every bind and never undone, so the patient view takes no space in these
        // rows.
        viewHolder.schedule_patient.setVisibility(View.GONE);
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
