/*
 * Lists course-record types, one row per SeekIllInit showing its type name, with a ViewHolder
 * caching the text view across recycled rows.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.SeekIllInit;

/**
 * Lists the course-record types (病程) by name.
 */
public class SeekIllInitAdapter extends BaseAdapter<SeekIllInit> {

    public SeekIllInitAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled row is offered; the holder then travels as the view's
            // tag.
            convertView = mInflater.inflate(R.layout.item_seek_ill_init, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.seek_ill_init_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The type name is rewritten on every bind, so reused rows show the current entry.
        holder.tv_name.setText(dataSet.get(position).getTypeName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
