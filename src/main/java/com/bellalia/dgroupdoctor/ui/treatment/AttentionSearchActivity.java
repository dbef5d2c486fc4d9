/*
 * Lets the user search check suggestions by typed text, lists the results and builds a shared
 * selection from them. A text change, the search button or a pull on the list each call
 * HttpCommClient.searchCheckSuggest with mHandler and SEARCH_CODE. The handler fills the list and
 * disables entries already in the cached list read through CacheManager. Picks are kept through
 * CommonUitls under the key "SelectAttention", and initBottomView redraws them as tags. Confirming
 * appends them to the cached list, sends it to whichever target screens have a live instance, and
 * calls ExitSelHospital.exit(). A flag of "CheckProjectActivity" switches to single choice, where
 * one tap returns at once.
 */
package com.bellalia.dgroupdoctor.ui.treatment;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.AttentionSelectAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DiseaseByNameResponse;
import com.bellalia.dgroupdoctor.ui.me.CheckProjectActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.ExitSelHospital;
import com.bellalia.dgroupdoctor.widget.tag.TagBaseAdapter;
import com.bellalia.dgroupdoctor.widget.tag.TagCloudLayout;
import com.bellalia.healthplanlibrary.doctor.activity.CreateCareSummaryActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own listener, so the search field, the button, the list rows and the tag
 * cloud all call back into this one object.
 */
public class AttentionSearchActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
		TagCloudLayout.TagItemClickListener, android.view.View.OnClickListener,
		TextWatcher {

	private ClearEditText edit_search;
	private Button btn_search;
	private TagCloudLayout layout_mygood;
	private PullToRefreshListView refreshlistview;

	/**
	 * Confirm control; its click is handled under R.id.tv_handle in onClick.
	 */
	private TextView tv_handle;

	/**
	 * Holds the tag cloud; hidden until initBottomView finds a non-empty selection.
	 */
	private LinearLayout layout_mytag;
	private TextView title;

	private TagBaseAdapter tagAdapter;
	private AttentionSelectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_good_search_layout);
		ButterKnife.bind(this);
		ExitSelHospital.getInstance().addActivity(this);
		// Read before initView; several handlers compare it with "CheckProjectActivity" to pick
		// single-choice behaviour.
		flag = getIntent().getStringExtra("flag");
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		title = (TextView) getViewById(R.id.title);
		title.setText("搜索检查建议");

		edit_search = (ClearEditText) getViewById(R.id.edit_search);
		edit_search.setHint("输入检查建议搜索");
		edit_search.addTextChangedListener(this);

		btn_search = (Button) getViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		tv_handle = (TextView) getViewById(R.id.tv_handle);
		tv_handle.setOnClickListener(this);
		
		adapter = new AttentionSelectAdapter(this);
		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setOnRefreshListener(this);
		// Only a pull from the top is enabled, and it reruns the current search; the list has no
		// paging.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setAdapter(adapter);

		tagAdapter = new TagBaseAdapter(context);
		layout_mygood = (TagCloudLayout) getViewById(R.id.layout_mygood);
		layout_mygood.setItemClickListener(this);
		layout_mygood.setAdapter(tagAdapter);

		layout_mytag = (LinearLayout) getViewById(R.id.layout_mytag);
		layout_mytag.setVisibility(View.GONE);
	}

	/**
	 * Created while the activity is constructed, so replies from HttpCommClient are handled on the
	 * thread that created the activity.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEARCH_CODE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// The refresh indicator is stopped on every reply because a pull, the button and
				// typing all share this one handler.
				refreshlistview.onRefreshComplete();
				// arg1 of 1 takes the success path; any other value shows msg.obj as toast text.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						DiseaseByNameResponse res = (DiseaseByNameResponse) msg.obj;
						if (res.isSuccess()) {
							List<DiseaseType> list = res.getData();
							// The cached list is keyed by CreateTreatementRecordActivity's simple
							// name plus "Attention", so this screen sees the items that screen
							// already holds.
							List<DiseaseType> expertise = (List<DiseaseType>) CacheManager
									.readObject(CreateTreatementRecordActivity.class
											.getSimpleName() + "Attention");
							
							// Matches by id: with cached ids {a, b} and results {b, c}, only
							// result b is disabled. Skipped when either list is null.
							if (expertise != null && list != null) {
								for (DiseaseType i : expertise) {
									for (DiseaseType l : list) {
										if (i.getId().equals(l.getId())) {
											l.setDisable(true);
										}
									}
								}
							}
							// Results replace the old list rather than being appended.
							adapter.removeAll();
							adapter.addData(list);
							adapter.notifyDataSetChanged();
							// Re-applies the selection highlight to the fresh rows.
							initBottomView();
						}
					}
				} else
					UIHelper.ToastMessage(AttentionSearchActivity.this,
							String.valueOf(msg.obj));
				break;
			}
		}
	};
	private String keyword;
	private String flag;
	public static final int SEARCH_CODE = 12;

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The search text comes from edit_search, not from refreshView.
		keyword = edit_search.getText().toString();
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(context, "检查建议不能为空，请输入", Toast.LENGTH_SHORT)
					.show();
			// Without this the pull indicator would keep spinning, because no request is sent on
			// this path.
			refreshlistview.onRefreshComplete();
		} else {
			if (mDialog != null) {
				mDialog.show();
			}
			HttpCommClient.getInstance().searchCheckSuggest(context, mHandler,
					SEARCH_CODE, keyword);
		}
	}

	@Override
	public void itemClick(int position) {
		// Passes the tapped tag's item to CommonUitls.addSelectAttention and redraws; CommonUitls
		// decides what happens to an item that is already selected.
		Object o = tagAdapter.getmList().get(position);
		CommonUitls.addSelectAttention((DiseaseType) o, "SelectAttention");
		initBottomView();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Click positions here are one higher than the adapter's data index, so position 1 maps to
		// element 0.
		DiseaseType bean = adapter.getDataSet().get(position - 1);
		@SuppressWarnings("unchecked")
		List<DiseaseType> expertise = (List<DiseaseType>) CacheManager
				.readObject(CreateTreatementRecordActivity.class
						.getSimpleName() + "Attention");

		// Disabled rows are already in the cached list, so a tap on one does nothing.
		if (bean.isDisable() == false) {
			if(!TextUtils.isEmpty(flag) && "CheckProjectActivity".equals(flag)){
				CommonUitls.clearSelectAttention("SelectAttention");
			}else{
				HashSet<DiseaseType> set = CommonUitls.getSelectAttention("SelectAttention");
				if (set != null) {
					// Refuses when the cached count plus the current picks exceeds 19, e.g. 15
					// cached plus 5 picked gives 20 and shows the limit toast.
					if((expertise != null && expertise.size()+set.size() > 19) || (set.size() > 19)){
						Toast.makeText(context, "检查建议不能超过20个", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
		} else {
			return;
		}



		CommonUitls.addSelectAttention(bean, "SelectAttention");
		initBottomView();
		// In single-choice mode the cached list is emptied and given only the tapped item. It is
		// then sent to CheckProjectActivity, and the flow is closed at once.
		if(!TextUtils.isEmpty(flag) && "CheckProjectActivity".equals(flag)){
			if (expertise == null) {
				expertise = new ArrayList<DiseaseType>();
			}else{
				if(!expertise.isEmpty()) expertise.clear();
			}
			expertise.add(bean);
			if(CheckProjectActivity.instance!=null){
				CheckProjectActivity.instance.updateCheckProject(expertise);
			}
			ExitSelHospital.getInstance().exit();
		}

	}

	/**
	 * Rebuilds the view of the shared selection: a list for the tag cloud and a set of ids that
	 * the result adapter uses to mark selected rows.
	 */
	private void initBottomView() {
		HashSet<DiseaseType> set = CommonUitls
				.getSelectAttention("SelectAttention");
		
			HashSet<String> hashset = new HashSet<String>();
			List<DiseaseType> list = new ArrayList<DiseaseType>();

		if (set != null && set.size() > 0) {
			for (Iterator<DiseaseType> it = set.iterator(); it.hasNext();) {
				DiseaseType bean = it.next();
				list.add(bean);
				hashset.add(bean.getId());
			}
		}
			adapter.setHashset(hashset);
			adapter.notifyDataSetChanged();
		
				tagAdapter.setmList(list);
				tagAdapter.notifyDataSetChanged();
				if (tagAdapter.getmList() != null
						&& tagAdapter.getmList().size() > 0) {
					// Tags stay hidden in single-choice mode, because that mode returns straight
					// after a pick.
					if(TextUtils.isEmpty(flag) || !"CheckProjectActivity".equals(flag)) {
						layout_mytag.setVisibility(View.VISIBLE);
					}
				} else {
					layout_mytag.setVisibility(View.GONE);
					// An empty selection is reported to CheckProjectActivity as null.
					if (CheckProjectActivity.instance != null) {
						CheckProjectActivity.instance.updateCheckProject(null);
					}
				}
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_handle:
				HashSet<DiseaseType> set = CommonUitls
				.getSelectAttention("SelectAttention");
				// An empty selection cannot be confirmed.
				if (set == null || set.size() == 0) {
					Toast.makeText(context, "检查建议不能为空，请选择", Toast.LENGTH_SHORT).show();
					return;
				}
				@SuppressWarnings("unchecked")
				List<DiseaseType> expertise = (List<DiseaseType>) CacheManager
				.readObject(CreateTreatementRecordActivity.class
						.getSimpleName() + "Attention");
				// The picks are appended to the cached list. The merged list then goes to every
				// target activity whose static instance is non-null.
				if (expertise == null) {
					expertise = new ArrayList<DiseaseType>();
				}
				for (Iterator<DiseaseType> iterator = set.iterator(); iterator
						.hasNext();) {
					DiseaseType bean = iterator.next();
					expertise.add(bean);
				}
				if (CreateTreatementRecordActivity.instance != null) {
					CreateTreatementRecordActivity.instance
							.upAttations(expertise);
				} 
				if (CreateCareSummaryActivity.instance != null) {
					CreateCareSummaryActivity.instance
							.upAttations(expertise);
				}
				if (CheckProjectActivity.instance != null) {
					CheckProjectActivity.instance
							.updateCheckProject(expertise);
				}
				ExitSelHospital.getInstance().exit();	
				break;
			case R.id.btn_search:
				// The label set by onTextChanged decides the action: the cancel label closes the
				// screen, and the search label runs a search on the field's text.
				String text = btn_search.getText().toString();
				if ("取消".equals(text)) {
					this.finish();
				}
				if ("搜索".equals(text)) {
					keyword = edit_search.getText().toString();
					if (TextUtils.isEmpty(keyword)) {
						Toast.makeText(context, "检查建议不能为空，请输入",
								Toast.LENGTH_SHORT).show();
					} else {
						if (mDialog != null) {
							mDialog.show();
						}
						HttpCommClient.getInstance().searchCheckSuggest(
								context, mHandler, SEARCH_CODE, keyword);
					}
				}
				break;
		}
	}

	public void onLeftClick(View view) {
		this.finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every keystroke sends a request and shows the dialog. Clearing the field empties the
		// results and turns the button into cancel.
		String key = String.valueOf(s);
		if (TextUtils.isEmpty(key)) {
			adapter.removeAll();
			adapter.notifyDataSetChanged();
			btn_search.setText("取消");
			btn_search.setBackgroundResource(R.drawable.patient_corner_disable_btn);
		} else {
			btn_search.setText("搜索");
			btn_search.setBackgroundResource(R.drawable.button_green);
			if (mDialog != null) {
				mDialog.show();
			}
			HttpCommClient.getInstance().searchCheckSuggest(context, mHandler,
					SEARCH_CODE, key);

		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
