/*
 * Shows up to five banner images in a ViewPager that advances one page every two seconds, under a
 * row of dots with a sliding target dot for the current page. A Timer thread drives the rotation
 * but posts each page change through mHandler, so the pager is only changed on the handler's
 * thread. Touches pause the rotation until release, and the pager's scroll callbacks feed
 * setDotTargetPos.
 */
package com.bellalia.community.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bellalia.common.media.utils.DisplayUtil;
import com.bellalia.common.widget.BaseDataAdapter;
import com.bellalia.community.R;
import com.bellalia.community.adapter.BannerAdapter;
import com.bellalia.community.model.results.BannerResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪动图
 *
 */
public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener{
	public static final int DEF_PHOTOTURN_PAGES = 5;
	/**
	 * Milliseconds, used both as the first delay and as the period between page changes.
	 */
	public static final long TIME_TAKE_TURN = 2*1000;
	
	private ViewPager mPager;
	private LinearLayout mDotContent;
	private View mDotTarget;
	private int dotWidth;
	/**
	 * Number of real pages; setDotTargetPos wraps pager positions by it, and a value of 0 disables
	 * rotation.
	 */
	private int pagers = 5;
	private Context mContext;
	private BaseDataAdapter adapter;

	private Timer mTimer;
	private Handler mHandler;

	public BannerView(Context context) {
		this(context,null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mHandler = new Handler();
		initView();
	}

	private void initView() {
		mPager = new ViewPager(mContext);
		addView(mPager);
		inflate(mContext, R.layout.photo_viewpager_dot, this);
		mDotContent = (LinearLayout) findViewById(R.id.dot_content);
		mDotTarget = findViewById(R.id.dot_target);
		dotWidth = DisplayUtil.dip2px(getContext(), 10);
		
		mPager.addOnPageChangeListener(this);
		setVisibility(View.GONE);
	}

	public void setBannerData(List<BannerResult.Data> data){
		stopTakeTurn();
		setVisibility(View.VISIBLE);
		if(data == null){
			data = new ArrayList<BannerResult.Data>();
		}
		// Extra items are dropped, e.g. eight items keep only the first five.
		if(data.size() > DEF_PHOTOTURN_PAGES){
			List<BannerResult.Data> retData = new ArrayList<BannerResult.Data>();
			for (int i = 0; i < DEF_PHOTOTURN_PAGES; i++) {
				retData.add(data.get(i));
			}
			data = retData;
		}
		pagers = data.size();
		initDots(pagers);
		if(adapter == null){
			adapter = new BannerAdapter(getContext());
		}
		adapter.setData(data);
		mPager.setAdapter((PagerAdapter) adapter);
		// Starting at pagers * 1000 leaves many pages to scroll back through, and as a multiple of
		// pagers it maps to dot 0; with 5 pages the pager opens at item 5000, and 5000 % 5 is 0.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mPager.setCurrentItem(pagers * 1000, false);
				statTakeTurn();
			}
		});
	}
	/**开始轮播*/
	public void statTakeTurn() {
		// Cancelling first keeps a single timer running however often rotation is restarted.
		stopTakeTurn();
		if(pagers != 0){
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					changePage();
				}
			}, TIME_TAKE_TURN, TIME_TAKE_TURN);
		}
	}
	/**滚动一页*/
	private void changePage(){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mPager.setCurrentItem(mPager.getCurrentItem() + 1);
			}
		});
	}
	/**暂停轮播*/
	public void stopTakeTurn() {
		// Timer.cancel has no effect when repeated, so stopping an already stopped rotation is
		// harmless.
		if(mTimer != null){
			mTimer.cancel();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Rotation pauses on press and resumes on release or cancel; the event is still passed on,
		// so the pager can be swiped.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopTakeTurn();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			statTakeTurn();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setDotTargetPos(int postion,float posOffest) {
		if(pagers == 0){
			mDotTarget.setVisibility(View.GONE);
		}else{
			// Position is reduced to a dot index; the last dot moving right or the first moving
			// left stays where it is instead of sliding past the row.
			postion = postion % pagers;
			if( (postion == pagers - 1 &&  posOffest > 0) ||( postion == 0 && posOffest < 0)){
				return;
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDotTarget
					.getLayoutParams();
			// Each dot is dotWidth wide with a dotWidth left margin, so dots sit 2 * dotWidth
			// apart; with dotWidth 20 px, position 2 and offset 0.5 give (int)(50.5) * 2 = 100 px.
			params.leftMargin = (int) (((postion + posOffest) * dotWidth) + 0.5f)*2;
			mDotTarget.setLayoutParams(params);
		}
	}

	private void initDots(int pagers) {
		mDotContent.removeAllViews();
		for (int i = 0; i < pagers; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dotWidth, dotWidth);
			if (i != 0){
				params.leftMargin = dotWidth;
			}
			dot.setLayoutParams(params);
			dot.setImageResource(R.drawable.dot_unfocus);
			mDotContent.addView(dot);
		}
		mDotTarget.setVisibility(View.VISIBLE);
		setDotTargetPos(0,0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		setDotTargetPos(position,positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		setDotTargetPos(position,0);
	}
}
