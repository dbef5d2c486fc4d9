/*
 * Browses check suggestions as a tree: each instance loads the children of the parentId it was
 * started with and lists them. Tapping a branch opens another instance for that child, passing on
 * its id, its name as the title and flag. Tapping a leaf adds it to the same "SelectAttention"
 * selection used by AttentionSearchActivity. Limits, disabled entries, single-choice mode and
 * confirmation follow the same rules as that screen. Tapping the search field opens
 * AttentionSearchActivity, and onResume redraws the selection after a child or the search screen
 * returns.
 */
package com.bellalia.dgroupdoctor.ui.treatment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.AttentionSelectAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.ui.me.CheckProjectActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.ExitSelHospital;
import com.bellalia.dgroupdoctor.widget.tag.TagBaseAdapter;
import com.bellalia.dgroupdoctor.widget.tag.TagCloudLayout;
import com.bellalia.healthplanlibrary.doctor.activity.CreateCareSummaryActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AttentionSelectActivity extends BaseActivity implements
		TagCloudLayout.TagItemClickListener, AdapterView.OnItemClickListener, android.view.View.OnClickListener {
	private TextView tv_title;
	private TextView tv_office_tips;
	private EditText edit_search;
	private TagCloudLayout layout_mygood;
	private LinearLayout layout_mytag;
	private NoScrollerListView officelistview;
	private TextView tv_handle;

	private TagBaseAdapter tagAdapter;
	private AttentionSelectAdapter adapter;
	private LinearLayout search_layout;
	/**
	 * Cached list read when results arrive and again on confirm; onItemClick uses it for the
	 * 20-item limit and for single-choice replies.
	 */
	List<DiseaseType> expertise ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_select_layout);
		ExitSelHospital.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_office_tips = (TextView) getViewById(R.id.tv_office_tips);
		edit_search = (EditText) getViewById(R.id.edit_search);
		layout_mygood = (TagCloudLayout) getViewById(R.id.layout_mygood);
		layout_mytag = (LinearLayout) getViewById(R.id.layout_mytag);
		officelistview = (NoScrollerListView) getViewById(R.id.officelistview);
		tv_handle = (TextView) getViewById(R.id.tv_handle);
		search_layout = (LinearLayout) getViewById(R.id.search_layout);
		search_layout.setVisibility(View.VISIBLE);
		tagAdapter = new TagBaseAdapter(context);
		layout_mygood.setAdapter(tagAdapter);
		layout_mytag.setVisibility(View.GONE);
		adapter = new AttentionSelectAdapter(context);
		officelistview.setAdapter(adapter);

		layout_mygood.setItemClickListener(this);
		officelistview.setOnItemClickListener(this);
		tv_handle.setOnClickListener(this);
		edit_search.setOnClickListener(this);
		
		// Forwarded to child instances and to the search screen so single-choice mode holds across
		// the whole tree.
		flag = getIntent().getStringExtra("flag");
		deptName = getIntent().getStringExtra("deptName");
		if (TextUtils.isEmpty(deptName)) {
			// With no deptName, as on the first level, the title falls back to a default label.
			deptName = "选择检查建议";
		}
		tv_office_tips.setText("检查建议");
		tv_title.setText(deptName);
		parentId = getIntent().getStringExtra("parentId");
		// The first load starts at once with whatever parentId the intent carried, including null.
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().getCheckSuggest(context, mHandler,
				HANDLER_QUERY_NEW_ORDER_LIST, parentId);
	}
	
	@Override  
    protected void onResume() {  
        super.onResume();  
        // The selection may have changed in a child instance or in the search screen, so the tags
        // and highlights are rebuilt on every return.
        initBottomView();
    }  

	private String deptName;
	private String parentId;
	private String flag;
	private final int HANDLER_QUERY_NEW_ORDER_LIST = 12;
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_QUERY_NEW_ORDER_LIST:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Unlike the search screen, a failed reply with a null msg.obj shows no toast.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						DiseaseByDeptResponse res = (DiseaseByDeptResponse) msg.obj;
						if (res.isSuccess()) {
							List<DiseaseType> list = res.getData();
							expertise = (List<DiseaseType>) CacheManager
									.readObject(CreateTreatementRecordActivity.class
											.getSimpleName() + "Attention"); 
							// Marks results whose id is already in the cached list as disabled, so
							// they cannot be picked twice.
							if (expertise != null && list != null) {
								for (DiseaseType i : expertise) {
									for (DiseaseType l : list) {
										if (i.getId().equals(l.getId())) {
											l.setDisable(true);
										}
									}
								}
							}
							adapter.removeAll();
							adapter.addData(list);
							adapter.notifyDataSetChanged();
							initBottomView();
						}
					}
				} else if (msg.obj != null)
					UIHelper.ToastMessage(AttentionSelectActivity.this,
							String.valueOf(msg.obj));
				break;
			}
		}
	};

	public void onLeftClick(View view) {
		this.finish();
	}

	@Override
	public void itemClick(int position) {
		Object o = tagAdapter.getmList().get(position);
		CommonUitls.addSelectAttention((DiseaseType) o, "SelectAttention");
		initBottomView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This list has no header row, so the position is used as the data index directly.
		DiseaseType bean = adapter.getDataSet().get(position);
		// Only leaves can be picked; a non-leaf opens the next level instead.
		if (bean.isLeaf() == true) {
			if (bean.isDisable() == false) {
				if(!TextUtils.isEmpty(flag) && "CheckProjectActivity".equals(flag)){
					CommonUitls.clearSelectAttention("SelectAttention");
				}else{
					HashSet<DiseaseType> set = CommonUitls.getSelectAttention("SelectAttention");
					if (set != null) {
						// Same limit as the search screen: more than 19 cached plus picked items
						// blocks the tap.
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
			// Single-choice mode sends only this item to CheckProjectActivity and closes the flow.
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
		} else {
			// Each level is a new instance of this activity, and onCreate registers each one with
			// ExitSelHospital.
			Intent intent = new Intent(context, AttentionSelectActivity.class);
			intent.putExtra("parentId", bean.getId());
			intent.putExtra("deptName", bean.getName());
			intent.putExtra("flag", flag);
			startActivity(intent);
		}
	}

	@SuppressWarnings("unchecked")
	private void initBottomView() {
		// If a ClassCastException is thrown while the shared set is read and drawn, the stored
		// selection is cleared instead of crashing the screen.
		try {
			HashSet<DiseaseType> set = CommonUitls.getSelectAttention("SelectAttention");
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
			if (tagAdapter.getmList() != null && tagAdapter.getmList().size() > 0) {
				if(TextUtils.isEmpty(flag) || !"CheckProjectActivity".equals(flag)) {
					layout_mytag.setVisibility(View.VISIBLE);
				}
			} else {
				layout_mytag.setVisibility(View.GONE);
				if(CheckProjectActivity.instance!=null){
					CheckProjectActivity.instance.updateCheckProject(null);
				}
			}
		} catch (java.lang.ClassCastException e) {
			CommonUitls.clearSelectAttention("SelectAttention");
		}
		

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_handle:
			HashSet<DiseaseType> set = CommonUitls
					.getSelectAttention("SelectAttention");
			if (set == null || set.size() == 0) {
				Toast.makeText(context, "建议不能为空，请选择", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Reread here and assigned to the field, so the merged list is built on the latest
			// cached contents.
			expertise = (List<DiseaseType>) CacheManager
					.readObject(CreateTreatementRecordActivity.class
							.getSimpleName() + "Attention");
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
		// Tapping the search field opens a new search screen instead of editing text here.
		case R.id.edit_search:
			Intent intent = new Intent(this, AttentionSearchActivity.class);
			intent.putExtra("flag", flag);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result code and data on to its own caller, then finishes.
		setResult(resultCode, data);
		this.finish();
	}

}
