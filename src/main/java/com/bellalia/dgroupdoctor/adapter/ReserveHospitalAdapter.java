/*
 * Lists hospitals with a selection mark. The chosen hospital is given by name through
 * setmHospital, and on each bind a row is marked when its own name equals that name. Because
 * matching is by name, two entries with the same name would both be marked.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.GetGroupHospitalData;

/**
 * Hospitals of the doctor's group for a reservation; the hospital already chosen (by name) is
 * marked.
 */
public class ReserveHospitalAdapter extends BaseAdapter<GetGroupHospitalData> {

    /**
     * Name of the selected hospital; while it is null no row is marked.
     */
    private String mHospital;

    public ReserveHospitalAdapter(Context context) {
        super(context);
    }

    /**
     * Does not refresh the list; notifyDataSetChanged must follow for the mark to move.
     */
    public void setmHospital(String mHospital) {
        this.mHospital = mHospital;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_reserve_hospital, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.hospital_name_tv);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.select_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetGroupHospitalData bean = dataSet.get(position);
        holder.nameTv.setText(bean.getName());
        // The comparison is an exact, case-sensitive equals on the name.
        if (mHospital != null && mHospital.equals(bean.getName())) {
            holder.selectImg.setBackgroundResource(R.drawable.pay_selected);
        } else {
            // Unselected rows reset the mark because recycled rows may carry a selected one.
            holder.selectImg.setBackgroundResource(R.drawable.pay_unselect);
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameTv;
        ImageView selectImg;
    }
}
