/*
 * Shows one answer sheet of a patient's care item: the answers with a summed score, the reply
 * messages, and, when a "from" extra is present, a line chart of earlier scores. Intent extras are
 * read once in onCreate. Every onResume shows the dialog and fires numbered requests;
 * doInBackground turns each code into one PatientAction call, and onSuccess fills the shared
 * lists, adapters and chart. careItemId and answerSheetId are shared state: tapping a chart point
 * replaces them and reloads the detail and messages, and the reply button passes their current
 * values on.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.HealthConditionAdapter;
import com.bellalia.healthplanlibrary.patient.adapter.HealthReplyAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailData;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetMessageData;
import com.bellalia.healthplanlibrary.patient.http.bean.GetMessageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetScoreByCareItemSourceIdData;
import com.bellalia.healthplanlibrary.patient.http.bean.GetScoreByCareItemSourceIdResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.ScoreCurveParams;
import com.bellalia.healthplanlibrary.patient.http.bean.score;
import com.bellalia.healthplanlibrary.patient.widget.MyMarkerView;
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
	private String careItemSourceId;
	/**
	 * Compared as "10", "30" or "40" to pick the section label, the questionType sent to the
	 * server and which message request runs.
	 */
	private String type;
	/**
	 * Request codes go through request() and come back unchanged to doInBackground, onSuccess and
	 * onFailure, so the four values must stay distinct.
	 */
	private final int GETANSWERDETAIL = 2401;
	private final int GETMESSAGE = 2402;
	private final int GETALLMESSAGE = 2403;
	private final int GETSCORECURVESBYPATIENT = 23;
	/**
	 * The adapter holds this same list, so responses clear and refill it in place rather than
	 * replacing it.
	 */
	private List<AnswerDetailData> answerList = new ArrayList<AnswerDetailData>();
	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_tips;
	private TextView tv_dati_result;
	private LinearLayout layout_ystishi;
	private NoScrollerListView refreshlistview;
	private HealthConditionAdapter conditionAdapter;
	/**
	 * Starts as the intent value and is replaced when a chart point is selected; used by the
	 * detail and message requests and by the reply screen.
	 */
	private String careItemId;
	/**
	 * Besides the intent and chart selection, a successful detail response overwrites this with
	 * the returned sheet id.
	 */
	private String answerSheetId;
	private TextView btn_right;
	private TextView reply_txt;
	private TextView reply_tv;
	private TextView help_tv;
	private TextView tv_remind;
	private TextView tv_remind1;
	private List<GetMessageData> messageList = new ArrayList<GetMessageData>();
	private HealthReplyAdapter replyAdapter;
	private NoScrollerListView replylistview;
	private TextView table_txt;
	private String title;
	private TextView tv_max;
	private FrameLayout layout_chart;
	private LineChart chart;
	/**
	 * Score-curve dots; each becomes one chart entry at its list index.
	 */
	private List<ScoreCurveParams> params;
	private String lifeScaleId;
	private String version;
	private String patientId;
	/**
	 * When non-empty, onResume shows the chart and requests the score curve; onSuccess also
	 * compares it with two screen names to decide whether to show the total.
	 */
	private String from;
	/**
	 * Reset to false on every onResume.
	 */
	public static boolean needRefresh = false;
	/**
	 * Set only by a score-curve response with at least one dot; until then the btn_right click
	 * does nothing.
	 */
	GetScoreByCareItemSourceIdData data;
	/**
	 * When true, btn_right stays hidden even when the chart is shown.
	 */
	private boolean isFromIm = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_health_feedback);
		title = getIntent().getStringExtra("title");
		careItemId = getIntent().getStringExtra("careItemId");
		careItemSourceId = getIntent().getStringExtra("careItemSourceId");
		type = getIntent().getStringExtra("type");
		answerSheetId = getIntent().getStringExtra("answerSheetId");
		lifeScaleId = getIntent().getStringExtra("lifeScaleId");
		version = getIntent().getStringExtra("version");
		patientId = getIntent().getStringExtra("patientId");
		from = getIntent().getStringExtra("from");
		isFromIm = getIntent().getBooleanExtra("isFromIm", false);
		// Must run after setContentView, since it looks up every view by id.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		needRefresh = false;
		// One dialog covers up to three requests; each success or failure dismisses it only if
		// still showing, so the first response to return closes it.
		mDialog.show();
		request(GETANSWERDETAIL);
		// Type "30" loads all messages for the patient's scale and version; any other type loads
		// the messages of this one sheet.
		if (type != null&&type.equals("30")) {
			request(GETALLMESSAGE);
		} else {
			request(GETMESSAGE);
		}
		// The chart path also hides the time line, since dates appear on the x axis instead.
		if(!TextUtils.isEmpty(from)){
			layout_chart.setVisibility(View.VISIBLE);
			tv_time.setVisibility(View.GONE);
			if(!isFromIm){
				btn_right.setVisibility(View.VISIBLE);
			}
			request(GETSCORECURVESBYPATIENT);
		}
	}

	private void initView() {
		tv_title = getViewById(R.id.tv_title);
		tv_time = getViewById(R.id.tv_time);
		tv_tips = getViewById(R.id.tv_tips);
		tv_tips.setVisibility(View.GONE);
		tv_dati_result = getViewById(R.id.tv_dati_result);
		layout_ystishi = getViewById(R.id.layout_ystishi);
		layout_ystishi.setVisibility(View.GONE);
		conditionAdapter = new HealthConditionAdapter(this);
		// The adapter is bound to answerList once here; later detail responses only change the
		// list contents and notify.
		conditionAdapter.setDataSet(answerList);
		refreshlistview = getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(conditionAdapter);
		conditionAdapter.notifyDataSetChanged();
		btn_right = getViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		reply_txt = getViewById(R.id.reply_txt);
		reply_tv = getViewById(R.id.reply_tv);
		reply_tv.setOnClickListener(this);
		help_tv = getViewById(R.id.help_tv);
		help_tv.setOnClickListener(this);
		// The help text is built from an HTML string resource and starts hidden.
		help_tv.setText(Html.fromHtml(getString(R.string.health_plan_help_desp)));
		help_tv.setVisibility(View.GONE);
		tv_remind = getViewById(R.id.tv_remind);
		tv_remind1 = getViewById(R.id.tv_remind1);
		replyAdapter = new HealthReplyAdapter(this);
		replyAdapter.setDataSet(messageList);
		replylistview = getViewById(R.id.replylistview);
		replylistview.setAdapter(replyAdapter);
		replyAdapter.notifyDataSetChanged();
		table_txt = getViewById(R.id.table_txt);
		// Title keywords set the label first; the type checks below run afterwards, so a matching
		// type overrides the label, e.g. a title with the scale keyword but type "10" ends up with
		// the condition label and layout_ystishi visible.
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
			if (title.indexOf("病情") > -1) {
				layout_ystishi.setVisibility(View.VISIBLE);
				table_txt.setText("病情反馈详情");
			}
			if (title.indexOf("量表") > -1) {
				tv_remind1.setVisibility(View.VISIBLE);
				layout_ystishi.setVisibility(View.GONE);
				table_txt.setText("答题详情");
			}
			if (title.indexOf("调查") > -1) {
				table_txt.setText("调查表详情");
			}
		}
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("10")) {
				layout_ystishi.setVisibility(View.VISIBLE);
				table_txt.setText("病情反馈详情");
			}
			if (type.equals("30")) {
				tv_remind1.setVisibility(View.VISIBLE);
				layout_ystishi.setVisibility(View.GONE);
				table_txt.setText("答题详情");
			}
			if (type.equals("40")) {
				table_txt.setText("调查表详情");
			}
		}
		tv_max = getViewById(R.id.tv_max);
		tv_max.setVisibility(View.GONE);
		layout_chart = getViewById(R.id.layout_chart);
		layout_chart.setVisibility(View.GONE);
		// Scaling is turned off but dragging is left on, so the chart scrolls sideways once
		// generateData limits the visible range to seven points.
		chart = getViewById(R.id.chart);
		// 设置背景工作标志
		chart.setDrawGridBackground(false);
		// 设置描叙标签是否可用
		chart.getDescription().setEnabled(false);
		chart.setDrawBorders(false);
		// 设置是否可以触摸
		chart.setTouchEnabled(true);
		// 设置是否可以拖拽
		chart.setDragEnabled(true);
		// 禁止缩放比例
		chart.setScaleXEnabled(false);
		chart.setScaleYEnabled(false);
		// 设置是否可以缩放，x轴和y轴
		chart.setPinchZoom(false);
		// 图表是否自动调整
		chart.setAutoScaleMinMaxEnabled(true);
		// 设置文本没有数据时显示的信息
		chart.setNoDataText("暂无数据");
		Legend legend = chart.getLegend();
		legend.setEnabled(false);
		// The marker view draws the popup for the highlighted point and is bound to the chart for
		// its bounds.
		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
		mv.setChartView(chart); // For bounds control
		chart.setMarker(mv); // Set the marker to the chart
		// Each entry carries its ScoreCurveParams as data (set in generateData), so selecting a
		// point switches the screen to that point's sheet.
		chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry e, Highlight h) {
				if (e.getData() != null) {
					ScoreCurveParams item = (ScoreCurveParams) e.getData();
					careItemId = item.getCareItemId();
					answerSheetId = item.getAnswerSheetId();
					// An empty showInfo hides the reminder line; otherwise it shows that text.
					if (TextUtils.isEmpty(item.getShowInfo())) {
						tv_remind1.setVisibility(View.GONE);
						tv_remind1.setText(item.getShowInfo());
					} else {
						tv_remind1.setVisibility(View.VISIBLE);
						tv_remind1.setText(item.getShowInfo());
					}
					// Reloads the detail and messages for the newly chosen sheet, using the same
					// type rule as onResume.
					mDialog.show();
					request(GETANSWERDETAIL);
					if (type != null && type.equals("30")) {
						request(GETALLMESSAGE);
					} else {
						request(GETMESSAGE);
					}
				}
			}

			@Override
			public void onNothingSelected() {

			}
		});
		tv_title.setFocusable(true);
		tv_title.setFocusableInTouchMode(true);
		tv_title.requestFocus();
	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		Object object = null;
		PatientAction action = new PatientAction(context);
		switch (requsetCode) {
		case GETANSWERDETAIL:
			// The detail request sends the current careItemId and answerSheetId, the type-derived
			// questionType, the signed-in user id from JumpHelper and the patientId extra.
			object = action.getAnswerDetailNew(careItemId, answerSheetId, getQuestionType(),JumpHelper.method.getUserId(), patientId);
			break;
		case GETMESSAGE:
			object = action.getMessage(careItemId, answerSheetId);
			break;
		case GETALLMESSAGE:
			// This request is keyed by scale id, version and patient, not by a single sheet.
			object = action.getMessagesByPatient(lifeScaleId, version, patientId);
			break;
		case GETSCORECURVESBYPATIENT:
			object = action.getScoreCurveById(lifeScaleId, version, patientId);
			break;
		default:
			object = super.doInBackground(requsetCode);
			break;
		}
		return object;
	}
	
	/**
	 * Maps type "30" to "1", "10" to "0" and "40" to "2"; any other type gives an empty string.
	 * onClick uses the same mapping for the reply screen.
	 */
	private String getQuestionType(){
		String questionType = "";
		if (type.equals("30")) {
			questionType = "1";
		} else if (type.equals("10")) {
			questionType = "0";
		} else if (type.equals("40")) {
			questionType = "2";
		}
		return questionType;
	}
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GETALLMESSAGE:
			if (result != null) {
				GetMessageResponse res = (GetMessageResponse) result;
				if (res.isSuccess()) {
					// A successful response with null data shows the server message instead and
					// leaves the old list.
					if (res.getData() != null) {
						messageList.clear();
						for (GetMessageData data : res.getData()) {
							messageList.add(data);
						}
						replyAdapter.notifyDataSetChanged();
					} else {
						UIHelper.ToastMessage(PlanFeedbackActivity.this, res.getResultMsg());
					}

				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		// Same handling as the all-messages case, for the messages of one sheet.
		case GETMESSAGE:
			if (result != null) {
				GetMessageResponse res = (GetMessageResponse) result;
				if (res.isSuccess()) {
					if (res.getData() != null) {
						messageList.clear();
						for (GetMessageData data : res.getData()) {
							messageList.add(data);
						}
						replyAdapter.notifyDataSetChanged();
					} else {
						UIHelper.ToastMessage(PlanFeedbackActivity.this, res.getResultMsg());
					}

				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GETANSWERDETAIL:
			if (result != null) {
				AnswerDetailResponse res = (AnswerDetailResponse) result;
				// Needs both a success flag and data; otherwise the server message is shown as a
				// toast.
				if (res.isSuccess() && res.getData() != null) {
					tv_time.setText("记录反馈时间：" + res.getData().getCreateTimeStr());
					tv_remind.setText(res.getData().getMarkedWords());
					answerSheetId = res.getData().getId();
					if (res.getData().getAnswers() != null) {
						answerList.clear();
						// Sums every non-empty entry of each answer's scores list plus its single
						// score, e.g. scores "2", "", "3" and score "1" add up to 6.
						int total = 0;
						for (AnswerDetailData data : res.getData().getAnswers()) {
							answerList.add(data);
							if(data != null && data.getScores()!= null){
							for(int i=0;i<data.getScores().size();i++){
								if(data.getScores().get(i)!= null && !data.getScores().get(i).equals(""))
									total+=Integer.valueOf(data.getScores().get(i));
							}
							}
							if (data != null && !TextUtils.isEmpty(data.getScore()))
								total += Integer.valueOf(data.getScore());
						}
						// The total line appears only when opened from PlanOderActivity or
						// "MyHealthIndexActivity" and the sum is above zero; otherwise the total
						// and reminder lines are hidden.
						if ((PlanOderActivity.class.getSimpleName().equals(from) || "MyHealthIndexActivity".equals(from)) && total > 0) {
							tv_dati_result.setVisibility(View.VISIBLE);
							tv_dati_result.setText("您于" + res.getData().getCreateTimeStr() + "测试结果为" + total + "分");
						} else {
							tv_dati_result.setVisibility(View.GONE);
							tv_remind1.setVisibility(View.GONE);
						}
						conditionAdapter.notifyDataSetChanged();
					}
				} else {
					UIHelper.ToastMessage(PlanFeedbackActivity.this, res.getResultMsg());
				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GETSCORECURVESBYPATIENT:
			if (result != null) {
				GetScoreByCareItemSourceIdResponse res = (GetScoreByCareItemSourceIdResponse) result;
				if (res.isSuccess() && res.getData() != null) {
					// With no dots the chart area is hidden; otherwise the dots and the whole
					// response are kept so btn_right can use the scale id and version.
					if (res.getData().getDots() == null || res.getData().getDots().size() <= 0) {
						layout_chart.setVisibility(View.GONE);
					} else {
						params = res.getData().getDots();
						data = res.getData();
						generateData(params, res.getData().getScores(), chart, title);
					}
				} else {
					layout_chart.setVisibility(View.GONE);
				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one entry per dot at x equal to its index and y equal to its total score. The
	 * highlighted point is the last one, unless a dot's careItemId matches the current one: with
	 * five dots and a match at index 2 it is 2, with no match it is 4.
	 */
	private void generateData(List<ScoreCurveParams> params, List<score> scores, LineChart chart, String title) {
		ArrayList<Entry> e1 = new ArrayList<Entry>();
		float selecIndex = -1;
		if(params != null && params.size()>0){
			selecIndex = params.size() - 1;
			for (int j = 0; j < params.size(); j++) {
				e1.add(new Entry(j, params.get(j).getTotalScore(), params.get(j)));
				if (careItemId != null && careItemId.equals(params.get(j).getCareItemId())) {
					selecIndex = j;
				}
			}
		}
		
		XAxis xAxis = chart.getXAxis();// 获取X轴，设置
		xAxis.setGranularity(1.0f);
		xAxis.setTextSize(10f);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAxisLineColor(Color.rgb(196, 196, 196));
		xAxis.setTextColor(Color.rgb(196, 196, 196));
		// 不显示网格线
		xAxis.setDrawGridLines(false);
		// 设置字体的大小
		xAxis.setTextSize(10f);
		// 显示坐标轴的线
		xAxis.setDrawAxisLine(true);
		// 添加自定义的x坐标值逻辑
		xAxis.setValueFormatter(new IAxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				String star = "";
				for (Entry entry : e1) {
					if (entry.getX() == value) {
						String time = ((ScoreCurveParams) entry.getData()).getCreateTimeStr();
						if (!TextUtils.isEmpty(time) && time.length() > 10) {
							star = time.substring(5, 10);
						}
						return star;
					}
				}
				return star;
			}

			@Override
			public int getDecimalDigits() {
				return 0;
			}
		});
		// 设置Y轴刻度值的逻辑
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTextSize(10f);
		leftAxis.setGranularity(1.0f);
		leftAxis.setDrawGridLines(false);
		// 设置y轴左侧的最小值
		leftAxis.setAxisMinimum(0);
		// 设置y轴左侧刻度线的颜色
		leftAxis.setAxisLineColor(Color.rgb(196, 196, 196));
		// 设置y轴左侧刻度的颜色
		leftAxis.setTextColor(Color.rgb(196, 196, 196));
		leftAxis.setDrawLimitLinesBehindData(true);
		// Limit lines are removed first because a new score curve arrives on every resume and
		// would otherwise add duplicate lines.
		leftAxis.removeAllLimitLines();
		if (scores != null && scores.size() > 0) {
			for (int j = 0; j < scores.size(); j++) {
				// One thin grey horizontal line per score band, drawn at that band's rigthScore.
				LimitLine yLimitLine = new LimitLine(scores.get(j).getRigthScore(), "");
				yLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
				yLimitLine.setLineWidth(0.1f);
				yLimitLine.setLineColor(Color.rgb(196, 196, 196));
				yLimitLine.setTextSize(10f);
				leftAxis.addLimitLine(yLimitLine);
			}
		}

		leftAxis.setValueFormatter(new IAxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				if (scores != null && scores.size() > 0) {
					for (score bean : scores) {
						if (bean.getRigthScore() == value) {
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

		// 创建一个数据集
		LineDataSet d1 = new LineDataSet(e1, title);
		d1.setLineWidth(3f);
		d1.setValueTextSize(10f);
		d1.setColor(Color.rgb(98, 217, 184));
		d1.setCircleRadius(5);
		d1.setCircleColor(Color.rgb(98, 217, 184));
		d1.setHighLightColor(Color.rgb(98, 217, 184));
		d1.setDrawValues(false);
		d1.setDrawFilled(true);
		// Fill drawables need API level 18; older devices fall back to a plain fill color.
		if (Build.VERSION.SDK_INT >= 18) {
			// fill drawable only supported on api level 18 and above
			Drawable drawable = ContextCompat.getDrawable(this, R.drawable.patient_fade_red);
			d1.setFillDrawable(drawable);
		} else {
			d1.setFillColor(getResources().getColor(R.color.color_A6E6D5));
		}
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		// 添加数据集
		sets.add(d1);
		// 创建一个数据集的数据对象
		LineData lineData = new LineData(sets);
		lineData.setDrawValues(true);
		lineData.setValueTextSize(10f);
		lineData.setValueTextColor(Color.rgb(86, 152, 166));
		// Point values are shown with their fraction dropped, e.g. 7.8 is drawn as "7".
		lineData.setValueFormatter(new IValueFormatter() {

			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
				return String.valueOf((int) value);
			}
		});
		// 数据
		chart.setData(lineData);
		// Resets any earlier zoom or scroll before animating the new data.
		chart.fitScreen();
		chart.animateXY(400, 400);
		chart.invalidate();
		// Highlighting with the listener flag set calls onValueSelected, so loading the curve also
		// reloads the detail and messages for the selected point.
		if(selecIndex>=0){
			chart.highlightValue(new Highlight(selecIndex, 0, -1), true);
			chart.moveViewToX(selecIndex);
		}
		// At most seven points are visible at once: twelve points show seven and the rest are
		// dragged into view, while three points show three.
		int total = e1.size();
		if (total >= 7)
			total = 7;
		chart.setVisibleXRangeMaximum(total);
		if (scores != null && scores.size() > 0) {
			score maxScore = Collections.max(scores, new Comparator<score>() {
				@Override
				public int compare(score lhs, score rhs) {
					return lhs.getRigthScore() < rhs.getRigthScore() ? -1 : (lhs.getRigthScore() == rhs.getRigthScore() ? 0 : 1);
				}
			});
			// When the axis maximum is positive but below the highest band score, that band's line
			// lies above the plotted range, so its value is shown in tv_max instead, e.g. axis
			// maximum 20 and top band 30 shows "30".
			if (leftAxis.getAxisMaximum() < maxScore.getRigthScore() && leftAxis.getAxisMaximum() > 0) {
				tv_max.setVisibility(View.VISIBLE);
				tv_max.setText(String.valueOf(maxScore.getRigthScore()));
			}
		}

	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// Failure handling only closes the dialog; GETALLMESSAGE and GETMESSAGE fall through into
		// the cases below, where the repeated isShowing check makes the extra dismiss calls do
		// nothing.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case GETANSWERDETAIL:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case GETALLMESSAGE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		case GETMESSAGE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		case GETSCORECURVESBYPATIENT:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		}

	}

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any playback still running in the reply list when the screen is destroyed.
		if (replyAdapter != null) {
			replyAdapter.stopPlay();
		}

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// The reply screen gets the current careItemId and answerSheetId, which a chart selection
		// or a detail response may already have changed, plus an empty orderId and the same
		// questionType mapping as getQuestionType.
		if (i == R.id.reply_tv) {
			Intent intent = new Intent(PlanFeedbackActivity.this, PlanReplyActivity.class);
			intent.putExtra("careItemId", careItemId);
			intent.putExtra("answerSheetId", answerSheetId);
			intent.putExtra("orderId", "");
			intent.putExtra("patientId", patientId);
			if (type.equals("30")) {
				intent.putExtra("questionType", "1");
			} else if (type.equals("10")) {
				intent.putExtra("questionType", "0");
			} else if (type.equals("40")) {
				intent.putExtra("questionType", "2");
			}
			startActivity(intent);
		} else if (i == R.id.help_tv) {
			Intent intentResult = new Intent();
			intentResult.putExtra("help", "help");
			setResult(RESULT_OK, intentResult);
			finish();
		} else if (i == R.id.btn_right) {
			// Opens the exam screen for the scale id and version from the last score curve, so it
			// does nothing before that response arrives.
			if (data != null) {
				Intent intent = new Intent(PlanFeedbackActivity.this, PlanExam1Activity.class);
				intent.putExtra("careItemId", careItemId);
				intent.putExtra("type", type);
				intent.putExtra("title", title);
				intent.putExtra("questionId", data.getLifeScaleId());
				intent.putExtra("questionVersion", data.getVersion());
				intent.putExtra("patientId", patientId);
				startActivity(intent);
			}
		} 
	}

}
