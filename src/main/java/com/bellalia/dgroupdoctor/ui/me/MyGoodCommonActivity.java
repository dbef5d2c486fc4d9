/*
 * Shows the user's common diseases as a list and lets the doctor pick up to 20 of them as new
 * expertise entries, then sends them together with the entries already saved. The picks live in a
 * selection set held by CommonUitls, which MyGoodActivity clears on create. initBottomView copies
 * that set into the tag cloud and into the list adapter's id set, and runs on resume and after
 * each pick. The fetched disease list is checked against the expertise list MyGoodActivity cached,
 * and matches are marked disabled so they cannot be picked again. Server replies come back through
 * mHandler, keyed by message code.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.tag.TagBaseAdapter;
import com.bellalia.dgroupdoctor.widget.tag.TagCloudLayout;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyGoodCommonActivity extends BaseActivity implements TagCloudLayout.TagItemClickListener,AdapterView.OnItemClickListener,View.OnClickListener{
	
	private TagBaseAdapter tagAdapter;
	private TagCloudLayout layout_mygood;
	private LinearLayout layout_mytag;
	private MygoodSelectAdapter adapter;
	private TextView tv_title,tv_office_tips,tv_handle;
	private NoScrollerListView officelistview;
	private FrameLayout layout_search;
	private LinearLayout layout_common;
	/**
	 * Request codes echoed back as msg.what; HANDLER_QUERY_NEW_ORDER_LIST is the code for the
	 * common disease fetch.
	 */
	private final int HANDLER_QUERY_NEW_ORDER_LIST = 0x000c;
	private final int SETEXPERTISE = 923;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_good_select_layout);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setText("常用病种");
		tagAdapter = new TagBaseAdapter(context);
		layout_mygood = (TagCloudLayout) getViewById(R.id.layout_mygood);
		layout_mygood.setItemClickListener(this);
		layout_mygood.setAdapter(tagAdapter);
		layout_mytag = (LinearLayout) getViewById(R.id.layout_mytag);
		// Starts hidden; initBottomView shows it once the selection is non-empty.
		layout_mytag.setVisibility(View.GONE);
		tv_office_tips = (TextView) getViewById(R.id.tv_office_tips);
		tv_office_tips.setText("按病种查找");
		adapter = new MygoodSelectAdapter(context);
		officelistview = (NoScrollerListView) getViewById(R.id.officelistview);
		officelistview.setOnItemClickListener(this);
		officelistview.setAdapter(adapter);
		tv_handle = (TextView) getViewById(R.id.tv_handle);
		tv_handle.setOnClickListener(this);
		layout_search = (FrameLayout) getViewById(R.id.layout_search);
		layout_search.setOnClickListener(this);
		layout_common = (LinearLayout) getViewById(R.id.layout_common);
		layout_common.setVisibility(View.GONE);
		
		if (mDialog != null) {
			mDialog.show();
		}
		// The current user's id is read from UserSp and resolved through UserDao before requesting
		// that user's common diseases.
		User user = UserDao.getInstance().getUserByUserId(
				UserSp.getInstance(context).getUserId(""));
		HttpCommClient.getInstance().getCommonDisease(context,
				mHandler, HANDLER_QUERY_NEW_ORDER_LIST,user.getUserId());
	}
	
	@Override
	protected void onResume() {
		// Rebuilding on every resume shows the shared selection as it stands whenever this screen
		// returns to the front, such as after MyGoodSearchActivity closes.
		super.onResume();
		initBottomView();
	}

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void itemClick(int position) {
		// Tapping a selected tag passes that same bean to addSelectMyGood and redraws; the 20-item
		// limit is not checked on this path.
		DiseaseType bean = tagAdapter.getmList().get(position);
		CommonUitls.addSelectMyGood(bean);
		initBottomView();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		DiseaseType bean = adapter.getDataSet().get(arg2);
		// Disabled rows are diseases already saved as expertise and are ignored. With 20 already
		// selected, the size check 20 > 19 refuses the pick, so list clicks never grow the
		// selection past 20.
		if(!bean.isDisable()){
			HashSet<DiseaseType> set = CommonUitls.getSelectMyGood();
			if (set != null && set.size() > 19) {
				Toast.makeText(context, "病种不能超过20个", Toast.LENGTH_SHORT).show();
				return;
			}
			CommonUitls.addSelectMyGood(bean);
			initBottomView();
		}
	}
	
	/**
	 * Builds a list for the tag cloud and an id set for the list adapter from the same shared set,
	 * so both views show the same selection; a null or empty set hides layout_mytag.
	 */
	private void initBottomView(){
		HashSet<DiseaseType> set = CommonUitls.getSelectMyGood();
		HashSet<String> hashset = new HashSet<String>();
		List<DiseaseType> list = new ArrayList<DiseaseType>();
		if(set!=null&&set.size() > 0){
			for (DiseaseType diseaseType : set) {
				list.add(diseaseType);
				hashset.add(diseaseType.getId());
			}
		}
		adapter.setHashset(hashset);
		adapter.notifyDataSetChanged();
		tagAdapter.setmList(list);
		tagAdapter.notifyDataSetChanged();
    	if(tagAdapter.getmList() !=null && tagAdapter.getmList().size() > 0){
    		layout_mytag.setVisibility(View.VISIBLE);
    	}else{
    		layout_mytag.setVisibility(View.GONE);
    	}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_search:
			Intent intent = new Intent(this,MyGoodSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_handle:// 确定 设置
			HashSet<DiseaseType> set2 = CommonUitls.getSelectMyGood();
			if (set2 == null || set2.size() == 0) {
				Toast.makeText(context, "病种不能为空，请选择", Toast.LENGTH_SHORT).show();
				return;
			}
			// Ids are joined with a trailing comma, selected ids first and then the cached saved
			// ids; picking a and b with c already saved gives something like a,b,c, with a and b
			// in set iteration order.
			StringBuilder expertises = new StringBuilder();
			for (DiseaseType bean : set2) {
				expertises.append(bean.getId()).append(",");
			}
			@SuppressWarnings("unchecked")
			List<DiseaseType> expertise = (List<DiseaseType>) CacheManager.readObject(MyGoodActivity.class.getSimpleName());
			if(expertise!=null && expertise.size()>0){
				for (DiseaseType diseaseType : expertise) {
					expertises.append(diseaseType.getId()).append(",");
				}
			}
			if (mDialog != null) {
				mDialog.show();
			}
			HttpCommClient.getInstance().setExpertise(context, mHandler,
					SETEXPERTISE, expertises.toString());
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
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
							List<DiseaseType> expertise = (List<DiseaseType>) CacheManager.readObject(MyGoodActivity.class.getSimpleName());
							// Each cached expertise id is compared with each fetched disease id,
							// and matches are flagged disabled before the adapter is refilled.
							if(expertise!=null && list!=null){
								for (DiseaseType diseaseType : expertise) {
									for (DiseaseType bean : list) {
										if(diseaseType.getId().equals(bean.getId())){
											bean.setDisable(true);
										}
									}
								}
							}
							adapter.removeAll();
							adapter.addData(list);
							adapter.setTopFlag(false);
							adapter.notifyDataSetChanged();
							// Redraws so the fresh rows pick up the current selection ids.
							initBottomView();
						}
					} else {
						// This toast shows only when the reply object is null; an unsuccessful
						// response changes nothing.
						UIHelper.ToastMessage(MyGoodCommonActivity.this,"获取病种失败");
					}
				} else {
					UIHelper.ToastMessage(MyGoodCommonActivity.this,String.valueOf(msg.obj));
				}
				break;
			case SETEXPERTISE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					// Any non-null reply with arg1 of 1 counts as success; the response body is
					// not read.
					if (msg.obj != null) {

						if (BasicInfoActivity.instance != null) {
							BasicInfoActivity.instance.getIntro();
						}
						
						 Intent intent = new Intent(context, MyGoodActivity.class);
						 // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
						 // MyGoodActivity in the task, so the picker screens close and the user
						 // lands back on the expertise screen.
						 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(intent);
						 finish();
					}
				} else {
					UIHelper.ToastMessage(MyGoodCommonActivity.this, String.valueOf(msg.obj));
				}

				break;
			default:
				break;
			}
		}
	};
	
}
