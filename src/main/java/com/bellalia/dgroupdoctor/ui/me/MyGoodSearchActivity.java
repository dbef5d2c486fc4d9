/*
 * Lets the user search diseases by name, add results to a selection shared through CommonUitls,
 * and save that selection as expertise. The search button and a pull-down on the list both send
 * the typed name to HttpCommClient.diseaseTypeFindByName. The reply comes back to mHandler under
 * SEARCH_CODE, where rows already in the MyGoodActivity cache are disabled before the list is
 * filled. Every change to the selection goes through initBottomView, which redraws the tag strip
 * and the list's id set from the shared set. Saving sends the selected ids plus the cached ids
 * and, on success, returns to MyGoodActivity.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bellalia.dgroupdoctor.adapter.MygoodSelectAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DiseaseByNameResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.tag.TagBaseAdapter;
import com.bellalia.dgroupdoctor.widget.tag.TagCloudLayout;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** 
 * 搜索疾病
 */
public class MyGoodSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, 
TagCloudLayout.TagItemClickListener, View.OnClickListener, TextWatcher {
	
	/**
	 * Message code on the search request, so mHandler can tell its reply from the save reply,
	 * which uses SETEXPERTISE (4).
	 */
	public static final int SEARCH_CODE = 12;
	
	private PullToRefreshListView refreshlistview;
	private TextView tv_handle;
	private TagCloudLayout layout_mygood;
	private LinearLayout layout_mytag;
	private Button btn_search;
	private ClearEditText edit_search;
	
	private MygoodSelectAdapter adapter;
	/**
	 * Text of the last search sent, read from edit_search when a search starts.
	 */
	private String keyword;
	
	private final int SETEXPERTISE = 4;
	
	private TagBaseAdapter tagAdapter;

	/**
	 * Empty-state view, inflated once in initView; it is attached to the list only after a search
	 * with text returns no rows.
	 */
	private View view;
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_good_search_layout);
		ButterKnife.bind(this);
		initView();
	}
	
	@SuppressLint("InflateParams")
	private void initView(){
		edit_search = (ClearEditText) getViewById(R.id.edit_search);
		edit_search.addTextChangedListener(this);
		btn_search = (Button) getViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		tv_handle = (TextView) getViewById(R.id.tv_handle);
		tv_handle.setOnClickListener(this);
		adapter = new MygoodSelectAdapter(this);
		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setAdapter(adapter);
		
		// Inflated with no parent, so the root gets no layout params from the XML and they are set
		// by hand on the next line.
		view = LayoutInflater.from(this).inflate(R.layout.listview_empty, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		tv_empty.setTextColor(this.getResources().getColor(R.color.gray_999999));
		tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.ic_search_big), null, null);
		tv_empty.setGravity(Gravity.CENTER);
		tagAdapter = new TagBaseAdapter(context);
		layout_mygood = (TagCloudLayout) getViewById(R.id.layout_mygood);
		layout_mygood.setItemClickListener(this);
		layout_mygood.setAdapter(tagAdapter);
		
		layout_mytag = (LinearLayout) getViewById(R.id.layout_mytag);
		// The tag strip stays hidden until initBottomView finds at least one selected disease.
		layout_mytag.setVisibility(View.GONE);
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down runs the same search as the button. With an empty field it stops the spinner
		// at once, because no reply will come to stop it.
		keyword = edit_search.getText().toString();
		if(TextUtils.isEmpty(keyword)){
			Toast.makeText(context, "病种不能为空，请输入", Toast.LENGTH_SHORT).show();
			refreshlistview.onRefreshComplete();
			return;
		}
		if(mDialog != null){
			mDialog.show();
		}
		// The reply reaches mHandler with what = SEARCH_CODE, where the dialog is dismissed and
		// the refresh is completed.
		HttpCommClient.getInstance().diseaseTypeFindByName(context, mHandler, SEARCH_CODE, keyword);
	}
	
	@Override
	public void itemClick(int position) {
		// A tap on a selected tag passes that disease back to CommonUitls.addSelectMyGood and
		// redraws; the 20-item limit is not checked on this path.
		DiseaseType bean = tagAdapter.getmList().get(position);
		CommonUitls.addSelectMyGood(bean);
		initBottomView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Subtracting one maps the list row to the adapter index, skipping the row the
		// pull-to-refresh list places ahead of the data.
		DiseaseType bean = adapter.getDataSet().get(position-1);
		// Rows disabled by the search reply, which are already in the saved expertise, ignore
		// taps.
		if(bean.isDisable()){
			return;
		}
		HashSet<DiseaseType> set = CommonUitls.getSelectMyGood();
		// size() > 19 blocks adding once 20 are selected: with 19 chosen the tap adds a 20th, and
		// with 20 it only shows the toast.
		if(set != null && set.size() > 19){
			Toast.makeText(context, "病种不能超过20个", Toast.LENGTH_SHORT).show();
		}else{
			CommonUitls.addSelectMyGood(bean);
			initBottomView();
		}
	}

	/**
	 * Rebuilds both views from the shared selection: the adapter gets the set of selected ids, and
	 * the tag strip gets the list, shown only when non-empty. A null or empty set clears both.
	 */
	private void initBottomView(){
		HashSet<DiseaseType> set = CommonUitls.getSelectMyGood();
		HashSet<String> hashset = new HashSet<String>();
		List<DiseaseType> list = new ArrayList<DiseaseType>();
		if(set != null && set.size() > 0){
			for(DiseaseType disease : set){
				list.add(disease);
				hashset.add(disease.getId());
			}
		}
		adapter.setHashset(hashset);
		adapter.notifyDataSetChanged();
		
		tagAdapter.setmList(list);
		tagAdapter.notifyDataSetChanged();
		if(tagAdapter.getmList() != null && tagAdapter.getmList().size() > 0){
			layout_mytag.setVisibility(View.VISIBLE);
		}else{
			layout_mytag.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_handle:
			//保存
			HashSet<DiseaseType> set = CommonUitls.getSelectMyGood();
			if(set == null || set.size() == 0){
				Toast.makeText(context, "病种不能为空，请选择", Toast.LENGTH_SHORT).show();
			}else{
				// Joins the selected ids, then the ids cached under MyGoodActivity's simple name,
				// each followed by a comma. For example, selected {a, b} and cached {c} give a
				// string like "a,b,c,"; set order is not fixed.
				StringBuilder expertises = new StringBuilder();
				for(DiseaseType bean : set){
					expertises.append(bean.getId()).append(",");
				}
				List<DiseaseType> expertise = (List<DiseaseType>) CacheManager.readObject(MyGoodActivity.class.getSimpleName());
				if(expertise != null && expertise.size() > 0){
					for(DiseaseType bean : expertise){
						expertises.append(bean.getId()).append(",");
					}
				}
				if(mDialog != null){
					mDialog.show();
				}
				// The reply comes back to mHandler under SETEXPERTISE.
				HttpCommClient.getInstance().setExpertise(context, mHandler, SETEXPERTISE, expertises.toString());
			}
			break;
		case R.id.btn_search:
			// The label is the button's state: onTextChanged sets it to 取消 when the field is empty
			// and to 搜索 otherwise, so the label picks the action.
			String text = btn_search.getText().toString();
			if("取消".equals(text)){
				this.finish();
			}
			if("搜索".equals(text)){
				keyword = edit_search.getText().toString();
				if(TextUtils.isEmpty(keyword)){
					Toast.makeText(context, "病种不能为空，请输入", Toast.LENGTH_SHORT).show();
					return;
				}
				if(mDialog != null){
					mDialog.show();
				}
				HttpCommClient.getInstance().diseaseTypeFindByName(context, mHandler, SEARCH_CODE, keyword);
			}
			break;
		default:
			break;
		}
		
		

	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Clearing the field also empties the result list and turns the button into the cancel
		// button.
		String key = String.valueOf(s);
		if(TextUtils.isEmpty(key)){
			adapter.removeAll();
			adapter.notifyDataSetChanged();
			btn_search.setText("取消");
			btn_search.setBackgroundResource(R.drawable.patient_corner_disable_btn);
		}else{
			btn_search.setText("搜索");
			btn_search.setBackgroundResource(R.drawable.button_green);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case SETEXPERTISE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// arg1 == 1 saves and returns; any other value shows the server's message. The dialog
				// is dismissed either way.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						// BasicInfoActivity is refreshed only while its static instance is set; a
						// null instance is skipped.
						if (BasicInfoActivity.instance != null) {
							BasicInfoActivity.instance.getIntro();
						}
						// CLEAR_TOP brings back a running MyGoodActivity and closes the screens
						// above it, and this screen then finishes as well.
						Intent intent1 = new Intent(context, MyGoodActivity.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent1);
						MyGoodSearchActivity.this.finish();
					}
				} else {
					UIHelper.ToastMessage(MyGoodSearchActivity.this,
							String.valueOf(msg.obj));
				}
				break;
				
			case SEARCH_CODE://搜索疾病
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				// The error toast below runs only when arg1 is 1 and obj is null. Other arg1
				// values only close the dialog before the refresh is completed.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						DiseaseByNameResponse res = (DiseaseByNameResponse) msg.obj;
						if(res.isSuccess()){
							List<DiseaseType> list = res.getData();
							// Results whose id matches an already saved one are marked disabled.
							// For example, cached ids 3 and 7 with results 3 and 5 leave only 5
							// tappable.
							List<DiseaseType> expertise = (List<DiseaseType>) CacheManager.readObject(MyGoodActivity.class.getSimpleName());
							if(expertise != null && list != null){
								for(DiseaseType bean1 : expertise){
									for(DiseaseType bean : list){
										if(bean1.getId().equals(bean.getId())){
											bean.setDisable(true);
										}
									}
								}
							}
							// Replaces the rows instead of appending, then redraws from the
							// selection so chosen rows are marked against the new list.
							adapter.removeAll();
							adapter.addData(list);
							adapter.setTopFlag(false);
							adapter.notifyDataSetChanged();
							initBottomView();
						}
					} else{
						UIHelper.ToastMessage(MyGoodSearchActivity.this, String.valueOf(msg.obj));
					}
				}
				// Runs for every search reply, success or not, so the pull spinner stops each
				// time.
				refreshlistview.onRefreshComplete();
				
				String search_value = edit_search.getText().toString();
				// The empty view is attached only when the field has text and there are zero rows;
				// its message is the search_no_result string formatted with that text.
				if(!TextUtils.isEmpty(search_value) && adapter.getCount() == 0){
					refreshlistview.setEmptyView(view);
					tv_empty.setText(String.format(MyGoodSearchActivity.this.getResources().getString(R.string.search_no_result), search_value));
				}
				break;
			}
		}
	};

	/**
	 * Closes the screen without saving; the shared selection is left as it is.
	 */
	public void onLeftClick(View view) {
		finish();
	}
	
}
