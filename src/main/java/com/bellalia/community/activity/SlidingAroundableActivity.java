/*
 * Builds a tabbed paging screen in code: a tab strip stacked above a ViewPager in a vertical
 * LinearLayout, optionally placed under a caller-supplied title view. Subclasses call one of the
 * initSlidableView or initSlidableFragment overloads. Each one creates fresh views through
 * initSlidableMenu, sets the content view, installs a pager adapter, binds the tab strip to the
 * pager and registers MyOnPageChangeListener. That listener stores each selected page in
 * currentIndex and forwards every page event to the optional CustomOnPageChangeListener. Badge,
 * visibility and selection helpers do nothing until an init call has created pageTabs.
 */
package com.bellalia.community.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellalia.common.widget.CustomOnPageChangeListener;
import com.bellalia.common.widget.NewPagerSlidingTabStrip;
import com.bellalia.common.widget.ViewPagerFixed;
import com.bellalia.community.R;

import java.util.ArrayList;

public class SlidingAroundableActivity extends BaseActivity {
	

	/**
	 * Stays null until an init overload runs initSlidableMenu, which is why the public helpers
	 * below check it before use.
	 */
	private NewPagerSlidingTabStrip pageTabs;// 标签项
	private ViewPagerFixed viewPager;// 页卡视图
	protected LinearLayout slidingLayout;
	/**
	 * Written only by setCurrentPoint, which the page listener calls on every selection, so it
	 * tracks the last selected tab.
	 */
	private int currentIndex = 0;
	/**
	 * Optional observer; while it is null, page events only update currentIndex.
	 */
	private CustomOnPageChangeListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 设置需要显示的消息数
	 */
	public void setMessageCount(int index, int count) {
		// Silently ignored before the tab strip exists.
		if (pageTabs != null) {
			pageTabs.setMessageCount(index, count);
		}
	}

	/**
	 * 设置需要显示的消息数
	 *
	 * @param index     下标
	 * @param count     数字
	 * @param bgResId   背景id
	 */
	public void setMessageCount(int index, int count, int bgResId) {
		if (pageTabs != null) {
			pageTabs.setMessageCount(index, count, bgResId);
		}
	}

	public void setMessageVisible(int index, boolean isVisible) {
		if (pageTabs != null) {
			pageTabs.setMessageVisible(index, isVisible);
		}
	}

	/**
	 * 初始化可侧滑视图 （适用于各标签中统一布局结构内容不一样的情况）
	 */
	protected void initSlidableView(int resTitleId, int arrayMenuId,
			ArrayList<View> list, int mRightId) {
		// Resolves the resource ids and delegates to the String overload, which repeats the
		// emptiness checks.
		if (list == null || list.size() <= 0) {
			finish();
		}
		initSlidableView(getString(resTitleId),
				getResources().getStringArray(arrayMenuId), list, mRightId);
	}

	/**
	 * 初始化可侧滑视图 （适用于各标签中统一布局结构内容不一样的情况）
	 */
	protected void initSlidableView(String resTitle, String[] arrayMenu,
			ArrayList<View> list, int mRightId) {
		// Empty page or title lists close the activity instead of building an empty pager.
		if (list == null || list.size() <= 0 || arrayMenu == null
				|| arrayMenu.length <= 0) {
			finish();
			return;
		}
		// Must run first, because it creates the viewPager and pageTabs used below and the
		// slidingLayout set as content.
		initSlidableMenu();
		setContentView(slidingLayout);
		setTitle(resTitle);
		setBtnRight(mRightId);

		// Pairs list.get(i) with arrayMenu[i]; the page count comes from the list, so arrayMenu
		// needs at least as many entries as the list.
		PagerAdapter pagerAdapter = new MyPaperAdapter(list, arrayMenu);
		viewPager.setId(1);
		viewPager.setAdapter(pagerAdapter);
		pageTabs.setViewPager(viewPager);
		pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化侧滑展示各标签中内容结构一致内容不一样的情况,支持PagerAdapter
	 */
	protected void initSlidableFragment(int resTitle, PagerAdapter pagerAdapter) {
		if (pagerAdapter == null) {
			finish();
		}
		initSlidableMenu();
		setContentView(slidingLayout);
		setTitle(resTitle);

		viewPager.setId(1);
		viewPager.setAdapter(pagerAdapter);
		pageTabs.setViewPager(viewPager);
		pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化可侧滑视图 （适用于各标签中统一布局结构内容不一样的情况）封装第三方标题
	 */
	protected void initSlidableView(View mTitleView, int arrayMenuId,
			ArrayList<View> list) {
		// Each entry of the array resource is a reference to a string resource, resolved one by
		// one below.
		TypedArray menuRes = getResources().obtainTypedArray(arrayMenuId);
		if (menuRes == null || menuRes.length() < 1 || list == null
				|| list.isEmpty()) {
			finish();
		}
		int menuSize = menuRes.length();
		String[] menuStrText = new String[menuSize];
		for (int i = 0; i < menuSize; i++) {
			// getResourceId returns the default 0 when an entry is not a resource reference.
			menuStrText[i] = getString(menuRes.getResourceId(i, 0));
		}
		// The TypedArray is recycled once all ids are read and before delegating.
		menuRes.recycle();
		initSlidableView(mTitleView, menuStrText, list);

	}

	/**
	 * 扩展可侧滑视图
	 */
	protected void initSlidableView(View mTitleView, String[] arrayMenu,
			ArrayList<View> list) {
		if (arrayMenu == null || arrayMenu.length <= 0 || mTitleView == null) {
			finish();
			return;
		}
		initSlidableMenu();
		// Wraps a 48dp-high title bar above the tab strip and pager in an outer vertical layout.
		LinearLayout menuLayout = new LinearLayout(this);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources()
						.getDimension(R.dimen.dp_48));
		menuLayout.addView(mTitleView, paramsTitle);
		menuLayout.addView(slidingLayout);
		setContentView(menuLayout);

		viewPager.setId(1);
		MyPaperAdapter pagerAdapter = new MyPaperAdapter(list, arrayMenu);
		viewPager.setId(1);
		viewPager.setAdapter(pagerAdapter);
		pageTabs.setViewPager(viewPager);
		pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 初始化侧滑展示各标签中内容结构一致内容不一样的情况,支持PagerAdapter
	 */
	protected void initSlidableFragment(int resTitleId,
			PagerAdapter pagerAdapter, int mRightId) {
		if (pagerAdapter == null) {
			finish();
		}
		initSlidableFragment(getString(resTitleId), pagerAdapter, mRightId);
	}

	protected void initSlidableFragment(String mTitleText,
			PagerAdapter pagerAdapter, int mRightId) {
		if (pagerAdapter == null) {
			finish();
		}
		initSlidableMenu();
		setContentView(slidingLayout);
		setTitle(mTitleText);
		setBtnRight(mRightId);
		viewPager.setId(1);
		viewPager.setAdapter(pagerAdapter);
		pageTabs.setViewPager(viewPager);
		pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * Same layout as the title-view overload of initSlidableView, but with a background colour and
	 * a caller-built adapter.
	 */
	protected void initSlidableFragment(View mTitleView, PagerAdapter pagerAdapter) {
		if (mTitleView == null) {
			finish();
			return;
		}
		initSlidableMenu();
		LinearLayout menuLayout = new LinearLayout(this);
		menuLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources()
						.getDimension(R.dimen.dp_48));
		menuLayout.addView(mTitleView, paramsTitle);
		menuLayout.addView(slidingLayout);
		setContentView(menuLayout);
		viewPager.setId(1);
		viewPager.setAdapter(pagerAdapter);
		pageTabs.setViewPager(viewPager);
		pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Each call builds a new tab strip (44dp high) and a pager that fills the rest, replacing any
	 * earlier fields.
	 */
	private void initSlidableMenu() {
		pageTabs = new NewPagerSlidingTabStrip(this);
		LinearLayout.LayoutParams paramsTab = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources()
						.getDimension(R.dimen.dp_44));
		pageTabs.setLayoutParams(paramsTab);
		viewPager = new ViewPagerFixed(this);
		LinearLayout.LayoutParams paramsViewpage = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		slidingLayout = new LinearLayout(this);
		slidingLayout.setOrientation(LinearLayout.VERTICAL);
		slidingLayout.addView(pageTabs, paramsTab);
		slidingLayout.addView(viewPager, paramsViewpage);
	}

	/**
	 * Synchronized together with getCurrentPoint, so reads and writes of the index share the
	 * activity's lock; returns false and leaves the index unchanged before init.
	 */
	protected synchronized boolean setCurrentPoint(int index) {
		boolean isSet = false;
		if (pageTabs != null) {
			pageTabs.setCurrentPage(index);
			currentIndex = index;
			isSet = true;
		}
		return isSet;
	}

	public synchronized int getCurrentPoint() {
		return currentIndex;
	}

	/**
	 * 获取标签栏
	 */
	protected NewPagerSlidingTabStrip getTabView() {
		return pageTabs;
	}

	/**
	 * 获取Viewpage
	 */
	protected ViewPagerFixed getPagerView() {
		return viewPager;
	}

	/**
	 * 页面数据变化通知,刷新内容
	 */
	protected void notifyDataSetChanged(PagerAdapter adapter) {
		// Replaces the adapter on the existing pager, then lets the strip rebuild its tabs;
		// ignored for a null adapter or before init.
		if (adapter != null && pageTabs != null) {
			viewPager.setAdapter(adapter);
			pageTabs.notifyDataSetChanged();
		}
	}

	protected void setTabVisible(boolean isVisible) {
		if (pageTabs != null) {
			// GONE removes the strip from the layout, so the pager takes over its height.
			pageTabs.setVisibility(isVisible?View.VISIBLE:View.GONE);
		}
	}

	protected void setOnPageChangeListener(CustomOnPageChangeListener listener) {
		this.listener = listener;
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int index) {
			// The stored index is updated before forwarding, so the external listener already sees
			// getCurrentPoint() equal to index.
			setCurrentPoint(index);
			if (listener != null) {
				listener.onPageSelected(index);
			}
		}

		@Override
		public void onPageScrolled(int index, float offset, int ofpixel) {
			if (listener != null) {
				listener.onPageScrolled(index, offset, ofpixel);
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}

		}
	}

	/**
	 * Serves the caller's own views as pages: the object returned for each position is the view
	 * itself, hence the identity check in isViewFromObject.
	 */
	private class MyPaperAdapter extends PagerAdapter implements
			NewPagerSlidingTabStrip.MessageTagProvider {
		// 构造适配器
		private String[] tiltes = null;
		private ArrayList<View> list;

		public MyPaperAdapter(ArrayList<View> list, String[] tiltes) {
			this.list = list;
			this.tiltes = tiltes;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Assumes the titles array covers every position up to getCount().
			return tiltes[position];
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			int length = 0;
			if (list != null) {
				length = list.size();
			}
			return length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Positions beyond the current list size are not removed.
			if (position < list.size()) {
				container.removeView(list.get(position));
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int postion) {
			// 添加view
			if (list.get(postion).getParent() == null) {
				// A view that already has a parent is returned without being added again; new
				// views go in at child index 0.
				container.addView(list.get(postion), 0);
			}
			return list.get(postion);
		}

	}

}
