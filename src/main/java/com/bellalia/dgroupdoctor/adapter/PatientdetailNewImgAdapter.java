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
 * 病历、动态中的图片
 */
public class PatientdetailNewImgAdapter extends BaseAdapter<String> {

	public PatientdetailNewImgAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered.
		if (view == null) {
			view = mInflater.inflate(R.layout.image_grid_item, null);
		}
		ImageLoader.getInstance().displayImage(dataSet.get(position), (ImageView) view.findViewById(R.id.img),
				CommonUitls.getOptions());
		return view;
	}
}
