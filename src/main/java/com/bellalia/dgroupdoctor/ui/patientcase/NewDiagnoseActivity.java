/*
 * Shows a diagnosis screen: initView looks up a back button, an add label, a non-scrolling list
 * and a pull-to-refresh scroll view, and only the back button gets a listener, which finishes the
 * activity.
 */
package com.bellalia.dgroupdoctor.ui.patientcase;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class NewDiagnoseActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_left;
	private TextView tv_add_diagnose;
	private NoScrollerListView diagnose_listview;
	private PullToRefreshScrollView refreshScrollView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_diagnose);
		initView();
	}

	private void initView() {
		btn_left = getViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_add_diagnose = getViewById(R.id.tv_add_diagnose);
		diagnose_listview = getViewById(R.id.diagnose_listview);
		refreshScrollView = getViewById(R.id.refreshScrollView);
	}

	@Override
	public void onClick(View v) {
		// Switching on the clicked view's id lets one listener serve each view registered in
		// initView; ids with no case are ignored.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}


}
