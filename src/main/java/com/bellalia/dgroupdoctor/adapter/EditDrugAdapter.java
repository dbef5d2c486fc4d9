/*
 * Binds usage entries (UsageList) to rows that show a formatted dosage line and a selection mark.
 * The caller stores the chosen row with setSelPosition and then refreshes the list. getView draws
 * the selected drawable only on the row whose position equals selPosition.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.UsageList;

public class EditDrugAdapter extends BaseAdapter<UsageList>{
	private ViewHolder holder;
	/**
	 * -1 means no row is selected, since no list position can equal it.
	 */
	private int selPosition = -1;
	public EditDrugAdapter(Context context) {
		super(context);
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_med_sug_usage, null);
			holder.usage_txt = (TextView) convertView.findViewById(R.id.usage_txt);
			holder.ischosen = (ImageView) convertView.findViewById(R.id.ischosen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UsageList data = dataSet.get(position);
        // Joins method, period text, times and quantity into one string; for example, times 3 puts
        // "3次" right after the period text, followed by two spaces, "每次" and the quantity.
        String usage = " " +data.method + " " + data.period.text + data.times + "次" + "  每次" + data.quantity;
        // The format resource receives patients and the built text, and the next line parses the
        // result as HTML, so any markup in the format or the data is rendered rather than shown as
        // text.
        usage = mContext.getResources().getString(R.string.plan_drug_format, data.patients, usage);
		holder.usage_txt.setText(Html.fromHtml(usage));

		// Both branches set a drawable because a recycled row would otherwise keep the mark of the
		// row it last showed.
		if(selPosition == position){
			holder.ischosen.setBackgroundResource(R.drawable.pay_selected);
		} else{
			holder.ischosen.setBackgroundResource(R.drawable.pay_unselect);
		}
		return convertView;
	}

	class ViewHolder {
		TextView usage_txt;
        ImageView ischosen;// 显示是否选中
	}

	public int getSelPosition() {
		return selPosition;
	}

	public void setSelPosition(int selPosition) {
		this.selPosition = selPosition;
	}
}
