/*
 * Backs a tabbed pager in which each page is a MyCommentFragment created with its position under
 * the "index" bundle key. Each tab header is a custom view whose text color and bottom line mark
 * the selected tab. createTab stores each tab's TextView and bottom line in two lists by position,
 * and setTabTitleStyle recolors them from those lists, so every tab view must exist before it is
 * called.
 */
package com.bellalia.community.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.widget.NewPagerSlidingTabStrip;
import com.bellalia.community.R;
import com.bellalia.community.fragments.BaseFragment;
import com.bellalia.community.fragments.MyCommentFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCommentFragmentAdapter  extends FragmentStatePagerAdapter  implements NewPagerSlidingTabStrip.IcoTextTab {

	/**
	 * There is one title per page, and getCount returns this array's length.
	 */
	private String[] slidingTitles = null;
	private Context  context;
	private List<TextView> textViewList;
	private List<View> viewList;

	public MyCommentFragmentAdapter(FragmentManager fm, Context  context,String[] slidingTitles) {
		super(fm);
		this.slidingTitles = slidingTitles;
		this.context = context;
		// These sizes are only capacities; the lists stay empty until createTab fills them.
		textViewList = new ArrayList<TextView>(slidingTitles.length);
		viewList = new ArrayList<View>(slidingTitles.length);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return slidingTitles[position];
	}

	@Override
	public Fragment getItem(int position) {
		 // If newInstance throws, the trace is printed and null is returned as the page.
		 BaseFragment fragment  =null;
		try {
			Bundle bundle = new Bundle();
			bundle.putInt("index",position);
			fragment =BaseFragment.newInstance(bundle, MyCommentFragment.class) ;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return slidingTitles.length;
	}


	private View createTab(int titleIndex)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.comment_tab_title, null);
		view.setBackgroundResource(R.color.white);
		TextView txt = (TextView) view.findViewById(R.id.tab_name_txt);
		View slip_view = view.findViewById(R.id.tab_slipt);
		View bottom_line = view.findViewById(R.id.bottom_line);
		// Tab 0 starts highlighted with its tab_slipt view hidden. The other tabs show tab_slipt,
		// use the normal text color and hide the bottom line.
		if(titleIndex == 0){
			slip_view.setVisibility(View.GONE);
			txt.setTextColor(context.getResources().getColor(R.color.head_title_bg_color));
			bottom_line.setBackgroundResource(R.color.head_title_bg_color);
			bottom_line.setVisibility(View.VISIBLE);
		}else{
			slip_view.setVisibility(View.VISIBLE);
			txt.setTextColor(context.getResources().getColor(R.color.psts_tab_text_color));
			bottom_line.setVisibility(View.GONE);
		}
		txt.setText(getPageTitle(titleIndex));
		// add(index, x) inserts at titleIndex, so tabs must be built in order 0, 1, 2 and so on.
		// An index past the list size throws IndexOutOfBoundsException, and building a tab twice
		// shifts later entries.
		textViewList.add(titleIndex,txt);
		viewList.add(titleIndex,bottom_line);
		return view;
	}

	@Override
	public View getView(int positon, ViewGroup parent) {
		// A negative position gives null instead of a tab.
		return positon >-1 ?createTab(positon) : null;
	}

	/**
	 * 设置tab字体样式
	 * @param position
	 */
	public void setTabTitleStyle(int position){
		// The selected tab gets the highlight text color and a visible colored bottom line; every
		// other tab gets the normal color and a hidden line.
		for(int i = 0; i < slidingTitles.length; i++){
			TextView textView = textViewList.get(i);
			View bottomView = viewList.get(i);
			if(i == position){
				textView.setTextColor(context.getResources().getColor(R.color.head_title_bg_color));
				bottomView.setBackgroundResource(R.color.head_title_bg_color);
				bottomView.setVisibility(View.VISIBLE);
			}else{
				textView.setTextColor(context.getResources().getColor(R.color.psts_tab_text_color));
				bottomView.setVisibility(View.GONE);
			}
		}
	}

}
