/*
 * Lists standard departments by name only. getView inflates circle_office_item when no row is
 * passed in, keeps the row's views in a ViewHolder tag and sets the name from the CircleDepartment
 * at the position.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.circle.CircleDepartment;

/*
 * 标准科室列表
 */
public class CircleOfficeAdapter extends BaseAdapter<CircleDepartment> {

	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;

	public CircleOfficeAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (null == view) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.circle_office_item, null);
			holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
			holder.img_item_arrow = (ImageView) view.findViewById(R.id.img_item_arrow);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		CircleDepartment bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getName());

		return view;
	}

	class ViewHolder {
		TextView tv_item_name;
		ImageView img_item_arrow;
	}

}
