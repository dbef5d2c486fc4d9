/*
 * Patient variant of the session list. It supplies the adapter and child layout for chat groups,
 * the database query that picks which sessions appear, and the user type. After each load it
 * broadcasts the number of loaded sessions.
 */
package com.bellalia.dgroupdoctor.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bellalia.common.utils.Logger;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.projectshare.adapter.PatientSessionListAdapterV2;
import com.bellalia.projectshare.widget.SessionListViewV2;

import java.util.List;

public class PatientSessionListViewV2 extends SessionListViewV2 {
	private static final String TAG = PatientSessionListViewV2.class.getSimpleName();

	public PatientSessionListViewV2(Context context) {
		super(context);
		init(context, null, 0);
	}

	public PatientSessionListViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public PatientSessionListViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {

	}

	@Override
	protected BaseCustomAdapter<ChatGroupPo> __getAdapter(List<ChatGroupPo> list) {
		return new PatientSessionListAdapterV2(context, R.layout.im_doctor_patient_session_child_view, list);
	}

	/**
	 * The dao receives a fixed string and a fixed set of integer codes, so editing either changes
	 * which sessions are listed.
	 */
	@Override
	protected List<ChatGroupPo> getData() {
		 // query会话中的患者
		return dao.query("1_3", new Integer[] { 1, 2, 3, 15, 16, 23, 7 });
	}

	@Override
	public void updateView() {
		super.updateView();
	}
	
	@Override
	protected int getUserType() {
		return 1;
	}

	@Override
	protected void onDataLoaded() {
		super.onDataLoaded();

		// Sends the count in the extra patient_size with the action update_patient_size, so any
		// receiver registered for that action can read it.
		Logger.d("devtag","patient_size=="+currentSize);
		// 发广播通知患者数量
		Intent intent = new Intent();
		intent.putExtra("patient_size", currentSize);
		intent.setAction("update_patient_size");
		context.sendBroadcast(intent);
	}
}
