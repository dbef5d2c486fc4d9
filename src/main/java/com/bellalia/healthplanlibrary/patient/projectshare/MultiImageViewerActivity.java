/*
 * Shows a list of image URLs taken from the starting intent as swipeable full-screen pages, with a
 * "current/total" label kept in step with the page on screen. onCreate reads the extras, swapping
 * in an empty list when imageUrls is missing, then builds an inline PagerAdapter that creates an
 * ImageView per page and drops it when the page leaves. A page-change listener and one direct call
 * both feed showIndex, and tapping any image finishes the activity.
 */
package com.bellalia.healthplanlibrary.patient.projectshare;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures (extras imageUrls, position); swipe between them, tap to close.
 */
public class MultiImageViewerActivity extends Activity {

    private List<String> imageUrls;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_multi_image_viewer);
        // Reads the list once; later changes to imageUrls are not seen until the adapter is told
        // of them.
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        if (imageUrls == null) {
            // An empty list gives zero pages and an empty label instead of a NullPointerException.
            imageUrls = new ArrayList<String>();
        }
        // Defaults to 0 when the extra is missing; it is range-checked below before use.
        int position = getIntent().getIntExtra("position", 0);
        tv_index = (TextView) findViewById(R.id.tv_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter reads the imageUrls field directly, so its count always matches that list.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the key, so identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(MultiImageViewerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each page gets its own listener, so tapping any image closes the activity.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Loads asynchronously through the shared ImageLoader; the view is added to the
                // container right away, before the image arrives.
                ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view the pager passed back keeps the container from gathering old
                // pages.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Out-of-range values are ignored: with 3 URLs, position 5 or -1 leaves the pager on page
        // 0.
        if (position >= 0 && position < imageUrls.size()) {
            viewPager.setCurrentItem(position);
        }
        // setCurrentItem does not report a page that is already current, such as 0, so the label
        // is set here; if the page was also reported, the same text is just written again.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Shows a one-based index: position 1 of 3 URLs reads "2/3", and an empty list shows an
        // empty string.
        tv_index.setText(imageUrls.isEmpty() ? "" : (position + 1) + "/" + imageUrls.size());
    }
}
