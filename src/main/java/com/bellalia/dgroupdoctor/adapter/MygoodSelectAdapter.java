/*
 * Renders each DiseaseType as a row with its name and a radio icon. The icon shows unselected,
 * selected when the item's id is in the externally supplied id set, or disabled when the item
 * reports itself disabled. The topFlag switch hides or shows every radio icon at once. Callers
 * change the set or the flag through the setters; the rows update on the next getView pass.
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

public class MygoodSelectAdapter extends BaseAdapter<DiseaseType> {
	private Context mContext;
	/**
	 * One holder reference is kept on the adapter and reassigned on every getView call, so it only
	 * ever points at the row being bound right now.
	 */
	private ViewHolder holder;
	private HashSet<String> hashset;
	/**
	 * Defaults to true, so radio icons stay hidden until setTopFlag(false) is called.
	 */
	private boolean topFlag = true;
	public MygoodSelectAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mygood_select_item, null);
			holder = new ViewHolder();
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.btn_radio = (ImageView) convertView.findViewById(R.id.btn_radio);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiseaseType bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getName());
		// Enabled state and background are reset first because a recycled row may still carry a
		// previous item's disabled or selected look.
		holder.btn_radio.setEnabled(true);
		holder.btn_radio.setBackgroundResource(R.drawable.pay_unselect);
		// A null set means nothing is selected, so every row keeps the unselected background.
		if(hashset!=null&&hashset.contains(bean.getId())){
			holder.btn_radio.setBackgroundResource(R.drawable.pay_selected);
		}
		// Checked after selection so a disabled item shows the disabled icon even when its id is
		// in the set.
		if(bean.isDisable()){
			holder.btn_radio.setEnabled(false);
			holder.btn_radio.setBackgroundResource(R.drawable.pay_disable);
		}
		if(topFlag){
			holder.btn_radio.setVisibility(View.GONE);
		}else{
			holder.btn_radio.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public HashSet<String> getHashset() {
		return hashset;
	}

	public void setHashset(HashSet<String> hashset) {
		this.hashset = hashset;
	}

	public boolean isTopFlag() {
		return topFlag;
	}

	public void setTopFlag(boolean topFlag) {
		this.topFlag = topFlag;
	}
	public class ViewHolder {
		TextView tv_item_name ;
		ImageView btn_radio;
	}

}
