/*
 * Lets the user search diseases by name, collect up to twenty picks in a selection shared with the
 * record screens, and hand the merged list back. Editing the search box, pulling down or pressing
 * the search button sends the keyword through HttpCommClient. The reply arrives in mHandler under
 * SEARCH_CODE, which marks diseases already in the cached list as disabled and redraws the
 * results. Picks live in CommonUitls under "SelectDisease", and initBottomView rebuilds the tag
 * strip and the result adapter's id set from them after every change. The confirm action merges
 * the picks into the cached list and pushes it to whichever record screens are open.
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
import java.util.List;

/**
 * 自定义病种搜索
 * @ClassName: DiseaseSearchActivity
 * 
 */

public class DiseaseSearchActivity  extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, TagCloudLayout.TagItemClickListener, View.OnClickListener, TextWatcher {

	private TextView title;
	private LinearLayout layout_mytag;
	private TagCloudLayout layout_mygood;
	private ClearEditText edit_search;
	private TextView tv_handle;
	/**
	 * Created along with the activity, this handler runs its callbacks on that thread, so it can
	 * update views directly.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEARCH_CODE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Only replies with arg1 equal to 1 are read. Any other value just dismisses the
				// dialog and ends the refresh.
				if(msg.arg1 == 1){
					if(msg.obj != null){
						DiseaseByNameResponse res=(DiseaseByNameResponse) msg.obj;
						if(res.isSuccess()){
							List<DiseaseType> list=res.getData();
							// The list cached under CreateTreatementRecordActivity's simple name
							// plus "Disease" holds diseases already chosen. Any result with a
							// matching id is disabled, and onItemClick ignores disabled rows. For
							// example, cached ids {3,7} and results {3,5} leave 3 disabled and 5
							// selectable.
							List<DiseaseType> expertise=(List<DiseaseType>) CacheManager.readObject(CreateTreatementRecordActivity.class.getSimpleName() + "Disease");
							if (expertise != null && list!= null) {
								for (DiseaseType s : expertise) {
									for(DiseaseType bean:list){
										if(s.getId().equals(bean.getId()))
											bean.setDisable(true);
									}
								}
							}
							if (list != null) {
								for(DiseaseType bean:list){
									bean.setLeaf(true);
								}
							}
							// Clearing before adding means each reply replaces the shown results
							// instead of extending them. initBottomView then reapplies the
							// selection's ids to the new rows.
							adapter.removeAll();
							adapter.addData(list);
							adapter.notifyDataSetChanged();
							initBottomView();
						}
					}else{
						UIHelper.ToastMessage(DiseaseSearchActivity.this, String.valueOf(msg.obj));
					}
				}
				
				// Reached for every SEARCH_CODE reply, whether it succeeded or not, so the
				// pull-down indicator stops each time.
				refreshlistview.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
	
	
	
	private AttentionSelectAdapter adapter;
	private PullToRefreshListView refreshlistview;
	private Button btn_search;
	/**
	 * Message code passed to searchDisease and matched in mHandler; the handler acts on no other
	 * code.
	 */
	public static final int SEARCH_CODE = 12;

	private String keyword;
	

	@Override
	protected void onCreate(Bundle savedinstancestate) {
		super.onCreate(savedinstancestate);
		setContentView(R.layout.my_good_search_layout);
		ButterKnife.bind(this);
		ExitSelHospital.getInstance().addActivity(this);
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		title = getViewById(R.id.title);
		title.setText("搜索病种");
		
		edit_search = getViewById(R.id.edit_search);
		edit_search.setHint("输入病种搜索");
		edit_search.addTextChangedListener(this);
		
		btn_search = getViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		tv_handle = getViewById(R.id.tv_handle);
		tv_handle.setOnClickListener(this);
		
		
		adapter = new AttentionSelectAdapter(DiseaseSearchActivity.this);
		refreshlistview = getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setAdapter(adapter);
		
		//已选病种标签
		tagAdapter = new TagBaseAdapter(context);
		layout_mygood = getViewById(R.id.layout_mygood);
		layout_mygood.setItemClickListener(this);
		layout_mygood.setAdapter(tagAdapter);
		
		//已经选择擅长
		layout_mytag = getViewById(R.id.layout_mytag);
		layout_mytag.setVisibility(View.GONE);
	}



	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		keyword = edit_search.getText().toString();
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(context, "病种不能为空，请输入", Toast.LENGTH_SHORT).show();
		} else {
			if (mDialog != null) {
				mDialog.show();
			}
			HttpCommClient.getInstance().searchDisease(context, mHandler, SEARCH_CODE, keyword);
		}

	}

	private TagBaseAdapter tagAdapter;
	@Override
	public void itemClick(int position) {
		// The tapped tag's disease is passed back to addSelectAttention under the same key, and
		// the view is redrawn from whatever selection results.
		CommonUitls.addSelectAttention((DiseaseType) tagAdapter.getmList().get(position), "SelectDisease");
		initBottomView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is reduced by one to index the adapter's data, because the pull-to-refresh
		// list places a row ahead of the data.
		DiseaseType bean = adapter.getDataSet().get(position-1);
		List<DiseaseType> expertise=(List<DiseaseType>) CacheManager.readObject(CreateTreatementRecordActivity.class.getSimpleName() + "Disease");
		if (!bean.isDisable()) {
			HashSet<DiseaseType> set=CommonUitls.getSelectAttention("SelectDisease");
			// Caps the total of cached and picked diseases at twenty. For example, 15 cached plus
			// 4 picked is 19, which passes and becomes 20 after the add. At 15 plus 5 the sum is
			// 20, which exceeds 19, so the toast shows instead. With a null selection, no check is
			// made.
			if(set!=null && ((expertise!=null && expertise.size()+set.size() > 19) || set.size()>19)){
				Toast.makeText(context, "病种不能超过20个", Toast.LENGTH_SHORT).show();
			}else{
				CommonUitls.addSelectAttention(bean, "SelectDisease");
				initBottomView();
			}
		}
	}

	private void initBottomView() {
		// One pass over the selection fills both the tag list and the id set given to the result
		// adapter. An empty or null selection yields empty ones, which hides the tag area.
		HashSet<DiseaseType> set=CommonUitls.getSelectAttention("SelectDisease");
		HashSet<String> hashset=new HashSet<String>();
		List<DiseaseType> list=new ArrayList<DiseaseType>();
		if(set !=null && set.size()>0){
			for(DiseaseType s:set){
				list.add(s);
				hashset.add(s.getId());
			}
		}
		adapter.setHashset(hashset);
		adapter.notifyDataSetChanged();
		
		tagAdapter.setmList(list);
		tagAdapter.notifyDataSetChanged();
		
		if(tagAdapter.getmList()!=null && tagAdapter.getmList().size() > 0){
			layout_mytag.setVisibility(View.VISIBLE);
		}else{
			layout_mytag.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_handle:
				HashSet<DiseaseType> set=CommonUitls.getSelectAttention("SelectDisease");
				// Confirming needs at least one pick; otherwise a toast asks for a selection and
				// nothing is sent.
				if(set != null && set.size()!=0){
					List<DiseaseType> expertise=(List<DiseaseType>) CacheManager.readObject(CreateTreatementRecordActivity.class.getSimpleName() + "Disease");
					if (expertise == null) {
						expertise = new ArrayList<DiseaseType>();
					}
					// Picks are appended after the cached entries, and the merged list is what the
					// record screens receive.
					for(DiseaseType s:set){
						expertise.add(s);
					}
					// Each receiving screen is updated only if its static instance is set.
					if(CreateTreatementRecordActivity.instance!=null)
						CreateTreatementRecordActivity.instance.upDiseases(expertise);;
					if(CreateCareSummaryActivity.instance!=null)
						CreateCareSummaryActivity.instance.upDiseases(expertise);
					// Then calls ExitSelHospital's exit, with which this activity registered
					// itself in onCreate.
					ExitSelHospital.getInstance().exit();;
				}else{
					Toast.makeText(context, "病种不能为空，请选择", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.btn_search:
				// The label decides the button's role. onTextChanged sets the cancel label when
				// the box is empty and the search label otherwise.
				String text = btn_search.getText().toString();
				if("取消".equals(text)){
					finish();
				}
				if("搜索".equals(text)){
					keyword = edit_search.getText().toString();
					if (TextUtils.isEmpty(keyword)) {
						Toast.makeText(context, "病种不能为空，请输入", Toast.LENGTH_SHORT).show();
					} else {
						if (mDialog != null) {
							mDialog.show();
						}
						HttpCommClient.getInstance().searchDisease(context, mHandler, SEARCH_CODE, keyword);
					}
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each change that leaves text fires a new search with the whole box content and shows the
		// dialog each time. Clearing the box empties the results without sending a request.
		String key =String.valueOf(s);
		if (TextUtils.isEmpty(key)) {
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
			HttpCommClient.getInstance().searchDisease(context, mHandler, SEARCH_CODE, key);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Closes the screen without handing back any picks.
	 */
	public void onLeftClick(View view) {
		finish();
	}
	
}
