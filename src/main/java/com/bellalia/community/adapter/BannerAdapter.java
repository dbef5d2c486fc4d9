/*
 * Supplies one carousel page per banner item. Each page is a full-bleed ImageView that starts with
 * the default banner drawable, then loads the item's image with memory and disk caching. Tapping a
 * page opens its H5 page in BannerDetailActivity. The count is made effectively endless and
 * positions wrap onto the list, so the pager can keep scrolling forward in a loop.
 */
package com.bellalia.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.BaseDataAdapter;
import com.bellalia.community.R;
import com.bellalia.community.activity.BannerDetailActivity;
import com.bellalia.community.model.results.BannerResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter implements BaseDataAdapter<BannerResult.Data> {

    private List<BannerResult.Data> data;
    private Context context;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setData(List<BannerResult.Data> data) {
        // A null list is stored as an empty one, which getCount and instantiateItem treat as the
        // placeholder case.
        this.data = data == null ? new ArrayList<BannerResult.Data>() : data;
    }

    @Override
    public int getCount() {
        // With data, the count is Integer.MAX_VALUE so the pager never reaches an end. Without
        // data there is a single placeholder page.
        return data != null && !data.isEmpty() ? Integer.MAX_VALUE : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(R.drawable.def_banner_bg);
        BannerResult.Data obj;
        // Empty data gets a blank Data in place of a banner. Otherwise the position wraps: with 3
        // banners, position 7 shows item 7 % 3 = 1.
        if (data == null || data.isEmpty()) {
            obj = new BannerResult.Data();
        } else {
            obj = data.get(position % data.size());
        }
        final String h5Url = obj.getH5Url();
        final String title = obj.getTitle();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.def_banner_bg)
                .showImageOnFail(R.drawable.def_banner_bg)
                .displayer(new RoundedBitmapDisplayer(0))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderHelper.getInstance().displayImage(obj.getImgUrl(), view, options);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap first checks the network and shows a toast when it is unavailable. With a
                // network, only items with a non-empty h5Url navigate. NEW_TASK is added because
                // the stored context need not be an Activity.
                if (!NetUtil.checkNetworkEnable(context))
                    ToastUtil.showToast(context, "网络异常，请检查您的网络设置");
                else {
                    if (!TextUtils.isEmpty(h5Url)) {
                        Intent intent = new Intent(context, BannerDetailActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("h5Url", h5Url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }

        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are built fresh in instantiateItem and dropped here, so no page view is kept
        // between positions.
        container.removeView((View) object);
    }

    @Override
    public List<BannerResult.Data> getData() {
        return data;
    }

    @Override
    public Object invoke(Object... obj) {
        // Takes no commands and always returns null.
        return null;
    }

}
