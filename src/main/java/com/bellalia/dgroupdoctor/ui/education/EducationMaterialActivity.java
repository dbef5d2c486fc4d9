/*
 * Hosts three EducationCategoryFragment pages in a ViewPager, with categoryId "1", "2" and "3",
 * tied to three radio buttons. The title, starting index, createType, from and diseaseId come from
 * the launching Intent and are copied into every page's arguments. Pages 1 and 2 have initViews
 * called the first time they are selected, as tracked in hashSetFragement. A result for request
 * 1002 is passed back to the caller with the same six extras, and the activity finishes.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ArticlePageAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EducationMaterialActivity extends BaseActivity implements OnClickListener, OnPageChangeListener {
	private Button back_btn;
	private TextView title;
	private RadioButton radio_hot;
	private RadioButton radio_week;
	private RadioButton radio_new;
	private ViewPager mViewPager;
	private Bundle args;
	private ArticlePageAdapter mAdapter;

	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private int currentIndex = 0;
	private EducationCategoryFragment fragment;
	private String diseaseId = "";
	/**
	 * Holds the page indexes that need no more initViews call. It is seeded with 0, so page 0 is
	 * never initialized from onPageSelected.
	 */
	private HashSet<Integer> hashSetFragement;
	private String createType = "0";
	private String mFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_material);
		initView();
	}

	private void initView() {
		hashSetFragement = new HashSet<Integer>();
		hashSetFragement.add(0);
		back_btn = getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		title = getViewById(R.id.title);
		String mTitle = getIntent().getStringExtra("title");
		title.setText(mTitle);
		// Defaults to 0 when the extra is absent; EducationHotFragment passes 0 or 2.
		currentIndex = getIntent().getIntExtra("index", 0);
		createType = getIntent().getStringExtra("createType");
		mFrom = getIntent().getStringExtra("from");
		diseaseId = getIntent().getStringExtra("diseaseId");
		radio_hot = getViewById(R.id.radio_hot);
		radio_week = getViewById(R.id.radio_week);
		radio_new = getViewById(R.id.radio_new);
		mViewPager = getViewById(R.id.pager);

		// Each radio button's index equals its page index in mFragments.
		radio_hot.setOnClickListener(new MyOnClickListener(0));
		radio_week.setOnClickListener(new MyOnClickListener(1));
		radio_new.setOnClickListener(new MyOnClickListener(2));
		args = new Bundle();
		args.putString("categoryId", "1");
		// "firstpage" is true only for the page matching currentIndex among 0 and 2. For example,
		// index 2 gives page 0 false and page 2 true. Page 1 is always false, so index 1 marks no
		// page.
		args.putBoolean("firstpage", currentIndex == 0);
		args.putString("diseaseId", diseaseId);
		args.putString("createType", createType);
		args.putString("from", mFrom);

		fragment = new EducationCategoryFragment();
		fragment.setArguments(args);
		mFragments.add(fragment);

		fragment = new EducationCategoryFragment();
		args = new Bundle();
		args.putString("categoryId", "2");
		args.putBoolean("firstpage", false);
		args.putString("diseaseId", diseaseId);
		args.putString("createType", createType);
		args.putString("from", mFrom);
		fragment.setArguments(args);
		mFragments.add(fragment);

		fragment = new EducationCategoryFragment();
		args = new Bundle();
		args.putString("categoryId", "3");
		args.putBoolean("firstpage", currentIndex == 2);
		args.putString("diseaseId", diseaseId);
		args.putString("createType", createType);
		args.putString("from", mFrom);
		fragment.setArguments(args);
		mFragments.add(fragment);

		mAdapter = new ArticlePageAdapter(getSupportFragmentManager());
		mAdapter.setFragments(mFragments);

		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(currentIndex);
		// A limit of 3 covers both other pages, so all three fragments stay alive once created.
		mViewPager.setOffscreenPageLimit(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the radio group in step with swipes; positions above 2 do not occur with three
		// pages.
		currentIndex = position;
		if (position == 0) {
			radio_hot.setChecked(true);
		} else if (position == 1) {
			radio_week.setChecked(true);
		} else if (position == 2) {
			radio_new.setChecked(true);
		}
		// For example, the first selection of page 1 adds 1 and calls initViews, and later
		// selections of page 1 skip it.
		if (!hashSetFragement.contains(position)) {
			hashSetFragement.add(position);
			((EducationCategoryFragment) mFragments.get(position)).initViews();
		}
	}

	/**
	 * Jumps the pager to a fixed page; onPageSelected then checks the matching radio button.
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}

	}

	/**
	 * Forwards the six article extras from a 1002 result unchanged and closes this screen, so the
	 * result travels up to whoever started it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1002:
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				intent.putExtra("title", data.getStringExtra("title"));
				intent.putExtra("url", data.getStringExtra("url"));
				intent.putExtra("content", data.getStringExtra("content"));
				intent.putExtra("copyPath", data.getStringExtra("copyPath"));
				intent.putExtra("articleId", data.getStringExtra("articleId"));
				intent.putExtra("isCollect", data.getStringExtra("isCollect"));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		}
	}
}
