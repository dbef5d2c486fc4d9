/*
 * Builds and sends a check suggestion: one or more check projects, a set of indicators, a
 * suggested date and a note. The public static instance and updateCheckProject let another screen
 * push the chosen projects into the live activity. The indicators of the last chosen project are
 * then loaded through CheckProjectHelper and returned to loadCheckTarget. The user ticks
 * indicators one by one or through a select-all box, kept in step by checkNum, checkedList and
 * isItemCheck. Send validates the form, joins the chosen ids and commits through the helper, whose
 * commitCheckProject callback closes the screen on success.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.community.activity.BaseActivity;
import com.bellalia.community.utils.CommonUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CheckTargetAdapter;
import com.bellalia.dgroupdoctor.http.bean.CheckSuggestItemResponse;
import com.bellalia.dgroupdoctor.ui.treatment.AttentionSelectActivity;
import com.bellalia.dgroupdoctor.utils.CheckProjectListener;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.helper.CheckProjectHelper;
import com.bellalia.dgroupdoctor.widget.dialog.TimeDialog;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 检查单
 */
public class CheckProjectActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, CheckProjectListener.SetCheckProject {

	private RelativeLayout check_project_lay;
	private TextView choice_check_project_txt;
	private RelativeLayout check_time_lay;
	private TextView choice_check_time_txt;
	private LinearLayout check_list_lay;
	private CheckBox target_all_cb;
	private NoScrollerListView listview;
	private EditText tip_et;
	private Button send_btn;

	private String gid;
	private String orderId;
	private CheckTargetAdapter adapter;
	private CheckProjectHelper helper;
	/**
	 * Set when unticking a single item forces the select-all box off, so onCheckedChanged leaves
	 * the other items ticked; it is reset after every select-all callback.
	 */
	private boolean isItemCheck = false;
	/**
	 * Indicators of the current project as last delivered by loadCheckTarget.
	 */
	private List<CheckSuggestItemResponse.DataBean> list;
	/**
	 * Indicators the user has ticked, in tick order; joined into indicatorIds on send.
	 */
	private List<CheckSuggestItemResponse.DataBean> checkedList;
	private StringBuffer indicatorIds;
	/**
	 * Number of ticked items; when it reaches list.size(), the select-all box is ticked
	 * automatically.
	 */
	private int checkNum;
	/**
	 * Name and id of the last project in the latest selection; only this project is sent.
	 */
	private String checkName;
	private String checkId;
	/**
	 * Static handle to the running activity; set in initData and cleared in onDestroy.
	 */
	public static CheckProjectActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_project);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the static field stops pointing at a destroyed activity.
		instance = null;
		if (helper != null)
			helper.onDestory();
	}

	@Override
	public void commitCheckProject(boolean isSuccess) {
		dismissDialog();
		if (isSuccess) {
			ToastUtil.showToast(this, getResources().getString(R.string.send_succ));
			finish();
		} else {
			ToastUtil.showToast(this, getResources().getString(R.string.send_failed));
		}
	}

	@Override
	public void loadCheckTarget(List<CheckSuggestItemResponse.DataBean> list) {
		dismissDialog();
		this.list = list;
		if (list != null && !list.isEmpty()) {
			check_list_lay.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new CheckTargetAdapter(this, list);
				listview.setAdapter(adapter);
			} else {
				adapter.removeAll();
				adapter.addData(list);
				adapter.notifyDataSetChanged();
			}
		} else {
			check_list_lay.setVisibility(View.GONE);
			if (adapter != null) {
				adapter.removeAll();
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailed(String message) {
		dismissDialog();
		ToastUtil.showToast(this, message);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.send_btn:
			// Checks run in order (project, then date, then note), and only the first missing
			// field is reported.
			if (TextUtils.isEmpty(choice_check_project_txt.getText().toString())) {
				ToastUtil.showToast(this, getResources().getString(R.string.please_choice_project));
			} else if (TextUtils.isEmpty(choice_check_time_txt.getText().toString())) {
				ToastUtil.showToast(this, getResources().getString(R.string.please_choice_time));
			} else if (TextUtils.isEmpty(tip_et.getText().toString())) {
				ToastUtil.showToast(this, getResources().getString(R.string.tip_str));
			} else {
				// Ids are joined with commas and no trailing comma: ids 4, 9 and 12 give "4,9,12";
				// no ticked items give an empty string.
				indicatorIds = new StringBuffer();
				if (checkedList != null && !checkedList.isEmpty()) {
					for (int i = 0; i < checkedList.size(); i++) {
						if (i != (checkedList.size() - 1)) {
							indicatorIds.append(checkedList.get(i).getId()).append(",");
						} else {
							indicatorIds.append(checkedList.get(i).getId());
						}
					}
				}
				showDialog();
				// indicatorIds must be built before this call, since commitCheckProject reads it.
				commitCheckProject();
			}
			break;
		case R.id.check_project_lay:
			// The "flag" extra tells the selection screen which screen opened it.
			Intent intent = new Intent(this, AttentionSelectActivity.class);
			intent.putExtra("deptName", "检查建议");
			intent.putExtra("flag", "CheckProjectActivity");
			startActivity(intent);
			break;
		case R.id.check_time_lay:
			TimeDialog timeDialog = new TimeDialog(this, CommonUitls.getDateStr());
			timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
				@Override
				public void onTimeResult(String result) {
					Calendar c = Calendar.getInstance();
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH) + 1;
					int date = c.get(Calendar.DATE);
					// The result is read by fixed positions (year at 0-3, month at 5-6, day at
					// 8-9). Dates are compared year, then month, then day, and today counts as
					// valid: on month 5 day 10, picking day 9 of the same month gives mDay - date
					// = -1 and is rejected.
					int mYear = Integer.parseInt(result.substring(0, 4));
					int mMonth = Integer.parseInt(result.substring(5, 7));
					int mDay = Integer.parseInt(result.substring(8, 10));
					if ((mYear - year) < 0) {
						ToastUtil.showToast(CheckProjectActivity.this, "不能小于今天");
					} else if ((mYear - year) == 0) {
						if ((mMonth - month) < 0) {
							ToastUtil.showToast(CheckProjectActivity.this, "不能小于今天");
						} else if ((mMonth - month) == 0) {
							if ((mDay - date) < 0) {
								ToastUtil.showToast(CheckProjectActivity.this, "不能小于今天");
							} else {
								choice_check_time_txt.setText(result);
							}
						} else {
							choice_check_time_txt.setText(result);
						}
					} else {
						choice_check_time_txt.setText(result);
					}
				}
			});
			timeDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Select-all replaces checkedList with the whole list and marks every position in the
		// adapter's shared selection map.
		if (isChecked && (list != null && !list.isEmpty())) {
			checkNum = list.size();
			if (!checkedList.isEmpty())
				checkedList.clear();
			checkedList.addAll(list);
			for (int i = 0; i < list.size(); i++) {
				CheckTargetAdapter.getIsSelected().put(i, true);
				adapter.notifyDataSetChanged();
			}
		} else if (!isChecked && (list != null && !list.isEmpty())) {
			// A user untick of select-all clears everything; an untick forced by onItemClick
			// (isItemCheck true) changes nothing.
			if (!isItemCheck) {
				checkNum = 0;
				if (!checkedList.isEmpty())
					checkedList.clear();
				for (int i = 0; i < list.size(); i++) {
					CheckTargetAdapter.getIsSelected().put(i, false);
					adapter.notifyDataSetChanged();
				}
			}
		}
		isItemCheck = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's checkbox is toggled here through its view holder, and the new state is stored
		// under the row position in the adapter's selection map.
		CheckTargetAdapter.ViewHolder holder = (CheckTargetAdapter.ViewHolder) view.getTag();
		CheckSuggestItemResponse.DataBean info = (CheckSuggestItemResponse.DataBean) parent.getAdapter()
				.getItem(position);
		if (holder != null && info != null) {
			holder.target_cb.toggle();// 在每次获取点击的item时改变checkbox的状态
			CheckTargetAdapter.getIsSelected().put(position, holder.target_cb.isChecked());
			if (holder.target_cb.isChecked()) {
				checkNum++;
				checkedList.add(info);
			} else {
				// If select-all was on, isItemCheck is set before unticking it so the callback
				// keeps the other items ticked.
				checkNum--;
				if (target_all_cb.isChecked()) {
					isItemCheck = true;
					target_all_cb.setChecked(false);
				}
				if (!checkedList.isEmpty())
					for (int i = 0; i < checkedList.size(); i++) {
						CheckSuggestItemResponse.DataBean item = checkedList.get(i);
						if (item.getId() == (info.getId())) {
							checkedList.remove(i);
							// Returns after removing the first entry with a matching id, so the
							// select-all check below is skipped on an untick.
							return;
						}
					}
			}
			if (checkNum == list.size()) {
				// Ticking select-all fires onCheckedChanged, which rebuilds checkedList from list
				// in list order.
				target_all_cb.setChecked(true);
			}
		}
	}

	private void initView() {
		setTitle(getResources().getString(R.string.check_project_str));
		check_project_lay = (RelativeLayout) getViewById(R.id.check_project_lay);
		check_project_lay.setOnClickListener(this);
		choice_check_project_txt = (TextView) getViewById(R.id.choice_check_project_txt);
		check_time_lay = (RelativeLayout) getViewById(R.id.check_time_lay);
		check_time_lay.setOnClickListener(this);
		choice_check_time_txt = (TextView) getViewById(R.id.choice_check_time_txt);
		// The date field starts as today, so send's date check passes unless the user clears it.
		choice_check_time_txt.setText(CommonUtils.getDateStr());
		check_list_lay = (LinearLayout) getViewById(R.id.check_list_lay);
		tip_et = (EditText) getViewById(R.id.tip_et);
		send_btn = (Button) getViewById(R.id.send_btn);
		send_btn.setOnClickListener(this);
		listview = (NoScrollerListView) getViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		target_all_cb = (CheckBox) getViewById(R.id.target_all_cb);
		target_all_cb.setOnCheckedChangeListener(this);
	}

	private void initData() {
		instance = this;
		// The activity is both the context and the listener for the helper's callbacks.
		helper = CheckProjectHelper.getHelper(this, this);
		checkedList = new ArrayList<CheckSuggestItemResponse.DataBean>();
		Intent intent = getIntent();
		gid = intent.getStringExtra("gid");
		orderId = intent.getStringExtra("orderId");
	}

	/**
	 * Each new selection drops the previous indicators and ticks; the names are joined for
	 * display, but only the last project's id and name are kept and its indicators loaded.
	 * Choosing A, B and C shows "A,B,C" and fetches C's indicators.
	 */
	public void updateCheckProject(List<DiseaseType> list) {
		StringBuffer checkProjectStr = new StringBuffer();
		if (adapter != null)
			adapter.removeAll();
		if (this.list != null && !this.list.isEmpty())
			this.list.clear();
		if (checkedList != null && !checkedList.isEmpty())
			checkedList.clear();
		checkNum = 0;
		// Unticking here fires onCheckedChanged, but with list already emptied neither branch
		// runs; it only resets isItemCheck.
		target_all_cb.setChecked(false);
		if (list != null && !list.isEmpty())
			for (int i = 0; i < list.size(); i++) {
				DiseaseType info = list.get(i);
				if (info != null) {
					if (i != (list.size() - 1)) {
						checkProjectStr.append(info.getName()).append(",");
					} else {
						checkProjectStr.append(info.getName());
						checkId = info.getId();
						checkName = info.getName();
						showDialog();
						helper.getCheckTarget(info.getId());
					}
				}
			}
		if (!TextUtils.isEmpty(checkProjectStr.toString())) {
			choice_check_project_txt.setText(checkProjectStr.toString());
		} else {
			choice_check_project_txt.setText("");
		}
	}

	private void commitCheckProject() {
		String time = choice_check_time_txt.getText().toString();
		// The chosen date text is turned into a time value by CommonUtils.parseData before being
		// sent.
		long suggestCheckTime = CommonUtils.parseData(time);
		String attention = tip_et.getText().toString();
		helper.commitCheckProject(gid, orderId, checkId, checkName, indicatorIds.toString(), suggestCheckTime,
				attention);
	}

	private void showDialog() {
		// Guarded because the dialog comes from BaseActivity and may be null.
		if (mDialog != null)
			mDialog.show();
	}

	private void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
