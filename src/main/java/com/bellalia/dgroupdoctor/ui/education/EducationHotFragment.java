/*
 * Shows an education home screen made of a looping banner of top articles and two lists, hot and
 * recent articles. All three are loaded through HttpCommClient, and the responses come back as
 * Messages to mHandler, which tells them apart by the codes 6001 to 6003. The same three requests
 * run when the view is created, on pull-down and from refreshFragement. Tapping a banner or a list
 * item opens InformationActivity with that article's fields, and the two header rows open
 * EducationMaterialActivity. In onActivityResult, when EducationCenterActivity.from is "im" the
 * article fields are passed up and the host activity finishes; otherwise the lists reload.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.LoopViewPager;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.BannerViewPagerAdapter;
import com.bellalia.dgroupdoctor.adapter.CollectAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.AdvResponse;
import com.bellalia.dgroupdoctor.entity.AdvResponse.AdvModel;
import com.bellalia.dgroupdoctor.entity.ArticleData.ArticleModel;
import com.bellalia.dgroupdoctor.entity.ArticleResponse;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Acts as the click listener for the two header rows and as the refresh listener of the
 * pull-to-refresh scroll view.
 */
public class EducationHotFragment extends BaseFragment implements OnClickListener, OnRefreshListener2<ScrollView> {
	private LinearLayout hot_linear;
	private LinearLayout new_linear;
	private NoScrollerListView hotlistview, newlistview;
	private CollectAdapter hotAdapter, newAdapter;
	private PullToRefreshScrollView refreshScrollView;
	private LoopViewPager mBanner;
	private View pointView;
	private BannerViewPagerAdapter bannerViewPagerAdapter;
	private RelativeLayout adv_ray;

	private Context mContext;
	/**
	 * Each request hands its code to HttpCommClient, and mHandler switches on msg.what with it, so
	 * these codes must stay distinct from each other and from 9001, the banner tap case.
	 */
	private final int ADVERTIST_LIST = 6001;// 首页轮播通知
	private final int HOT_CODE = 6002;// 热门文章集合
	private final int NEW_CODE = 6003;// 最近学习文章集合

	private String userId;
	private int pageNo = 1;
	/**
	 * mCopyPath and the m* fields below hold the last opened article's fields. They are set on a
	 * list or banner tap so that onActivityResult can send them back for request 1001 without
	 * reading the returned Intent.
	 */
	private String mCopyPath = "";

	private String mUrl;
	private String mArticleId;
	private String mTitleStr;
	private String mContent;
	private String userGroupId = "";

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hot_linear = (LinearLayout) view.findViewById(R.id.hot_linear);
		hot_linear.setOnClickListener(this);
		new_linear = (LinearLayout) view.findViewById(R.id.new_linear);
		new_linear.setOnClickListener(this);

		refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
		// Only pull-from-top is enabled, which is why onPullUpToRefresh is left empty.
		refreshScrollView.setMode(Mode.PULL_FROM_START);
		refreshScrollView.setOnRefreshListener(this);

		pointView = view.findViewById(R.id.banner_point_layout);
		mBanner = (LoopViewPager) view.findViewById(R.id.act_login_banner);
		hotlistview = (NoScrollerListView) view.findViewById(R.id.hotlistview);
		newlistview = (NoScrollerListView) view.findViewById(R.id.newlistview);
		hotAdapter = new CollectAdapter(getActivity());
		newAdapter = new CollectAdapter(getActivity());
		hotlistview.setAdapter(hotAdapter);
		newlistview.setAdapter(newAdapter);
		// A tap reads the ArticleModel at the tapped position and stores its fields in the m*
		// fields. It sends those fields plus the collect flag as extras, using request 1001 so the
		// result returns to this fragment's onActivityResult.
		hotlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), InformationActivity.class);
				// A null item skips the launch entirely, and the m* fields keep their previous
				// values.
				if (hotAdapter.getItem(position) != null) {
					String isCollect = ((ArticleModel) hotAdapter.getItem(position)).getCollect();
					mTitleStr = ((ArticleModel) hotAdapter.getItem(position)).getTitle();
					mArticleId = ((ArticleModel) hotAdapter.getItem(position)).getId();
					mUrl = ((ArticleModel) hotAdapter.getItem(position)).getUrl();
					mContent = ((ArticleModel) hotAdapter.getItem(position)).getDescription();
					mCopyPath = ((ArticleModel) hotAdapter.getItem(position)).getCopyPath();

					intent.putExtra("title", mTitleStr);
					intent.putExtra("articleId", mArticleId);
					intent.putExtra("isCollect", isCollect);
					intent.putExtra("content", mContent);
					intent.putExtra("copyPath", mCopyPath);
					intent.putExtra("url", mUrl);
					startActivityForResult(intent, 1001);
				}
			}
		});
		// Same flow as the hot list, but it reads from newAdapter.
		newlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), InformationActivity.class);
				if (newAdapter.getItem(position) != null) {
					String isCollect = ((ArticleModel) newAdapter.getItem(position)).getCollect();
					mTitleStr = ((ArticleModel) newAdapter.getItem(position)).getTitle();
					mArticleId = ((ArticleModel) newAdapter.getItem(position)).getId();
					mUrl = ((ArticleModel) newAdapter.getItem(position)).getUrl();
					mContent = ((ArticleModel) newAdapter.getItem(position)).getDescription();
					mCopyPath = ((ArticleModel) newAdapter.getItem(position)).getCopyPath();

					intent.putExtra("title", mTitleStr);
					intent.putExtra("articleId", mArticleId);
					intent.putExtra("isCollect", isCollect);
					intent.putExtra("content", mContent);
					intent.putExtra("copyPath", mCopyPath);
					intent.putExtra("url", mUrl);
					startActivityForResult(intent, 1001);
				}
			}
		});
		adv_ray = (RelativeLayout) view.findViewById(R.id.adv_ray);

		// Loads the saved user id from UserSp and then fetches that User from UserDao. The record
		// is expected to exist, because user is dereferenced directly.
		User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(getActivity()).getUserId(""));
		userId = user.getUserId();
		// With an empty company id, userGroupId stays "" and that empty value is what both article
		// requests receive.
		if (!TextUtils.isEmpty(user.getCompanyId())) {
			userGroupId = user.getCompanyId();
		}
		/**
		 * 轮播图
		 */
		if (mDialog != null)
			mDialog.show();
		// The dialog is shown once before the three requests. Each response case dismisses it if
		// it is showing, so the first response to arrive closes it.
		HttpCommClient.getInstance().findTopArticle(context, mHandler, ADVERTIST_LIST);
		/**
		 * 热门文章
		 */
		HttpCommClient.getInstance().findAllHotArticle(context, mHandler, HOT_CODE, userGroupId, "", "1", "20", "0");
		// The hot and recent lists are requested with identical arguments; only the client method
		// and the reply code differ.
		HttpCommClient.getInstance().findArticle(context, mHandler, NEW_CODE, userGroupId, "", "1", "20", "0");

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		
	}

	/**
	 * Receives every HttpCommClient response. msg.arg1 == 1 is the branch that reads msg.obj as a
	 * response object. The handler is also given to BannerViewPagerAdapter, so messages that
	 * adapter posts arrive here too.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ADVERTIST_LIST:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						AdvResponse res = (AdvResponse) msg.obj;
						if (res.isSuccess()) {
							if (res.getData() != null && res.getData().size() > 0) {
								// The banner is built only when at least one ad is returned; an
								// empty or null list hides the whole adv_ray block instead.
								bannerViewPagerAdapter = new BannerViewPagerAdapter(getActivity(), res.getData(),
										mHandler);
								mBanner.setAdapter(bannerViewPagerAdapter);
								mBanner.setDotParent((ViewGroup) pointView);
								mBanner.startBanner();

								// With exactly one ad, swiping is turned off; with two or more it
								// is turned on.
								if (res.getData().size() == 1) {
									mBanner.setScanScroll(false);
								} else {
									mBanner.setScanScroll(true);
								}

								adv_ray.setVisibility(View.VISIBLE);
							} else {
								adv_ray.setVisibility(View.GONE);
							}

						}
					} else {
						UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
					}
					// Here the refresh indicator is reset only inside the arg1 == 1 branch,
					// whereas the two list cases reset it for any arg1.
					refreshScrollView.onRefreshComplete();
				}
				break;
			case HOT_CODE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						ArticleResponse res = (ArticleResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null) {
							res.getData().getPageData();
							// The list is replaced rather than appended, so repeated refreshes
							// never duplicate rows.
							hotAdapter.removeAll();
							hotAdapter.addData(res.getData().getPageData());
							hotAdapter.notifyDataSetChanged();
						}
					} else {
						UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
					}
				}
				refreshScrollView.onRefreshComplete();
				break;
			case NEW_CODE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						ArticleResponse res = (ArticleResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null) {
							newAdapter.removeAll();
							newAdapter.addData(res.getData().getPageData());
							newAdapter.notifyDataSetChanged();
						}
					} else {
						UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
					}
				}
				refreshScrollView.onRefreshComplete();
				break;
			// Case 9001 carries an AdvModel in msg.obj. It stores the fields the same way list
			// taps do, then starts InformationActivity through the host activity with 1001. By
			// Android's rules, that result is delivered to the activity's onActivityResult.
			case 9001:
				AdvModel mAdvModels = (AdvModel) msg.obj;
				mTitleStr = mAdvModels.getTitle();
				mArticleId = mAdvModels.getId();
				mUrl = mAdvModels.getUrl();
				mContent = mAdvModels.getDescription();
				mCopyPath = mAdvModels.getCopyPath();

				Intent intent = new Intent(getActivity(), InformationActivity.class);
				intent.putExtra("title", mAdvModels.getTitle());
				intent.putExtra("articleId", mAdvModels.getId());
				intent.putExtra("isCollect", mAdvModels.getCollect());
				intent.putExtra("content", mAdvModels.getDescription());
				intent.putExtra("copyPath", mAdvModels.getCopyPath());
				intent.putExtra("url", mAdvModels.getUrl());
				getActivity().startActivityForResult(intent, 1001);
				break;
			}
		}
	};

	@Override
	public void initViews() {

	}

	@Override
	protected int getLayoutResource() {
		return R.layout.education_hot;
	}

	@Override
	public void onClick(View v) {
		// Both rows open the same screen; index 0 or 2 selects the starting page there, and the
		// title extra labels it. Request 1002 is started through the host activity.
		switch (v.getId()) {
		case R.id.hot_linear:
			Intent intent = new Intent();
			intent.setClass(getActivity(), EducationMaterialActivity.class);
			intent.putExtra("title", "热门资料");
			intent.putExtra("index", 0);
			intent.putExtra("createType", "0");
			intent.putExtra("from", "hot");
			getActivity().startActivityForResult(intent, 1002);
			break;
		case R.id.new_linear:
			Intent newIntent = new Intent();
			newIntent.setClass(getActivity(), EducationMaterialActivity.class);
			newIntent.putExtra("title", "最新资料");
			newIntent.putExtra("index", 2);
			newIntent.putExtra("createType", "0");
			newIntent.putExtra("from", "hot");
			getActivity().startActivityForResult(newIntent, 1002);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down reloads the banner and both lists without the dialog; each response resets the
		// refresh indicator.
		HttpCommClient.getInstance().findTopArticle(getActivity(), mHandler, ADVERTIST_LIST);
		/**
		 * 热门文章
		 */
		HttpCommClient.getInstance().findAllHotArticle(context, mHandler, HOT_CODE, userGroupId, "", "1", "20", "0");
		HttpCommClient.getInstance().findArticle(context, mHandler, NEW_CODE, userGroupId, "", "1", "20", "0");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}
	
	/**
	 * Public so a host can trigger the same three reloads as pull-down.
	 */
	public void refreshFragement(){
		HttpCommClient.getInstance().findTopArticle(getActivity(), mHandler, ADVERTIST_LIST);
		/**
		 * 热门文章
		 */
		HttpCommClient.getInstance().findAllHotArticle(context, mHandler, HOT_CODE, userGroupId, "", "1", "20", "0");
		HttpCommClient.getInstance().findArticle(context, mHandler, NEW_CODE, userGroupId, "", "1", "20", "0");
	}
	
	/**
	 * Request 1001 comes from a list tap. In "im" mode the reply is built from the stored m*
	 * fields, not from data, and the host activity finishes with RESULT_OK; otherwise the lists
	 * reload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			if (resultCode == Activity.RESULT_OK) {
				if ("im".equals(EducationCenterActivity.from)) {
					Intent intent = new Intent();
					intent.putExtra("title", mTitleStr);
					intent.putExtra("url", mUrl);
					intent.putExtra("content", mContent);
					intent.putExtra("copyPath", mCopyPath);
					intent.putExtra("articleId", mArticleId);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				} else {
					refreshFragement();
				}
			}
			break;
		// Request 1002 copies the six article extras from the returned data, which must be
		// non-null when the result is RESULT_OK.
		case 1002:
			if (resultCode == Activity.RESULT_OK) {
				if ("im".equals(EducationCenterActivity.from)) {
					Intent intent = new Intent();
					intent.putExtra("title", data.getStringExtra("title"));
					intent.putExtra("url", data.getStringExtra("url"));
					intent.putExtra("content", data.getStringExtra("content"));
					intent.putExtra("copyPath", data.getStringExtra("copyPath"));
					intent.putExtra("articleId", data.getStringExtra("articleId"));
					intent.putExtra("isCollect", data.getStringExtra("isCollect"));
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				} else {
					refreshFragement();
				}
			}
			break;
		}
	}

}
