/*
 * Browses a tree of disease categories, one level per instance: it loads the children of
 * "parentId", and tapping a non-leaf opens another instance for that child. The "from" extra sets
 * the mode. With "addArticle", a leaf is returned to the caller as diseaseName and diseaseId, and
 * each level closes on an OK result, so the chain unwinds. Otherwise a tapped leaf joins a
 * selection held by CommonUitls and shared by all levels, which appears as a tag cloud and is
 * capped at 20. Items found in a cached list are marked disabled, and initBottomView rebuilds the
 * tags and row highlights from the shared selection after loads, on resume and after each change.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.tag.TagBaseAdapter;
import com.bellalia.dgroupdoctor.widget.tag.TagCloudLayout;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ArticleCategoryActivity extends BaseActivity implements TagCloudLayout.TagItemClickListener,AdapterView.OnItemClickListener,View.OnClickListener{
	private TagCloudLayout layout_mygood;
	private LinearLayout layout_mytag;
	private TextView tv_handle;
	private TextView tv_title;
	private NoScrollerListView officelistview;

	private TagBaseAdapter tagAdapter;
	private MygoodSelectAdapter adapter;
	
	private String deptId;
	private String deptName;
	private String parentId;
	/**
	 * "addArticle" makes leaves return to the caller; any other value, including null, makes
	 * leaves join the shared selection.
	 */
	private String from;
	/**
	 * Message code that ties the category request to its branch in mHandler.
	 */
	private final int HANDLER_QUERY_NEW_ORDER_LIST = 12;
	private final int SETEXPERTISE=923;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_good_select_layout);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tagAdapter=new TagBaseAdapter(context);
		layout_mygood=(TagCloudLayout)getViewById(R.id.layout_mygood);

		layout_mygood.setItemClickListener(this);
		layout_mygood.setAdapter(tagAdapter);

		layout_mytag=(LinearLayout)getViewById(R.id.layout_mytag);
		// Hidden at first; initBottomView shows it only once something is selected, outside
		// addArticle mode.
		layout_mytag.setVisibility(View.GONE);

		adapter=new MygoodSelectAdapter(context);

		officelistview=(NoScrollerListView)getViewById(R.id.officelistview);
		officelistview.setOnItemClickListener(this);
		officelistview.setAdapter(adapter);
		tv_handle = (TextView) getViewById(R.id.tv_handle);
		tv_handle.setOnClickListener(this);
		
		from=getIntent().getStringExtra("from");
		
		deptName=getIntent().getStringExtra("deptName");
		// Falls back to a generic title when no category name was passed, as on the first level.
		if(TextUtils.isEmpty(deptName)){
			deptName="选择分类";
		}
		tv_title.setText(deptName);
		parentId=getIntent().getStringExtra("parentId");
		
		if(mDialog!=null)
		mDialog.show();
		HttpCommClient.getInstance().getTypeByParent(context,
				mHandler, HANDLER_QUERY_NEW_ORDER_LIST, parentId);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_QUERY_NEW_ORDER_LIST:
				// The dialog is closed on every reply, before the outcome is checked.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						DiseaseByDeptResponse res = (DiseaseByDeptResponse) msg.obj;
						if(res.isSuccess()){
							List<DiseaseType> list=res.getData();
							// Reads a cached category list stored under this class's simple name;
							// rows whose id matches an entry are marked disabled, and onItemClick
							// then ignores them in selection mode.
							List<DiseaseType> diseases =(List<DiseaseType>) CacheManager.readObject(ArticleCategoryActivity.class.getSimpleName());
							// If either list is missing, no rows are disabled.
							if(diseases!=null&&list!=null){
								for (DiseaseType first : diseases) {
									for (DiseaseType bean : list) {
										if(first.getId().equals(bean.getId())){
											bean.setDisable(true);
										}
									}
								}
							}
							// Replaces all rows, so reloading never leaves stale categories
							// behind.
							adapter.removeAll();
							adapter.addData(list);
							adapter.notifyDataSetChanged();
							// Refreshes the highlight set so the new rows show which categories
							// are already selected.
							initBottomView();
						} else {
							UIHelper.ToastMessage(ArticleCategoryActivity.this,"加载失败");
						}
					} else {
						UIHelper.ToastMessage(ArticleCategoryActivity.this,"加载失败");
					}
				} else {
					UIHelper.ToastMessage(ArticleCategoryActivity.this,String.valueOf(msg.obj));
				}
			
			break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// A deeper instance may have changed the shared selection, so returning to this level
		// rebuilds the tags and highlights from it.
		initBottomView();
	}

	/**
	 * Closes only this level; earlier levels in the chain stay open.
	 */
	public void onLeftClick(View v) {
		finish();
	}

	@Override
	public void itemClick(int position) {
		// Hands an already selected tag back to addSelectMyGood, then redraws so the bottom view
		// matches whatever the shared selection now holds.
		DiseaseType bean=(DiseaseType) tagAdapter.getmList().get(position);
		CommonUitls.addSelectMyGood(bean);
		initBottomView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is indexed by position directly, with no header offset.
		DiseaseType bean=adapter.getDataSet().get(position);
		
		if("addArticle".equals(from)){
			if(!bean.isLeaf()){
				Intent intent = new Intent(context, ArticleCategoryActivity.class);
				intent.putExtra("parentId", bean.getId());
				intent.putExtra("deptName", bean.getName());
				intent.putExtra("from", from);
				// Uses request code 1200, but onActivityResult does not check the code, so any OK
				// result closes this level too.
				startActivityForResult(intent, 1200);
			}else{
				Intent intent = new Intent(context, CreateTeachMaterialActivity.class);
				intent.putExtra("diseaseName", bean.getName());
				intent.putExtra("diseaseId", bean.getId());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(RESULT_OK,intent);
				finish();
			}
		}else{
			if(!bean.isLeaf()){
				Intent intent = new Intent(context, ArticleCategoryActivity.class);
				intent.putExtra("parentId", bean.getId());
				intent.putExtra("deptName", bean.getName());
				intent.putExtra("from", from);
				startActivity(intent);
			}else{
				// Categories disabled from the cached list cannot be selected again.
				if(bean.isDisable())//如果已选过专长，跳过
					return;
					HashSet<DiseaseType> set = CommonUitls.getSelectMyGood();
					// A size above 19 means 20 are already chosen: at 19 a tap adds the 20th, and
					// at 20 the toast refuses a 21st.
					if (set!=null&&set.size()>19) {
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
		// Ids of the selected categories, which the list adapter uses to mark the matching rows.
		HashSet<String> hashset=new HashSet<String>();
		List<DiseaseType> list = new ArrayList<DiseaseType>();
		// A null or empty selection leaves both lists empty, so the tag row is hidden below.
		if (set != null && set.size() > 0) {
			for (DiseaseType obj : set) {
				list.add(obj);
				hashset.add(obj.getId());
			}
		}
		
		adapter.setHashset(hashset);
		adapter.notifyDataSetChanged();
		
		tagAdapter.setmList(list);
		tagAdapter.notifyDataSetChanged();
		// In addArticle mode the tag row is never shown, even when a selection exists.
		if("addArticle".equals(from)){
			layout_mytag.setVisibility(View.GONE);
		}else{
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
		case R.id.tv_handle:
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked disease is passed up and this level closes, so the whole chain of nested
		// instances unwinds to the first caller; a cancel leaves this level open.
		if (resultCode == RESULT_OK) {
			setResult(resultCode,data);
			finish();
		}
	}

}
