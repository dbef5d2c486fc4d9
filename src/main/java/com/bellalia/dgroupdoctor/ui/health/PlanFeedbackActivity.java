/*
 * Shows a patient's condition-feedback record for one care item: the answered items, how many were
 * flagged as anomalies, and the replies already sent. It lets the doctor reply by phone or text,
 * or confirm that the warning was handled. onCreate builds an Unfinished item either from a JSON
 * "data" extra or from separate id extras, and every later request and launch reads careItemId
 * through that item. Each onResume fires the answer-detail and reply-list requests, and mHandler
 * routes their replies by msg.what. A successful confirm broadcasts and reloads, and returning
 * from the call screen closes this one.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.HealthConditionAdapter;
import com.bellalia.dgroupdoctor.adapter.HealthReplyAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.AnswerDetailResponse;
import com.bellalia.dgroupdoctor.http.bean.GetMessageResponse;
import com.bellalia.dgroupdoctor.http.bean.Unfinished;
import com.bellalia.dgroupdoctor.http.bean.WarningRecord;
import com.bellalia.dgroupdoctor.ui.order.CallPatientActivity;
import com.bellalia.dgroupdoctor.widget.dialog.HealthHelpConfirmDialog;

public class PlanFeedbackActivity extends BaseActivity implements View.OnClickListener{

	private TextView  tv_title,tv_time,tv_tips,tv_reply,tv_phoneReply,tv_textReply;
	private LinearLayout  layout_handlerbtn;
	private NoScrollerListView  refreshlistview,replylistview;
	private HealthConditionAdapter conditionAdapter;
	private HealthReplyAdapter replyAdapter;
	
	/**
	 * Message codes echoed back in msg.what so mHandler can route the answer-detail, reply-list
	 * and confirm replies.
	 */
	private final int GETANSWERDETAIL = 234;
	private final int GETPLANMESSAGE = 0x22;
	private final int HELPCONFIRM = 0x60;

	
	/**
	 * item is the one source of careItemId, orderId and group id for every request and launch;
	 * onCreate fills it on either path.
	 */
	private Unfinished item;
	private String careItemId,orderId,groupId;
	private HealthHelpConfirmDialog helpConfirmDialog;
	/**
	 * Feedback status from the answer-detail reply; the value 2 swaps the handling buttons for the
	 * reply link.
	 */
	private int status;
	private String title;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_feedback);
		// Supplies the style the ActionSheet opened from tv_phoneReply is drawn with.
		setTheme(R.style.ActionSheetStyleiOS7);
		String data = getIntent().getStringExtra("data");
		// On this path the JSON must hold a warning record, because its ids are read without a
		// null check. title is not read here, so tv_title keeps its layout text.
		if(!TextUtils.isEmpty(data)){
			item = JsonMananger.jsonToBean(data, Unfinished.class);
			careItemId = item.getWarningRecord().getCareItemId();
			orderId = item.getWarningRecord().getOrderId();
			groupId = item.getmGroupId();
		}else{
			careItemId  = getIntent().getStringExtra("careItemId");
			orderId = getIntent().getStringExtra("orderId");
			groupId = getIntent().getStringExtra("groupId");
			title = getIntent().getStringExtra("title");
			
			// Wraps the separate extras in an Unfinished with a WarningRecord, so the rest of the
			// class reads ids through item the same way on both paths.
			item = new Unfinished();
			WarningRecord record = new WarningRecord();
			record.setCareItemId(careItemId);
			record.setOrderId(orderId);
			item.setWarningRecord(record);
			item.setmGroupId(groupId);
		}
		
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_time = (TextView) getViewById(R.id.tv_time);
		tv_tips = (TextView) getViewById(R.id.tv_tips);
		
		conditionAdapter = new HealthConditionAdapter(this);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(conditionAdapter);
		conditionAdapter.notifyDataSetChanged();
		
		replyAdapter = new HealthReplyAdapter(this);
		replylistview = (NoScrollerListView) getViewById(R.id.replylistview);
		replylistview.setAdapter(replyAdapter);
		replyAdapter.notifyDataSetChanged();
		
		layout_handlerbtn = (LinearLayout) getViewById(R.id.layout_handlerbtn);
		tv_reply = (TextView) getViewById(R.id.tv_reply);
		tv_reply.setOnClickListener(this);
		tv_phoneReply = (TextView) getViewById(R.id.tv_phoneReply);
		tv_phoneReply.setOnClickListener(this);
		tv_textReply = (TextView) getViewById(R.id.tv_textReply);
		tv_textReply.setOnClickListener(this);
		// The label text comes from a string resource parsed as HTML, so its markup renders
		// instead of showing as tags.
		tv_textReply.setText(Html.fromHtml(getString(R.string.plan_helpconfirm_format)));
		
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}
		
	}

	/**
	 * Fires both requests back to back under one progress dialog; whichever reply arrives first
	 * dismisses it.
	 */
	private void sendRequest() {
		if (item != null) {
			if (mDialog != null) {
                mDialog.show();
            }
			HttpCommClient.getInstance().getAnswerDetail(context, mHandler,
					GETANSWERDETAIL, this.item.getWarningRecord().getCareItemId());
			HttpCommClient.getInstance().getPlanMessage(context, mHandler, GETPLANMESSAGE, this.item.getWarningRecord().getCareItemId());
		}
	}
	public void onLeftClick(View view) {
		finish();
	}
	@SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 == 1 marks a completed request with the response in obj; any other value means
            // obj carries error text, which is toasted.
            switch (msg.what) {
            case GETANSWERDETAIL:
            	if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            	if(msg.arg1 == 1){
            		if(msg.obj ==null)
            			return;
            		AnswerDetailResponse res = (AnswerDetailResponse) msg.obj;
            		if(res.isSuccess() && res.getData() != null){
            			// A warning count of 3 shows the tips line with 3 anomalies; a count of 0
            			// hides it.
            			if(res.getData().getWarningCount() > 0){
            				tv_tips.setVisibility(View.VISIBLE);
            				tv_tips.setText("病情反馈详情出现" + res.getData().getWarningCount() +"个异常");
            			}else{
            				tv_tips.setVisibility(View.GONE);
            			}
            			tv_time.setText("记录反馈时间　" + res.getData().getCreateTimeStr());
            			conditionAdapter.setDataSet(res.getData().getAnswers());
                		conditionAdapter.notifyDataSetChanged();
                		status = res.getData().getStatus();
                		// Status 2 shows only the link to the reply page; any other status shows
                		// the phone/text handling buttons instead.
                		if(2 == status){
                			layout_handlerbtn.setVisibility(View.GONE);
                    		tv_reply.setVisibility(View.VISIBLE);
                		}else{
                			layout_handlerbtn.setVisibility(View.VISIBLE);
                    		tv_reply.setVisibility(View.GONE);
                		}
                		
            		}
            	}else{
            		UIHelper.ToastMessage(PlanFeedbackActivity.this, String.valueOf(msg.obj));
            	}
            	break;
            case GETPLANMESSAGE:
            	if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            	if(msg.arg1 == 1){
            		if(msg.obj ==null)
            			return;
            		GetMessageResponse res = (GetMessageResponse) msg.obj;
            		if(res.isSuccess()){
            			replyAdapter.setDataSet(res.getData());
                		replyAdapter.notifyDataSetChanged();
            		}
            	}else{
            		UIHelper.ToastMessage(PlanFeedbackActivity.this, String.valueOf(msg.obj));
            	}
            	break;
           
        	// This branch reads no response body. After the broadcast, the dialog closes and both
        	// requests rerun so the status and buttons reflect the confirmation; helpConfirmDialog
        	// is always set when the confirm came from that dialog.
        	case HELPCONFIRM:
            	if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            	if(msg.arg1 == 1){
            		//刷新待办事项界面
            		sendBroadcast(new Intent().setAction("action.help.receive.message"));
            		UIHelper.ToastMessage(context, "恭喜你，确认成功！");
            		if(helpConfirmDialog != null){
            			helpConfirmDialog.dismiss();
                		sendRequest();
            		}
            	}else{
            		UIHelper.ToastMessage(context, String.valueOf(msg.obj));
            	}
            	break;
            }
        }
    };
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the reply page for the same care item; there is no result, and onResume reloads on
		// return.
		case R.id.tv_reply:///跳转回复页
			if(item != null && item.getWarningRecord() != null){
				Intent intent = new Intent(this, PlanReplyActivity.class);
				intent.putExtra("careItemId", item.getWarningRecord().getCareItemId());
				startActivity(intent);
			}
			break;
		case R.id.tv_phoneReply:
			ActionSheet.createBuilder(PlanFeedbackActivity.this,
					getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("电话回复", "文字回复")
					.setCancelableOnTouchOutside(true)
					.setListener(new ActionSheet.ActionSheetListener() {

						@Override
						public void onOtherButtonClick(ActionSheet actionSheet,
								int index) {
							// Index 0 is the first other button (phone) and 1 the second (text),
							// matching the order given to setOtherButtonTitles.
							if (index == 0) {
								if(null!=item&&null!=item.getWarningRecord()){ 
									Intent intent = new Intent(
											PlanFeedbackActivity.this,
											CallPatientActivity.class);
									intent.putExtra("orderId",
											item.getWarningRecord().getOrderId());
									intent.putExtra("careItemId",
											item.getWarningRecord().getCareItemId());
									intent.putExtra("groupId", item.getmGroupId());
									intent.putExtra("helpMessage", "病情跟踪告警");
									// The from tag carries PlanDoneHelpActivity's simple name, not
									// this class's.
									intent.putExtra("from", PlanDoneHelpActivity.class.getSimpleName());
									// Started for a result so that onActivityResult can close this
									// screen when the call screen returns.
									startActivityForResult(intent,100);
								}
							}
							if (index == 1) {
								if(null!=item&&null!=item.getWarningRecord()){ 
									Intent intent = new Intent(PlanFeedbackActivity.this,
											PlanReplyActivity.class);
									intent.putExtra("careItemId", item.getWarningRecord().getCareItemId());
									startActivity(intent);
								}
							}
						}

						@Override
						public void onDismiss(ActionSheet actionSheet,
								boolean isCancel) {

						}

					}).show();

			break;
		case R.id.tv_textReply:
			// A new dialog is built on every tap and replaces the stored reference, which the
			// HELPCONFIRM branch uses to dismiss it.
			helpConfirmDialog = new HealthHelpConfirmDialog(this,"",1);
			helpConfirmDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDialog != null) {
                        mDialog.show();
                    }
					String userid = UserSp.getInstance(context).getUserId("");
					// The dialog stays open during the request and is closed only on success in
					// the HELPCONFIRM branch, so after a failure it remains up for another try.
					HttpCommClient.getInstance().confirmDealWarning(context, mHandler, HELPCONFIRM,item.getWarningRecord().getCareItemId(),userid);
				}
			});
			helpConfirmDialog.show();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading happens here rather than in onCreate, so data loads on first show and reloads
		// after each return from the reply or call screens.
		sendRequest();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Closes this screen after any result, whatever the request or result code. Only the call
	    // screen is started for a result here, so every return from it finishes this one,
	    // cancelled or not.
	    finish();
	}
}
