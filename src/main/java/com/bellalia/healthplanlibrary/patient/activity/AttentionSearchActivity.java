/*
 * Search screen for check suggestions. Typing, the search button or a pull-down sends the text to
 * HttpCommClient.searchCheckSuggest, and the reply comes back to mHandler under SEARCH_CODE.
 * mHandler replaces the list and marks as disabled any result whose id is in the cached
 * "CheckProjectActivityAttention" list. searchSeq makes sure only the reply to the newest typed
 * text is shown. Tapping an enabled result makes it the only stored selection, passes it to the
 * host through PatientHelper.method.updateCheckProject, and then closes every activity registered
 * with ExitSelHospital.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.PatientHelper;
import com.bellalia.healthplanlibrary.patient.adapter.CheckItemAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.HttpCommClient;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseByNameResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.utils.ExitSelHospital;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AttentionSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener ,View.OnClickListener, TextWatcher {

	private PullToRefreshListView refreshlistview;
	private CheckItemAdapter adapter;
	private ClearEditText edit_search;
	private Button btn_search;
	private String keyword;
	/**
	 * Counts text changes. Each typed-text request keeps the value it had when sent, and its reply
	 * is handled only if the count has not moved since. Emptying the field also bumps the count,
	 * which drops any replies still in flight.
	 */
	private int searchSeq;

	public static final int SEARCH_CODE = 12;
	/**
	 * An arg1 of 1 is taken as a returned call whose obj is a DiseaseByNameResponse. Any other
	 * arg1 toasts obj as text, or the fixed failure text when obj is null.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEARCH_CODE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						DiseaseByNameResponse res = (DiseaseByNameResponse) msg.obj;
						if (res.isSuccess()) {
							List<DiseaseType> list = res.getData();
							List<DiseaseType> expertise = (List<DiseaseType>) CacheManager.readObject("CheckProjectActivityAttention");
							// Items already chosen are shown as disabled
							if (expertise != null && list != null) {
								// Matching is by id equality, not object identity, so a freshly
								// fetched item counts as already chosen when its id equals the id
								// of a cached one.
								for (DiseaseType bean : expertise) {
									for (DiseaseType diseaseType : list) {
										if (bean.getId().equals(diseaseType.getId())) {
											diseaseType.setDisable(true);
										}
									}
								}
							}
							// Old rows are emptied before the new ones are added, so each search
							// shows only its own results.
							if(adapter.getDataSet() != null && !adapter.getDataSet().isEmpty()) {
								adapter.removeAll();
							}
							adapter.addData(list);
							adapter.notifyDataSetChanged();
						} else {
							UIHelper.ToastMessage(AttentionSearchActivity.this, "搜索失败");
						}
					} else {
						UIHelper.ToastMessage(AttentionSearchActivity.this, "搜索失败");
					}
				} else {
					UIHelper.ToastMessage(AttentionSearchActivity.this, msg.obj != null ? String.valueOf(msg.obj) : "搜索失败");
				}
				break;

			default:
				break;
			}
		}

	};
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_project_list);
		// Registering here lets ExitSelHospital.exit(), called after a selection, close this
		// screen together with the rest of the flow.
		ExitSelHospital.getInstance().addActivity(this);
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		title = (TextView) getViewById(R.id.title);
		title.setText("搜索检查建议");

		edit_search = (ClearEditText)  getViewById(R.id.edit_search);
		edit_search.setHint("输入检查建议搜索");
		edit_search.addTextChangedListener(this);

		btn_search = (Button) getViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		adapter = new CheckItemAdapter(this);

		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setOnRefreshListener(this);
		// Only pull-down is enabled, and a pull reruns the search for the current text instead of
		// loading more rows.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setAdapter(adapter);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The pull indicator is closed at once and progress is shown by mDialog instead. A pull
		// with empty text only shows a toast.
		refreshlistview.onRefreshComplete();

		keyword = edit_search.getText().toString();
		if(TextUtils.isEmpty(keyword)){
			Toast.makeText(context, "检查建议不能为空，请输入", Toast.LENGTH_SHORT).show();
		}else{
			if (mDialog != null) {
				mDialog.show();
			}
			HttpCommClient.getInstance().searchCheckSuggest(context, mHandler, SEARCH_CODE, keyword);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh header takes position 0
		final DiseaseType bean = (DiseaseType) adapter.getDataSet().get(position - 1);
		List<DiseaseType> expertise = (List<DiseaseType>) CacheManager.readObject("CheckProjectActivityAttention");
		// Disabled results are ones already chosen, and a tap on them does nothing.
		if (!bean.isDisable()) {
			if (!bean.isDisable()) {
				//保存选择的关注模块
				CommonUitls.clearSelectAttention("SelectAttention");
				// Because the store was cleared just before, the tapped item becomes the only
				// entry under "SelectAttention".
				CommonUitls.addSelectAttention(bean, "SelectAttention");
				
				//跳转修改后清除缓存中旧数据
				if(expertise == null) {
					expertise = new ArrayList<DiseaseType>();
				} else if(!expertise.isEmpty()) {
					expertise.clear();
				}
				// Whether the cache gave null, an empty list or a filled one, expertise now holds
				// exactly the tapped item.
				expertise.add(bean);
				initBottomView();
			}
			// The host receives the one-item list. exit() then closes every activity registered
			// with ExitSelHospital, including this one.
			PatientHelper.method.updateCheckProject(expertise);
			ExitSelHospital.getInstance().exit();
		}
	}
	
	/**
	 * Gives the adapter the ids of the stored selection as a set. A missing or empty store gives
	 * an empty set.
	 */
	private void initBottomView() {
		HashSet<DiseaseType> set = CommonUitls.getSelectAttention("SelectAttention");
		HashSet<String> hashset = new HashSet<>();
		List<DiseaseType> list = new ArrayList<DiseaseType>();
		if(set != null && set.size() > 0){
			for(DiseaseType bean : set){
				list.add(bean);
				hashset.add(bean.getId());
			}
		}
		adapter.setHashset(hashset);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_search) {
			// The button label works as state. onTextChanged sets one label for empty text and
			// another for non-empty text, and this method chooses to close or to search by
			// comparing against those same literals.
			String buttonKeyword = btn_search.getText().toString();
			if("取消".equals(buttonKeyword)){
				finish();
			}
			if("搜索".equals(buttonKeyword)){
				keyword = edit_search.getText().toString();
				if(TextUtils.isEmpty(keyword)){
					Toast.makeText(context, "检查建议不能为空，请输入", Toast.LENGTH_SHORT).show();
				}else{
					if (mDialog != null) {
						mDialog.show();
					}
					HttpCommClient.getInstance().searchCheckSuggest(context, mHandler, SEARCH_CODE, keyword);
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String key = String.valueOf(s);
		// Empty text bumps searchSeq so pending replies are ignored, clears the rows and switches
		// the button to its close label and disabled look.
		if(TextUtils.isEmpty(key)){
			searchSeq++;
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			adapter.removeAll();
			adapter.notifyDataSetChanged();
			btn_search.setText("取消");
			btn_search.setBackgroundResource(R.drawable.patient_corner_disable_btn);
		}else{
			btn_search.setText("搜索");
			btn_search.setBackgroundResource(R.drawable.button_green);
			if (mDialog != null) {
				mDialog.show();
			}
			// For example, typing "a" and then "ab" quickly gives seq 1 and then seq 2. If the
			// reply for "a" arrives afterwards, 1 != searchSeq (2), so it is dropped.
			final int seq = ++searchSeq;
			// This wrapper calls mHandler.handleMessage directly instead of posting to it. A stale
			// reply therefore neither changes the list nor dismisses the dialog; the newest reply
			// does both.
			HttpCommClient.getInstance().searchCheckSuggest(context, new Handler() {
				public void handleMessage(Message msg) {
					if (seq == searchSeq) {
						mHandler.handleMessage(msg);
					}
				}
			}, SEARCH_CODE, key);
		}
	}
	
	/**
	 * Finishes only this screen, unlike a selection, which closes the whole ExitSelHospital chain.
	 */
	public void onLeftClick(View view) {
		finish();
	}
}
