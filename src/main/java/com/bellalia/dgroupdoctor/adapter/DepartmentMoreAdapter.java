/*
 * Lists Dept items by name, giving the pressed colour to those whose id is in the selection set
 * and white to the rest. setHashset stores the set without refreshing the list.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.Dept;

import java.util.HashSet;

/**
 * Sub-departments of the chosen department (right-hand list of the department filter). Rows
 * whose id is in the set get the pressed background.
 */
public class DepartmentMoreAdapter extends BaseAdapter<Dept> {

    /**
     * Ids of the highlighted sub-departments; null means none is highlighted.
     */
    private HashSet<String> hashset;

    public DepartmentMoreAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_classify_morelist, null);
            holder = new ViewHolder();
            holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Dept bean = dataSet.get(position);
        holder.tv_more.setText(bean.getName());
        // Matching is by getId, whereas the area list matches by code; both branches set a colour
        // so recycled rows lose a stale highlight.
        if (hashset != null && hashset.contains(bean.getId())) {
            holder.tv_more.setBackgroundColor(mContext.getResources().getColor(R.color.press));
        } else {
            holder.tv_more.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_more;
    }

    public HashSet<String> getHashset() {
        return hashset;
    }

    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }
}
