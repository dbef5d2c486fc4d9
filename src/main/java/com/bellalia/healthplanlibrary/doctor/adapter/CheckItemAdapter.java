/*
 * Lists disease types as selectable rows: leaf entries show a radio image and the others show an
 * arrow. The radio starts each bind enabled and unselected, and turns selected when the entry's id
 * is in the hashset supplied from outside. A disabled entry then overrides both with the disabled
 * drawable. Row views are reused through a ViewHolder stored in the view tag.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;

import java.util.HashSet;

public class CheckItemAdapter extends BaseAdapter<DiseaseType> {
    private Context mContext;
    private ViewHolder holder;  
    private HashSet<String> hashset;
    public CheckItemAdapter(Context context) {
        super(context);
        mContext = context;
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
        
        // Reset first because recycled rows may carry the previous entry's selected or disabled
        // look.
        holder.btn_radio.setEnabled(true);
        holder.btn_radio.setBackgroundResource(R.drawable.pay_unselect);
         if (bean != null && bean.isLeaf()) {
            holder.arrow.setVisibility(View.GONE);
            holder.btn_radio.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.btn_radio.setVisibility(View.GONE);
        }
        
        // With no set supplied, no entry shows as selected. The set is read on each bind, so
        // changes to it appear only when rows are redrawn.
        if(hashset!=null) {
        	if(hashset.contains(bean.getId())) {
        		holder.btn_radio.setBackgroundResource(R.drawable.pay_selected);  
        	}
        }
        // Checked after the selection step so a disabled entry shows the disabled drawable even if
        // its id is in the set.
        if(bean.isDisable()) {
        	holder.btn_radio.setEnabled(false);
            holder.btn_radio.setBackgroundResource(R.drawable.pay_disable);
        }
        
        return convertView;
    }

    public class ViewHolder {
        TextView tv_item_name;
        ImageView btn_radio;
        ImageView arrow;

    }

	public HashSet<String> getHashset() {
		return hashset;
	}

	public void setHashset(HashSet<String> hashset) {
		this.hashset = hashset;
	}

}
