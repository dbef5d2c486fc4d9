/*
 * Shows each HealthUser with head picture and name, and marks the row's selector as selected when
 * the user's patient id is in hashset. The caller supplies the selection through setHashset; it is
 * read on every bind, so a changed selection shows after notifyDataSetChanged.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthUser;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Patients of the patient picker; a patient whose id is in the selection shows as checked.
 */
public class HealthPatientAdapter extends BaseAdapter<HealthUser> {

    /**
     * Patient ids matched with contains on every bind; an id listed twice has the same effect as
     * once.
     */
    private List<String> hashset = new ArrayList<String>();

    public HealthPatientAdapter(Context context) {
        super(context);
    }

    public void setHashset(List<String> hashset) {
        // A null selection becomes an empty list so no row shows as selected; a non-null list is
        // held by reference, and later changes to it show at the next bind.
        this.hashset = hashset == null ? new ArrayList<String>() : hashset;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_patient_item, null);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HealthUser user = dataSet.get(position);
        holder.tv_name.setText(user.getName());
        ImageLoader.getInstance().displayImage(user.getHeadPicFileName(), holder.img_head, CommonUitls.getHeadOptions());
        // setSelected drives the selected state of img_select; it is set on every bind so a
        // recycled row never keeps another patient's mark.
        holder.img_select.setSelected(hashset.contains(user.getPatientId()));
        return convertView;
    }

    class ViewHolder {
        ImageView img_head;
        TextView tv_name;
        ImageView img_select;
    }
}
