/*
 * Pages through AdvModel banners in a ViewPager, loading each banner's getCopyPath image with
 * Universal Image Loader and showing its title. The list comes from the first constructor or from
 * fillIntoData. Tapping an image sends that page's model to the supplied Handler as a message with
 * what 9001. Each page view is created in instantiateItem and added to the container, and the view
 * itself is returned as the page key, which isViewFromObject compares by identity and destroyItem
 * removes.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.AdvResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {

	private List<AdvResponse.AdvModel> mAdvModels;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Handler mHandler;

	public BannerViewPagerAdapter(Context context, List<AdvResponse.AdvModel> advModels, Handler handler) {
		mHandler = handler;
		mAdvModels = advModels;
		inflater = LayoutInflater.from(context);
		// def_banner_bg is shown for an empty URI, on failure and while loading. A corner radius
		// of 0 gives square corners, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.def_banner_bg)
				.showImageOnFail(R.drawable.def_banner_bg)
				.showImageOnLoading(R.drawable.def_banner_bg)
				.displayer(new RoundedBitmapDisplayer(0))
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
	/**
	 * Leaves the list null, so getCount returns 0 until fillIntoData supplies data.
	 */
	public BannerViewPagerAdapter(Context context, Handler handler) {
		mHandler = handler;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.def_banner_bg)
				.showImageOnFail(R.drawable.def_banner_bg)
				.showImageOnLoading(R.drawable.def_banner_bg)
				.displayer(new RoundedBitmapDisplayer(0))
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
	/**
	 * Only swaps the reference; the pager needs notifyDataSetChanged afterwards to pick up the new
	 * count.
	 */
	public void fillIntoData(List<AdvResponse.AdvModel> advModels) {
		mAdvModels = advModels;
	}

	@Override
	public int getCount() {
		return mAdvModels == null ? 0 : mAdvModels.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A new view is inflated for every page, since this adapter keeps no recycling pool.
		View view = inflater.inflate(R.layout.item_pager_image, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		TextView top_txt = (TextView) view.findViewById(R.id.top_txt);
		if (mAdvModels != null && mAdvModels.size() > 0) {
			imageLoader.displayImage((mAdvModels.get(position)).getCopyPath(),
					imageView, options);
			// A null title leaves the text as inflated from the layout.
			if (mAdvModels.get(position).getTitle() != null) {
				top_txt.setText(mAdvModels.get(position).getTitle());
			}
		} else {
			imageLoader.displayImage("", imageView, options);
			top_txt.setText("");
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read at click time, so if fillIntoData has replaced it, the model at
				// this position in the current list is sent.
				if (mAdvModels != null && mAdvModels.size() > 0) {
					mHandler.obtainMessage(9001, mAdvModels.get(position)).sendToTarget();
				}
			}
		});

		container.addView(view);
		return view;
	}

}
