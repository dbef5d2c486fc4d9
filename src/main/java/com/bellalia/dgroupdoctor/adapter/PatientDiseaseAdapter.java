/*
 * Shows a patient's record as label/value rows from a caller-supplied list, using the same
 * visit-type and visit-time handling as the case-info list. The subclass must implement
 * saveConsultationType. getView calls it when the visit-type row has no content and the adapter
 * was created with from equal to "selectPatient". In that case the row also shows "远程会诊" as its
 * default. Each bound holder keeps a reference to the data item it shows.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.PatientDiseaseDataResponse;

import java.util.List;

public abstract class PatientDiseaseAdapter extends android.widget.BaseAdapter {
    private Context context;
    /**
     * Stored by reference and never replaced, so the caller changes the contents in place and then
     * notifies the adapter. getCount and getItem read it directly.
     */
    private List<PatientDiseaseDataResponse.PatientDiseaseData> patientDiseaseDataList;
    private String from;

    public PatientDiseaseAdapter(Context context, List<PatientDiseaseDataResponse.PatientDiseaseData> patientDiseaseDataList, String from) {
        this.context = context;
        this.patientDiseaseDataList = patientDiseaseDataList;
        this.from = from;
    }

    @Override
    public int getCount() {
        return patientDiseaseDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return patientDiseaseDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just positions, so they change whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.patient_disease_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_key = (TextView) view.findViewById(R.id.tv_key);
            viewHolder.tv_baseinfo = (TextView) view.findViewById(R.id.tv_baseinfo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PatientDiseaseDataResponse.PatientDiseaseData patientDiseaseData = patientDiseaseDataList.get(i);
        if (null != patientDiseaseData) {
            viewHolder.tv_key.setText(patientDiseaseData.getTypeName());
            viewHolder.patientDiseaseData=patientDiseaseData;
            // The text is reset to empty before the codes are checked. This way a recycled row
            // whose code is outside 1–5 shows nothing instead of stale text.
            if (patientDiseaseData.getTypeName().equals("就诊类型")) {
                viewHolder.tv_baseinfo.setText("");
                if(null != patientDiseaseData.getContentTxt()) {
                    if (patientDiseaseData.getContentTxt().equals("1")) {
                        viewHolder.tv_baseinfo.setText("图文咨询");
                    } else if (patientDiseaseData.getContentTxt().equals("2")) {
                        viewHolder.tv_baseinfo.setText("电话咨询");
                    } else if (patientDiseaseData.getContentTxt().equals("3")) {
                        viewHolder.tv_baseinfo.setText("远程会诊");
                    } else if (patientDiseaseData.getContentTxt().equals("4")) {
                        viewHolder.tv_baseinfo.setText("门诊咨询");
                    } else if (patientDiseaseData.getContentTxt().equals("5")) {
                        viewHolder.tv_baseinfo.setText("健康关怀");
                    }
                }
                else if(null != from && from.equals("selectPatient")){
                    viewHolder.tv_baseinfo.setText("远程会诊");
                    saveConsultationType(patientDiseaseData);
                }
            } else if (patientDiseaseData.getTypeName().equals("就诊时间") && !TextUtils.isEmpty(patientDiseaseData.getContentTxt())) {
                // A non-numeric, non-empty value makes Long.parseLong throw NumberFormatException.
                viewHolder.tv_baseinfo.setText(TimeUtils.s_long_2_str(Long.parseLong(patientDiseaseData.getContentTxt())));
            } else {
                viewHolder.tv_baseinfo.setText(patientDiseaseData.getContentTxt());
            }
        }
        return view;
    }

    public class ViewHolder {
        /**
         * Set on every bind, so code holding the row's tag can find the data item that row
         * currently displays.
         */
        public PatientDiseaseDataResponse.PatientDiseaseData patientDiseaseData;
        public TextView tv_key;
        public TextView tv_baseinfo;
    }
    public abstract void saveConsultationType(PatientDiseaseDataResponse.PatientDiseaseData patientDiseaseData);
}
