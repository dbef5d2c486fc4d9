/*
 * Lays out a topic's images in one horizontal row, sized from the screen width. A single image
 * gets a wide 4:3 tile, and several images get square tiles about a third of the width each.
 * setData rebuilds all children. Each URL gets a size suffix, "-s2" for a lone image and "-s1"
 * otherwise, and the placeholder background shows while loading, for an empty URI and on failure.
 */
package com.bellalia.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.community.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TopicPhotoView extends LinearLayout {
	private List<String> imgs;
	/**
	 * The initial 10 is replaced in the constructor by 5dp in pixels.
	 */
	private int space = 10;
	private int layoutWidth = 0;

	public TopicPhotoView(Context context) {
		this(context, null);
	}

	public TopicPhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopicPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
		space = (int) (getResources().getDisplayMetrics().density * 5);
		// Tile sizes come from the full screen width, not the view's measured width, so they
		// assume the row spans the screen.
		layoutWidth = getResources().getDisplayMetrics().widthPixels;
		reset();
	}

	public void setData(List<String> imgs) {
		this.imgs = imgs;
		reset();
	}

	private void reset() {
		removeAllViews();
		if (imgs == null || imgs.isEmpty()) {
			this.setVisibility(View.GONE);
			return;
		}
		this.setVisibility(View.VISIBLE);
		int sigleWidth = caculorWidth(imgs.size());
		int singleHeiht = caculorHeight(sigleWidth,imgs.size());
		ImageLoaderHelper imageLoader = ImageLoaderHelper
				.getInstance();
		int defBg = R.drawable.def_photo_bg;
		for (int i = 0,size = imgs.size(); i < size; i++) {
			ImageView iv = createImageView(sigleWidth, singleHeiht);
			// every image except the last one gets a right margin
			if (i != size - 1) {
				LayoutParams params = (LayoutParams) iv.getLayoutParams();
				params.rightMargin = space;
				iv.setLayoutParams(params);
			}
			iv.setBackgroundResource(defBg);
			addView(iv);
			imageLoader.displayImage(imgs.get(i)+( (size == 1) ? "-s2" : "-s1"), iv,
					new DisplayImageOptions.Builder().cacheOnDisk(true)
							.cacheInMemory(true).showImageForEmptyUri(defBg)
							.showImageOnFail(defBg).build());
		}
	}

	private ImageView createImageView(int sigleWidth, int singleHeiht) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LayoutParams params = new LayoutParams(sigleWidth, singleHeiht);
		imageView.setLayoutParams(params);
		return imageView;
	}

	private int caculorHeight(int sigleWidth,int size) {
		// A single tile is 3/4 as tall as it is wide: width 648 gives (int)(486+0.5)=486. Multiple
		// tiles are square.
		return size == 1 ? (int) (sigleWidth*3f/4+0.5f) : sigleWidth;
	}

	private int caculorWidth(int size) {
		// At 1080 px width, no padding and density 3 (space 15), one image is
		// (int)(1080*1.8/3+0.5)=648 px wide. Several images are (int)((1080-30)/3+0.5)=350 px
		// each, which leaves room for two gaps, so three tiles fill the row.
		return size == 1 ? (int) ((layoutWidth - getPaddingLeft() - getPaddingRight())*1.8f/3+0.5f):(int) ((layoutWidth - getPaddingLeft() - getPaddingRight()-2*space)*1.0f/3+0.5f);
	}
}
