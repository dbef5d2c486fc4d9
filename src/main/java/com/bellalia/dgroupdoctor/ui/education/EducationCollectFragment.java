/*
 * Shows the doctor's collected articles in a paged pull-to-refresh list. Each load calls
 * getArticleByDoctor with mHandler, COLLECT_LIST and pageIndex as a string. The handler replaces
 * the rows for page 1 and appends them for later pages, then lets the response's doPageInfo use
 * the total and pageSize. Tapping a row stores its fields and opens InformationActivity for result
 * 1001. On OK, the stored fields go back to the host activity when opened from "im"; otherwise the
 * list reloads from page 1.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CollectAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.ArticleResponse;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 收藏的文章
 */
public class EducationCollectFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView refreshlistview;
	private CollectAdapter adapter;
	/**
	 * 收藏列表
	 */
	private final int COLLECT_LIST = 7001;
	private int pageIndex = 1;
	/**
	 * Not sent with the request; it is only handed to doPageInfo together with the total.
	 */
	private int pageSize = 15;
	private String userId;
	private String mArticleId;
	private String mTitleStr;
	private String mUrl;
	private String mContent;
	public static final int SENDFOLLOW_CODE = 1920;
	private String mCopyPath = "";

	@Override
	protected int getLayoutResource() {
		return R.layout.collect_fragment_layout;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter = new CollectAdapter(getActivity());
		refreshlistview = (PullToRefreshListView) view
				.findViewById(R.id.refreshlistview);
		// Pauses image loading while the list scrolls and while it flings.
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		refreshlistview.setOnItemClickListener(this);
		// Starts with only pull-down enabled, so onPullUpToRefresh runs only if the mode later
		// allows pulling from the end.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setAdapter(adapter);
		User user = UserDao.getInstance().getUserByUserId(
				UserSp.getInstance(getActivity()).getUserId(""));
		userId = user.getUserId();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mDialog != null) {
			mDialog.show();
		}
		// Runs on every return to this screen and reloads the list from the first page.
		pageIndex = 1;
		HttpCommClient.getInstance().getArticleByDoctor(getActivity(),mHandler,COLLECT_LIST,"",pageIndex + "");
	}

	@Override
	public void initViews() {}

	/**
	 * Positions are offset by one because the pull-to-refresh header sits at position 0; tapping
	 * the first article gives position 1 and reads item 0. The title, url, description, copyPath
	 * and id are kept in fields because onActivityResult returns them later.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(getActivity(), InformationActivity.class);
		mArticleId = adapter.getItem(position - 1).getId();
		String isCollect = adapter.getItem(position - 1).getCollect();
		mTitleStr = adapter.getItem(position - 1).getTitle();
		mUrl = adapter.getItem(position - 1).getUrl();
		mContent = adapter.getItem(position - 1).getDescription();
		mCopyPath = adapter.getItem(position - 1).getCopyPath();
		intent.putExtra("articleId",mArticleId);
		intent.putExtra("isCollect",isCollect);
		intent.putExtra("fav",1);
		intent.putExtra("content",adapter.getItem(position - 1).getDescription());
		intent.putExtra("copyPath",adapter.getItem(position - 1).getCopyPath());
		intent.putExtra("title",mTitleStr);
		intent.putExtra("gid",EducationCenterActivity.mGid);
		intent.putExtra("url",mUrl);
		// Started from the fragment itself, so the 1001 result comes back to this fragment's
		// onActivityResult.
		startActivityForResult(intent, 1001);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			/**
			 * 收藏列表
			 */
			case COLLECT_LIST:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						ArticleResponse res = (ArticleResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null) {
							// Page 1 clears the old rows so a refresh replaces the list; higher
							// pages are added after the existing rows.
							if (pageIndex == 1) {
								adapter.removeAll();
							}
							adapter.addData(res.getData().getPageData());
							adapter.notifyDataSetChanged();
							res.doPageInfo(refreshlistview,pageIndex,res.getData().getTotal(),pageSize);
						}
					}
				} else {
					// For example, pulling up from page 1 requests page 2; if that call fails,
					// pageIndex drops back to 1 so the next pull asks for page 2 again.
					if (pageIndex > 1) {
						pageIndex--;
					}
					UIHelper.ToastMessage(getActivity(),
							String.valueOf(msg.obj));
				}
				// Runs after every reply, so the pull indicator stops whether or not data arrived.
				refreshlistview.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		HttpCommClient.getInstance().getArticleByDoctor(getActivity(),mHandler,COLLECT_LIST,"",pageIndex + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The index is raised before the request and is lowered again if the request fails.
		pageIndex++;
		HttpCommClient.getInstance().getArticleByDoctor(getActivity(),mHandler,COLLECT_LIST,"",pageIndex + "");
	}

	/**
	 * @desc 刷新fragment
	 */
	public void refreshFragement() {
		pageIndex = 1;
		HttpCommClient.getInstance().getArticleByDoctor(getActivity(),mHandler,COLLECT_LIST,"",pageIndex + "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			if (resultCode == Activity.RESULT_OK) {
				// Returns the fields stored at the last row tap, not values read from the returned
				// intent.
				if ("im".equals(EducationCenterActivity.from)) {
					Intent intent = new Intent();
					intent.putExtra("title",mTitleStr);
					intent.putExtra("url",mUrl);
					intent.putExtra("content",mContent);
					intent.putExtra("copyPath",mCopyPath);
					intent.putExtra("articleId",mArticleId);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}else{
					// Any other OK result reloads from page 1 so changes made on the opened screen
					// show up.
					refreshFragement();
				}
			}
			break;
		default:
			break;
		}
	}
}
