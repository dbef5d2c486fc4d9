/*
 * Shows the signed-in doctor's bookable time slots in a grid and lets the doctor add or remove
 * them. After each reload of `selectedTimes`, an add tile is appended at the end; its start value
 * is the `ADDPIC` marker. `onCreate` asks the server for the doctor's slots, and the handler
 * rebuilds the list and refills the adapter from the reply. Tapping the add tile opens
 * `BookTimeActivity`, and `onActivityResult` replaces the list with the slots that activity
 * returns. A long press marks a slot for deletion, and `delBookTime` sends a removal request whose
 * reply drops the remembered index from the list.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.BookTimeAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.AddDocTimeResponse;
import com.bellalia.dgroupdoctor.http.bean.AppointDoctorInfoResponse;
import com.bellalia.dgroupdoctor.http.bean.TimeList;
import com.bellalia.dgroupdoctor.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AppointmentTimeActivity extends BaseActivity implements View.OnClickListener{
	
	private Button back_btn;
	private BookTimeAdapter bookTimeAdapter;
	private TextView title;
	private NoScrollGridView gridView; 
	/**
	 * Sentinel start value that marks the trailing add tile; both click listeners compare an
	 * item's start against it to tell the tile from a real slot.
	 */
	private String ADDPIC="add";
	private String mDoctorId = "";
	private String mGroupId = "";
	private HashSet<String> hashset;
	private String mStartTime = "";
	/**
	 * Set by `delBookTime` and read only when the `REMOVE_DOC_TIME` reply arrives, so a second
	 * call before that reply replaces the index that will be removed.
	 */
	private int mPosition;
	private List<TimeList> selectedTimes = new ArrayList<TimeList>();
	
	private static final int REQUEST_PICK = 1101;
	private static final int GET_GUID_DOCTOR_INFO = 1001;
	private static final int REMOVE_DOC_TIME = 1002;
	
	/**
	 * Start time of the slot last long-pressed; `onActivityResult` uses it to restore that slot's
	 * delete mark after the list is rebuilt.
	 */
	private String curSelect ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_appointment_layout);
		
		initview();
		
		// Dismissed by the handler when the doctor-info reply arrives.
		mDialog.show();
		//发送获取用户信息请求
		HttpCommClient.getInstance().getDoctorInfo(context,mHandler, GET_GUID_DOCTOR_INFO, mDoctorId, "");
		

	}
	
	private void initview() {
		
		hashset = new HashSet<String>();
		
		// This id is sent with every request here and passed on to `BookTimeActivity`.
		mDoctorId = UserSp.getInstance(DApplication.getUniqueInstance()).getUserId("");
		title = (TextView) getViewById(R.id.title);
		title.setText("可预约时间");
		back_btn = (Button) getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		gridView=(NoScrollGridView) getViewById(R.id.gridview);
		
		// Seeds the list with only the add tile, so the grid shows it before the server reply
		// arrives.
		TimeList timeMode=new TimeList();
		timeMode.setStart(ADDPIC);
		selectedTimes.add(timeMode);
		
		bookTimeAdapter = new BookTimeAdapter(context,this);
		gridView.setAdapter(bookTimeAdapter);
		bookTimeAdapter.addData(selectedTimes);
		bookTimeAdapter.notifyDataSetChanged();
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes `selectedTimes` directly, which holds because the adapter
				// is always refilled from this same list.
				String start=selectedTimes.get(position).getStart();
				if(start.equals(ADDPIC)){//添加
					Intent intent = new Intent(AppointmentTimeActivity.this,BookTimeActivity.class);
					intent.putExtra("doctorId", mDoctorId);
					startActivityForResult(intent,REQUEST_PICK);
				}
			}
		});
		
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				String start = selectedTimes.get(position).getStart();
				if (!start.equals(ADDPIC)) {
					curSelect = start;
					// Only the pressed item's flag is set; earlier marks are not cleared, so more
					// than one slot can show its delete state.
					selectedTimes.get(position).setShowDel(true);
					// The adapter is refreshed by clearing it and re-adding the whole list rather
					// than by updating one item.
					bookTimeAdapter.removeAll();
					bookTimeAdapter.addData(selectedTimes);
					bookTimeAdapter.notifyDataSetChanged();
				}
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
	}
	
	/**
	 * 取消预约时间段
	 * 
	 */
	public void delBookTime(String startTime, int index) {
		// Remembered so the reply handler knows which list entry to remove; the request itself
		// carries only the start time.
		mPosition = index;
		mStartTime = startTime;
		
		mDialog.show();
		HttpCommClient.getInstance().removeDocTime(context,mHandler, REMOVE_DOC_TIME, mDoctorId, mStartTime);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case GET_GUID_DOCTOR_INFO:
				
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				
				// An `arg1` other than 1 is ignored here apart from the dialog dismissal above.
				if (msg.arg1 == 1) {//成功
					if (msg.obj != null) {
						
						AppointDoctorInfoResponse res = (AppointDoctorInfoResponse) msg.obj;
						
						if (res.isSuccess()) {//成功
							// When the reply has no time list, the grid keeps its current entries,
							// including the add tile.
							if (res.getData().getTimeList() != null) {
								
								// Server slots come first and the add tile is re-appended last,
								// keeping the tile at the end.
								selectedTimes.clear();
								selectedTimes.addAll(res.getData().getTimeList());
								TimeList timeMode = new TimeList();
								timeMode.setStart(ADDPIC);
								selectedTimes.add(timeMode);
								bookTimeAdapter.removeAll();
								bookTimeAdapter.addData(selectedTimes);
								bookTimeAdapter.notifyDataSetChanged();
							}
						} else {
							ToastUtil.showToast(AppointmentTimeActivity.this,
									res.getResultMsg());
						}
					} else {
						UIHelper.ToastMessage(AppointmentTimeActivity.this,
								String.valueOf(msg.obj));
					}
				}
				break;
				
			case REMOVE_DOC_TIME:
				
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				
				if (msg.arg1 == 1) {//成功
					if (msg.obj != null) {
						
						BaseResponse res = (BaseResponse) msg.obj;
						
						if (res.isSuccess()) {//成功
							
							// For example, removing index 1 from [a, b, add] leaves [a, add]; the
							// index is taken from the list as it stood when `delBookTime` was
							// called.
							selectedTimes.remove(mPosition);
							bookTimeAdapter.removeAll();
							bookTimeAdapter.addData(selectedTimes);
							bookTimeAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast(AppointmentTimeActivity.this,
									res.getResultMsg());
						}
					} else {
						UIHelper.ToastMessage(AppointmentTimeActivity.this,
								String.valueOf(msg.obj));
					}
				}
				
				break;
			default:
				break;
			}
		}
		
	};
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks leave the list unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK:
				
				// The picker returns the whole updated slot list as a JSON string in this extra.
				String userInfo = data.getStringExtra("intent_add_time");
				
				if (!TextUtils.isEmpty(userInfo)) {
					AddDocTimeResponse res = JsonMananger.jsonToBean(userInfo, AddDocTimeResponse.class);
					List<TimeList> currentTimes = new ArrayList<TimeList>();
					currentTimes = res.getData().getTimeList();
					selectedTimes.clear();
					selectedTimes.addAll(currentTimes);
					
					// Index i in `currentTimes` matches index i in `selectedTimes`, since the
					// latter was just filled from it in order; only the first slot with the
					// remembered start is marked.
					for (int i = 0; i < currentTimes.size(); i++) {
						if (curSelect.equals(currentTimes.get(i).getStart())) {
							selectedTimes.get(i).setShowDel(true);
							break;
						}
					}
					
					// The add tile is re-appended after the returned slots so it stays last.
					TimeList timeMode = new TimeList();
					timeMode.setStart(ADDPIC);
					selectedTimes.add(timeMode);
					bookTimeAdapter.removeAll();
					bookTimeAdapter.addData(selectedTimes);
					bookTimeAdapter.notifyDataSetChanged();
					
				}
				break;

			default:
				break;
			}
		}

	}

}
