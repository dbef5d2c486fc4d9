/*
 * Binds address records to list rows, showing name, phone and an address built from province, city
 * and county names plus the street text. Rows are reused through a holder stored in the view's
 * tag. Records of type 2 are wrapped in a default-address format and partly coloured. A tap on a
 * row's right area passes its record to editAddress.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;
import com.bellalia.mediecinelibraryrealize.utils.AddressUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAddressAdapter extends BaseAdapter<AddressInfo> {
	private Context context;
	/**
	 * Shared across getView calls, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder;
	private int yellowColor;

	public ChoiceAddressAdapter(Context context) {
		super(context);
		this.context = context;
		// Read once here so that binding a row does not look the colour up again.
		yellowColor = context.getResources().getColor(R.color.color_FD8950);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A null view means no row is being recycled, so it is inflated and its child lookups are
		// cached in the holder.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.mediec_choice_address_item, null);
			holder.consignee_name_txt = (TextView) getViewById(view,
					R.id.consignee_name_txt);
			holder.phone_txt = (TextView) getViewById(view, R.id.phone_txt);
			holder.address_txt = (TextView) getViewById(view,
					R.id.address_txt);
			holder.right_layout = (RelativeLayout) getViewById(view,
					R.id.right_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A null record skips all binding, so a recycled row keeps the previous record's text.
		final AddressInfo item = dataSet.get(position);
		if (null != item) {
			if (!TextUtils.isEmpty(item.getName())) {
				holder.consignee_name_txt.setText(item.getName());
			} else {
				holder.consignee_name_txt.setText("");
			}
			if (!TextUtils.isEmpty(item.getContactPhone())) {
				holder.phone_txt.setText(item.getContactPhone());
			} else {
				holder.phone_txt.setText("");
			}
			if (!TextUtils.isEmpty(item.getAddress())) {
				// The formatted string gets the yellow colour on the part matching
				// default_address_str.
				if (2 == item.getType()) {
					String addressstr = String.format(context.getString(R.string.default_address),AddressUtils.getAddress(mContext,
							item.getAreaProvince(), item.getAreaCity(),
							item.getAreaCounty()) + item.getAddress());
					holder.address_txt.setText(CommonUtils.getColorSpannBuilder(yellowColor,addressstr,context.getString(R.string.default_address_str)));
				} else {
					holder.address_txt.setText(AddressUtils.getAddress(mContext,
							item.getAreaProvince(), item.getAreaCity(),
							item.getAreaCounty()) + item.getAddress());
				}
			} else {
				holder.address_txt.setText("");
			}
			// A new listener on each bind captures this row's record, so recycled rows report the
			// current record.
			holder.right_layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					editAddress(item);
				}
			});
		}
		return view;
	}

	@Override
	public void resetData(List<AddressInfo> dataSet) {
		// Null or empty input becomes a new empty list, so dataSet is never null; a non-empty list
		// is stored as given.
		if (null != dataSet && !dataSet.isEmpty()) {
			this.dataSet = dataSet;
		} else {
			this.dataSet = new ArrayList<AddressInfo>();
		}
		notifyDataSetChanged();
	}

	public void editAddress(AddressInfo item){

	}

	public class ViewHolder {
		RelativeLayout right_layout;
		TextView consignee_name_txt;
		TextView phone_txt;
		TextView address_txt;
	}
}
