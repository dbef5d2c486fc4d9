/*
 * Lists case records, each row titled with the patient name plus "的病历" (case record) and a
 * creation time line. The ViewHolder is stored as the row's tag and publicly keeps the bound
 * PageData, so code holding a row can get its record back through getTag().
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.GetPatientCaseListResponse;

import java.util.List;

/**
 * Case records of the consultation room: patient name and creation time.
 */
public class PatientCaseListAdapter extends BaseAdapter<GetPatientCaseListResponse.Data.PageData> {

    public PatientCaseListAdapter(Context context, List<GetPatientCaseListResponse.Data.PageData> dataSet) {
        // The list given here becomes the adapter's data set.
        super(context, dataSet);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_patient_record, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.patient_record_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.patient_record_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetPatientCaseListResponse.Data.PageData data = dataSet.get(position);
        // Set on every bind so the holder points at the record now shown, not the one a recycled
        // row held before.
        holder.pageData = data;
        holder.tv_title.setText(data.getPatientName() + "的病历");
        // createTime is formatted by TimeUtils.s_long_2_str and prefixed with the "creation time"
        // label.
        holder.tv_time.setText("创建时间: " + TimeUtils.s_long_2_str(data.getCreateTime()));
        return convertView;
    }

    public class ViewHolder {
        public GetPatientCaseListResponse.Data.PageData pageData;
        TextView tv_title;
        TextView tv_time;
    }
}
