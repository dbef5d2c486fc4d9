/*
 * Lists a plan's Ghnr items by time: each row shows the title, send time and full date, and shows
 * its item block only when its title differs from the previous row's. Rows of type "2" blank the
 * status label and hide the arrow, while the others restore the layout's own status text and
 * colour. Tapping the item block passes that row's Ghnr to
 * PlanOrderTimeActivity.adjustOrderCareDate, whatever the type. The SectionIndexer part only looks
 * up positions by the first letter of the title.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;
import com.bellalia.healthplanlibrary.doctor.activity.PlanOrderTimeActivity;

public class PlanOrderTimeAdapter extends BaseAdapter<Ghnr> implements SectionIndexer {
	
	private PlanOrderTimeActivity activity;
	public PlanOrderTimeAdapter(Context context,PlanOrderTimeActivity activity) {
		super(context);
		this.activity=activity;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_plan_time_item_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_statu = (TextView) convertView.findViewById(R.id.tv_item_statu);
			// The layout's initial status text and colours are saved once per inflated view,
			// because a recycled view may have been blanked by a type "2" row and the else branch
			// below must put them back.
			holder.statuText = holder.tv_item_statu.getText();
			holder.statuColors = holder.tv_item_statu.getTextColors();
			holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			holder.catalog=(TextView)convertView.findViewById(R.id.catalog);
			holder.img_time = (ImageView) convertView.findViewById(R.id.img_time);
			holder.img_arrow=(ImageView)convertView.findViewById(R.id.img_arrow);
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Ghnr data = dataSet.get(position);
		holder.tv_item_name.setText(data.getTitle());
		holder.tv_time.setText(data.getSendTime());
		holder.catalog.setText(data.getFullDateStr());
		holder.img_time.setVisibility(View.VISIBLE);
		holder.tv_item_statu.setVisibility(View.VISIBLE);
		// Every branch sets text, colour and arrow visibility, so a recycled row never keeps the
		// state of the item it showed before.
		if("2".equals(data.getType())){
			holder.tv_item_statu.setText("");
			holder.img_arrow.setVisibility(View.GONE);
			holder.tv_item_statu.setTextColor(mContext.getResources().getColor(R.color.black_333333));
		}else{
			holder.tv_item_statu.setText(holder.statuText);
			holder.img_arrow.setVisibility(View.VISIBLE);
			holder.tv_item_statu.setTextColor(holder.statuColors);
		}
		if(position==0){
			holder.layout_item.setVisibility(View.VISIBLE);
		}else{
			// The item block appears only on the first row of a run of equal titles: titles A, A,
			// B show it on rows 0 and 2 and hide it on row 1. Titles must not be null, since
			// equals is called on the current one.
			String lastCatalog = dataSet.get(position - 1).getTitle();
			if (data.getTitle().equals(lastCatalog)) {
				holder.layout_item.setVisibility(View.GONE);
			} else {
				holder.layout_item.setVisibility(View.VISIBLE);
			}
		}
		// The listener reads the Ghnr back from the view's tag, so a click always reaches the item
		// most recently bound to this row.
		holder.layout_item.setTag(data);
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Ghnr bean=(Ghnr)v.getTag();
				activity.adjustOrderCareDate(bean);
			}
		});
		return convertView;
	}
	
	/**
	 * Shared holder, valid only while one getView call is running; each call reassigns it before
	 * use.
	 */
	private ViewHolder holder;
	
	class ViewHolder {
		TextView catalog;
		TextView tv_item_name;
		TextView tv_item_statu;
		CharSequence statuText;
		ColorStateList statuColors;
		TextView tv_time;
		ImageView img_time;
		ImageView img_arrow;
		LinearLayout layout_item;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Otherwise the result is one past the index of the first row whose upper-cased title
		// starts with the section character, so a match on row 0 gives 1; -1 means no match.
		// Titles must be non-empty because charAt(0) is read.
		if (section == 0x21)
			return 0;
		for (int index = 0; index < getCount(); index++) {
			Ghnr mContent = dataSet.get(index);
			char firstChar = mContent.getTitle().toUpperCase().charAt(0);
			if (firstChar == section)
				return index + 1;
		}
		return -1;
	}

	/**
	 * Always 0, and getSections returns null, so no section labels are offered.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
	
	
}
