/*
 * Presenter for a user's homepage: a profile header plus a paged list of that user's topics. On
 * start and when page 0 loads, it first shows copies cached as JSON in SharedPreferences, under
 * keys ending in friendUserId, and then requests fresh data from HomepageSource. Both the cached
 * and the fresh header are stamped with the viewer's id, user type and app type before reaching
 * the view. It also handles follow toggling and decides whether the consult bar is visible.
 */
package com.bellalia.community.presenters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.community.R;
import com.bellalia.community.contract.HomepageContract;
import com.bellalia.community.data.HomepageSource;
import com.bellalia.community.model.results.HomepageResult;
import com.bellalia.community.model.results.TopicResult;

public class HomepagePresenter implements HomepageContract.Presenter {
	private HomepageContract.View mView;
	private HomepageSource source;
	private Context context;
	private String friendUserId;

	/**
	 * Private "Community" preferences file that holds the cached homepage and topic-list JSON.
	 */
	private SharedPreferences sp;

	public HomepagePresenter(HomepageSource source, HomepageContract.View mView, Context context) {
		this.source = source;
		this.mView = mView;
		this.context = context;
		this.mView.setPresenter(this);
		sp = Cts.getContext().getSharedPreferences("Community", Context.MODE_PRIVATE);
	}

	@Override
	public void initData(Intent intent) {
		if (intent != null) {
			// If the intent is null, friendUserId stays null and the cache keys end in the text
			// "null".
			friendUserId = intent.getStringExtra("friendId");
		}
	}

	@Override
	public void start() {
		// The cached header is shown first; the network callback then calls onHomepager again with
		// fresh data.
		getLocalHomepageData();
		mView.showLoadingDialog();
		source.getHomepageData(friendUserId, callback);
	}

	@Override
	public void attentionState(final int hasFollow) {
		mView.showLoadingDialog();
		source.setAttentionState(JumpHelper.method.getUserId(), friendUserId, hasFollow, new HomepageSource.CallBack<BaseResponse>() {
			@Override
			public void onCallBack(BaseResponse result) {
				mView.hideLoadingDialog();
				// A null response counts as failure with a null message; the view gets back the
				// requested hasFollow value to decide what to display.
				boolean isSuccess = result != null && result.isSuccess();
				String s = result == null ? null : result.getResultMsg();
				mView.setAttentionState(hasFollow, isSuccess, s);
			}
		});
	}


	@Override
	public void loadListData(int page, int size) {
		if (page == 0) {
			// Cached rows are passed with the third argument true, which marks them as coming from
			// cache; network rows pass false.
			getLocalListData();
		}
		source.getListData(friendUserId, page, size, listCallBack);
	}

	private void getLocalListData() {
		String topicListStr = sp.getString("my_topic_listdata_a_" + friendUserId, null);
		if (!TextUtils.isEmpty(topicListStr)) {
			TopicResult result = JSON.parseObject(topicListStr, TopicResult.class);
			// Cached rows are shown only when the stored result succeeded and its total is above
			// zero. getData is assumed non-null here.
			if (result != null && result.isSuccess() && result.getData().getTotal() > 0) {
				mView.getMyListData(true, result.getData(), true);
			}
		}
	}

	private HomepageSource.CallBack<HomepageResult> callback = new HomepageSource.CallBack<HomepageResult>() {
		@Override
		public void onCallBack(HomepageResult result) {
			mView.hideLoadingDialog();
			if (result != null && result.getData() != null) {
				// Viewer identity is stamped into the header data, so the view can compare the
				// viewer with the page owner.
				result.getData().setMyUserId(JumpHelper.method.getUserId());
				result.getData().setMyUserType(JumpHelper.method.getUserType());
				result.getData().setAppType(JumpHelper.method.getAppType());
				mView.onHomepager(true, result.getData());
			} else {
				mView.onHomepager(false, null);
			}
		}
	};

	private HomepageSource.CallBack<TopicResult> listCallBack = new HomepageSource.CallBack<TopicResult>() {

		@Override
		public void onCallBack(TopicResult result) {
			// Unlike the homepage callback, the list also needs isSuccess() besides non-null data
			// to count as success.
			if (result != null && result.isSuccess() && result.getData() != null) {
				mView.getMyListData(true, result.getData(), false);
			} else {
				mView.getMyListData(false, null, false);
			}
		}
	};

	private void getLocalHomepageData() {
		String s = sp.getString("homepage_data_a_" + friendUserId, null);
		if (!TextUtils.isEmpty(s)) {
			HomepageResult result = JSON.parseObject(s, HomepageResult.class);
			// Unlike the list cache, this has no total check and does not null-check getData
			// before stamping it.
			if (result != null && result.isSuccess()) {
				result.getData().setMyUserId(JumpHelper.method.getUserId());
				result.getData().setMyUserType(JumpHelper.method.getUserType());
				result.getData().setAppType(JumpHelper.method.getAppType());
				mView.onHomepager(true, result.getData());
			}
		}
	}

	@Override
	public void showNoDataView(LinearLayout noDataView) {
		noDataView.setVisibility(View.VISIBLE);
		ImageView img_empty = (ImageView) noDataView.findViewById(R.id.img_empty);
		TextView tv_empty = (TextView) noDataView.findViewById(R.id.tv_empty);
		// The empty text differs when the viewer is the page owner; both branches use the same
		// image.
		if (!TextUtils.isEmpty(JumpHelper.method.getUserId()) && JumpHelper.method.getUserId().equals(friendUserId)) {
			img_empty.setBackgroundResource(R.drawable.no_invitation);
			tv_empty.setText(R.string.no_me_invitation);
		} else {
			img_empty.setBackgroundResource(R.drawable.no_invitation);
			tv_empty.setText(R.string.no_see_me_invitation);
		}
	}

	/**
	 * @param consult_rl 问诊关注按钮
	 * @param userType  用户类型
	 */
	@Override
	public void isShowConsult(RelativeLayout consult_rl, int userType, NoScrollerListView listview) {
		// The dimension is converted to pixels and used as bottom list padding only when the bar
		// is shown; the other branches leave the padding as it was.
		int dp_70 = (int) context.getResources().getDimension(R.dimen.dp_70);
		// Checks run in order: the doctor app and the viewer's own page always hide the bar;
		// otherwise it shows only for userType 3.
		if(JumpHelper.method.getAppType().equals(JumpHelper.AppType.DOCTOR)){
			consult_rl.setVisibility(View.GONE);
		}else if(!TextUtils.isEmpty(JumpHelper.method.getUserId()) && JumpHelper.method.getUserId().equals(friendUserId)){
			consult_rl.setVisibility(View.GONE);
		}else if(userType == 3){
			consult_rl.setVisibility(View.VISIBLE);
			listview.setPadding(0, 0, 0, dp_70);
		}else{
			consult_rl.setVisibility(View.GONE);
		}
	}
}
