/*
 * Supplies fragments from a list to a pager, with optional page titles from a separate array
 * matched by index. setFragments replaces the list and refreshes the pager; setTitles only stores
 * the array.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 标签页：每页一个 Fragment，可带标题
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();

	private String[] titles;

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Pages beyond the end of the titles array, or all pages when it is null, fall back to the
		// superclass title.
		if (titles != null && position < titles.length) {
			return titles[position];
		}
		return super.getPageTitle(position);
	}
}
