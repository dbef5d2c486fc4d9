/*
 * Turns each patient page entry into a row with avatar, name, sex and age, area and disease names.
 * Sex code 1 shows 男 and code 2 shows 女, while any other code leaves that part empty. A missing
 * area shows 暂无, and a null or empty disease list shows 病种：暂无.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientInfosResponse;

import java.util.List;

/**
 * 功能描述 : 我的团队患者信息的列表
 */
public class GroupPatientInfosAdapter extends BaseAdapter<GroupPatientInfosResponse.DataEntity.PageDataEntity> {

    private final Context mContext;

    public GroupPatientInfosAdapter(Context context) {
        super(context);
        mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_patient_infos, null);
            holder.topIv = (ImageView) convertView.findViewById(R.id.group_patient_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.group_patient_name_tv);
            holder.sexAgeTv = (TextView) convertView.findViewById(R.id.group_patient_sex_age_tv);
            holder.cityTv = (TextView) convertView.findViewById(R.id.group_patient_city_tv);
            holder.diseaseTv = (TextView) convertView.findViewById(R.id.group_patient_disease_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

// 设置数据
        final GroupPatientInfosResponse.DataEntity.PageDataEntity dataEntity = dataSet.get(position);
// 设置性别
        String sex = "";
        // Only codes 1 and 2 map to text; any other value keeps sex as an empty string.
        if (dataEntity.getSex() == 1) {
            sex = "男";
        } else if (dataEntity.getSex() == 2) {
            sex = "女";
        }
// 设置患病的名称
        String diseases;
        // Builds 病种： followed by the names joined with 、, with no separator after the last one.
        // For example, the list [A, B] gives 病种：A、B, and [A] gives 病种：A.
        List<String> diseaseNames = dataEntity.getDiseaseTypeNames();
        if (diseaseNames != null) {
            if (diseaseNames.size() > 0) {
                diseases = "病种：";
                for (int i = 0; i < diseaseNames.size(); i++) {



                    if (i == diseaseNames.size() - 1){
                        diseases = diseases+ diseaseNames.get(i);
                    }else {
                        diseases = diseases+ diseaseNames.get(i) + "、";
                    }
                }
            } else {
                // An empty list and a null list show the same placeholder.
                diseases = "病种：暂无";
            }
        } else {
            diseases = "病种：暂无";
        }
        ImageLoaderHelper.getInstance().displayImage(dataEntity.getTopPath(), holder.topIv);
        holder.nameTv.setText(dataEntity.getName());
        // Sex and age are always joined by one space. So an unknown sex code with age "X" shows "
        // X", and a null or empty age shows the sex followed by a space.
        holder.sexAgeTv.setText(sex + " " + (TextUtils.isEmpty(dataEntity.getAgeStr()) ? "" : dataEntity.getAgeStr()));
        // A null or empty area is shown as 暂无.
        holder.cityTv.setText(TextUtils.isEmpty(dataEntity.getArea()) ? "暂无" : dataEntity.getArea());
        holder.diseaseTv.setText(diseases);

// 返回
        return convertView;
    }


    class ViewHolder {
        ImageView topIv;
        TextView nameTv;
        TextView sexAgeTv;
        TextView cityTv;
        TextView diseaseTv;
    }
}
