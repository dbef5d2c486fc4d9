/*
 * Shows a month calendar above the doctor's schedule for one day, and keeps both in step through
 * two POST requests. onViewCreated builds one calendar grid inside a ViewFlipper and the two
 * schedule lists, then loads data for today. Arrow clicks and horizontal flings swap in a new grid
 * for the next or previous month, move todayDate to that month and reload, while tapping a day
 * reloads only the schedule list. getSchedule fills the order and on-duty lists, getScheduleTime
 * marks days on the calendar adapter, and tapping an order fetches its detail and routes to a chat
 * screen by order type through mHandler.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.MyScheduleAdapter;
import com.bellalia.dgroupdoctor.adapter.MyScheduleAdapter2;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.MySchedule;
import com.bellalia.dgroupdoctor.entity.MyScheduleTime;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.ui.me.OutPatientTableActivity;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.widget.calendar.CalendarAdapter;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderInfo;
import com.bellalia.healthplanlibrary.doctor.http.bean.UserVo;
import com.bellalia.im.httppolling.activities.Doctor2PatientBookingChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientFeeItemChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScheduleCalendarFragment extends BaseFragment {

    /**
     * Bound by the ViewBinder with an optional lookup, so each of these four views is null when
     * the layout lacks its id; getMyShcedule uses tv_empty and divider to switch between the empty
     * hint and the lists.
     */
    @Nullable
    @Bind(R.id.icon_left)
    ImageView icon_left;
    @Nullable
    @Bind(R.id.icon_right)
    ImageView icon_right;
    @Nullable
    @Bind(R.id.tv_empty)
    TextView tv_empty;
    @Nullable
    @Bind(R.id.divider)
    View divider;

    /**
     * Last schedule parsed by getScheduleResponse; getMyShcedule reads it to decide which lists
     * and hints are visible and what the adapters hold.
     */
    private MySchedule myShcedule;
    private PullToRefreshScrollView refreshScrollView;
    protected NoScrollerListView schedule_list;
    protected NoScrollerListView schedule_list2;
    private MyScheduleAdapter mAdapter;
    private MyScheduleAdapter2 mAdapter2;
    /**
     * Date sent as searchDate: the value TimeUtils.getNowDateTime gives for the current time while
     * the current month is shown, or the first day of any other month after paging.
     * getScheduleTime reads this field rather than taking a parameter.
     */
    private String todayDate;

    /**
     * Message code handed to HttpCommClient.getOrderDetail and matched in mHandler to recognise
     * the order detail reply.
     */
    private final int HANDLER_GET_ORDER_DETAIL = 909;

    /**
     * Holder whose list of schedule times is refreshed by getScheduleTimeResponse and pushed into
     * the calendar adapter; it is created in the constructor so the grid's click handler can read
     * it before any reply has arrived.
     */
    private MyScheduleTime myScheduleTime ;
    public ScheduleCalendarFragment() {
        this.myScheduleTime = new MyScheduleTime();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.schedule_calendar_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // jumpMonth and jumpYear are static, so they outlive this fragment; resetting them makes
        // each new view start on the current month instead of the month a previous instance was
        // left on.
        jumpMonth = 0;
        jumpYear = 0;
        todayDate = TimeUtils.getNowDateTime(System.currentTimeMillis());

        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refreshScrollView);
        // With pull gestures disabled the scroll view only scrolls the calendar and lists together
        // and never starts a refresh.
        refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);

        // Order matters: initCalendar creates calV, which getScheduleTimeResponse writes to, and
        // initSchedule creates the lists and adapters that getMyShcedule fills, so both must run
        // before GetData sends its requests.
        initCalendar(view);
        initSchedule(view);
        GetData();
    }

    @Nullable
    @OnClick(R.id.icon_left)
    void icon_leftClicked() {
        // Resetting gvFlag keeps the new grid's insertion index at 1, directly after the grid that
        // is on screen.
        gvFlag = 0;
        enterPrevMonth(gvFlag);
    }

    @Nullable
    @OnClick(R.id.icon_right)
    void icon_rightClicked() {
        gvFlag = 0;
        enterNextMonth(gvFlag);
    }

    private static int jumpMonth = 0;      // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0;       // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)
    private Calendar c = Calendar.getInstance();
    private GestureDetector gestureDetector = null;
    /**
     * Adapter for the grid being shown; a new instance replaces it on every month change, and its
     * getShowYear and getShowMonth drive the title and todayDate.
     */
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    /**
     * Grid most recently created by addGridView; each month change builds a fresh one, so after
     * the flipper switches this field points at the visible grid.
     */
    private MyGridView gridView = null;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private TextView currentMonth;

    protected void initCalendar(View view) {
        Date date = new Date();
        // The pattern has no leading zeros, so a month such as March yields "3"; splitting on "-"
        // gives year, month and day as numbers for CalendarAdapter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        currentMonth = (TextView)view.findViewById(R.id.currentMonth);
        // Created before addGridView, whose touch listener forwards every event to this detector.
        gestureDetector = new GestureDetector(context, new MyGestureListener());
        flipper = (ViewFlipper) view.findViewById(R.id.flipper);
        // Clearing the flipper first leaves it with only the single grid added below, even when
        // the view is set up again.
        flipper.removeAllViews();
        calV = new CalendarAdapter(context, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        addTextToTopTextView(currentMonth);
        addGridView();
        gridView.setAdapter(calV);
        flipper.addView(gridView, 0);
    }

    protected void initSchedule(View view) {
        schedule_list = (NoScrollerListView) view.findViewById(R.id.schedule_list);
        mAdapter = new MyScheduleAdapter(context, R.layout.item_my_schedule);
        schedule_list.setAdapter(mAdapter);
        schedule_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // A tap on an order with a non-empty id stores that id in clickOrderId, shows the
                // dialog and requests the order detail, whose reply reaches mHandler; entries
                // without an id do nothing.
                MySchedule.OrderScheduleVo order  = (MySchedule.OrderScheduleVo) mAdapter.getItem(
                        position);
                if (!TextUtils.isEmpty(order.getOrderId())) {
                    clickOrderId = order.getOrderId();
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    HttpCommClient.getInstance().getOrderDetail(context, mHandler, HANDLER_GET_ORDER_DETAIL, order.getOrderId());
                }
            }
        });

        schedule_list2 = (NoScrollerListView) view.findViewById(R.id.schedule_list2);
        mAdapter2 = new MyScheduleAdapter2(context, R.layout.item_my_schedule);
        schedule_list2.setAdapter(mAdapter2);
        schedule_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Any tap on an on-duty entry opens OutPatientTableActivity, whatever the
                // position.
                startActivity(new Intent(context,OutPatientTableActivity.class));
            }
        });
    }

    /**
     * Pages to the following month: a new grid and adapter are built with jumpMonth one higher,
     * added at index gvFlag + 1 after the visible grid, animated in with showNext, and the old
     * grid at index 0 is then removed, so the flipper again holds one child.
     */
    private void enterNextMonth(int gvFlag) {
        addGridView();     // 添加一个gridView
        jumpMonth++;       // 下一个月
        calV = new CalendarAdapter(context, context.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-M-d");
        Date date = new Date();
        String sysDate = sdf.format(date);
        String sys_year = sysDate.split("-")[0];
        String sys_month = sysDate.split("-")[1];
        String sys_day = sysDate.split("-")[2];

        // When the new month is the current one, the search date becomes the current time;
        // otherwise it is the first of the shown month with the month padded to two digits, so a
        // month "3" gives year + "-03-01" and "11" gives year + "-11-01".
        if(calV.getShowYear().equals(sys_year) && calV.getShowMonth().equals(sys_month)){
            todayDate = TimeUtils.getNowDateTime(System.currentTimeMillis());
        }else{
            if (calV.getShowMonth().length() == 1){
                todayDate = calV.getShowYear() + "-0" + calV.getShowMonth() + "-01";
            }else{
                todayDate = calV.getShowYear() + "-" + calV.getShowMonth() + "-01";
            }
        }

        Logger.v(ScheduleCalendarFragment.class.getSimpleName(), todayDate);
        // Both the list for the search date and the marked days for that month are reloaded;
        // getScheduleTime reads todayDate, which was just set.
        getSchedule(todayDate);
        getScheduleTime();
    }

    /**
     * Mirror of enterNextMonth with jumpMonth one lower: with two children and the visible grid at
     * index 0, showPrevious wraps round to the new grid at index 1, after which index 0 is
     * removed.
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();      // 添加一个gridView
        jumpMonth--;        // 上一个月

        calV = new CalendarAdapter(context, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
        flipper.showPrevious();
        flipper.removeViewAt(0);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-M-d");
        Date date = new Date();
        String sysDate = sdf.format(date);
        String sys_year = sysDate.split("-")[0];
        String sys_month = sysDate.split("-")[1];
        String sys_day = sysDate.split("-")[2];

        if(calV.getShowYear().equals(sys_year) && calV.getShowMonth().equals(sys_month)){
            todayDate = TimeUtils.getNowDateTime(System.currentTimeMillis());
        }else{
            if (calV.getShowMonth().length() == 1){
                todayDate = calV.getShowYear() + "-0" + calV.getShowMonth() + "-01";
            }else{
                todayDate = calV.getShowYear() + "-" + calV.getShowMonth() + "-01";
            }
        }
        Logger.v(ScheduleCalendarFragment.class.getSimpleName(), todayDate);
        getSchedule(todayDate);
        getScheduleTime();
    }

    /**
     * Writes the year and month of calV into the title as the year, 年, the month number, 月 and a
     * tab; it must run after calV has been replaced so the title matches the new grid.
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年")
                .append(calV.getShowMonth()).append("月").append("\t");
        Logger.v("MyScheduleActivity", textDate.toString());
        view.setText(textDate);
    }

    /**
     * Creates a new seven-column grid that measures to its full height, sends touches to
     * gestureDetector so flings can change the month, and handles day taps; the caller sets the
     * adapter and adds it to the flipper.
     */
    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The screen size comes from the activity, so this needs the fragment to be attached.
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int Width = display.getWidth();
        int Height = display.getHeight();
        gridView = new MyGridView(context);
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        if (Width == 720 && Height == 1280) {
            gridView.setColumnWidth(40);
        }
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除gridView点击效果
        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(0);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result consumes the touch only when a listener callback
                // returns true, such as a fling of more than 120 pixels; other touches fall
                // through to the grid's own item click handling.
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Only positions with startPosition <= position + 7 and position <= endPosition -
                // 7 react; for example with a start of 10 and an end of 40, taps on positions 3 to
                // 33 load a schedule and any other position is ignored.
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                if (startPosition <= position + 7
                        && position <= endPosition - 7) {
                    // The text before the first dot of the clicked item is taken as the day, and
                    // the date is joined with "-" exactly as getShowYear and getShowMonth return
                    // them, with none of the zero padding the paging methods add, so a month "3"
                    // and day "5" give year + "-3-5".
                    String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    String today = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
                    // Only the schedule list is reloaded here; the calendar marks are reapplied
                    // from the cached myScheduleTime, and setNowClick records the tapped position
                    // before the grid redraws.
                    getSchedule(today);
                    calV.setDataDays(myScheduleTime.getMyScheduleTimes());
                    calV.setNowClick(position);
                    calV.notifyDataSetChanged();
                }
            }
        });
        gridView.setLayoutParams(params);
    }

    /**
     * Turns a horizontal fling into a month change: start x minus end x above 120 pixels pages
     * forward and below -120 pages back, so a swipe from x 400 to x 250 gives 150 and opens the
     * next month. Velocity and vertical movement are ignored, and returning false leaves shorter
     * flings unhandled.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int gvFlag = 0;

            if (e1.getX() - e2.getX() > 120) {
                enterNextMonth(gvFlag); // 向左滑
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                enterPrevMonth(gvFlag); // 向右滑
                return true;
            }
            return false;
        }
    }

    /**
     * Passed to the month methods as the insertion offset; the arrow handlers set it to 0 and the
     * fling listener uses its own local 0, so the new grid always goes in at index 1.
     */
    private int gvFlag = 0;         // 每次添加gridview到viewflipper中时给的标记

    /**
     * Grid that reports the height of all its rows, letting the enclosing scroll view scroll the
     * whole calendar instead of the grid scrolling on its own.
     */
    public class MyGridView extends GridView {

        public MyGridView(Context context, AttributeSet attrs) {
            super(context, attrs);

        }

        public MyGridView(Context context) {
            super(context);
        }

        public MyGridView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Integer.MAX_VALUE >> 2 is small enough to fit in the 30 bits a MeasureSpec leaves
            // after its two mode bits, and large enough that with AT_MOST the grid measures every
            // row instead of being limited by its parent.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }

    }

    /**
     * Initial load: the schedule for todayDate and the marked days, sent as two independent
     * requests whose replies can arrive in either order.
     */
    private void GetData() {
        getSchedule(todayDate);
        getScheduleTime();
    }

    /**
     * Posts to Constants.GET_SCHEDULE with the access token and the given date; the progress
     * dialog shown here is dismissed on both success and error, and a reply goes through
     * getScheduleResponse.
     */
    public void getSchedule(final String date) {
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(context);
        DCommonRequest request = new DCommonRequest(context, Method.POST,
                Constants.GET_SCHEDULE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                mDialog.dismiss();
                getScheduleResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(context);
            }
        }) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                // date is the captured final parameter, so later changes to todayDate do not alter
                // a request already queued.
                map.put("searchDate", date);
                return map;
            }
        };
        // A 10 second timeout with zero retries and no backoff multiplier, so a slow server
        // produces a single error callback instead of repeated posts.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        // Tagging with the fragment lets the queue identify these requests, for example through
        // RequestQueue.cancelAll(this).
        request.setTag(this);
        queue.add(request);
    }

    public void getScheduleResponse(String response) {
        ObjectResult<MySchedule> result = new ObjectResult<MySchedule>();
        try {

            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            // Only resultCode 1 counts as success; any other code shows the server message. Parse
            // failures show the network error, and the previous schedule stays on screen.
            if (result.getResultCode() == 1) {
                // The data field is re-read as text and decoded with Gson into MySchedule,
                // replacing the previous schedule before the views are updated.
                String data = jsonObject.getString("data");
                Gson gson = new Gson();
                myShcedule = gson.fromJson(data, MySchedule.class);
                getMyShcedule();
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showErrorNet(context);
        }

    }

    /**
     * Shows the empty hint and hides both lists and the divider when neither order nor on-duty
     * entries exist; otherwise each list is visible only if it has entries. Adapters get new items
     * only for non-empty lists, so a list that became empty keeps its old items but stays hidden.
     */
    protected void getMyShcedule() {
        if ((myShcedule.getOrderScheduleVo()==null||myShcedule.getOrderScheduleVo().size() == 0)
                &&(myShcedule.getOnDutyScheduleVo()==null||myShcedule.getOnDutyScheduleVo().size() == 0)) {
            divider.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
            schedule_list.setVisibility(View.GONE);
            schedule_list2.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
            if(myShcedule.getOrderScheduleVo()!=null&&myShcedule.getOrderScheduleVo().size()!=0){
                schedule_list.setVisibility(View.VISIBLE);
            }else{
                schedule_list.setVisibility(View.GONE);
            }
            if(myShcedule.getOnDutyScheduleVo()!=null&&myShcedule.getOnDutyScheduleVo().size()!=0){
                schedule_list2.setVisibility(View.VISIBLE);
            }else{
                schedule_list2.setVisibility(View.GONE);
            }
        }
        if(myShcedule.getOrderScheduleVo()!=null&& myShcedule.getOrderScheduleVo().size() > 0){
            mAdapter.setItems(myShcedule.getOrderScheduleVo());
            mAdapter.notifyDataSetChanged();
        }
        if(myShcedule.getOnDutyScheduleVo()!=null&& myShcedule.getOnDutyScheduleVo().size() > 0){
            mAdapter2.setItems(myShcedule.getOnDutyScheduleVo());
            mAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Posts to Constants.SCHEDULE_TIME for the days that carry schedules; unlike getSchedule it
     * shows no dialog, and searchDate is read from todayDate when Volley builds the request body,
     * not when this method is called.
     */
    public void getScheduleTime() {
        RequestQueue queue = VolleyUtil.getQueue(context);
        DCommonRequest request = new DCommonRequest(context, Method.POST,
                Constants.SCHEDULE_TIME, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                getScheduleTimeResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(context);
            }
        }) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("searchDate", todayDate);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        request.setTag(this);
        queue.add(request);
    }

    /**
     * Decodes data as a list of MyScheduleTime into the shared holder and, when the list is not
     * null, hands it to calV and redraws the grid. A resultCode other than 1 shows the server
     * message; parse errors are only printed, with no toast.
     */
    public void getScheduleTimeResponse(String response) {
        ObjectResult<MySchedule> result = new ObjectResult<MySchedule>();
        try {

            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                myScheduleTime.setMyScheduleTimes(JSON.parseArray(data, MyScheduleTime.class));
                if (myScheduleTime.getMyScheduleTimes() != null) {
                    calV.setDataDays(this.myScheduleTime.getMyScheduleTimes());
                    calV.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the order detail reply posted by HttpCommClient: an arg1 of 1 is taken to carry an
     * OrderDetailResponse in obj, any other arg1 a message string that is toasted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_GET_ORDER_DETAIL:
                    String msgGroupId = null;
                    String userId = null;
                    String userName = null;
                    int packStatus = 0;
                    // The dialog shown on the order tap is dismissed on every reply before any
                    // result is checked.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            OrderDetailResponse res = (OrderDetailResponse) msg.obj;
                            if (res.isSuccess()) {
                                OrderInfo bean = res.getData().getOrderVo();
                                // A successful reply without order data ends handling without
                                // opening anything.
                                if (bean == null) {
                                    break;
                                }
                                msgGroupId = bean.getMsgGroupId();
                                String orderType = bean.getOrderType();
                                int packType = bean.getPackType();
                                if (bean != null) {
                                    UserVo userVo = bean.getUserVo();
                                    userId = bean.getUserId();
                                    if (userVo != null) {
                                        userName = userVo.getUserName();
                                    }
                                }
                                // The order type string selects the chat screen: "1" and "2" both
                                // open Doctor2PatientChatActivity, "4", "5", "9" and "10" open
                                // their own screens, and any other type does nothing. Each route
                                // needs the group id, user id, user name and clickOrderId all
                                // non-empty.
                                if (orderType.equals("1")) {
                                    if (packType == 1 && bean.getPrice() > 0) {
                                    }
                                    if (!TextUtils.isEmpty(msgGroupId) &&
                                            !TextUtils.isEmpty(userId) &&
                                            !TextUtils.isEmpty(userName) &&
                                            !TextUtils.isEmpty(clickOrderId)) {
                                        Doctor2PatientChatActivity.openUI(ScheduleCalendarFragment.this.context, userName, msgGroupId, userId, clickOrderId);
                                    }
                                } else if (orderType.equals("2")) {
                                    if (!TextUtils.isEmpty(msgGroupId) &&
                                            !TextUtils.isEmpty(userId) &&
                                            !TextUtils.isEmpty(userName) &&
                                            !TextUtils.isEmpty(clickOrderId)) {
                                        Doctor2PatientChatActivity.openUI(ScheduleCalendarFragment.this.context, userName, msgGroupId, userId, clickOrderId);
                                    }
                                } else if (orderType.equals("4")) {
                                    if (!TextUtils.isEmpty(msgGroupId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId)) {
                                        Doctor2PatientHealthPlanChatActivity.openUI(ScheduleCalendarFragment.this.context,
                                                userName, msgGroupId,
                                                userId, clickOrderId);
                                    }
                                } else if (orderType.equals("5")) {
                                    if (!TextUtils.isEmpty(msgGroupId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId)) {
                                        FollowTableChatActivity.openUI(ScheduleCalendarFragment.this.context, userName, msgGroupId, userId, clickOrderId);
                                    }
                                } else if (orderType.equals("9")) {
                                    if (!TextUtils.isEmpty(msgGroupId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId)) {
                                        // Only this route also passes packType to the opened
                                        // screen.
                                        Doctor2PatientBookingChatActivity.openUI(context, userName, msgGroupId, userId, clickOrderId, packType);
                                    }
                                } else if (orderType.equals("10")) {
                                    if (!TextUtils.isEmpty(msgGroupId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId)) {
                                        Doctor2PatientFeeItemChatActivity.openUI(context, userName, msgGroupId, userId, clickOrderId);
                                    }
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(context, (String) msg.obj);
                    }

                    break;

            }
        }
    };
    /**
     * Order id of the most recent tap, stored before the detail request and read when its reply
     * arrives; a second tap before the first reply replaces it.
     */
    private String clickOrderId;

}
