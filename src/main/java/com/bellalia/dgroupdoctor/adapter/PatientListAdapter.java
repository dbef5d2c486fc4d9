/*
 * Lists case records from FindByCreateUserData with the same row layout as the case list. Each row
 * shows the diagnosis name, or "暂无诊断" (no diagnosis yet) when it is empty, above a creation time
 * line. The ViewHolder publicly keeps the bound record, so it can be read back from the row's tag.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.FindByCreateUserData;

import java.util.List;

/**
 * Case records created for one patient: diagnosis and creation time.
 */
public class PatientListAdapter extends BaseAdapter<FindByCreateUserData> {

    public PatientListAdapter(Context context, List<FindByCreateUserData> dataSet) {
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
        FindByCreateUserData data = dataSet.get(position);
        // Refreshed on every bind because rows are recycled.
        holder.findByCreateUserData = data;
        // TextUtils.isEmpty covers both null and "", so either case shows the placeholder.
        holder.tv_title.setText(TextUtils.isEmpty(data.getDiseaseName()) ? "暂无诊断" : data.getDiseaseName());
        // The raw createTime is turned into text by TimeUtils.s_long_2_str.
        holder.tv_time.setText("创建时间: " + TimeUtils.s_long_2_str(data.getCreateTime()));
        return convertView;
    }

    public class ViewHolder {
        public FindByCreateUserData findByCreateUserData;
        TextView tv_title;
        TextView tv_time;
    }
}
