/*
 * Hosts a sliding tab pager for the user's comments, taking tab titles from the my_comment string
 * array and pages from MyCommentFragmentAdapter. The activity listens to its own page changes and
 * passes each selected index to the adapter so the tab titles are restyled.
 */
package com.bellalia.community.activity;

import android.os.Bundle;

import com.bellalia.common.widget.CustomOnPageChangeListener;
import com.bellalia.community.R;
import com.bellalia.community.adapter.MyCommentFragmentAdapter;

/**
 * 我的评论
 */
public class MyCommentActivity extends SlidingAroundableActivity implements CustomOnPageChangeListener {
    private String[] slidingTitles;
    private MyCommentFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        slidingTitles = getResources().getStringArray(R.array.my_comment);
        adapter = new MyCommentFragmentAdapter(getSupportFragmentManager(), this, slidingTitles);
        initSlidableFragment(R.string.my_comment, adapter);
        setOnPageChangeListener(this);
        // Keeps two pages on each side of the current one alive, so switching between tabs does
        // not rebuild their fragments.
        getPagerView().setOffscreenPageLimit(2);
        getPagerView().setCurrentItem(0);
    }

    @Override
    public void onPageSelected(int index) {
        if (adapter != null) {
            adapter.setTabTitleStyle(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
