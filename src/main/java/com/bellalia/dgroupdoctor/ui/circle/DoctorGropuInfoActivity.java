/*
 * Shows one doctor group: its name, a certification badge, an introduction that can be expanded
 * and collapsed, a paged list of member doctors, and a join button whose state follows the user's
 * membership. onCreate binds the views and then runs initData, which reads the intent extras and
 * fills the header right away. It then runs initView, which sets up pull-up paging, and loadData,
 * which requests the first doctor page and the group's base info. Every reply arrives in mHandler
 * and is routed by msg.what. A successful base-info reply chains the membership-status request,
 * which sets the join button. pageindex, isMore and doctorList are shared between the first load
 * and the later pull-up loads.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.DoctorGroupExpertAdapter2;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorByGroupResponse;
import com.bellalia.dgroupdoctor.http.bean.DoctorGroupDoctor;
import com.bellalia.dgroupdoctor.http.bean.DoctorGroupInfo;
import com.bellalia.dgroupdoctor.http.bean.DoctorGroupStatusResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupBaseInfoResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 医圈成员-doctor-more
 *
 */
public class DoctorGropuInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * group_info is the introduction shown while collapsed and group_info2 the one shown while
	 * expanded; the code always gives both the same text.
	 */
	@Bind(R.id.group_info)
	@Nullable
	TextView group_info;
	@Bind(R.id.group_info2)
	@Nullable
	TextView group_info2;
	@Bind(R.id.back_step_btn)
	@Nullable
	Button btn_back;
	@Bind(R.id.expert_list)
	@Nullable
	NoScrollerListView docotr_list;
	@Bind(R.id.group_name)
	@Nullable
	TextView group_name;
	@Bind(R.id.refreshScrollView)
	@Nullable
	PullToRefreshScrollView refreshScrollView;
	private DoctorGroupExpertAdapter2 doctorAdapter;
	private DoctorGroupInfo doctorGroupInfo;
	/**
	 * These are the what codes passed to each HttpCommClient call and returned on the reply
	 * message, so mHandler can choose its switch branch; UPDATE_BOTTOM_BUTTON_EMOTIOUS is the
	 * request code for the join screen.
	 */
	private static final int FIND_DOCTOR_GROUP_STATUS = 1;
	private static final int FIND_DOCTOR_GROUP_BASE_INFO = 2;
	private static final int FIND_DOCTOR_BY_GROUP = 3;
	private static final int FIND_DOCTOR_BY_GROUP_UP = 4;
	private static final int UPDATE_BOTTOM_BUTTON_EMOTIOUS = 100;
	/**
	 * A page of at least 15 rows means more may follow. For example, 15 rows sets isMore true,
	 * while 9 rows on a pull-up sets it false. The value is never sent with the request, which
	 * passes only pageindex.
	 */
	private static final int pageSize = 15;
	/**
	 * The one list handed to the adapter: the first load clears and refills it, and pull-up loads
	 * append to it.
	 */
	private List<DoctorGroupDoctor> doctorList = new ArrayList<DoctorGroupDoctor>();
	@Bind(R.id.join)
	@Nullable
	TextView join;
	@Bind(R.id.more_doctor_group)
	@Nullable
	TextView more_doctor_group;
	@Bind(R.id.more_layout)
	@Nullable
	LinearLayout more_layout;
	@Bind(R.id.more_doctor_group_img)
	@Nullable
	ImageView more_doctor_group_img;
	@Bind(R.id.top_txt)
	@Nullable
	TextView top_txt;
	@Bind(R.id.group_v)
	@Nullable
	ImageView group_v;
	@Bind(R.id.group_v_txt)
	@Nullable
	TextView group_v_txt;
	@Bind(R.id.avatar_img)
	@Nullable
	ImageView avatar_img;
	/**
	 * Gates pull-up paging: a further page is requested only while this is true.
	 */
	private boolean isMore;
	// 简介是否已展开
	private boolean isExpanded;
	/**
	 * Kept in a field so the base-info reply can post the same line check again after it replaces
	 * the introduction text.
	 */
	private Runnable introLineCheck;
    private String docGroupId;
	private String mLoginUserId;
	/**
	 * Read from the intent and only forwarded to the join screen.
	 */
	private String doctorId;

	/**
	 * Starts at 0 and is incremented after every non-empty successful page, so each request asks
	 * for the page after the last one received.
	 */
	private int pageindex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_group_more);
		Logger.d("doclog", "DoctorGroupMoreActivity");
		// Binding must come before initData, which writes to the bound views; initData must come
		// before loadData, which needs docGroupId.
		ButterKnife.bind(this);
		initData();
		initView();
		loadData();
		refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);

	}

	@SuppressWarnings("deprecation")
	private void initData() {
		// When a DoctorGroupInfo object is passed, the header is filled from it at once, before
		// any network reply; a groupId extra read afterwards overrides the object's id.
		if (getIntent().hasExtra("DoctorGroupInfo")) {
			doctorGroupInfo = (DoctorGroupInfo) getIntent().getSerializableExtra("DoctorGroupInfo");
			top_txt.setText(doctorGroupInfo.getGroupName());
			group_name.setText(doctorGroupInfo.getGroupName());
			if (!TextUtils.isEmpty(doctorGroupInfo.getCertPath())) {
				ImageLoader.getInstance().displayImage(doctorGroupInfo.getCertPath(), avatar_img);
			}
			group_info.setText(doctorGroupInfo.getIntroduction());
			group_info2.setText(doctorGroupInfo.getIntroduction());
			docGroupId = doctorGroupInfo.getGroupId();
		}
		if (getIntent().hasExtra("groupId")) {
			docGroupId = getIntent().getStringExtra("groupId");
		}
		if(getIntent().hasExtra("doctorId")){
			doctorId = getIntent().getStringExtra("doctorId");
		}

		mLoginUserId = UserSp.getInstance().getUserId("");
		isMore = false;
		doctorAdapter = new DoctorGroupExpertAdapter2(context);
		docotr_list.setAdapter(doctorAdapter);

//         判断文字是否到第三行
		group_info2.post(introLineCheck = new Runnable() {
			@Override
			public void run() {
				int count = group_info2.getLineCount();
				Logger.v("LINE_NUMBERS", "" + count);
				if (count > 3) {
					more_layout.setVisibility(View.VISIBLE);
					group_info2.setVisibility(View.GONE);
				} else {
					more_layout.setVisibility(View.GONE);
					group_info2.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initView() {
		// Only a pull from the bottom fires onRefresh, which this screen uses to load the next
		// page.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// When no further page is expected, noMoreLoaded ends the pull animation and shows
				// a toast instead of sending a request.
				if (isMore) {
					getDoctorData();
				} else {
					noMoreLoaded();
				}
			}
		});
		docotr_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

	}

	@Nullable
	@OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }
	/**
	 * isExpanded starts false, so the first tap shows the full text in group_info2 and switches
	 * the label and icon to collapse; the next tap reverses this.
	 */
	@Nullable
	@OnClick(R.id.more_layout)
	void onMoreBtnClicked() {
		if (isExpanded) {
			isExpanded = false;
			group_info2.setVisibility(View.GONE);
			group_info.setVisibility(View.VISIBLE);
			more_doctor_group.setText("查看全部");
			more_doctor_group_img.setBackgroundResource(R.drawable.doctor_group_more_open);
		} else {
			group_info.setVisibility(View.GONE);
			group_info2.setVisibility(View.VISIBLE);
			isExpanded = true;
			more_doctor_group.setText("收起");
			more_doctor_group_img.setBackgroundResource(R.drawable.doctor_group_more_close);
		}
	}

	/**
	 * The first doctor page is requested even when docGroupId is null; the base-info request is
	 * sent only when an id is known.
	 */
	private void loadData() {
		getDoctorData2();
		if(docGroupId!=null) {
			HttpCommClient.getInstance().FindGroupBaseInfo(context, mHandler, FIND_DOCTOR_GROUP_BASE_INFO, docGroupId);
		}
	}

	/**
	 * Uses the UP code, so the reply is appended to the list; getDoctorData2 uses
	 * FIND_DOCTOR_BY_GROUP, whose reply replaces it. Both send the current pageindex.
	 */
	private void getDoctorData() {
		HttpCommClient.getInstance().findDoctorByGroup(this, mHandler, FIND_DOCTOR_BY_GROUP_UP, docGroupId, pageindex);
	}

	public void getDoctorData2() {
		HttpCommClient.getInstance().findDoctorByGroup(this, mHandler, FIND_DOCTOR_BY_GROUP, docGroupId, pageindex);
	}

	/**
	 * Created as a field of the activity, so it is bound to the main thread and handleMessage can
	 * touch views. Each branch treats arg1 == 1 as success with a response object in obj; any
	 * other arg1 shows obj as a toast message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case FIND_DOCTOR_GROUP_STATUS:// 获取申请加入集团的状态
					// Only "A" leaves the button enabled. "J" and "C" disable it with pending or
					// joined text, and any other status disables it as not joinable.
					if (msg.arg1 == 1) {
						if (msg.obj != null && msg.obj instanceof DoctorGroupStatusResponse) {
							DoctorGroupStatusResponse doctorGroupStatusResponse = (DoctorGroupStatusResponse) msg.obj;
							if (doctorGroupStatusResponse != null && doctorGroupStatusResponse.getData() != null && doctorGroupStatusResponse.getData().getDoctorStatus() != null) {
								if (doctorGroupStatusResponse.getData().getDoctorStatus().equals("A")) {
									join.setEnabled(true);
									join.setBackgroundResource(R.drawable.button_green_bg);
									join.setText("申请加入");
								} else if (doctorGroupStatusResponse.getData().getDoctorStatus().equals("J")) {
									join.setEnabled(false);
									join.setBackgroundResource(R.drawable.gray_bg);
									join.setText("已申请，等待审核中");
								} else if (doctorGroupStatusResponse.getData().getDoctorStatus().equals("C")) {
									join.setEnabled(false);
									join.setBackgroundResource(R.drawable.gray_bg);
									// top_txt already holds the group name, because the base-info
									// reply set it just before sending this request.
									join.setText("您已加入" + top_txt.getText());
								} else {
									join.setEnabled(false);
									join.setBackgroundResource(R.drawable.gray_bg);
									join.setText("该集团不允许加入");
								}
							}
						}
					} else {
						UIHelper.ToastMessage(DoctorGropuInfoActivity.this, (String) msg.obj);
					}
					break;
				case FIND_DOCTOR_BY_GROUP_UP:// 上拉加载 => 医生列表
					// Completed first so the pull indicator stops whatever the result is.
					refreshScrollView.onRefreshComplete();
					if (msg.arg1 == 1) {
						if (msg.obj != null && msg.obj instanceof DoctorByGroupResponse) {
							DoctorByGroupResponse doctorByGroupResponse = (DoctorByGroupResponse) msg.obj;
							if (doctorByGroupResponse != null && doctorByGroupResponse.getData() != null && doctorByGroupResponse.getData().getPageData() != null) {
								Logger.d("doclog", "size===" + doctorByGroupResponse.getData().getPageData().size());
								// Example: 15 rows sets isMore true and pageindex goes from 1 to
								// 2; 9 rows sets isMore false, so the next pull only shows the
								// no-more toast.
								if (doctorByGroupResponse.getData().getPageData().size() >= pageSize) {
									isMore = true;
								} else {
									isMore = false;
								}
								pageindex++;
								doctorList.addAll(doctorByGroupResponse.getData().getPageData());
								doctorAdapter.setDataSet(doctorList);
								doctorAdapter.notifyDataSetChanged();
							}
						}
					} else {
						UIHelper.ToastMessage(DoctorGropuInfoActivity.this, (String) msg.obj);
					}
					break;
				case FIND_DOCTOR_GROUP_BASE_INFO:// 基本信息
					if (msg.arg1 == 1) {
						if (msg.obj != null && msg.obj instanceof GroupBaseInfoResponse) {
							GroupBaseInfoResponse groupBaseInfoResponse = (GroupBaseInfoResponse) msg.obj;
							if (groupBaseInfoResponse.getData() != null) {
								top_txt.setText(groupBaseInfoResponse.getData().getGroupName());
								group_name.setText(groupBaseInfoResponse.getData().getGroupName());
								if (!TextUtils.isEmpty(groupBaseInfoResponse.getData().getCertPath())) {
									ImageLoader.getInstance().displayImage(groupBaseInfoResponse.getData().getCertPath(), avatar_img);
								}
								// The badge and its label are made visible only for a
								// certification status of "P"; this code never hides them.
								if ("P".equals(groupBaseInfoResponse.getData().getCertStatus())) {
									group_v.setVisibility(View.VISIBLE);
									group_v_txt.setVisibility(View.VISIBLE);
								}
								group_info.setText(groupBaseInfoResponse.getData().getIntroduction());
								group_info2.setText(groupBaseInfoResponse.getData().getIntroduction());
								// Re-runs the line check for the new text, again after layout.
								group_info2.post(introLineCheck);
								// The status request is sent only after base info succeeds with
								// data, so the join button stays as the layout defines it until
								// then.
								HttpCommClient.getInstance().findGroupDoctorStatus(context, mHandler, FIND_DOCTOR_GROUP_STATUS, docGroupId);
							}
						}
					} else {
						UIHelper.ToastMessage(DoctorGropuInfoActivity.this, (String) msg.obj);
					}
					break;
				case FIND_DOCTOR_BY_GROUP:// 医生列表
					if (msg.arg1 == 1) {
						if (msg.obj != null && msg.obj instanceof DoctorByGroupResponse) {
							DoctorByGroupResponse doctorByGroupResponse = (DoctorByGroupResponse) msg.obj;
							// Requires a non-empty page, because get(0) below marks the first row.
							// Unlike the pull-up branch, this one only ever sets isMore to true.
							// For example, 15 rows gives isMore true and pageindex 1, so the next
							// pull-up asks for page 1.
							if (doctorByGroupResponse != null && doctorByGroupResponse.getData() != null && doctorByGroupResponse.getData().getPageData() != null && doctorByGroupResponse.getData().getPageData().size() > 0) {
								Logger.d("doclog", "size===" + doctorByGroupResponse.getData().getPageData().size());
								if (doctorByGroupResponse.getData().getPageData().size() >= pageSize) {
									isMore = true;
								}
								pageindex++;
								// Cleared before adding, so a repeated first load replaces the
								// list instead of duplicating rows.
								doctorList.clear();
								doctorList.addAll(doctorByGroupResponse.getData().getPageData());
								// The first row carries the section heading for the adapter, and
								// its heading image flag is set as the string "false".
								doctorList.get(0).setShowTitle("全部医生");
								doctorList.get(0).setShowTitleImg("false");
								doctorAdapter.setDataSet(doctorList);
								doctorAdapter.notifyDataSetChanged();
							}
						}
					} else {
						UIHelper.ToastMessage(DoctorGropuInfoActivity.this, (String) msg.obj);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * A user for whom isNoAuthSuccess is true gets the auth dialog and no join screen. Otherwise
	 * the join screen opens for a result, so onActivityResult can update the button.
	 */
	@Nullable
	@OnClick(R.id.join)
	void onClickJoinDoctorGroup() {
		if (CommonUitls.isNoAuthSuccess(this)){
			CommonUitls.showAuthDialog(this);
			return;
		}
		Intent intent = new Intent(this, SendJoinDoctorGroupMsgActivity.class);
		intent.putExtra("GroupId", docGroupId);
		intent.putExtra("doctorId",doctorId);
		startActivityForResult(intent, UPDATE_BOTTOM_BUTTON_EMOTIOUS);
	}
	@Nullable
	@OnClick(R.id.back_step_btn)
	void onClickBack() {
		finish();
	}
	/**
	 * onRefreshComplete is posted so it runs after the current onRefresh callback returns; the
	 * toast is shown at once.
	 */
	public void noMoreLoaded() {
		refreshScrollView.post(new Runnable() {

			@Override
			public void run() {
				refreshScrollView.onRefreshComplete();
			}
		});
		UIHelper.ToastMessage(this, "没有更多数据");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK from the join screen, the button is set to the same pending state as status
		// "J", without asking the server again.
		if (resultCode == RESULT_OK) {
			if (requestCode == UPDATE_BOTTOM_BUTTON_EMOTIOUS) {
				join.setEnabled(false);
				join.setBackgroundResource(R.drawable.gray_bg);
				join.setText("已申请，等待审核中");
			}
		}

	}
}
