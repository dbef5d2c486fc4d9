/*
 * Shows education articles grouped as a disease tree in an expandable list, with a switch that
 * sets the shared static createType to "2" when on or "0" when off before each tree request. Every
 * load sends findDiseaseTreeForArticleForMoreGroup with mHandler and GETSICKTREE_LIST; the handler
 * closes the progress dialog, replaces the adapter contents and sickTreeData, updates the total
 * label and ends the pull-to-refresh. Child rows, the all-documents row and a trailing "其它" group
 * open other activities for a result. A 1001 result is passed up to the host activity, which then
 * finishes, when EducationCenterActivity.from is "im".
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.DocumentAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.SickModel;
import com.bellalia.dgroupdoctor.entity.SickTreeResponse;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.SickTreeData;
import com.bellalia.dgroupdoctor.widget.NoScrollerExpandListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育中心
 */
public class EducationCenterFragment extends BaseFragment implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private NoScrollerExpandListView document_listview;
	private UISwitchButton mCheckBox;
	private LinearLayout showgroup_linear;
	private RelativeLayout show_group_lay;
	private LinearLayout all_document_lay;
	private TextView all_document_txt;
	private DocumentAdapter adapter;
	private PullToRefreshScrollView refreshScrollView;
	private Context mContext;
	/**
	 * Static and public, so one value is shared by every instance and by other classes; each
	 * request path sets it from the switch state before sending it.
	 */
	public static String createType="0";
	private int total;
	/**
	 * 疾病树
	 */
	private final int GETSICKTREE_LIST = 7001;
	private String groupId="";

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
		refreshScrollView.setOnRefreshListener(this);
		// Created here but attached only after the group listeners are set.
		adapter = new DocumentAdapter(getActivity());
		document_listview = (NoScrollerExpandListView) view
				.findViewById(R.id.document_listview);
		document_listview.setOnChildClickListener(this);
		document_listview.setOnGroupClickListener(this);
		document_listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				int count = document_listview.getExpandableListAdapter().getGroupCount();
				// Keeps at most one group open. When the last group is "其它", onGroupClick opens it
				// directly and never expands it.
				for (int i = 0; i < count; i++) {
					if (groupPosition != i) {
						document_listview.collapseGroup(i);
					}
				}
			}
		});
		document_listview.setAdapter(adapter);
		mCheckBox = (UISwitchButton) view.findViewById(R.id.check);
		mCheckBox.setChecked(false);
		// Shows the dialog, then derives createType from the switch's current state and reloads
		// the tree with it.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (mDialog != null) {
					mDialog.show();
				}
				if (mCheckBox.isChecked()) {
					createType = "2";
				} else {
					createType = "0";
				}
				HttpCommClient.getInstance().findDiseaseTreeForArticleForMoreGroup(getActivity(),mHandler,GETSICKTREE_LIST, createType);
			}
		});
		all_document_lay = (LinearLayout) view.findViewById(R.id.all_document_lay);
		all_document_lay.setOnClickListener(this);
        show_group_lay = (RelativeLayout) view.findViewById(R.id.show_group_lay);
		show_group_lay.setOnClickListener(this);
		showgroup_linear = (LinearLayout) view.findViewById(R.id.showgroup_linear);
		all_document_txt = (TextView) view.findViewById(R.id.all_document_txt);
		// The user is looked up in the local store by the saved user id. Only a user with a
		// non-empty company id gets the group row; for anyone else the row is hidden and both the
		// row and the switch are disabled and off, so every request uses "0".
		User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(mContext).getUserId(""));
		if(!TextUtils.isEmpty(user.getCompanyId())){
			showgroup_linear.setVisibility(View.VISIBLE);
		}else{
			showgroup_linear.setVisibility(View.GONE);
			show_group_lay.setEnabled(false);
			mCheckBox.setEnabled(false);
			mCheckBox.setChecked(false);
		}
		if (mDialog != null) {
			mDialog.show();
		}
		// The switch was set off above in both branches, so the first load always sends createType
		// "0".
		if (mCheckBox.isChecked()) {
			createType = "2";
		}else{
			createType = "0";
		}
		HttpCommClient.getInstance().findDiseaseTreeForArticleForMoreGroup(getActivity(),mHandler,GETSICKTREE_LIST, createType);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void initViews() {

	}

	/**
	 * @desc 刷新fragment
	 */
	public void refreshFragement() {
		if (mCheckBox.isChecked()) {
			createType = "2";
		} else {
			createType = "0";
		}
		HttpCommClient.getInstance().findDiseaseTreeForArticleForMoreGroup(getActivity(),mHandler,GETSICKTREE_LIST, createType);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			/**
			 * 疾病树
			 */
			case GETSICKTREE_LIST:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// arg1 of 1 marks a completed call, with the parsed SickTreeResponse in obj.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						SickTreeResponse res = (SickTreeResponse)msg.obj;
						if (res.isSuccess() && res.getData() != null) {
							all_document_txt.setText("全部文档("+res.getData().getTotal()+")");
							// The old rows are cleared first so a reload replaces the tree rather
							// than appending to it. sickTreeData then holds the same list given to
							// the adapter, and onGroupClick reads it to find the last group.
							adapter.removeAll();
							sickTreeData = res.getData().getTree();
							adapter.addData(sickTreeData);
							adapter.notifyDataSetChanged();
						}
					} else {
						// Runs only when arg1 is 1 and obj is null; any other arg1 skips straight
						// to ending the refresh.
						UIHelper.ToastMessage(getActivity(),String.valueOf(msg.obj));
					}
				}
				// Runs for every reply to this request, so the pull indicator stops even when
				// nothing is loaded.
				refreshScrollView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Empty until the first successful reply, and replaced, not merged, on each later one.
	 */
	private List<SickTreeData> sickTreeData = new ArrayList<SickTreeData>();

	@Override
	protected int getLayoutResource() {
		return R.layout.education_center;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Opens the materials for the tapped disease, passing the switch state as createType so
		// the next screen filters the same way.
		Intent intent = new Intent(getActivity(), EducationMaterialActivity.class);
		SickModel sickChildren = (SickModel) adapter.getChild(groupPosition,childPosition);
		intent.putExtra("diseaseId", sickChildren.getDiseaseId());
		intent.putExtra("title", sickChildren.getName());
		intent.putExtra("index", 2);
		if (mCheckBox.isChecked()) {
			intent.putExtra("createType", "2");
		} else {
			intent.putExtra("createType", "0");
		}
		// Started through the host activity, so the 1001 result goes to the activity; this
		// fragment's onActivityResult sees it only if the activity passes it on.
		getActivity().startActivityForResult(intent, 1001);
		// Returning false leaves the click unconsumed.
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (mCheckBox.isChecked()) {
			createType = "2";
		} else {
			createType = "0";
		}
		HttpCommClient.getInstance().findDiseaseTreeForArticleForMoreGroup(getActivity(),mHandler,GETSICKTREE_LIST, createType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the row flips the switch and createType together, then shows the dialog and
		// reloads with the new value.
		case R.id.show_group_lay:
			if (mCheckBox.isChecked()) {
				mCheckBox.setChecked(false);
				createType = "0";
			} else {
				mCheckBox.setChecked(true);
				createType = "2";
			}
			if (mDialog != null) {
				mDialog.show();
			}
			HttpCommClient.getInstance().findDiseaseTreeForArticleForMoreGroup(getActivity(),mHandler,GETSICKTREE_LIST, createType);
			break;
		case R.id.check:
			if (mDialog != null) {
				mDialog.show();
			}
			if (mCheckBox.isChecked()) {
				createType = "2";
			} else {
				createType = "0";
			}
			HttpCommClient.getInstance().findDiseaseTreeForArticleForMoreGroup(getActivity(),mHandler,GETSICKTREE_LIST, createType);
			break;
		case R.id.all_document_lay:
			// Opens the full document list, passing along the current filter.
			Intent intent = new Intent(getActivity(),AllDocumentActivity.class);
			if (mCheckBox.isChecked()) {
				intent.putExtra("createType", "2");
			} else {
				intent.putExtra("createType", "0");
			}
			getActivity().startActivityForResult(intent, 1001);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			if (resultCode == Activity.RESULT_OK) {
				// The null-safe comparison also covers a null "from". The six extras returned by
				// the opened screen are copied unchanged into the host activity's result.
				if ("im".equals(EducationCenterActivity.from)) {
					Intent intent = new Intent();
					intent.putExtra("title",data.getStringExtra("title"));
					intent.putExtra("url",data.getStringExtra("url"));
					intent.putExtra("content",data.getStringExtra("content"));
					intent.putExtra("copyPath",data.getStringExtra("copyPath"));
					intent.putExtra("articleId",data.getStringExtra("articleId"));
					intent.putExtra("isCollect",data.getStringExtra("isCollect"));
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int position, long id) {
		// A last group named "其它" acts as a leaf: it opens its materials with request code 1002,
		// and returning true stops it from expanding. For example, with five groups only position
		// 4 with that name is handled here; every other group returns false and expands.
		if (position == sickTreeData.size() - 1&&sickTreeData.get(position).getName().equals("其它")) {
			Intent intent = new Intent(getActivity(),EducationMaterialActivity.class);
			intent.putExtra("diseaseId",sickTreeData.get(sickTreeData.size() - 1).getDiseaseId());
			intent.putExtra("title",sickTreeData.get(sickTreeData.size() - 1).getName());
			intent.putExtra("index",2);
			if (mCheckBox.isChecked()) {
				intent.putExtra("createType", "2");
			} else {
				intent.putExtra("createType", "0");
			}
			getActivity().startActivityForResult(intent, 1002);
			return true;
		}
		return false;
	}
}
