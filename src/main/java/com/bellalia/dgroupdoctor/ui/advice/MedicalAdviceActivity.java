/*
 * Shows the signed-in doctor's paged list of medical knowledge articles and lets them refresh it,
 * open an article in WebActivity, start a new one, and pin, unpin or delete entries from bottom
 * menus. Every server call goes through HttpCommClient with mHandler and a message code, and the
 * reply comes back to handleMessage, which switches on that code. If msg.arg1 is 1, msg.obj is
 * read as a response; any other value is shown as a toast. pageIndex is shared between the refresh
 * callbacks and the handler. Each successful pin, unpin or delete sets it to 0 and reloads the
 * first page.
 */
package com.bellalia.dgroupdoctor.ui.advice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import com.bellalia.dgroupdoctor.adapter.MedicalAdviceAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.KnowledgeModel;
import com.bellalia.dgroupdoctor.http.bean.KnowledgeResponse;
import com.bellalia.dgroupdoctor.ui.WebActivity;
import com.bellalia.dgroupdoctor.ui.education.CreateTeachMaterialActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.dialog.BottomMenuDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 就医知识首页
 */
public class MedicalAdviceActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnRefreshListener2<ListView> {

	private Button back_btn;
	private TextView title;
	private TextView new_create;
	private ScrollView empty_view;
	private PullToRefreshListView refreshlistview;
	private Context mContext;

	private MedicalAdviceAdapter mAdapter;
	/**
	 * Taken from the stored user record in initView and sent with every list, pin and unpin
	 * request.
	 */
	private String mDoctorId;
	/**
	 * Set only from the launching intent's "from" extra; the value "im" makes a tapped article
	 * return a result instead of simply opening.
	 */
	private String mFrom;
	/**
	 * Captured in operateDialog and read later, at click time, by that menu's listeners; opening
	 * the menu for another row overwrites it.
	 */
	private String mKnowledgeId;
	private String mKnowledgeStatus;
	/**
	 * Holds whichever bottom menu was built last, either the create menu or the row action menu,
	 * so its listeners dismiss the one currently shown.
	 */
	private BottomMenuDialog dialog;
	/**
	 * Holds only the most recently received page; the adapter keeps the full list.
	 */
	private List<KnowledgeModel> mPageData;

	/**
	 * Request codes passed to HttpCommClient and returned as msg.what, so the handler can tell
	 * which reply arrived.
	 */
	private final int GET_KONWLEDGE_LIST = 8001;
	private final int DELETE_KONWLEDGE = 8002;
	private final int SET_KONWLEDGE_TOP = 8003;
	private final int CANCEL_KONWLEDGE_TOP = 8004;

	/**
	 * Zero-based page number, sent as a string; onPullUpToRefresh raises it before the request,
	 * and a failed load lowers it again.
	 */
	private int pageIndex = 0;
	private int pageSize = 15;

	/**
	 * Runs on the thread whose looper the no-argument Handler captured when the activity was
	 * constructed, so it can touch views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_KONWLEDGE_LIST:
				// Closes the progress dialog for every list reply, including reloads started after
				// a pin, unpin or delete, which leave it open.
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						KnowledgeResponse res = (KnowledgeResponse) msg.obj;
						if (res.isSuccess()) {
							// A first-page load replaces the rows and later pages are appended.
							// For example, after pages 0 and 1 (30 rows), a pull-down clears the
							// adapter and shows only the new 15.
							if (pageIndex == 0) {
								mAdapter.removeAll();
							}
							mPageData = res.getData().getPageData();
							mAdapter.addData(mPageData);
							mAdapter.notifyDataSetChanged();
							// Passes a one-based page number, so pageIndex 0 is reported as page
							// 1.
							res.doPageInfo(refreshlistview, pageIndex + 1, res
									.getData().getTotal(), pageSize);
							// The check uses the adapter's total, not this page, so an empty later
							// page still leaves the list visible.
							if (mAdapter.getCount() == 0) {
								empty_view.setVisibility(View.VISIBLE);
								refreshlistview.setVisibility(View.GONE);
							} else {
								empty_view.setVisibility(View.GONE);
								refreshlistview.setVisibility(View.VISIBLE);
							}
						} else {
							ToastUtil.showToast(MedicalAdviceActivity.this,
									"获取数据失败");
							// Undoes the increment from onPullUpToRefresh so the same page is
							// requested again. For example, a failure at pageIndex 2 sets it back
							// to 1, and the next pull-up asks for 2 again.
							if (pageIndex > 0) {
								pageIndex--;
							}
						}
					}
				} else {
					UIHelper.ToastMessage(MedicalAdviceActivity.this,
							String.valueOf(msg.obj));
					if (pageIndex > 0) {
						pageIndex--;
					}
				}
				// Reached on every path of this case, including a null msg.obj, so the pull
				// indicator always stops.
				refreshlistview.onRefreshComplete();
				break;
			case DELETE_KONWLEDGE:
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							ToastUtil.showToast(MedicalAdviceActivity.this,
									"删除成功");
							// Restarts from the first page so the deleted row disappears. The
							// progress dialog stays open until the list reply dismisses it.
							pageIndex = 0;
							HttpCommClient.getInstance()
									.getDoctorMedicalKnowledgeList(
											MedicalAdviceActivity.this,
											mHandler,
											GET_KONWLEDGE_LIST,
											mDoctorId,
											pageIndex + "",
											pageSize + "");
						} else {
							ToastUtil.showToast(MedicalAdviceActivity.this,
									"删除失败");
							// No reload follows a failure, so the dialog must be closed here.
							if (null != mDialog && mDialog.isShowing()) {
								mDialog.dismiss();
							}
						}
					}
				} else {
					UIHelper.ToastMessage(MedicalAdviceActivity.this,
							String.valueOf(msg.obj));
					if (null != mDialog && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				break;
			// Same flow as the delete case: on success it reloads from page 0, and on failure it
			// closes the progress dialog.
			case SET_KONWLEDGE_TOP:
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							ToastUtil.showToast(MedicalAdviceActivity.this,
									"置顶成功");
							pageIndex = 0;
							HttpCommClient.getInstance()
									.getDoctorMedicalKnowledgeList(
											MedicalAdviceActivity.this,
											mHandler,
											GET_KONWLEDGE_LIST,
											mDoctorId,
											pageIndex + "",
											pageSize + "");
						} else {
							ToastUtil.showToast(MedicalAdviceActivity.this,
									"置顶失败");
							if (null != mDialog && mDialog.isShowing()) {
								mDialog.dismiss();
							}
						}
					}
				} else {
					UIHelper.ToastMessage(MedicalAdviceActivity.this,
							String.valueOf(msg.obj));
					if (null != mDialog && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				break;
			// Mirrors the pin case for removing a pin.
			case CANCEL_KONWLEDGE_TOP:
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							ToastUtil.showToast(MedicalAdviceActivity.this,
									"取消置顶成功");
							pageIndex = 0;
							HttpCommClient.getInstance()
									.getDoctorMedicalKnowledgeList(
											MedicalAdviceActivity.this,
											mHandler,
											GET_KONWLEDGE_LIST,
											mDoctorId,
											pageIndex + "",
											pageSize + "");
						} else {
							ToastUtil.showToast(MedicalAdviceActivity.this,
									"取消置顶失败");
							if (null != mDialog && mDialog.isShowing()) {
								mDialog.dismiss();
							}
						}
					}
				} else {
					UIHelper.ToastMessage(MedicalAdviceActivity.this,
							String.valueOf(msg.obj));
					if (null != mDialog && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				break;
			}
		}
	};

	/**
	 * The first list request is sent from initView, so the list starts loading as soon as the
	 * activity is created.
	 */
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

		title.setText("就医知识");
		new_create.setVisibility(View.VISIBLE);

		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		refreshlistview.setMode(Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setOnItemClickListener(this);

		mAdapter = new MedicalAdviceAdapter(mContext, this);
		refreshlistview.setAdapter(mAdapter);

		empty_view = (ScrollView) getViewById(R.id.empty_view);

		// The current user's id comes from UserSp and is used to look up the full record in
		// UserDao.
		User user = UserDao.getInstance().getUserByUserId(
				UserSp.getInstance(this).getUserId(""));
		mDoctorId = user.getUserId();
		if (getIntent().hasExtra("from")) {
			mFrom = getIntent().getStringExtra("from");
		}
		// The progress dialog comes from BaseActivity and is dismissed when the first list reply
		// arrives.
		if (null != mDialog) {
			mDialog.show();
		}
		HttpCommClient.getInstance().getDoctorMedicalKnowledgeList(this,
				mHandler, GET_KONWLEDGE_LIST, mDoctorId, pageIndex + "",
				pageSize + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.new_create:
			// When this check returns true, the authorization dialog is shown instead of the
			// create menu.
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
		// The confirm button opens the editor for a result with code 6001; the middle button opens
		// a guide page in WebActivity.
		dialog = new BottomMenuDialog(this, "新建图文", "去电脑上写", "取消");
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				Intent intent = new Intent(MedicalAdviceActivity.this,
						CreateTeachMaterialActivity.class);
				intent.putExtra("from", "advice");
				startActivityForResult(intent, 6001);
			}
		});

		dialog.setMiddleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}

				// 获取需要跳转的网页
				Intent wIntent = new Intent(MedicalAdviceActivity.this,
						WebActivity.class);
				wIntent.putExtra("url", Constants.DOCUMENT_URL
						+ "attachments/knowledge/guide.html");
				startActivity(wIntent);
			}
		});
		dialog.show();
	}

	/**
	 * An isTop value of "1" means the entry is pinned, so the first option becomes "unpin"; any
	 * other value offers "pin".
	 */
	private void operateDialog(KnowledgeModel model) {
		mKnowledgeId = model.getId();
		mKnowledgeStatus = model.getIsTop();
		String desp = "";
		if ("1".equals(mKnowledgeStatus)) {
			desp = "取消置顶";
		} else {
			desp = "置顶";
		}
		// Entries with creater type 3 get an extra delete option behind a yes/no confirmation; all
		// others get only the pin toggle.
		if (model.getCreaterType() == 3) {
			dialog = new BottomMenuDialog(this, 3, desp, "删除", "", "取消");
			dialog.setConfirmListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != dialog && dialog.isShowing()) {
						dialog.dismiss();
					}
					if ("1".equals(mKnowledgeStatus)) {
						HttpCommClient
								.getInstance()
								.cancelTop(MedicalAdviceActivity.this,
										mHandler, CANCEL_KONWLEDGE_TOP,
										mDoctorId, mKnowledgeId);
					} else {
						HttpCommClient.getInstance().setTop(
								MedicalAdviceActivity.this, mHandler,
								SET_KONWLEDGE_TOP, mDoctorId, mKnowledgeId);
					}
				}
			});
			dialog.setMiddleListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != dialog && dialog.isShowing()) {
						dialog.dismiss();
					}
					final MessageDialog messageDialog = new MessageDialog(
							MedicalAdviceActivity.this, null, "否", "是",
							"是否确认删除");
					// Button 2 ("是", yes) deletes the entry; button 1 only closes the prompt.
					messageDialog.setBtn2ClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							messageDialog.dismiss();
							// Shows the progress dialog, which is closed by the delete failure
							// branch or by the reloaded list reply.
							mDialog.show();
							HttpCommClient.getInstance().delKnowledgeById(
									MedicalAdviceActivity.this, mHandler,
									DELETE_KONWLEDGE, mKnowledgeId);
						}
					});
					messageDialog.setBtn1ClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							messageDialog.dismiss();
						}
					});
					messageDialog.show();

				}
			});
			dialog.show();
		} else {
			dialog = new BottomMenuDialog(this, 2, desp, "", "", "取消");
			dialog.setConfirmListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != dialog && dialog.isShowing()) {
						dialog.dismiss();
					}
					if ("1".equals(mKnowledgeStatus)) {
						HttpCommClient
								.getInstance()
								.cancelTop(MedicalAdviceActivity.this,
										mHandler, CANCEL_KONWLEDGE_TOP,
										mDoctorId, mKnowledgeId);
					} else {
						HttpCommClient.getInstance().setTop(
								MedicalAdviceActivity.this, mHandler,
								SET_KONWLEDGE_TOP, mDoctorId, mKnowledgeId);
					}
				}
			});
			dialog.show();
		}

	}

	/**
	 * Public entry point that opens the action menu for the given model.
	 */
	public void operate(KnowledgeModel model) {
		operateDialog(model);
	}

	/**
	 * position counts the pull-to-refresh list's header row, so each lookup subtracts one. For
	 * example, tapping position 1 reads adapter item 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url",
				mAdapter.getDataSet().get(position - 1).getUrl());
		intent.putExtra("title", mAdapter.getDataSet().get(position - 1)
				.getTitle());
		intent.putExtra("description", mAdapter.getDataSet().get(position - 1)
				.getDescription());
		intent.putExtra("copy", mAdapter.getDataSet().get(position - 1)
				.getCopy());
		intent.putExtra("id", mAdapter.getDataSet().get(position - 1).getId());
		intent.putExtra("shareUrl", mAdapter.getDataSet().get(position - 1)
				.getShareUrl());
		intent.putExtra("noCache", true);
		intent.putExtra("urlId", mAdapter.getDataSet().get(position - 1)
				.getId());
		// When opened from "im", the article is opened for a result with code 6002, which
		// onActivityResult passes back to this activity's caller.
		if ("im".equals(mFrom)) {
			intent.putExtra("from", "im");
			startActivityForResult(intent, 6002);
		} else {
			intent.putExtra("from", "knowledge");
			startActivity(intent);
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to the first page so the handler replaces the rows instead of appending them.
		pageIndex = 0;
		HttpCommClient.getInstance().getDoctorMedicalKnowledgeList(this,
				mHandler, GET_KONWLEDGE_LIST, mDoctorId, pageIndex + "",
				pageSize + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before the request; if the load fails, the handler lowers it again.
		pageIndex++;
		HttpCommClient.getInstance().getDoctorMedicalKnowledgeList(this,
				mHandler, GET_KONWLEDGE_LIST, mDoctorId, pageIndex + "",
				pageSize + "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 6001:
			// Reloads only when the editor reports RESULT_OK; a cancelled editor leaves the list
			// as it is.
			if (resultCode == RESULT_OK) {// 发送成功刷新列表
				pageIndex = 0;
				HttpCommClient.getInstance().getDoctorMedicalKnowledgeList(
						this, mHandler, GET_KONWLEDGE_LIST, mDoctorId,
						pageIndex + "", pageSize + "");
			}
			break;
		// For the "im" flow, any return from the article, whatever its resultCode, finishes this
		// activity with RESULT_OK. The "knowledge" extra is copied only when it is present.
		case 6002:
			Intent intent = new Intent();
			if (null != data) {
				if (null != data.getSerializableExtra("knowledge"))
					intent.putExtra("knowledge",
							data.getSerializableExtra("knowledge"));
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

	}
}
