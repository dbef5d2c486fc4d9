package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * 订单病情图片
 */
public class OrderDetailImgAdapter extends BaseAdapter<String> {

	public OrderDetailImgAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.image_grid_item, null);
		}
		String url = dataSet.get(position);
		// The null check keeps startsWith from being called on a missing address.
		if (url != null && url.startsWith("/")) {
			url = "file://" + url;
		}
		ImageLoader.getInstance().displayImage(url, (ImageView) view.findViewById(R.id.img),
				CommonUitls.getOptions());
		return view;
	}
}
