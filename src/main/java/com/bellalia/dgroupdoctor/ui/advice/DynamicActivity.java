/*
 * Shows a paged list of the doctor's dynamic posts and lets the user delete one or start a new
 * one. Page requests go through HttpCommClient, and their results come back as messages to
 * mHandler, routed by the two request codes. The shared pageIndex is reset to 0 by pull-down, by
 * deletion and by a returning editor. Pull-up raises it by one, and any failed load steps it back.
 * A confirmed delete or a 6001 result from CreateDynamicActivity triggers a reload from page 0.
 */
package com.bellalia.dgroupdoctor.ui.advice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.DynamicAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DynamicModel;
import com.bellalia.dgroupdoctor.http.bean.DynamicResponse;
import com.bellalia.dgroupdoctor.ui.WebActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.dialog.BottomMenuDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 我的动态列表
 *
 */
public class DynamicActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private Button back_btn;
	private TextView title;
	private TextView new_create; // 新建动态

	private PullToRefreshListView refreshlistview;
	private ImageView banner_view;
	private ScrollView empty_view;

	private DynamicAdapter mAdapter;

	private Context mContext;
	/**
	 * Request codes are echoed back as msg.what, so these two values must stay distinct to route
	 * responses in mHandler.
	 */
	private final int GET_DYNAMIC_LIST = 8001;
	private final int DELETE_DYNAMIC = 8002;
	private List<DynamicModel> mPageData;

	private BottomMenuDialog dialog;
	/**
	 * Zero-based page index that is read when a response arrives, not when the request is sent; 0
	 * means the adapter is cleared before rows are added.
	 */
	private int pageIndex = 0;
	/**
	 * Rows requested per page; also passed to doPageInfo together with the total count.
	 */
	private int pageSize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical_advice);
		mContext = this;
		initView();
	}

	private void initView() {
		back_btn = (Button) getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		title = (TextView) getViewById(R.id.title);
		new_create = (TextView) getViewById(R.id.new_create);
		new_create.setOnClickListener(this);

		title.setText("动态");
		new_create.setVisibility(View.VISIBLE);

		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		// Only pull-from-start is set here; the list view is handed to doPageInfo after each
		// successful load.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		banner_view = (ImageView) getViewById(R.id.banner_view);
		banner_view.setImageResource(R.drawable.dynamic_banner);
		empty_view = (ScrollView) getViewById(R.id.empty_view);
		mAdapter = new DynamicAdapter(mContext,this);
		refreshlistview.setAdapter(mAdapter);

		// mDialog comes from BaseActivity; it is dismissed in the GET_DYNAMIC_LIST branch of
		// mHandler whatever the outcome.
		mDialog.show();
		// Paging values are sent as strings, so the first request carries "0" and "15".
		HttpCommClient.getInstance().getDoctorDynamicList(this, mHandler, GET_DYNAMIC_LIST, "" + pageIndex, "" + pageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.new_create:
			// Users who fail the auth check get the auth dialog instead of the create menu.
			if (CommonUitls.isNoAuthSuccess(this)) {
				CommonUitls.showAuthDialog(this);
			} else {
				showBottomDialog();
			}
			break;
		default:
			break;
		}
	}


	private void showBottomDialog() {
		// A new menu is built on each tap, and the field keeps the latest one so the listeners can
		// dismiss it.
		dialog = new BottomMenuDialog(this, "新建动态", "去电脑上写", "取消");
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Intent intent = new Intent(DynamicActivity.this, CreateDynamicActivity.class);
				// Request code 6001 is matched in onActivityResult to reload the list when the
				// editor returns RESULT_OK.
				startActivityForResult(intent, 6001);
			}
		});
		dialog.setMiddleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Intent intent = new Intent(DynamicActivity.this, WebActivity.class);
				intent.putExtra("url", Constants.DOCUMENT_URL+ "attachments/docCon/guide.html");
				intent.putExtra("from", "dynamicList");
				startActivity(intent);
			}
		});
		dialog.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 6001:  // 新建动态或是编辑完成后，刷新列表
			if (resultCode == RESULT_OK) {
				// Checks isShowing so the loading dialog is not shown a second time.
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
				// Resetting to page 0 makes the handler replace the current rows instead of
				// appending.
				pageIndex = 0;
				HttpCommClient.getInstance().getDoctorDynamicList(this, mHandler, GET_DYNAMIC_LIST, "" + pageIndex, "" + pageSize);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 处理逻辑
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DYNAMIC_LIST:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// An arg1 of 1 takes the parsed-response path; any other value treats obj as text
				// and shows it as a toast.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						DynamicResponse res = (DynamicResponse) msg.obj;
						if (res.isSuccess()) {
							// Page 0 replaces the list, while later pages append; after one
							// pull-up (pageIndex 1), up to 15 rows are added below the first 15.
							if (pageIndex == 0) {
								mAdapter.removeAll();
							}

							mPageData = res.getData().getPageData();
							mAdapter.addData(mPageData);
							mAdapter.notifyDataSetChanged();
							// The empty view and the list swap visibility based on the adapter's
							// total count, not on this page's size.
							if (mAdapter.getCount() == 0) {
								empty_view.setVisibility(View.VISIBLE);
								refreshlistview.setVisibility(View.GONE);
							} else {
								empty_view.setVisibility(View.GONE);
								refreshlistview.setVisibility(View.VISIBLE);
							}
							// 判断还有多少页数据
							res.doPageInfo(refreshlistview, pageIndex + 1,res.getData().getTotal(), pageSize);
						} else {
							// Rolls back a failed page so the next pull-up asks for it again; a
							// failed page 2 returns pageIndex to 1, and page 0 stays at 0.
							if (pageIndex > 0) {
								pageIndex--;
							}
							ToastUtil.showToast(DynamicActivity.this, "获取数据失败");
						}
					}
				} else {
					if (pageIndex > 0) {
						pageIndex--;
					}
					UIHelper.ToastMessage(DynamicActivity.this, String.valueOf(msg.obj));
				}
				// Ends the pull-to-refresh animation on every outcome of a list request.
				refreshlistview.onRefreshComplete();
				break;
			case DELETE_DYNAMIC:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res= (BaseResponse)msg.obj;
						if (res.isSuccess()) {
							ToastUtil.showToast(DynamicActivity.this, "删除成功");
							pageIndex = 0;
							// After a successful delete the list reloads from page 0, so the
							// removed row disappears and the paging is recomputed.
							HttpCommClient.getInstance().getDoctorDynamicList(DynamicActivity.this, mHandler, GET_DYNAMIC_LIST, "" + pageIndex, "" + pageSize);
						} else {
							ToastUtil.showToast(DynamicActivity.this, "删除失败");
						}
					}
				} else {
					UIHelper.ToastMessage(DynamicActivity.this, String.valueOf(msg.obj));
				}
			default:
				break;
			}
		};
	};

	/**
	 * 下拉刷新
	 *
	 * @param refreshView
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts at the first page, and the handler then clears old rows.
		pageIndex = 0;
		HttpCommClient.getInstance().getDoctorDynamicList(this, mHandler, GET_DYNAMIC_LIST, "" + pageIndex, "" + pageSize);
	}

	/**
	 * 上拉刷新
	 *
	 * @param refreshView
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Moves to the next page before the request is sent; mHandler undoes this if the load
		// fails.
		pageIndex++;
		HttpCommClient.getInstance().getDoctorDynamicList(this, mHandler, GET_DYNAMIC_LIST, "" + pageIndex, "" + pageSize);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}


	/**
	 * 删除动态
	 *
	 * @param id
	 */
	public void deleteDynamic(final String id) {
		// Deletion needs confirmation; only the second button ("是") sends the request, and the
		// first just closes the dialog.
		final MessageDialog messageDialog = new MessageDialog(this, null, "否",
				"是", "是否确认删除");
		messageDialog.setBtn2ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
				// The loading dialog is closed in the DELETE_DYNAMIC branch of mHandler.
				mDialog.show();
				HttpCommClient.getInstance().deleteDoctorDynamic(DynamicActivity.this, mHandler, DELETE_DYNAMIC, id);
			}
		});
		messageDialog.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
}
