/*
 * Lists DepartmentModel items, showing an arrow on those with sub-departments and the pressed
 * colour on those whose id is in the selection set. Both marks are recomputed on each bind from
 * the model and the set. setHashset stores the set without refreshing, so changes show only after
 * notifyDataSetChanged.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.DepartmentModel;

import java.util.HashSet;

/**
 * Departments (left-hand list of the department filter). Rows with sub-departments show an arrow,
 * and rows whose id is in the set get the pressed background.
 */
public class DepartmentAdapter extends BaseAdapter<DepartmentModel> {

    /**
     * Ids of the highlighted departments; null means none is highlighted.
     */
    private HashSet<String> hashset;

    public DepartmentAdapter(Context context) {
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
        DepartmentModel bean = dataSet.get(position);
        holder.tv_area.setText(bean.getName());
        // The arrow shows only for a non-empty children list; null children and empty children
        // both hide it.
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            holder.arrow_img.setVisibility(View.VISIBLE);
        } else {
            holder.arrow_img.setVisibility(View.GONE);
        }
        // The background is set in both branches so a recycled row never keeps another
        // department's highlight.
        if (hashset != null && hashset.contains(bean.getId())) {
            holder.tv_area.setBackgroundColor(mContext.getResources().getColor(R.color.press));
        } else {
            holder.tv_area.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_area;
        ImageView arrow_img;
    }

    public HashSet<String> getHashset() {
        return hashset;
    }

    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }
}
