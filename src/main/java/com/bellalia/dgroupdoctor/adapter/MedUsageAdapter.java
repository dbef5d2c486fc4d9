/*
 * Lists medication usage options, one text line per UsageList entry. The list arrives through
 * setmList, which triggers a redraw, and getView composes each line from the entry's fields.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.UsageList;

import java.util.List;

public class MedUsageAdapter extends android.widget.BaseAdapter{
    Context context;
    List<UsageList> datas;
    int mPosition;

    public MedUsageAdapter(Context context,int position) {
        this.context = context;
        this.mPosition=position;
    }

    @Override
    public int getCount() {
        // Before setmList is called, or after it is given null, the list shows no rows.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<UsageList> getmList() {
        return datas;
    }

    /**
     * Stores the passed list itself rather than a copy and redraws, so later edits to that list
     * show only after another refresh.
     */
    public void setmList(List<UsageList> mList) {
        this.datas = mList;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once with their views cached in the tag holder, and recycled rows
        // reuse those views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_med_sug_usage, null);
            holder.usage_txt = (TextView) convertView.findViewById(R.id.usage_txt);
            holder.ischosen = (ImageView) convertView.findViewById(R.id.ischosen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String usage = "";
        usage += datas.get(position).patients;
        // The method is optional: the null check goes through the getter, and only a non-null
        // method adds a space and its text.
        if (datas.get(position).getMethod()!= null) {
            usage += " " + datas.get(position).method;
        }
        // period must not be null here, since its text is read without a check. For example,
        // patients "P", no method, period text "T", times 3 and quantity 2 give "P T3次  每次2".
        usage += " " + datas.get(position).period.text + datas.get(position).times + "次" + "  " + "每次" + datas.get(position).quantity;

        holder.usage_txt.setText(usage);


        return convertView;

    }

    class ViewHolder {
        TextView usage_txt;
        ImageView ischosen;
    }
}
