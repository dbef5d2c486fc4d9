/*
 * Shows one level of a disease tree, loaded from HttpCommClient.getDisease by parentId, and lets
 * the user drill down or pick diseases. A tap on a non-leaf row opens another instance of this
 * screen for that child. When from is "addArticle", a leaf tap ends the chain with a result that
 * carries the leaf's name and id, and onActivityResult passes it up through every level. In other
 * modes, leaf taps add to the selection shared through CommonUitls and shown in the tag strip. The
 * save button then sends that selection as expertise, as MyGoodSearchActivity does.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.MygoodSelectAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.ui.education.CreateTeachMaterialActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.tag.TagBaseAdapter;
import com.bellalia.dgroupdoctor.widget.tag.TagCloudLayout;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 
 * 擅长领域选择
 * 
 */
public class MyGoodSelectActivity extends BaseActivity implements TagCloudLayout.TagItemClickListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView tv_title;
	private TextView tv_handle, tv_common;

	private LinearLayout layout_mytag;
	private TagBaseAdapter tagAdapter;
	private TagCloudLayout layout_mygood;
	private NoScrollerListView officelistview;
	private FrameLayout layout_search;

	private MygoodSelectAdapter adapter;

	/**
	 * Equals 12, the same value as MyGoodSearchActivity.SEARCH_CODE; each screen has its own
	 * handler, so codes only need to differ within one handler.
	 */
	private final int HANDLER_QUERY_NEW_ORDER_LIST = 0x0c;

	private final int SETEXPERTISE = 923;

	private String deptName;
	private String deptId;
	private String parentId;
	/**
	 * Passed down to every level; "addArticle" makes a leaf tap return a result instead of
	 * selecting it.
	 */
	private String from;
	/**
	 * True unless the intent says otherwise. Each child level is opened with false, and the value
	 * goes to the adapter with the loaded list.
	 */
	private boolean topFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_good_select_layout);
		tv_title = (TextView) getViewById(R.id.tv_title);

		tagAdapter = new TagBaseAdapter(context);
		layout_mygood = (TagCloudLayout) getViewById(R.id.layout_mygood);
		layout_mygood.setItemClickListener(this);
		layout_mygood.setAdapter(tagAdapter);

		layout_mytag = (LinearLayout) getViewById(R.id.layout_mytag);
		layout_mytag.setVisibility(View.GONE);

		adapter = new MygoodSelectAdapter(context);
		officelistview = (NoScrollerListView) getViewById(R.id.officelistview);
		officelistview.setOnItemClickListener(this);
		officelistview.setAdapter(adapter);
		tv_handle = (TextView) getViewById(R.id.tv_handle);
		tv_handle.setOnClickListener(this);
		layout_search = (FrameLayout) getViewById(R.id.layout_search);
		layout_search.setOnClickListener(this);

		tv_common = (TextView) getViewById(R.id.tv_common);
		tv_common.setOnClickListener(this);

		topFlag = getIntent().getBooleanExtra("topFlag", true);
		from = getIntent().getStringExtra("from");
		deptName = getIntent().getStringExtra("deptName");
		// Falls back to a generic title when the intent carries no name.
		if (TextUtils.isEmpty(deptName)) {
			deptName = "选择病种";
		}
		tv_title.setText(deptName);

		parentId = getIntent().getStringExtra("parentId");
		if (mDialog != null) {
			mDialog.show();
		}
		// The reply arrives in mHandler as HANDLER_QUERY_NEW_ORDER_LIST; parentId is passed on as
		// the intent gave it.
		HttpCommClient.getInstance().getDisease(context, mHandler, HANDLER_QUERY_NEW_ORDER_LIST, parentId);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Child levels and the search screen can change the shared selection, so the strip is
		// redrawn each time this screen returns to the foreground.
		initBottomView();
	}

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void itemClick(int position) {
		DiseaseType bean = tagAdapter.getmList().get(position);
		CommonUitls.addSelectMyGood(bean);
		initBottomView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The position indexes the adapter directly, with no offset.
		DiseaseType bean = adapter.getDataSet().get(position);
		if ("addArticle".equals(from)) {
			if (!bean.isLeaf()) {
				Intent intent = new Intent(context, MyGoodSelectActivity.class);
				intent.putExtra("parentId", bean.getId());
				intent.putExtra("deptName", bean.getName());
				intent.putExtra("from", this.from);
				intent.putExtra("topFlag", false);
				// Request code 1200 brings the child's RESULT_OK back here, where onActivityResult
				// forwards it up one more level.
				startActivityForResult(intent, 1200);
			} else {
				Intent intent = new Intent(context, CreateTeachMaterialActivity.class);
				intent.putExtra("diseaseName", bean.getName());
				intent.putExtra("diseaseId", bean.getId());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// In this mode a leaf is returned even if it is disabled, and the 20-item limit
				// does not apply.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} else {
			if (!bean.isLeaf()) {
				Intent intent = new Intent(context, MyGoodSelectActivity.class);
				intent.putExtra("parentId", bean.getId());
				intent.putExtra("deptName", bean.getName());
				intent.putExtra("from", this.from);
				intent.putExtra("topFlag", false);
				// Started without a result, so picks made in the child reach this level only
				// through the shared set and onResume.
				startActivity(intent);
			} else {
				if (bean.isDisable()) {
					return;
				}
				HashSet<DiseaseType> set = CommonUitls.getSelectMyGood();
				// Blocks once 20 are selected: the 20th is still added, and the 21st only shows
				// the toast.
				if (set != null && set.size() > 19) {
					Toast.makeText(context, "病种不能超过20个", Toast.LENGTH_SHORT).show();
				} else {
					CommonUitls.addSelectMyGood(bean);
					initBottomView();
				}
			}
		}
	}

	private void initBottomView() {
		HashSet<DiseaseType> set = CommonUitls.getSelectMyGood();
		HashSet<String> hashset = new HashSet<String>();
		List<DiseaseType> list = new ArrayList<DiseaseType>();
		if (set != null && set.size() > 0) {
			for (DiseaseType disease : set) {
				list.add(disease);
				hashset.add(disease.getId());
			}
		}
		adapter.setHashset(hashset);
		adapter.notifyDataSetChanged();

		tagAdapter.setmList(list);
		tagAdapter.notifyDataSetChanged();
		// The tag strip stays hidden in addArticle mode, where picks are returned rather than
		// collected.
		if ("addArticle".equals(from)) {
			layout_mytag.setVisibility(View.GONE);
		} else {
			if (tagAdapter.getmList() != null && tagAdapter.getmList().size() > 0) {
				layout_mytag.setVisibility(View.VISIBLE);
			} else {
				layout_mytag.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_search:
			// 搜索
			Intent intent = new Intent(this, MyGoodSearchActivity.class);
			this.startActivity(intent);
			break;
		case R.id.tv_handle:
			// 保存
			HashSet<DiseaseType> set = CommonUitls.getSelectMyGood();
			if (set == null || set.size() == 0) {
				Toast.makeText(context, "病种不能为空，请选择", Toast.LENGTH_SHORT).show();
			} else {
				// Builds the same id string as the search screen: selected ids, then cached ids,
				// each followed by a comma, as in "a,b,c,".
				StringBuilder expertises = new StringBuilder();
				for (DiseaseType bean : set) {
					expertises.append(bean.getId()).append(",");
				}
				List<DiseaseType> expertise = (List<DiseaseType>) CacheManager.readObject(MyGoodActivity.class.getSimpleName());
				if (expertise != null && expertise.size() > 0) {
					for (DiseaseType bean : expertise) {
						expertises.append(bean.getId()).append(",");
					}
				}
				if (mDialog != null) {
					mDialog.show();
				}
				HttpCommClient.getInstance().setExpertise(context, mHandler, SETEXPERTISE, expertises.toString());
			}
			break;
		case R.id.tv_common:
			// 常用
			Intent mIntent = new Intent(this, MyGoodCommonActivity.class);
			this.startActivity(mIntent);
			break;
		default:
			break;
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case HANDLER_QUERY_NEW_ORDER_LIST:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						DiseaseByDeptResponse res = (DiseaseByDeptResponse) msg.obj;
						if (res.isSuccess()) {
							List<DiseaseType> list = res.getData();
							// Rows already saved are disabled before display, using the same id
							// match as the search screen.
							List<DiseaseType> expertise = (List<DiseaseType>) CacheManager.readObject(MyGoodActivity.class.getSimpleName());
							if (expertise != null && list != null) {
								for (DiseaseType bean1 : expertise) {
									for (DiseaseType bean : list) {
										if (bean1.getId().equals(bean.getId())) {
											bean.setDisable(true);
										}
									}
								}
							}
							adapter.removeAll();
							adapter.addData(list);
							// The search screen always passes false here, while this level passes
							// its own topFlag.
							adapter.setTopFlag(topFlag);
							adapter.notifyDataSetChanged();
							initBottomView();
						}
					} else {
						// Reached only when arg1 is 1 and obj is null; other arg1 values only
						// close the dialog.
						UIHelper.ToastMessage(MyGoodSelectActivity.this, String.valueOf(msg.obj));
					}
				}
				break;

			case SETEXPERTISE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						if (BasicInfoActivity.instance != null) {
							BasicInfoActivity.instance.getIntro();
						}
						// On a successful save, the screens in between are cleared back to
						// MyGoodActivity and this one finishes.
						Intent intent = new Intent(context, MyGoodActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						MyGoodSelectActivity.this.finish();
					}
				} else {
					UIHelper.ToastMessage(MyGoodSelectActivity.this, String.valueOf(msg.obj));
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards a disease picked by a child and closes this level.
		if (resultCode == Activity.RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}
}
