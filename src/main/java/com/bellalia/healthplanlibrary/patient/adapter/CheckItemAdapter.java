/*
 * Lists disease types to choose from. Leaf entries show a radio image and no arrow; other entries
 * show an arrow and no radio. The radio's look is worked out again on every bind: reset to enabled
 * and unselected, switched to selected when the id is in the caller's hashset, and finally
 * switched to disabled. The set is read during getView, so changes made with setHashset show when
 * rows are next bound.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;

import java.util.HashSet;

public class CheckItemAdapter extends BaseAdapter<DiseaseType>  {
    private ViewHolder holder;
    private Context mContext;
    private HashSet<String> hashset;

    public CheckItemAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public class ViewHolder {
        TextView tv_item_name;
        ImageView btn_radio;
        ImageView arrow;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.mygood_select_item, null);
            holder = new ViewHolder();
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.btn_radio = (ImageView) convertView.findViewById(R.id.btn_radio);
            holder.arrow = (ImageView) convertView.findViewById(R.id.img_item_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiseaseType bean = dataSet.get(position);
        holder.tv_item_name.setText(bean.getName());

        // Reset first because rows are recycled; otherwise a selected or disabled look would carry
        // over to another entry.
        holder.btn_radio.setEnabled(true);
        holder.btn_radio.setBackgroundResource(R.drawable.pay_unselect);

        if (bean != null) {
            if (bean.isLeaf()) {//叶子节点不是目录
                holder.arrow.setVisibility(View.GONE);
                holder.btn_radio.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.btn_radio.setVisibility(View.GONE);
            }
            // A null hashset means no entry is shown as selected.
            if (hashset != null && hashset.contains(bean.getId())) {
                holder.btn_radio.setBackgroundResource(R.drawable.pay_selected);
            }

            // The disabled check runs last, so it wins. An entry whose id is in the set and that
            // is also disabled shows pay_disable and cannot be enabled.
            if (bean.isDisable()){
                holder.btn_radio.setEnabled(false);
                holder.btn_radio.setBackgroundResource(R.drawable.pay_disable);
            }
        }
        return convertView;
    }

    public HashSet<String> getHashset() {
        return hashset;
    }

    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }

}
