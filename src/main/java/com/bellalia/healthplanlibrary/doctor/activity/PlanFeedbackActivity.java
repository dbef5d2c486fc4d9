/*
 * Shows one patient's care-plan feedback: the answers to a questionnaire, a total score, a warning
 * count, the doctor's replies and, for type "30", a score-history line chart. onCreate fills
 * shared fields such as careItemId, answerSheetId, type and patientId, either from a JSON "data"
 * extra or from separate extras, then builds the views and chart and registers a refresh receiver.
 * onResume calls sendRequest, which starts HttpCommClient requests; each result comes back to
 * mHandler, keyed by msg.what. Tapping a chart point replaces careItemId and answerSheetId and
 * reloads the detail and replies for that point. The reply and confirm actions open other screens
 * or a confirmation dialog, and a successful confirmation broadcasts and reloads.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthConditionAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthReplyAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.AnswerDetailData;
import com.bellalia.healthplanlibrary.doctor.http.bean.AnswerDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetMessageResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetScoreByCareItemSourceIdResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.ScoreCurveParams;
import com.bellalia.healthplanlibrary.doctor.http.bean.Unfinished;
import com.bellalia.healthplanlibrary.doctor.http.bean.WarningRecord;
import com.bellalia.healthplanlibrary.doctor.http.bean.score;
import com.bellalia.healthplanlibrary.doctor.widget.MyMarkerView;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HealthHelpConfirmDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlanFeedbackActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Either parsed from the "data" extra or built in onCreate, so item.getWarningRecord() always
	 * supplies the care item and order ids used by requests and intents.
	 */
	private Unfinished item;
	private FrameLayout layout_chart;
	private LineChart chart;
	private TextView tv_title, tv_time, tv_tips, tv_infotitle, tv_tips_feedback, tv_markedWords, tv_markedWords1, tv_dati_result, tv_reply, table_txt, tv_max;
	/**
	 * Starts from the extras, is replaced by the id in each answer-detail response, and is
	 * replaced again when a chart point is selected; replies are sent against its latest value.
	 */
	private String answerSheetId;
	private HealthReplyAdapter replyAdapter;
	private HealthConditionAdapter conditionAdapter;
	private NoScrollerListView replylistview, refreshlistview;
	private LinearLayout layout_markedWords, layout_handlerbtn;
	/**
	 * Warning status from the last answer-detail response; 0 or 2 hides the handling buttons and
	 * shows the plain reply entry instead.
	 */
	private int status ;
	private TextView tv_phoneReply, tv_textReply;
	/**
	 * type selects the question type sent to the server and the screen layout; only "30" loads the
	 * score chart and fetches messages by scale.
	 */
	private String careItemId, patientId, orderId, groupId, type;
	private String title, lifeScaleId, version, careItemSourceId;
	/**
	 * Request codes are passed to HttpCommClient and come back as msg.what, so these values must
	 * stay distinct from one another.
	 */
	private final int GETANSWERDETAIL = 234;
	private final int GETPLANMESSAGE = 34;
	private HealthHelpConfirmDialog helpConfirmDialog;
	private final int HELPCONFIRM = 96;
	private final int GETSCOREBYCAREITEMSOURCEID=895;
	/**
	 * Broadcast action that makes this screen prompt for confirmation that the warning has been
	 * handled.
	 */
	public static final String REFRESH_ACTION = "feeback.refresh.action";
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {		
			case GETANSWERDETAIL:
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						AnswerDetailResponse res = (AnswerDetailResponse) msg.obj;
						if (res.isSuccess()) {
							if(res.getData() != null){
								// Later replies and confirmations use the server's sheet id rather
								// than the one passed in.
								answerSheetId = res.getData().getId();
								if(res.getData().getWarningCount() > 0){
									tv_tips.setVisibility(View.VISIBLE);
									tv_tips.setText("病情反馈详情出现" + res.getData().getWarningCount()+"个异常");
								}else {
									tv_tips.setVisibility(View.GONE);
								}
								tv_time.setText("记录反馈时间　" + res.getData().getCreateTimeStr());
								String markedWords = res.getData().getMarkedWords();			
								// The marked-words box is only made visible when the score line
								// has already been hidden; in scale layouts the text goes to
								// tv_markedWords1 instead.
								if(!TextUtils.isEmpty(markedWords)){
									if(tv_dati_result.getVisibility() == View.GONE)
										layout_markedWords.setVisibility(View.VISIBLE);
									tv_markedWords.setText(markedWords);
								}else {
									tv_markedWords1.setVisibility(View.GONE);
								}
								
								conditionAdapter.setDataSet(res.getData().getAnswers());
								conditionAdapter.notifyDataSetChanged();
								status = res.getData().getWarningStatus();
								// Statuses 0 and 2 show only the reply entry; any other value
								// shows the phone/text reply and confirm buttons.
								if(2 == status || 0 == status){
									layout_handlerbtn.setVisibility(View.GONE);
									tv_reply.setVisibility(View.VISIBLE);
								}else{
									layout_handlerbtn.setVisibility(View.VISIBLE);
									tv_reply.setVisibility(View.GONE);
								}
								// Sums each non-empty entry of getScores() plus getScore() across
								// all answers, so these strings must parse as integers. Example:
								// scores ["2", "3"] and score "1" on one answer, and score "4" on
								// another, give 10.
								int total = 0;
								for(AnswerDetailData data : res.getData().getAnswers()){					
									if(data != null && data.getScores() != null)
									for(int k = 0; k < data.getScores().size(); k++){
										 if(data.getScores().get(k) != null 
												 && !data.getScores().get(k).equals("")){
											 total = total + Integer.valueOf(data.getScores().get(k));
										 }
									}
									if(data != null && !TextUtils.isEmpty(data.getScore()))
										total = total + Integer.valueOf(data.getScore());
								}
								// A total of 0 hides the result line, so unscored questionnaires
								// show no score sentence.
								if(total > 0){
									tv_dati_result.setText("患者于" +res.getData().getCreateTimeStr() + "测试结果为" + total + "分");
								}else {
									tv_dati_result.setVisibility(View.GONE);
								}
							}														
						}
					}
				} else
					UIHelper.ToastMessage(PlanFeedbackActivity.this, String.valueOf(msg.obj));
				break;
			case GETPLANMESSAGE:
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetMessageResponse res = (GetMessageResponse) msg.obj;
						if (res.isSuccess()) {
							replyAdapter.setDataSet(res.getData());
							replyAdapter.notifyDataSetChanged();
						}
					}
				} else {
					UIHelper.ToastMessage(PlanFeedbackActivity.this, String.valueOf(msg.obj));
				}
				break;
			// Success tells other screens through a broadcast and reloads this one, but the reload
			// only happens when a confirm dialog exists to dismiss.
			case HELPCONFIRM:// warning handling confirmed
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				if (msg.arg1 == 1) {
					sendBroadcast(new Intent().setAction(
							"action.help.receive.message"));
					UIHelper.ToastMessage(context, "恭喜你，确认成功！");
					if (helpConfirmDialog != null) {
						helpConfirmDialog.dismiss();
						sendRequest();
					}
				} else {
					UIHelper.ToastMessage(context, String.valueOf(msg.obj));
	
				}
				break;
			// Unlike the other cases, a failed request shows no toast. A success without data
			// hides both the chart and the score line.
			case GETSCOREBYCAREITEMSOURCEID:
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetScoreByCareItemSourceIdResponse res = (GetScoreByCareItemSourceIdResponse) msg.obj;
						if (res.isSuccess()) {
							if(res.getData() != null){
								generateData(res.getData().getDots(), res.getData().getScores(), chart,title );
							}else {
								layout_chart.setVisibility(View.GONE);
								tv_dati_result.setVisibility(View.GONE);
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_feedback);
		setTheme(R.style.ActionSheetStyleiOS7);
		// Two entry modes: a JSON "data" extra holding the whole record, or separate extras that
		// also carry the title, scale id and version needed for type "30".
		String data = getIntent().getStringExtra("data");		
		if(!TextUtils.isEmpty(data)){
			item = JsonMananger.jsonToBean(data, Unfinished.class);
			careItemId = item.getWarningRecord().getCareItemId();
			orderId = item.getWarningRecord().getOrderId();
			groupId = item.getmGroupId();
			type = getIntent().getStringExtra("type");
		}else{
			careItemSourceId = getIntent().getStringExtra("careItemSourceId");	
			careItemId = getIntent().getStringExtra("careItemId");			
			answerSheetId = getIntent().getStringExtra("answerSheetId");
			orderId = getIntent().getStringExtra("orderId");
			groupId = getIntent().getStringExtra("groupId");
			title = getIntent().getStringExtra("title");	
			type = getIntent().getStringExtra("type");
			lifeScaleId = getIntent().getStringExtra("lifeScaleId");
			version = getIntent().getStringExtra("version");
			// Builds a minimal record so that code reading item.getWarningRecord() works the same
			// in both entry modes.
			item = new Unfinished();
			WarningRecord record = new WarningRecord();
			record.setCareItemId(careItemId);
			record.setOrderId(orderId);
			item.setWarningRecord(record);
			item.setmGroupId(groupId);
		}			
		patientId = getIntent().getStringExtra("patientId");
		
		table_txt = (TextView)getViewById(R.id.table_txt);
		table_txt.setVisibility(View.GONE);
		tv_dati_result = (TextView)getViewById(R.id.tv_dati_result);
		tv_max = (TextView)getViewById(R.id.tv_max);
		tv_max.setVisibility(View.GONE);
		layout_chart = (FrameLayout)getViewById(R.id.layout_chart);
		layout_chart.setVisibility(View.GONE);
		chart = (LineChart) getViewById(R.id.chart);
		chart.setDrawGridBackground(false);
		chart.getDescription().setEnabled(false);
        chart.setDrawBorders(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setNoDataText("暂无数据");
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        // The marker view shows details for a highlighted point; setChartView lets it keep itself
        // inside the chart bounds.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
        // Only entries carrying ScoreCurveParams data, as created in generateData, trigger a
        // reload. The selection overwrites the shared careItemId and answerSheetId before the
        // requests use them.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
		    @Override
		    public void onValueSelected(Entry e, Highlight h) {
		    	if(e.getData() != null){
		    		if(mDialog != null){
						mDialog.show();
					}
		    		ScoreCurveParams item = (ScoreCurveParams)e.getData();		    		
		    		careItemId = item.getCareItemId();
		    		answerSheetId = item.getAnswerSheetId();
		    		// An empty showInfo hides the note line; otherwise the note for the selected
		    		// test is shown.
		    		if(TextUtils.isEmpty(item.getShowInfo())){
		    			tv_markedWords1.setVisibility(View.GONE);
		    			tv_markedWords1.setText(item.getShowInfo());
		    		}else {
		    			tv_markedWords1.setVisibility(View.VISIBLE);
		    			tv_markedWords1.setText(item.getShowInfo());
					}
		    		HttpCommClient.getInstance().getAnswerDetailNew(context, mHandler,
							GETANSWERDETAIL, careItemId, answerSheetId, getQuestionType(), JumpHelper.method.getUserId(), patientId);	
		    		// Type "30" fetches replies by scale, version and patient; other types fetch
		    		// them for the selected care item and sheet.
		    		if("30".equals(type)){
		    			HttpCommClient.getInstance().getMessagesByPatient(context, mHandler,
							GETPLANMESSAGE, lifeScaleId, version, patientId);
		    		}else {
		    			HttpCommClient.getInstance().getPlanMessage(context, mHandler,
								GETPLANMESSAGE, careItemId, answerSheetId);
					}				
		    	}		    				 
		    }
		    @Override
		    public void onNothingSelected() {
		    	
		    }
		});
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_time = (TextView) getViewById(R.id.tv_time);
		tv_tips = (TextView) getViewById(R.id.tv_tips);
		tv_infotitle = (TextView) getViewById(R.id.tv_infotitle);
		tv_tips_feedback = (TextView) getViewById(R.id.tv_tips_feedback);
		// Both hint texts are HTML string resources and are rendered with their formatting.
		tv_tips_feedback.setText(Html.fromHtml(getString(R.string.plan_feeback_format)));
		conditionAdapter = new HealthConditionAdapter(this);
		refreshlistview = (NoScrollerListView) this
				.getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(conditionAdapter);
		conditionAdapter.notifyDataSetChanged();
		replyAdapter = new HealthReplyAdapter(this);
		replylistview = (NoScrollerListView) this.getViewById(R.id.replylistview);
		replylistview.setAdapter(replyAdapter);
		replyAdapter.notifyDataSetChanged();
		tv_markedWords = (TextView) getViewById(R.id.tv_markedWords);
		tv_markedWords1 = (TextView) getViewById(R.id.tv_markedWords1);
		layout_markedWords = (LinearLayout) getViewById(R.id.layout_markedWords);
		layout_handlerbtn = (LinearLayout) getViewById(R.id.layout_handlerbtn);
		tv_reply = (TextView) this.getViewById(R.id.tv_reply);
		tv_reply.setOnClickListener(this);
		tv_phoneReply = (TextView) this.getViewById(R.id.tv_phoneReply);
		tv_phoneReply.setOnClickListener(this);
		tv_textReply = (TextView) this.getViewById(R.id.tv_textReply);
		tv_textReply.setOnClickListener(this);
		tv_textReply.setText(Html.fromHtml(getString(R.string.plan_helpconfirm_format)));
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
			// A title containing the first keyword switches to the scale layout (score line and
			// note shown, time and marked-words box hidden). Either keyword hides the info title
			// and the feedback tip.
			if(title.indexOf("量表") > -1 || title.indexOf("调查") > -1){
				if(title.indexOf("量表") > -1){
					tv_time.setVisibility(View.GONE);
					table_txt.setVisibility(View.VISIBLE);
					tv_dati_result.setVisibility(View.VISIBLE);
					tv_markedWords1.setVisibility(View.VISIBLE);	
					layout_markedWords.setVisibility(View.GONE);
				}
				tv_infotitle.setVisibility(View.GONE);
				tv_tips_feedback.setVisibility(View.GONE);
			}
		}
		// Type "30" gets the same scale layout, and types "30" and "40" both hide the info title
		// and tip, whatever the title.
		if(!TextUtils.isEmpty(type)){
			if(type.equals("30")){
				tv_time.setVisibility(View.GONE);
				table_txt.setVisibility(View.VISIBLE);
				tv_dati_result.setVisibility(View.VISIBLE);
				tv_markedWords1.setVisibility(View.VISIBLE);
				layout_markedWords.setVisibility(View.GONE);	
			}	
			if(type.equals("30") || type.equals("40")){
				tv_infotitle.setVisibility(View.GONE);
				tv_tips_feedback.setVisibility(View.GONE);
			}											
		}
		// Registered here and unregistered in onDestroy, so the refresh prompt works for the whole
		// life of the screen.
		IntentFilter filter = new IntentFilter();
		filter.addAction(REFRESH_ACTION);
		registerReceiver(dataChageReceiver, filter);
		// Gives the title initial focus, keeping it away from the other views when the screen
		// opens.
		tv_title.setFocusable(true);
		tv_title.setFocusableInTouchMode(true);
		tv_title.requestFocus();
	}
	
	/**
	 * Called from onResume and after a successful confirmation. The detail request uses the
	 * record's care item id rather than the field, together with the current answerSheetId. Type
	 * "30" also shows the chart area and loads the score curve and scale messages; other types
	 * load the plan messages.
	 */
	private void sendRequest(){
		if(item != null){	
			if(mDialog != null){
				mDialog.show();
			}
			HttpCommClient.getInstance().getAnswerDetailNew(context, mHandler,
					GETANSWERDETAIL, item.getWarningRecord().getCareItemId(), answerSheetId, getQuestionType(), JumpHelper.method.getUserId(), patientId);
			if("30".equals(type)){
				layout_chart.setVisibility(View.VISIBLE);
				HttpCommClient.getInstance().getScoreCurveByPatient(context, mHandler, 
						GETSCOREBYCAREITEMSOURCEID, lifeScaleId, version, patientId);
				HttpCommClient.getInstance().getMessagesByPatient(context, mHandler,
						GETPLANMESSAGE, lifeScaleId, version, patientId);
			}else{
				HttpCommClient.getInstance().getPlanMessage(context, mHandler,
						GETPLANMESSAGE, item.getWarningRecord().getCareItemId(), answerSheetId);
			}				
		}
	}

	/**
	 * Builds one point per curve entry: x is the list index, y is the total score, and the
	 * ScoreCurveParams object is attached as data for the x labels, the marker and the selection
	 * listener.
	 */
	private void generateData(List<ScoreCurveParams> params, final List<score> scores, LineChart chart, String title) {
		float selecIndex =-1;
		final ArrayList<Entry> entries = new ArrayList<>();
		if(params != null && params.size() > 0){
			// The selected point defaults to the newest one and moves to the last entry whose care
			// item matches careItemId. Example: four entries with a match at index 1 select 1;
			// with no match, 3; with no entries it stays -1 and nothing is highlighted.
			selecIndex = params.size() - 1;
			for (int j = 0; j < params.size(); j++) {
				entries.add(new Entry(j,params.get(j).getTotalScore(),params.get(j)));
				if(careItemId != null && careItemId.equals(params.get(j).getCareItemId())){
					selecIndex = j;
				}
			}
		}
	
        XAxis xAxis = chart.getXAxis();
        // Minimum interval of 1, so that zooming in doesn't repeat labels.
        xAxis.setGranularity(1f); // 设置最小间隔，防止当放大时，出现重复标签。
		xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAxisLineColor(Color.rgb(196,196,196));
		xAxis.setTextColor(Color.rgb(196,196,196));
		xAxis.setDrawGridLines(false);
        xAxis.setTextSize(10f);
		xAxis.setDrawAxisLine(true);
        // x labels come from the matching entry's creation time. A time string longer than 10
        // characters gives its characters 5 to 9; a shorter or empty one, or a value with no
        // entry, gives a blank label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				for(Entry entry :entries){
					if(entry.getX() == value){
						String time = ((ScoreCurveParams)entry.getData()).getCreateTimeStr();
						if(!TextUtils.isEmpty(time) && time.length() > 10){
							return time.substring(5,10);
						}
						break;
					}
				}
				return "";
			}
            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });        
		
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setGranularity(1f);
        leftAxis.setDrawGridLines(false);
		leftAxis.setAxisMinimum(0);
		leftAxis.setTextSize(10f);
		leftAxis.setAxisLineColor(Color.rgb(196,196,196));
		leftAxis.setTextColor(Color.rgb(196,196,196));
		leftAxis.setDrawLimitLinesBehindData(true);
		// Clears the old threshold lines so a reload doesn't stack duplicates.
		leftAxis.removeAllLimitLines();
		// Each score threshold becomes a thin grey horizontal line drawn behind the curve.
		if(scores != null && scores.size() > 0){
			for(int j = 0; j < scores.size(); j ++){
				LimitLine yLimitLine = new LimitLine(scores.get(j).getRigthScore(), "");
				yLimitLine.setLineWidth(0.1f);
				yLimitLine.setLineColor(Color.rgb(196,196,196));
				leftAxis.addLimitLine(yLimitLine);
			}
		}
		// Left-axis labels appear only at values exactly equal to a threshold, so the axis shows
		// the thresholds and nothing else.
		leftAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				if(scores != null && scores.size() > 0){
					for(score bean : scores){
						if(bean.getRigthScore() == value){
							return String.valueOf(bean.getRigthScore());
						}
					}
				}
				return "";

			}

			@Override
			public int getDecimalDigits() {
				return 0;
			}
		});
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        LineDataSet set1 = new LineDataSet(entries, title);
        set1.setLineWidth(3f);
        set1.setValueTextSize(10f);
        set1.setColor(Color.rgb(98, 217, 184));
        set1.setCircleRadius(5f);
        set1.setCircleColor(Color.rgb(98, 217, 184));
        set1.setHighLightColor(Color.rgb(98, 217, 184));
        set1.setDrawValues(false);
		set1.setDrawFilled(true);
		// On API 18 and above the area under the line uses a drawable; older versions use a solid
		// color.
		if (Build.VERSION.SDK_INT >= 18) {
			Drawable drawable = ContextCompat.getDrawable(this,
					R.drawable.fade_red);
			set1.setFillDrawable(drawable);
		} else {
			set1.setFillColor(getResources().getColor(R.color.color_A6E6D5));
		}
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        data.setDrawValues(true);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.rgb(86,152,166));
        // Point values are truncated to whole numbers, e.g. 7.8 is shown as "7".
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return ((int) value)+"";
            }
        });
        chart.setData(data);
		chart.fitScreen();
		chart.animateXY(400,400);
        chart.invalidate();
        // The arguments are the x index, data set 0 and stack index -1. Passing true calls
        // onValueSelected, so the highlighted point also loads its detail and replies, then the
        // view scrolls to it.
        if(selecIndex >=0){
	        Highlight h = new Highlight(selecIndex, 0, -1);// select the matching or last point
	        chart.highlightValue(h, true);
	        chart.moveViewToX(selecIndex);
		}
        // At most 7 points are visible at once, e.g. 12 entries scroll through 7 at a time, while
        // 5 are all shown.
        int total = entries.size();
        if (total >= 7) {
            total = 7;
        }
        chart.setVisibleXRangeMaximum(total);
		// Finds the largest threshold. When the axis top is positive but below it, that line falls
		// outside the chart, so its value is shown in tv_max instead.
		if (scores != null && scores.size() > 0) {
			score max = Collections.max(scores, new Comparator<score>() {
				@Override
				public int compare(score lhs, score rhs) {
					return lhs.getRigthScore() < rhs.getRigthScore() ? -1 : (lhs
							.getRigthScore() == rhs.getRigthScore() ? 0 : 1);
				}
			});
			if(leftAxis.getAxisMaximum() < max.getRigthScore() && leftAxis.getAxisMaximum() > 0){
				tv_max.setVisibility(View.VISIBLE);
				tv_max.setText(String.valueOf(max.getRigthScore()));
			}
		}
	}

	/**
	 * Back button handler; closes the screen.
	 */
	public void onLeftClick(View view){
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The phone-reply button opens an action sheet: index 0 starts the call screen by an
		// implicit action limited to this app's package, and index 1 opens the text reply screen.
		// Both expect a result with request code 100.
		if (id == R.id.tv_phoneReply) {// phone or text reply
			ActionSheet.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("电话回复", "文字回复").setCancelableOnTouchOutside(true)
					.setListener(new ActionSheet.ActionSheetListener() {

						@Override
						public void onOtherButtonClick(ActionSheet actionSheet,
								int index) {

							if (index == 0 && item != null
									&& item.getWarningRecord() != null) {
								Intent intent = new Intent();
								intent.setAction("com.bellalia.doctor.ui.order.CallPatientActivity");
								intent.addCategory(Intent.CATEGORY_DEFAULT)
										.setPackage(context.getPackageName());
								intent.putExtra("patientId", patientId);
								intent.putExtra("orderId", item
										.getWarningRecord().getOrderId());
								intent.putExtra("careItemId", item
										.getWarningRecord().getCareItemId());
								intent.putExtra("groupId", item.getmGroupId());
								intent.putExtra("helpMessage", "病情跟踪告警");
								intent.putExtra("from", PlanDoneHelpActivity.class.getSimpleName());
								startActivityForResult(intent, 100);
							}
							if (index == 1 && item != null
									&& item.getWarningRecord() != null) {
								Intent intent = new Intent(PlanFeedbackActivity.this,PlanReplyActivity.class);
								intent.putExtra("careItemId", item.getWarningRecord().getCareItemId());
								intent.putExtra("answerSheetId", answerSheetId);
								intent.putExtra("questionType", getQuestionType());
								intent.putExtra("orderId", orderId);
								intent.putExtra("patientId", patientId);
								startActivityForResult(intent, 100);
							}
						}

						@Override
						public void onDismiss(ActionSheet actionSheet,
								boolean isCancel) {
						}
					}).show();
		} else if (id == R.id.tv_textReply) {// confirm the warning is handled
			// The confirm button opens dialog mode 4; confirming it sends confirmDealWarning for
			// the record's care item, and the HELPCONFIRM case handles the result.
			helpConfirmDialog = new HealthHelpConfirmDialog(this, "", 4);
			helpConfirmDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDialog != null) {
						mDialog.show();
					}
					String userid = JumpHelper.method.getUserId();
					HttpCommClient.getInstance().confirmDealWarning(context,
							mHandler, HELPCONFIRM, item.getWarningRecord().getCareItemId(), userid);
				}
			});
			helpConfirmDialog.show();
		} else if (id == R.id.tv_reply) {
			if (item != null && item.getWarningRecord() != null) {
				Intent intent = new Intent(PlanFeedbackActivity.this,PlanReplyActivity.class);
				intent.putExtra("careItemId", item.getWarningRecord().getCareItemId());
				intent.putExtra("answerSheetId", answerSheetId);
				intent.putExtra("questionType", getQuestionType());
				intent.putExtra("orderId", orderId);
				intent.putExtra("patientId", patientId);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Maps type "30" to "1", "10" to "0" and "40" to "2"; any other type gives an empty question
	 * type.
	 */
	private String getQuestionType(){
		String questionType = "";
		if(type.equals("30")){
			questionType = "1";
		}else if (type.equals("10")) {
			questionType = "0";
		}else if (type.equals("40")) {
			questionType = "2";
		}
		return questionType;
	}

	/**
	 * On REFRESH_ACTION, shows a mode 5 confirmation dialog unless one is already showing, so
	 * repeated broadcasts don't stack dialogs.
	 */
	BroadcastReceiver dataChageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String command = intent.getAction();
			if (!TextUtils.isEmpty(command)
					&& REFRESH_ACTION.equals(command)) {
				if (helpConfirmDialog == null || !helpConfirmDialog.isShowing()) {
					helpConfirmDialog = new HealthHelpConfirmDialog(
							PlanFeedbackActivity.this, "", 5);
					helpConfirmDialog.setConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mDialog != null) {
								mDialog.show();
							}
							String userid = JumpHelper.method.getUserId();
							HttpCommClient.getInstance().confirmDealWarning(context,
									mHandler, HELPCONFIRM, item.getWarningRecord().getCareItemId(), userid);
						}
					});
					helpConfirmDialog.show();
				}
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		sendRequest();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dataChageReceiver != null) {
			this.unregisterReceiver(dataChageReceiver);
		}
		if (replyAdapter != null) {
			replyAdapter.stopPlay();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			helpConfirmDialog = new HealthHelpConfirmDialog(this, "", 5);
			helpConfirmDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDialog != null) {
						mDialog.show();
					}
					String userid = JumpHelper.method.getUserId();
					HttpCommClient.getInstance().confirmDealWarning(context,
							mHandler, HELPCONFIRM, item.getWarningRecord().getCareItemId(), userid);
				}
			});
			helpConfirmDialog.show();
		}
	}
}
