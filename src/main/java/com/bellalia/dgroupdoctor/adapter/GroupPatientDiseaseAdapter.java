/*
 * Renders one level of a disease tree as rows of names, each with an arrow that shows only when
 * that disease has at least one child. Rows reuse the classify list layout, and a ViewHolder
 * caches the two views so that recycled rows skip findViewById.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientDiseaseModel;

/**
 * One level of the group patients' disease tree. Diseases with sub-diseases show an arrow (a tap
 * drills down); the others are final choices.
 */
public class GroupPatientDiseaseAdapter extends BaseAdapter<GroupPatientDiseaseModel> {

    public GroupPatientDiseaseAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_classify_mainlist, null);
            holder = new ViewHolder();
            holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            holder.arrow_img = (ImageView) convertView.findViewById(R.id.arrow_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupPatientDiseaseModel bean = dataSet.get(position);
        holder.tv_area.setText(bean.getName());
        // A null child list and an empty one both count as a leaf.
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            holder.arrow_img.setVisibility(View.VISIBLE);
        } else {
            // The arrow is hidden explicitly because a recycled row may have shown a parent
            // disease before.
            holder.arrow_img.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_area;
        ImageView arrow_img;
    }
}
