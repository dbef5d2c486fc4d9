/*
 * Runs a questionnaire one question at a time inside a ViewPager, where each page is an inflated
 * question layout and pages are added as the server returns the next question. onCreate reads the
 * questionnaire identifiers from the intent and requests the first question. doInBackground maps
 * each request code to a PatientAction call, and onSuccess and onFailure handle the results on the
 * UI side. An answer (typed text, a single option tap or a confirmed multi-select) becomes an
 * ExamParam sent with SAVEANDNEXT, whose reply either binds the next question to a page or reveals
 * the bottom submit bar. The view fields are shared references rebound to whichever page
 * doneQuestionView last bound, and examParam also acts as a guard against sending the same
 * question's answer twice.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.HealthExam1Adapter;
import com.bellalia.healthplanlibrary.patient.adapter.ViewPagerAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.ExamParam;
import com.bellalia.healthplanlibrary.patient.http.bean.GetFirstQuestionData;
import com.bellalia.healthplanlibrary.patient.http.bean.GetFirstQuestionResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.Question;
import com.bellalia.healthplanlibrary.patient.projectshare.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.widget.dialog.HealthPlanItemsDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PlanExamActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * One inflated question view per pager page, so a page's index here equals its pager position
	 * and curPosition indexes into this list.
	 */
	private List<View> pageViews;
	/**
	 * Distinct request codes passed to request() and switched on again in doInBackground,
	 * onSuccess and onFailure.
	 */
	private final int GETFIRSTQUESTION = 23;
	private final int SAVEANDNEXT = 24;
	private final int SUBMITANSWERSHEET = 45;
	private PatientAction patientAction;
	private String questionId;
	private String questionVersion;
	private String title;
	private String careItemId;
	private TextView tv_title;
	private Button btn_back;
	private Button btn_submit;
	private Button btn_next;
	private Button next_question_btn;
	private EditText edit_answer;
	private LinearLayout layout_fill;
	private FrameLayout layout_img;
	private TextView tv_imgnum;
	private String patientId = "";
	private ListView item_listview;
	private ImageView img_question;
	private TextView tv_item_total;
	private TextView tv_item_num;
	private TextView text_desc;
	private LinearLayout text_desc_layout;
	private TextView tv_item_title;
	/**
	 * The answer being saved; while non-null with the current question's seq, a further answer to
	 * that question is not sent, until onPageSelected, onFailure or a failed reply resets it to
	 * null.
	 */
	private ExamParam examParam;
	private HealthExam1Adapter healthExamAdapter;
	private TextView tv_close;
	private LinearLayout layout_bottom;
	/**
	 * Index of the page being answered; onPageSelected updates it on swipes and a successful save
	 * moves it to the last page.
	 */
	private int curPosition = 0;
	/**
	 * Set only from the first-question reply and reused as the "/total" label on every later page.
	 */
	private String totalCount = "0";
	/**
	 * Answer sheet returned by save replies; it stays null until the first successful save with
	 * data, and is then used for submission and the reply page.
	 */
	private String answerSheetId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_exam_layout);
		// getStringExtra returns null for an absent extra, so patientId's "" default is replaced
		// in that case.
		title = getIntent().getStringExtra("title");
		careItemId = getIntent().getStringExtra("careItemId");
		questionId = getIntent().getStringExtra("questionId");
		questionVersion = getIntent().getStringExtra("questionVersion");
		patientId = getIntent().getStringExtra("patientId");
		tv_title = (TextView) getViewById(R.id.tv_title);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		layout_bottom = (LinearLayout) getViewById(R.id.layout_bottom);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		tv_close = (TextView) getViewById(R.id.tv_close);
		tv_close.setOnClickListener(this);
		btn_back = (Button) getViewById(R.id.btn_back);
		pageViews = new ArrayList<View>();
		// The first page is inflated blank before any data arrives; the GETFIRSTQUESTION reply
		// binds it at curPosition 0.
		pageViews.add(getQuestionView());
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// An offscreen limit equal to the page count keeps every page attached; it is raised again
		// whenever pages are added.
		viewPager.setOffscreenPageLimit(pageViews.size());
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
			// The back button is hidden when the title contains this fixed substring.
			if(title.indexOf("调查") > -1){
				btn_back.setVisibility(View.GONE);
			}
		}
		patientAction = new PatientAction(context);
    	// The progress dialog stays up until the first-question reply or failure dismisses it.
    	mDialog.show();
		request(GETFIRSTQUESTION);
	}
	
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		Object mObject = null;
		switch (requsetCode) {		
				case GETFIRSTQUESTION:{
					mObject = patientAction.getFirstQuestionNew("2",questionId,questionVersion,careItemId,patientId,JumpHelper.method.getUserId(), "");
					break;
				}
				case SAVEANDNEXT:{
					mObject = patientAction.saveAnswerAndReturnNextQuestion(examParam);
					break;
				}
				
				case SUBMITANSWERSHEET:{
					mObject = patientAction.submitAnswerSheetNew(careItemId, answerSheetId,null,JumpHelper.method.getUserId(),patientId,"2");
					break;
				}
				default:
					mObject = super.doInBackground(requsetCode);
					break;
			}
			return mObject;
	}
	
	/**
	 * Copies the parent question's name, seq and picture urls into each option, so onItemClick can
	 * build an ExamParam from a tapped option alone through getParentSeq.
	 */
	private void handlenData(GetFirstQuestionResponse res) {
		if(res.getData() != null){
			List<Question> list = res.getData().getOptions();
			if(list!=null && list.size()>0){
				for (Question question : list) {
					question.setParentName(res.getData().getName());
					question.setParentSeq(res.getData().getSeq());
					question.setParentPicUrls(res.getData().getPicUrls());
				}
			}
		}
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
			switch (requestCode) {			
				case GETFIRSTQUESTION:{
					if(result != null){
						GetFirstQuestionResponse res = (GetFirstQuestionResponse) result;
						if(res.isSuccess()){
							if(res.getData() != null){
								handlenData(res);
								// Only the first reply sets the total; the first page is then
								// bound with it.
								totalCount = res.getData().getTotalCount();
								doneQuestionView(pageViews.get(curPosition),res.getData());
							}
						}else{
							UIHelper.ToastMessage(this, res.getResultMsg());
						}
					}
					if(mDialog != null && mDialog.isShowing()){
						mDialog.dismiss();
					}
					break;
				}
				case SAVEANDNEXT:{
					if(result != null){
						GetFirstQuestionResponse res = (GetFirstQuestionResponse) result;
						if(res.isSuccess()){
							if(res.getData() != null){
								// Captured before the next page is built; a reply without data
								// keeps the previous sheet id.
								answerSheetId = res.getData().getAnswerSheetId();
							}
							handlenData(res);
							// A reply with data and a finished value other than 1 has another
							// question; a finished value of 1 or missing data is handled as the
							// last question.
							if(res.getData()!=null && res.getData().getFinished() != 1){
								Logger.e("TAG","curPosition: " + curPosition + " size: " + pageViews.size());
								// If the answered page is the last one a blank page is appended;
								// otherwise the user answered an earlier page, so later pages are
								// cut back, e.g. 5 pages with curPosition 1 remove indices 4 and
								// 3, leaving page 2 to be reused for the new question.
								if(curPosition == pageViews.size()-1){
									pageViews.add(getQuestionView());
								}else{
									// 从后往前删除，保留到 curPosition + 1 为止
									for (int i = pageViews.size() - 1; i >= curPosition + 2; i--) {
										pageViews.remove(i);
									}
								}
								pagerAdapter.setPageViews(pageViews);
								pagerAdapter.notifyDataSetChanged();
								// Setting the adapter again makes the pager rebuild its pages from
								// the changed list before the offscreen limit is raised to match.
								viewPager.setAdapter(pagerAdapter);
								viewPager.setOffscreenPageLimit(pageViews.size());
								layout_bottom.setVisibility(View.GONE);
								// The new question always goes on the last page, and
								// doneQuestionView ends by scrolling the pager there.
								curPosition = pagerAdapter.getCount()-1;
								doneQuestionView(pageViews.get(curPosition),res.getData());
							}else{
								// On the last question the submit bar appears, both next controls
								// on the current page are hidden and the soft keyboard is closed.
								layout_bottom.setVisibility(View.VISIBLE);
								next_question_btn.setVisibility(View.GONE);
								View convertView = pageViews.get(curPosition);
								btn_next = (Button) convertView.findViewById(R.id.btn_next);
								btn_next.setVisibility(View.GONE);
								UIHelper.ToastMessage(this, "已经是最后一题");
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								if (imm.isActive() && getCurrentFocus() != null)
								{
									imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
								}
							}
						}else{
							UIHelper.ToastMessage(this, res.getResultMsg());
							// Clearing the pending answer after a rejected save lets the user send
							// the same answer again.
							examParam = null;
						}
					}
					if(mDialog != null && mDialog.isShowing()){
						mDialog.dismiss();
					}
					break;
				}
				case SUBMITANSWERSHEET:{
					if(mDialog != null && mDialog.isShowing()){
						mDialog.dismiss();
					}
					if(result != null){
						BaseResponse res = (BaseResponse) result;
						if(res.isSuccess()){
							// Sets a static flag on PlanDoItemsActivity before closing; a rejected
							// submit leaves this activity open with the dialog dismissed.
							PlanDoItemsActivity.needRefresh = true;
							finish();
						}
					}
					break;
				}
			}
	}
	
	/**
	 * Inflates a detached page, points the shared view fields at it and gives its ListView a new
	 * adapter, which doneQuestionView later fetches back through getAdapter().
	 */
	public View getQuestionView(){
		View convertView = LayoutInflater.from(this).inflate(R.layout.health_exam_item, null);
		tv_item_num = (TextView) convertView.findViewById(R.id.tv_item_num);
		layout_img = (FrameLayout) convertView.findViewById(R.id.layout_img);
		img_question = (ImageView) convertView.findViewById(R.id.img_question);
		tv_imgnum = (TextView) convertView.findViewById(R.id.tv_imgnum);
		tv_item_total = (TextView) convertView.findViewById(R.id.tv_item_total);
		tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
		edit_answer = (EditText) convertView.findViewById(R.id.edit_answer);
		btn_next = (Button) convertView.findViewById(R.id.btn_next);
		layout_fill = (LinearLayout) convertView.findViewById(R.id.layout_fill);
		item_listview = (ListView) convertView.findViewById(R.id.item_listview);
		next_question_btn = (Button) convertView.findViewById(R.id.next_question_btn);
		text_desc_layout = (LinearLayout) convertView.findViewById(R.id.text_desc_layout);
		text_desc = (TextView) convertView.findViewById(R.id.text_desc);
		healthExamAdapter = new HealthExam1Adapter(this);
		item_listview.setAdapter(healthExamAdapter);
		return convertView;
	}
	
	
	/**
	 * Seqs above 10000 are shown as quotient and remainder, e.g. "20003" gives 2 and 3, so "2-3";
	 * "10000" and smaller values, empty and null are returned unchanged, and a non-numeric seq
	 * makes Long.parseLong throw NumberFormatException.
	 */
	private String getSeqStr(String seq){
		if(!TextUtils.isEmpty(seq)){
			Long seqLong = Long.parseLong(seq);
			if(seqLong>10000){
				Long s1 = seqLong / 10000;
				Long s2 = seqLong % 10000;
				return s1 + "-" + s2;
			}
		}
		return seq;
	}
	
	
	/**
	 * Binds one question to a page: it rebinds the shared view fields to that page, fills in the
	 * labels, image and answer controls, and sets the listeners that build an ExamParam and send
	 * SAVEANDNEXT.
	 */
	public void doneQuestionView(View convertView, final GetFirstQuestionData data ){
		// convertView的tag保存题目数据，切换页面时据此重新绑定
		convertView.setTag(data);
		layout_img = (FrameLayout) convertView.findViewById(R.id.layout_img);
		img_question = (ImageView) convertView.findViewById(R.id.img_question);
		tv_imgnum = (TextView) convertView.findViewById(R.id.tv_imgnum);
		tv_item_num = (TextView) convertView.findViewById(R.id.tv_item_num);
		tv_item_total = (TextView) convertView.findViewById(R.id.tv_item_total);
		edit_answer = (EditText) convertView.findViewById(R.id.edit_answer);
		btn_next = (Button) convertView.findViewById(R.id.btn_next);
		layout_fill = (LinearLayout) convertView.findViewById(R.id.layout_fill);
		item_listview = (ListView) convertView.findViewById(R.id.item_listview);
		item_listview.setFocusable(false);
		next_question_btn = (Button) convertView.findViewById(R.id.next_question_btn);
		text_desc_layout = (LinearLayout) convertView.findViewById(R.id.text_desc_layout);
		text_desc = (TextView) convertView.findViewById(R.id.text_desc);
		
		// The cast relies on getQuestionView having attached a HealthExam1Adapter to this page's
		// list.
		healthExamAdapter = (HealthExam1Adapter)item_listview.getAdapter();
		healthExamAdapter.setData(data);
		item_listview.setOnItemClickListener(this);
			
		tv_item_num.setText(getSeqStr(data.getSeq()));
		tv_item_total.setText("/" + totalCount);
		// Instructions appear only on the page at position 0 and only when the description is
		// non-empty.
		if(data.getDesc() != null && !data.getDesc().equals("") && curPosition == 0){
			text_desc_layout.setVisibility(View.VISIBLE);
			text_desc.setText("指导语：" + data.getDesc());
		}else{
			text_desc_layout.setVisibility(View.GONE);
		}
		// The first image is previewed with a count label, and tapping the frame opens the viewer
		// at index 0 with all urls.
		final List<String> list2 = data.getPicUrls();
		if(list2!=null && list2.size()>0){
			layout_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(list2.get(0),img_question, CommonUitls.getOptions());
			tv_imgnum.setVisibility(View.VISIBLE);
			tv_imgnum.setText(list2.size()+"张图");
			// Drawable alpha runs from 0 to 255, so 100 leaves the count label's background partly
			// transparent.
			tv_imgnum.getBackground().setAlpha(100);
		}else{
			layout_img.setVisibility(View.GONE);
		}
		
		layout_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlanExamActivity.this,
						MultiImageViewerActivity.class);
				intent.putExtra("position", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("imageUrls",
						(ArrayList<String>) list2);
				startActivity(intent);
			}
		});
		
		// Types other than 0 to 4 change neither panel's visibility, so the page keeps whatever it
		// showed before.
		if(data.getType() == 2 || data.getType() == 3){//填空
			layout_fill.setVisibility(View.VISIBLE);
			item_listview.setVisibility(View.GONE);
		}
		
		if(data.getType() == 1 || data.getType() == 0 || data.getType() == 4){//单选，多选，判断
			layout_fill.setVisibility(View.GONE);
			healthExamAdapter.setDataSet(data.getOptions());
			healthExamAdapter.notifyDataSetChanged();
			item_listview.setVisibility(View.VISIBLE);
			// The list is sized to all its rows so that every option shows inside the page.
			setListViewHeightBasedOnChildren(item_listview);
		}
		
		// Type 4 gets a confirm button, because onItemClick only marks selections for type 4 and
		// does not save them.
		if(data.getType() == 4){
			tv_item_title.setText(data.getName() + "（多选）");	
			next_question_btn.setVisibility(View.VISIBLE);
		}else{
			tv_item_title.setText(data.getName());	
			next_question_btn.setVisibility(View.GONE);
		}
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Text answers go out with the answerSheetId field, which is still null while the
				// first question is answered.
				String curAnswer = edit_answer.getText().toString();
				if(TextUtils.isEmpty(curAnswer)){
					UIHelper.ToastMessage(PlanExamActivity.this, "答案不能为空，请输入");
				}else{
					// A second save for the same seq is skipped until examParam is reset, which
					// onPageSelected and a failed save do.
					if(examParam == null || !examParam.getSeq().equals(data.getSeq())){
						examParam = new ExamParam();
						examParam.setSeq(data.getSeq());
						examParam.setCareItemId(careItemId);
						examParam.setAnswerSheetId(answerSheetId);
						examParam.setUserId(JumpHelper.method.getUserId());
						examParam.setAnswer(curAnswer);
						examParam.setPatientId(patientId);
						examParam.setQuestionId(questionId);
						examParam.setQuestionType("2");
						examParam.setQuestionVersion(questionVersion);
						request(SAVEANDNEXT);
					}
				}
			}
		});
		
		next_question_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Joins the seqs of selected options, e.g. options 1 and 3 selected give "1,3,",
				// and the trailing comma is cut before sending as "1,3"; with nothing selected a
				// toast is shown and nothing is sent.
				StringBuffer listSeq = new StringBuffer();
				for (int i = 0; i < healthExamAdapter.getDataSet().size(); i++) {
					if(healthExamAdapter.getDataSet().get(i).isSelect()){
						listSeq.append(healthExamAdapter.getDataSet().get(i).getSeq());
						listSeq.append(",");
					}
				}
				if(listSeq.toString().equals("")){
					ToastUtil.showToast(context, "请选择！");
				}else{
					if(examParam == null || !examParam.getSeq().equals(data.getSeq())){
						examParam = new ExamParam();
						examParam.setSeq(data.getSeq());
						// Unlike the other two save paths, this one takes the answer sheet id from
						// the question data rather than from the field.
						examParam.setAnswerSheetId(data.getAnswerSheetId());
						examParam.setOptionSeqs(listSeq.toString().substring(0,listSeq.toString().lastIndexOf(",")));
						examParam.setCareItemId(careItemId);
						examParam.setUserId(JumpHelper.method.getUserId());
						examParam.setPatientId(patientId);
						examParam.setQuestionId(questionId);
						examParam.setQuestionType("2");
						examParam.setQuestionVersion(questionVersion);
						request(SAVEANDNEXT);
					}
				}
			}
		});
		// Moves the pager to curPosition, which after a successful save is the newly bound last
		// page.
		viewPager.setCurrentItem(curPosition);
	}
	
	/**
	 * 动态设置listview的高度
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Without an adapter the list keeps its current height.
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = mAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = mAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Total height is the row heights plus one divider between each pair of rows, e.g. 3 rows
		// of 100px with a 2px divider give 300 + 2 * 2 = 304.
		params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {			
		case GETFIRSTQUESTION:
		case SAVEANDNEXT:
		{
			if(requestCode == SAVEANDNEXT){
				examParam = null;
			}
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			break;
		}
	}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		HealthExam1Adapter examAdapter = (HealthExam1Adapter) arg0.getAdapter();
		Question bean = examAdapter.getDataSet().get(position);
		examAdapter.setSelPostion(position);
		examAdapter.notifyDataSetChanged();
		if ((examAdapter.getData() == null || examAdapter.getData()
				.getType() != 4)
				&& (examParam == null || !examParam.getSeq().equals(
						bean.getParentSeq()))) {
			examParam = new ExamParam();
			examParam.setSeq(bean.getParentSeq());
			examParam.setOptionSeqs(bean.getSeq());
			examParam.setCareItemId(careItemId);
			examParam.setAnswerSheetId(answerSheetId);
			examParam.setUserId(JumpHelper.method.getUserId());
			examParam.setPatientId(patientId);
			examParam.setQuestionId(questionId);
			examParam.setQuestionType("2");
			examParam.setQuestionVersion(questionVersion);
			request(SAVEANDNEXT);
		}
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		curPosition = position;
		if(pageViews!=null){
			View view =  pageViews.get(curPosition);
			if(view!=null){
				if(view.getTag() != null){
					GetFirstQuestionData bean = (GetFirstQuestionData) view.getTag();
					if(bean!=null){
						doneQuestionView(view,bean);	
						examParam = null;
					}
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	public void onLeftClick(View v) {
		// Leaves without submitting the answer sheet.
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_submit) {
			HealthPlanItemsDialog healthPlanItemsDialog = new HealthPlanItemsDialog.Builder(this, new HealthPlanItemsDialog.CustomClickEvent() {
                @Override
                public void onDismiss(HealthPlanItemsDialog customDialog) {
                	customDialog.dismiss();
                    //提交答案
            		if(mDialog != null){
            			mDialog.show();
            		}
            		request(SUBMITANSWERSHEET);
                }

                @Override
                public void onClick(HealthPlanItemsDialog customDialog) {
                	customDialog.dismiss();
                	//跳转到留言页面
                	Intent intent = new Intent(context,PlanReplyActivity.class);
					intent.putExtra("from", PlanExam1Activity.class
							.getSimpleName());
					intent.putExtra("careItemId", careItemId);
					intent.putExtra("orderId", "");
					intent.putExtra("patientId", patientId);
					intent.putExtra("questionType", "2");
					intent.putExtra("answerSheetId", answerSheetId);
					// Request code 100 is set here, but onActivityResult finishes on any RESULT_OK
					// whatever the code.
					startActivityForResult(intent, 100);
                }
            }).setTitle("提交成功！")
                    .setMessage("医生收到您的反馈会及时作出回复，您是否还有其他资料补充，马上留言给医生吧。")
                    .setPositive("留言")
                    .setNegative("暂不需要")
                    .setItemImg(R.drawable.health_plan_do_items_tick)
                    .create();

            healthPlanItemsDialog.setCancelable(false);
            healthPlanItemsDialog.show();
		} else if (id == R.id.tv_close) {
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			finish();
		}
	}

}
