/*
 * Shows the doctor groups passed in by the caller and marks the group whose id was also passed in.
 * When the user taps a group, its name and id go back as an OK result and the screen closes.
 * onCreate runs view setup, data loading and listener wiring in that order, because the list field
 * is only filled once ButterKnife binds the inflated layout. The back button closes the screen
 * without setting a result.
 */
package com.bellalia.dgroupdoctor.ui.treatment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ChangeGroupAdapter;
import com.bellalia.healthplanlibrary.doctor.http.bean.DoctorGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择集团
 * 
 */
public class ChangeGroupActivity extends BaseActivity {

	@Nullable
	@Bind(R.id.title)
	TextView mTitle;
	@Nullable
	@Bind(R.id.change_group_listview)
	ListView mChangeGroupListView;

	private ChangeGroupAdapter mGroupAdapter;
	private List<DoctorGroup> mGroupListDatas = new ArrayList<DoctorGroup>();

	@Nullable
	@OnClick(R.id.back_btn)
	void OnBackBtnClick(View v) {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		setContentView(R.layout.activity_change_group);
		ButterKnife.bind(this);
		mTitle.setText("选择订单所属集团");
	}

	private void initData() {
		// Replaces the empty starting list with the caller's "doctorGroups" extra, so this extra
		// must be supplied. This same list object feeds the adapter and the click handler, so a
		// row's position indexes straight into it.
		mGroupListDatas = (List<DoctorGroup>) getIntent().getSerializableExtra("doctorGroups");
		String selectedId = getIntent().getStringExtra("groupId");
		mGroupAdapter = new ChangeGroupAdapter(context, mGroupListDatas);
		mChangeGroupListView.setAdapter(mGroupAdapter);
		// The caller's current choice comes from the "groupId" extra. It is handed to the adapter
		// only after the adapter is attached to the list.
		mGroupAdapter.setSelectedGroupId(selectedId);
	}

	private void initEvent() {
		mChangeGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DoctorGroup doctorGroup = mGroupListDatas.get(position);
				String groupName = doctorGroup.getName();
				String groupId = doctorGroup.getId();
				Intent intent = new Intent();
				intent.putExtra("groupName", groupName);
				intent.putExtra("groupId", groupId);
				// The result carries "groupName" and "groupId" with RESULT_OK. It is set before
				// finish so the caller receives it.
				setResult(Activity.RESULT_OK, intent);
				mGroupAdapter.setSelectedGroupId(groupId);
				mGroupAdapter.notifyDataSetChanged();
				finish();
			}
		});
	}
}
