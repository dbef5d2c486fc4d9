package com.bellalia.dgroupdoctor.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.ui.account.LoginActivity;

/**
 * First-run guide: a few pages, then the login screen. Leaving it stores first_pref.isFirstIn =
 * false, so the splash screen goes straight to login afterwards.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] TITLES = {R.string.guide_title_1, R.string.guide_title_2, R.string.guide_title_3};
    private static final int[] DESCS = {R.string.guide_desc_1, R.string.guide_desc_2, R.string.guide_desc_3};

    private ViewPager mViewPager;
    private LinearLayout mDotsLayout;
    private TextView mStartBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mViewPager = getViewById(R.id.guide_viewpager);
        mDotsLayout = getViewById(R.id.guide_dots_layout);
        mStartBtn = getViewById(R.id.guide_start_btn);
        mStartBtn.setOnClickListener(this);
        getViewById(R.id.guide_skip_tv).setOnClickListener(this);

        for (int i = 0; i < TITLES.length; i++) {
            View dot = new View(this);
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            dot.setLayoutParams(lp);
            mDotsLayout.addView(dot);
        }
        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        showPage(0);
    }

    private void showPage(int position) {
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            mDotsLayout.getChildAt(i).setBackgroundColor(i == position ? 0xFF23BA91 : 0xFFD6D6D6);
        }
        mStartBtn.setVisibility(position == TITLES.length - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sp = getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        sp.edit().putBoolean("isFirstIn", false).commit();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_guide_page, container, false);
            ((TextView) page.findViewById(R.id.guide_title_tv)).setText(TITLES[position]);
            ((TextView) page.findViewById(R.id.guide_desc_tv)).setText(DESCS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
