/*
 * Binds a list of Ghnr items to rows of the health-plan preview layout and reuses recycled row
 * views through a holder stored as each view's tag. Each row shows the item's title, send time and
 * full date string. The layout_item block is shown only when an item's title differs from the
 * previous item's title, so a run of equal titles shows it once. As a SectionIndexer, the adapter
 * finds positions by scanning the titles for a matching first letter.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.Ghnr;

public class PlanPreviewAdapter extends BaseAdapter<Ghnr> implements
		SectionIndexer {
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On first use the row layout is inflated and its child views are cached in a holder set
		// as the view's tag, so later reuse skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.health_plan_preview_item_layout, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.img_time = (ImageView) convertView.findViewById(R.id.img_time);
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Ghnr data = dataSet.get(position);
		holder.tv_item_name.setText(data.getTitle());
		holder.tv_time.setText(data.getSendTime());
		holder.catalog.setText(data.getFullDateStr());
		// Visibility is set on every bind because a recycled row keeps whatever state its previous
		// item left on it.
		holder.img_time.setVisibility(View.VISIBLE);
		holder.tv_time.setVisibility(View.GONE);
		if (position == 0) {
			holder.layout_item.setVisibility(View.VISIBLE);
		} else {
			// Only adjacent items are compared, so titles A, A, B show layout_item at positions 0
			// and 2 and hide it at 1.
			String lastCatalog = dataSet.get(position - 1).getTitle();
			if (data.getTitle().equals(lastCatalog)) {
				holder.layout_item.setVisibility(View.GONE);
			} else {
				holder.layout_item.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Any section other than '!' is matched against each title's upper-cased first character,
		// and the match index plus one is returned. For example, titles "apple" and "Banana" with
		// section 'B' give 2, and -1 means no title matched.
		if (section == '!') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				Ghnr mContent = dataSet.get(i);
				char firstChar = mContent.getTitle().toUpperCase()
						.charAt(0);
				if (firstChar == section) {
					return i+1;
				}
			}
			return -1;
		}
	}

	class ViewHolder {
		TextView tv_time;
		ImageView img_arrow;
		ImageView img_time;
		TextView tv_item_name;
		TextView catalog;
		LinearLayout layout_item;
	}

	/**
	 * A single holder field is shared across getView calls and refers to the current row's holder
	 * only during a call.
	 */
	private ViewHolder holder;

	public PlanPreviewAdapter(Context context) {
		super(context);
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
}
