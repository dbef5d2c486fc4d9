/*
 * Lists DiseaseType items with a radio icon for leaf items and an arrow for non-leaf items,
 * marking the ids in the set given to setHashset as selected. Each getView call first resets the
 * radio to enabled and unselected. It then applies the selected state and after that the disabled
 * state, so a disabled item shows pay_disable even when its id is in the set.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;

import java.util.HashSet;

public class AttentionSelectAdapter extends BaseAdapter<DiseaseType> {
    private Context mContext;
    private ViewHolder holder;
    private HashSet<String> hashset;

    public AttentionSelectAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mygood_select_item, null);
            holder = new ViewHolder();
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.btn_radio = (ImageView) convertView.findViewById(R.id.btn_radio);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiseaseType bean = dataSet.get(position);
        holder.tv_item_name.setText(bean.getName());
        
        // The reset is needed because a recycled view still carries the previous row's enabled
        // state and background.
        holder.btn_radio.setEnabled(true);
		holder.btn_radio
				.setBackgroundResource(R.drawable.pay_unselect);
		// Leaf items get a selectable radio; others show an arrow instead, and their radio is
		// hidden.
		if (bean != null && bean.isLeaf()) {
			holder.arrow.setVisibility(View.GONE);
			holder.btn_radio.setVisibility(View.VISIBLE);
		} else {
			holder.arrow.setVisibility(View.VISIBLE);
			holder.btn_radio.setVisibility(View.GONE);
		}

		// A null set means no item is drawn as selected.
		if (hashset != null && hashset.contains(bean.getId())) {
			holder.btn_radio.setBackgroundResource(R.drawable.pay_selected);
		}
		// Applied last so the disabled look overrides the selected one.
		if (bean.isDisable()) {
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
