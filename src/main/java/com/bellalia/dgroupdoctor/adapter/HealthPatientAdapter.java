package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.HealthUser;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Patients of the patient picker; a patient whose user id is in the selection shows as checked
 * (older copy of the healthplanlibrary one).
 */
public class HealthPatientAdapter extends BaseAdapter<HealthUser> {

    private List<String> hashset = new ArrayList<String>();

    public HealthPatientAdapter(Context context) {
        super(context);
    }

    public void setHashset(List<String> hashset) {
        this.hashset = hashset == null ? new ArrayList<String>() : hashset;
    }

    @SuppressLint("InflateParams")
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
        // The screen keeps the selection by user id.
        holder.img_select.setSelected(hashset.contains(user.getUserId()));
        return convertView;
    }

    class ViewHolder {
        ImageView img_head;
        TextView tv_name;
        ImageView img_select;
    }
}
