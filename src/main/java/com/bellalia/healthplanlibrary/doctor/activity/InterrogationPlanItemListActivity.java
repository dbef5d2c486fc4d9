/*
 * Shows the questions of one interrogation form, chosen by the lifeScaleId and version extras, as
 * a flat list of option rows. The user can either send the form to an order or add it to the
 * doctor. The "from" extra holds the caller's class name and picks between those two paths: it
 * sets the submit button's label and visibility, decides which request onClick sends, and,
 * together with the form's status, sets visibility after each load. Every request replies through
 * mHandler by request code; a successful send returns RESULT_OK and finishes, and a successful add
 * reloads the form.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.InterrogationPlanItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindByLifeScaleIdResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.Options;
import com.bellalia.healthplanlibrary.doctor.http.bean.Questions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class InterrogationPlanItemListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private String title;
	private TextView tv_title;
	private String lifeScaleId;
	private PullToRefreshListView refreshlistview;
	private String version;
	private InterrogationPlanItemAdapter adapter;
	private String from;
	private TextView tv_submit;
	private String orderId;
    /**
     * Used only by the add request.
     */
    private String groupId;

	private final int GETCAREITEMDETAIL = 67;
	private final int ADDTODOCTOR = 68;
	private final int DOCTORSENDTOORDER = 69;
	/**
	 * Bound to the main looper because it is created during activity construction; the annotation
	 * silences the lint warning about a non-static Handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETCAREITEMDETAIL:
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						FindByLifeScaleIdResponse res = (FindByLifeScaleIdResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null) {
                            // From the add screen, status "0" hides the button and "1" shows it;
                            // from the list screen it is always shown. From the add screen, any
                            // other status leaves the button as initData set it, which is hidden.
                            if (res.getData().getStatus().equals("0") && from.equals(AddInterrogationListActivity.class.getName())){
                                tv_submit.setVisibility(View.GONE);
							}
							else if (res.getData().getStatus().equals("1") && from.equals(AddInterrogationListActivity.class.getName())) {
								tv_submit.setVisibility(View.VISIBLE);
							}else if (from.equals(InterrogationListActivity.class.getName())) {
								tv_submit.setVisibility(View.VISIBLE);
							}
							// removeAll runs before addData so a reload replaces the rows instead
							// of appending to them.
							adapter.removeAll();
							adapter.addData(handlerData(res.getData()
									.getQuestions()));
							adapter.notifyDataSetChanged();

						}
					}
				} else {
					// Shows the response object as text when arg1 is not 1.
					UIHelper.ToastMessage(context, String.valueOf(msg.obj));

				}
				// Runs for every load outcome, so the pull indicator always stops.
				refreshlistview.onRefreshComplete();

				break;
			case DOCTORSENDTOORDER:
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							UIHelper.ToastMessage(context, "发送成功");
							// InterrogationListActivity.onActivityResult reads this RESULT_OK and
							// finishes as well, so both screens close after a send.
							setResult(RESULT_OK);
							finish();
						}
					}
				} else {
					UIHelper.ToastMessage(context, String.valueOf(msg.obj));
				}

				break;
			case ADDTODOCTOR:
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							UIHelper.ToastMessage(context, "添加成功");
							// The reload fetches the form's new status, which can change the
							// submit button's visibility.
							sendRequest();

						}
					}
				} else {
					UIHelper.ToastMessage(context, String.valueOf(msg.obj));

				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interrogation_health_plan_item_list_layout);
		title = getIntent().getStringExtra("title");
		lifeScaleId = getIntent().getStringExtra("lifeScaleId");
		version = getIntent().getStringExtra("version");
		from = getIntent().getStringExtra("from");
		orderId = getIntent().getStringExtra("orderId");
        groupId = getIntent().getStringExtra("groupId");
		// initView must run first because initData uses tv_title, refreshlistview and tv_submit.
		initView();
		initData();
	}

	private void initData() {
		adapter = new InterrogationPlanItemAdapter(context);
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		// Only a pull from the top triggers onRefresh.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setAdapter(adapter);

		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
		}
		tv_submit.setOnClickListener(onClickListener);
		// The label is "send" when opened from the list and "add" (hidden until the status allows
		// it) when opened from the add screen; for any other caller the button stays hidden.
		if (from.equals(InterrogationListActivity.class.getName())) {
			tv_submit.setVisibility(View.VISIBLE);
			tv_submit.setText("发送");
		} else if (from.equals(AddInterrogationListActivity.class.getName())) {
			tv_submit.setVisibility(View.GONE);
			tv_submit.setText("添加");

		} else {
			tv_submit.setVisibility(View.GONE);

		}
		// The first load is sent from onCreate, not onResume, so returning to this screen does not
		// reload it.
		sendRequest();
	}

	private void initView() {
		tv_title = getViewById(R.id.tv_title);
		refreshlistview = getViewById(R.id.refreshlistview);
		tv_submit = getViewById(R.id.tv_submit);
	}

	private void sendRequest() {
		if (mDialog != null) {
			mDialog.show();// 先显示dialog，然后再请求。
		}
		// The reply arrives in mHandler as GETCAREITEMDETAIL.
		HttpCommClient.getInstance().findByLifeScaleId(context, mHandler,
				GETCAREITEMDETAIL, lifeScaleId, version,
				JumpHelper.method.getUserId());
	}

	public void onLeftClick(View view) {
		finish();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_submit) {

				if (from.equals(InterrogationListActivity.class.getName())) {
					// The send path passes orderId and the doctor's user id along with the form's
					// id and version.
					HttpCommClient.getInstance().doctorSendToOrder(context,
							mHandler, DOCTORSENDTOORDER, lifeScaleId, version,
							orderId, DoctorHelper.method.getUserId());
				} else if (from.equals(AddInterrogationListActivity.class
						.getName())) {
					// The add path passes groupId instead of orderId.
					HttpCommClient.getInstance().addToDoctor(context, mHandler,
							ADDTODOCTOR, lifeScaleId, version, groupId);

				}
			}
		}
	};

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		sendRequest();
	}

	/**
	 * 将问题及其选项展开为选项列表，并为每个问题编号
	 */
	private List<Options> handlerData(List<Questions> data) {
		// Example: question A with two options and question B with none give three rows, two
		// labelled "1 . A" and one labelled "2 . B". A null or empty list gives an empty result.
		List<Options> reslutList = new ArrayList<Options>();
		if (data != null && data.size() > 0) {
			int num = 1;// 此处的num，是为了确定问题序号，每处理一个问题就加一，不考虑选项的顺序。
			for (Questions bean : data) {
                // The 1-based number is written onto the Questions object itself, and every row
                // built from it reuses that number.
                bean.setNum(num);
				if (bean.getOptions()!= null && bean.getOptions().size() > 0) {

					for (Options options : bean.getOptions()) {

						// Each option is changed in place and gets its question's label, seq,
						// number, picture URLs and type, so one question can fill several
						// consecutive rows.
						options.setParentName(bean.getNum() + " . " + bean.getName());
						options.setParentSeq(bean.getSeq());
						options.setParentNum(bean.getNum() + "");
						options.setParentPicUrls(bean.getPicUrls());
						options.setParentType(bean.getType());
						reslutList.add(options);

					}
				} else {
					// A question with no options still gets one placeholder row so it appears in
					// the list.
					Options qo = new Options();
					qo.setParentName(bean.getNum()+ " . " + bean.getName());
					qo.setParentSeq(bean.getSeq());
					qo.setParentNum(bean.getNum() + "");
					qo.setParentPicUrls(bean.getPicUrls());
					qo.setParentType(bean.getType());
					reslutList.add(qo);
				}
                num++;
			}
		}
		return reslutList;
	}
}
