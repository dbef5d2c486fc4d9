/*
 * Lists charge service item groups by name, with a badge giving the total count chosen across each
 * group's children. The total is recomputed from the children on every bind, so a change to a
 * child's num shows once the adapter is refreshed.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.ChargeServiceItemChildrenData;
import com.bellalia.dgroupdoctor.http.bean.ChargeServiceItemData;

/**
 * Charge item groups (手术治疗 level): group name and how many of its items are chosen.
 */
public class ChargeOperationAdapter extends BaseAdapter<ChargeServiceItemData> {

    public ChargeOperationAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_charge_operation, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChargeServiceItemData data = dataSet.get(position);
        holder.nameTv.setText(data.getServiceItemName());
        // Sums the child counts rather than counting children: children with nums 2, 0 and 1 give
        // a badge of 3, and a null children list gives 0.
        int num = 0;
        if (data.getChildren() != null) {
            for (ChargeServiceItemChildrenData child : data.getChildren()) {
                num += child.getNum();
            }
        }
        // A sum of zero or less hides the badge instead of showing 0.
        if (num > 0) {
            holder.numTv.setText(String.valueOf(num));
            holder.numTv.setVisibility(View.VISIBLE);
        } else {
            holder.numTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameTv;
        TextView numTv;
    }
}
