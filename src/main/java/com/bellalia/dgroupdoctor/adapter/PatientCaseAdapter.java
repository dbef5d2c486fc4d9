/*
 * Lists a patient's case records in one of two modes set by the type given at construction. In
 * type 1 each row has a checkbox and an edit link, and tapping the row or the checkbox toggles a
 * single selection whose info id is kept in illCaseInfoId. In type 2 both are hidden, and tapping
 * a row opens PatientCourseActivity for that case. Selection lives in each model's select flag,
 * and every change calls notifyDataSetChanged so getView redraws all rows from those flags.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.PatientCaseListModel;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity;

public class PatientCaseAdapter extends BaseAdapter<PatientCaseListModel> {
    private Context mContext;
    /**
     * Holds the info id of the selected case, or "" when none is selected. It is set by the click
     * handlers and also by getView whenever it binds a selected row.
     */
    public String illCaseInfoId = "";
    private int mType;
    /**
     * Stays "" when the two-argument constructor is used, and is then sent as the "patientId"
     * extra.
     */
    private String mPatientId = "";
    public PatientCaseAdapter(Context mContext,int type) {
        super(mContext);
        this.mContext = mContext;
        this.mType = type;
    }

    public PatientCaseAdapter(Context mContext,int type,String patientId) {
        super(mContext);
        this.mContext = mContext;
        this.mType = type;
        mPatientId = patientId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_patient_case, null);
            holder = new ViewHolder();
            holder.btn_radio = (CheckBox) convertView.findViewById(R.id.btn_radio);
            holder.patient_type = (TextView) convertView.findViewById(R.id.patient_type);
            holder.patient_desp = (TextView) convertView.findViewById(R.id.patient_desp);
            holder.update_time = (TextView) convertView.findViewById(R.id.update_time);
            holder.edit_txt = (TextView) convertView.findViewById(R.id.edit_txt);
            holder.case_lay = (LinearLayout) convertView.findViewById(R.id.case_lay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Types other than 1 and 2 leave the checkbox and edit link as the recycled row had them.
        if(mType  == 1){
            holder.btn_radio.setVisibility(View.VISIBLE);
            holder.edit_txt.setVisibility(View.VISIBLE);
        }else if (mType  == 2){
            holder.btn_radio.setVisibility(View.GONE);
            holder.edit_txt.setVisibility(View.GONE);
        }
        PatientCaseListModel dataInfo = dataSet.get(position);
        if(TextUtils.isEmpty(dataInfo.getDiseaseName())){
            holder.patient_type.setText("暂无诊断");
        }else{
            holder.patient_type.setText(dataInfo.getDiseaseName());
        }

        if(TextUtils.isEmpty(dataInfo.getIllDesc())){
            holder.patient_desp.setText("");
            holder.patient_desp.setVisibility(View.GONE);
        }else {
            holder.patient_desp.setText("病情描述：" + dataInfo.getIllDesc());
            holder.patient_desp.setVisibility(View.VISIBLE);
        }
        holder.update_time.setText("创建时间: "+TimeUtils.s_long_2_str(dataInfo.getUpdateTime()));
        // The checked state is always taken from the model, which overrides any state the recycled
        // checkbox carried.
        if(dataInfo.isSelectFlag()){
            illCaseInfoId = dataInfo.getInfoId();
            holder.btn_radio.setChecked(true);
        }else{
            holder.btn_radio.setChecked(false);
        }
        holder.btn_radio.setTag(position);
        // A CheckBox flips its own checked state on click, and the rebuild from
        // notifyDataSetChanged then resets it to match the model flags.
        holder.btn_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the Integer position set above, and it is unboxed here.
                int mPosition = (int)v.getTag();
                // Clicking a selected row clears it and empties the id. Selecting a row clears
                // every other flag. For example, with row 0 selected, clicking row 2 sets row 2,
                // clears rows 0 and 1, and stores row 2's info id.
                if(dataSet.get(mPosition).isSelectFlag()){
                    dataSet.get(mPosition).setSelectFlag(false);
                    illCaseInfoId = "";
                }else{
                    dataSet.get(mPosition).setSelectFlag(true);
                    illCaseInfoId = dataSet.get(mPosition).getInfoId();
                    for(int i = 0;i < dataSet.size();i++){
                        if(i != mPosition){
                            dataSet.get(i).setSelectFlag(false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        holder.case_lay.setTag(position);
        holder.case_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mPosition = (int)v.getTag();
                // In type 1 a row tap behaves like the checkbox, and in other types it opens the
                // case course screen.
                if(mType  == 1){
                    if(dataSet.get(mPosition).isSelectFlag()){
                        dataSet.get(mPosition).setSelectFlag(false);
                        illCaseInfoId = "";
                    }else {
                        dataSet.get(mPosition).setSelectFlag(true);
                        illCaseInfoId = dataSet.get(mPosition).getInfoId();
                        for(int i = 0;i < dataSet.size();i++){
                            if(i != mPosition){
                                dataSet.get(i).setSelectFlag(false);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }else{
                    Intent intent = new Intent(mContext,PatientCourseActivity.class);
                    intent.putExtra("doctorId", dataSet.get(mPosition).getDoctorId());
                    intent.putExtra("patientId", mPatientId);
                    intent.putExtra("mIllHistoryInfoId", dataSet.get(mPosition).getInfoId());
                    mContext.startActivity(intent);
                }
            }
        });
        holder.edit_txt.setTag(position);
        holder.edit_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mPosition = (int) v.getTag();
                Intent intent = new Intent(mContext,PatientCourseActivity.class);
                intent.putExtra("doctorId", dataSet.get(mPosition).getDoctorId());
                intent.putExtra("patientId", mPatientId);
                intent.putExtra("mIllHistoryInfoId", dataSet.get(mPosition).getInfoId());
                // In selection mode the course screen also gets a "from" marker and the case's
                // info id.
                if (mType == 1) {
                    intent.putExtra("from", "SelectPatientActivity");
                    intent.putExtra("illCaseInfoId", dataSet.get(mPosition).getInfoId());
                }
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    public class ViewHolder{
        CheckBox btn_radio;
        TextView patient_type,patient_desp,update_time,edit_txt;
        LinearLayout case_lay;
    }

    /**
     * Read by the host to learn the chosen case. It reflects the last click or the last selected
     * row that getView bound.
     */
    public String getIllCaseInfoId() {
        return illCaseInfoId;
    }

    public void setIllCaseInfoId(String illCaseInfoId) {
        this.illCaseInfoId = illCaseInfoId;
    }

}
