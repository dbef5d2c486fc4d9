/*
 * Hosts five OrderFragment pages in a tabbed ViewPager, each built with its own "status" argument
 * from "1" to "5", and opens on the page given by the "index" intent extra (0 if absent). Page
 * selections from the tab strip arrive in onPageSelected. The first time a page other than 0 is
 * selected, that method calls the fragment's initViews with the fragment's status, and hashset
 * records which positions have already been handled.
 */
package com.bellalia.dgroupdoctor.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OrderALLActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	private ViewPager viewPager;
	private PagerSlidingTabStrip slidingtab;
	private TabPagerAdapter pagerAdapter;
    /**
     * Positions already passed to initViews; seeded with 0 so the first page is never initialised
     * from onPageSelected.
     */
    private HashSet<Integer> hashset;
    private List<Fragment> fragmentList;
    private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_all_layout);
		initViews();
	}
	public void initViews() {
		index=getIntent().getIntExtra("index", 0);
    	hashset=new HashSet<Integer>();
    	hashset.add(0);
    	fragmentList=new ArrayList<Fragment>();
    	OrderFragment information=new OrderFragment();
        Bundle bundle=new Bundle();
        bundle.putString("status", "1");
        information.setArguments(bundle);
        
        OrderFragment appoint=new OrderFragment();
        Bundle bundle1=new Bundle();
        bundle1.putString("status", "2");
        appoint.setArguments(bundle1);
        
        OrderFragment consultation=new OrderFragment();
        Bundle bundle2=new Bundle();
        bundle2.putString("status", "3");
        consultation.setArguments(bundle2);
        
        OrderFragment feiyong=new OrderFragment();
        Bundle bundle3=new Bundle();
        bundle3.putString("status", "4");
        feiyong.setArguments(bundle3);
        
        OrderFragment cancel=new OrderFragment();
        Bundle bundle4=new Bundle();
        bundle4.putString("status", "5");
        cancel.setArguments(bundle4);
        // The order of these adds fixes each page's position, which is the number that
        // onPageSelected and the "index" extra refer to.
        fragmentList.add(information);
        fragmentList.add(appoint);
        fragmentList.add(consultation);
        fragmentList.add(feiyong);
        fragmentList.add(cancel);
       
    	
        pagerAdapter=new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setTitles(getResources().getStringArray(R.array.orderArray));
        pagerAdapter.setFragments(fragmentList);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every created page retained while swiping, so the
        // fragments in fragmentList stay the ones onPageSelected works on.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        slidingtab=(PagerSlidingTabStrip)findViewById(R.id.slidingtab);
        slidingtab.setViewPager(viewPager);
        // The listener is registered on the strip rather than on the pager; selection events reach
        // this activity through the strip.
        slidingtab.setOnPageChangeListener(this);
        viewPager.setCurrentItem(index);
    	
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// load each page's data only the first time it is shown
		if(!hashset.contains(position)){
			hashset.add(position);
			// The cast and the non-null arguments both hold because initViews adds only
			// OrderFragment instances, each given a Bundle with "status".
			OrderFragment ordefragment=(OrderFragment)fragmentList.get(position);
			String status=ordefragment.getArguments().getString("status");
			ordefragment.initViews(status);
		}
	}
	public void onLeftClick(View view){
		finish();
	}
}
