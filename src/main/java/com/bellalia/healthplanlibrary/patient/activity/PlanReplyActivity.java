/*
 * Collects a text message and uploaded photo URLs and sends them as a reply to a care item. The
 * item, answer sheet, order, patient and question type come from Intent extras, and the user id
 * comes from JumpHelper. On submit, onClick checks the input and stores the message and the
 * comma-joined URLs in fields before calling request. doInBackground reads those fields, so they
 * must be set before each request. A successful response sets the needRefresh flags of three other
 * activities, returns RESULT_OK and closes the screen.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.ImgBean;
import com.bellalia.healthplanlibrary.patient.http.bean.LeaveMessageResponse;
import com.bellalia.healthplanlibrary.patient.widget.AddPhotoGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanReplyActivity extends BaseActivity implements View.OnClickListener{
	private static final int REQUEST_PICK = 1101;
	private TextView tv_submit;
	private TextView tv_voice;
	private EditText edit_desc;
	private String careItemId,answerSheetId;
	private String from;
	private String message;
	/**
	 * Comma-separated photo URLs sent with either call. onClick rebuilds it through getUrlStr
	 * before every request.
	 */
	private String images = "";
	private List<ImgBean> mListBean = new ArrayList<ImgBean>();
	private AddPhotoGridView agvPhotos;
	
	private LayoutInflater inflater;
	public boolean isShowDel;
	private Map<String, String> uploadedKeys = new HashMap<String, String>();
	private ArrayList<String> uploadList = new ArrayList<String>();
	private List<ImgBean> mTempListBean = new ArrayList<ImgBean>();
	/**
	 * Request codes that pick the server call: LEAVEMESSAGE calls leaveMessageNew and
	 * SUBMITANDLEAVEMSG calls submitAndLeaveMsgNew.
	 */
	private final int LEAVEMESSAGE = 23211;
	private final int SUBMITANDLEAVEMSG = 32;
	private String userId;
	private String orderId;
	private String patientId;
	private String questionType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_health_reply);
		careItemId = getIntent().getStringExtra("careItemId");
		answerSheetId = getIntent().getStringExtra("answerSheetId");
		// Compared with PlanExam1Activity's simple class name in onClick to choose
		// SUBMITANDLEAVEMSG instead of LEAVEMESSAGE.
		from = getIntent().getStringExtra("from");
		userId = JumpHelper.method.getUserId();
		orderId = getIntent().getStringExtra("orderId");
		patientId = getIntent().getStringExtra("patientId");
		questionType = getIntent().getStringExtra("questionType");
		initView();
	}

	private void initView() {
		edit_desc = (EditText)getViewById(R.id.edit_desc);
		tv_voice = (TextView)getViewById(R.id.tv_voice);
		tv_submit = (TextView)getViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		agvPhotos = (AddPhotoGridView) getViewById(R.id.agv_photos);
		// The grid handles picking and uploading photos. The callbacks below do nothing, so
		// onClick reads the grid's state directly through isUploading and getPhotosUrls.
		agvPhotos.setActivityAndCallBack(this, mCallBack);
		
	}

	private AddPhotoGridView.CallBack mCallBack = new AddPhotoGridView.CallBack() {
		@Override
		public void onUploadComplete(List<String> suceesUrl) {
			
		}

		@Override
		public void onStart(int allItems) {
		}

		@Override
		public void onItemRemove(String key, String url) {
		}
	};

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		Object obj;
		// One PatientAction is created per request, and it is created even for codes passed to the
		// base class.
		PatientAction action = new PatientAction(context);
		switch (requsetCode) {
		case LEAVEMESSAGE:
			// message and images hold the values onClick stored just before calling request.
			obj = action.leaveMessageNew(careItemId, message, userId, images,answerSheetId,questionType,orderId,patientId);
			break;
		case SUBMITANDLEAVEMSG:
			obj = action.submitAndLeaveMsgNew(careItemId, message, userId, images,answerSheetId,questionType,orderId,patientId);
			break;
		default:
			obj = super.doInBackground(requsetCode);
			break;
		}
		return obj;
	}
	@Override
	public void onSuccess(int requestCode, Object result) {
			switch (requestCode) {
			case LEAVEMESSAGE:
				if (result != null) {
					LeaveMessageResponse res = (LeaveMessageResponse) result;
					if(res.isSuccess()){
						ToastUtil.showToast(context, "上传成功");
						// These static flags tell the feedback, order and to-do screens to reload
						// their data.
						PlanFeedbackActivity.needRefresh = true;
						PlanOderActivity.needRefresh=true;
						PlanDoItemsActivity.needRefresh=true;
						// RESULT_OK lets the screen that opened this one know the reply was
						// accepted.
						setResult(RESULT_OK);
						finish();
					}else{
						UIHelper.ToastMessage(this, res.getResultMsg());
					}
					
				}
				// Runs after both successful and unsuccessful responses, and also when the result
				// is null, so the dialog does not stay open.
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
				break;
			case SUBMITANDLEAVEMSG:
				if (result != null) {
					// The SUBMITANDLEAVEMSG result is read only through the shared BaseResponse
					// fields isSuccess and getResultMsg.
					BaseResponse res = (BaseResponse) result;
					if(res.isSuccess()){
						ToastUtil.showToast(context, "上传成功");
						PlanFeedbackActivity.needRefresh = true;
						PlanOderActivity.needRefresh=true;
						PlanDoItemsActivity.needRefresh=true;
						setResult(RESULT_OK);
						finish();
					}else{
						UIHelper.ToastMessage(this, res.getResultMsg());
					}
					
				}
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
				break;
			default:
				break;
			}
	}
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case LEAVEMESSAGE:
			if(mDialog!=null&&mDialog.isShowing()){
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	public void onLeftClick(View v){
		finish();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_submit) {
			// Submitting is blocked while uploads are running, so images only ever holds URLs of
			// finished uploads.
			if (agvPhotos.isUploading()) {
				ToastUtil.showToast(PlanReplyActivity.this, R.string.uploading_picture_tips);
				return;
			}
			message = edit_desc.getText().toString();
			// A reply needs text or at least one photo. Empty text with one photo passes.
			// TextUtils.isEmpty only checks for zero length, so text made only of spaces also
			// passes.
			if(TextUtils.isEmpty(message)&&(agvPhotos.getPhotosUrls()==null||agvPhotos.getPhotosUrls().size()<=0)){
				ToastUtil.showToast(context, "请输入留言或上传图片");
				return;
			}
			images = getUrlStr();
			if(PlanExam1Activity.class.getSimpleName().equals(from)){
				request(SUBMITANDLEAVEMSG);
			}else{
				request(LEAVEMESSAGE);
			}
		} else if (id == R.id.tv_voice) {
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results are forwarded to the photo grid. The boolean it returns is ignored.
		if (agvPhotos.onActivityResult_2(requestCode, resultCode, data)) {
		}
	}
	/**
	 * Joins the photo URLs with commas. For example, ["a","b"] first builds "a,b," and then the
	 * text is cut at the last comma, giving "a,b". A null or empty list gives "".
	 */
	private String getUrlStr() {
		String urlStr = "";
		if (agvPhotos.getPhotosUrls() != null && agvPhotos.getPhotosUrls().size() > 0) {
			for (int i = 0; i < agvPhotos.getPhotosUrls().size(); i++) {
				urlStr += agvPhotos.getPhotosUrls().get(i) + ",";
			}
			if (!urlStr.isEmpty()) {
				urlStr = urlStr.substring(0, urlStr.lastIndexOf(","));
			}
		}
		return urlStr;
	}
	
	
}
