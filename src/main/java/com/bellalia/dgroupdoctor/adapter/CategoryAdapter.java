/*
 * Lists CategoryData rows by name and shows a check image on those whose id is in a selection set.
 * Unlike the filter adapters, setHashset refreshes the list itself, so passing a new set redraws
 * every visible check.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.CategoryData;

import java.util.Set;

/**
 * Article categories by name; a check marks those whose id is in the hash set.
 */
public class CategoryAdapter extends BaseAdapter<CategoryData> {

    /**
     * Ids of the checked categories; null means none is checked.
     */
    private Set<String> hashset;

    public CategoryAdapter(Context context) {
        super(context);
    }

    public void setHashset(Set<String> hashset) {
        this.hashset = hashset;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_category, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.category_name);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.category_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CategoryData data = dataSet.get(position);
        holder.tv_name.setText(data.getName());
        // Visibility is set on every bind, and GONE rather than INVISIBLE, so unchecked rows drop
        // the image's space and recycled rows lose a stale check.
        holder.iv_check.setVisibility(hashset != null && hashset.contains(data.getId()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        ImageView iv_check;
    }
}
