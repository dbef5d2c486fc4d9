/*
 * Shows the doctor's duty-order history as a day-grouped expandable list, with pull-down refresh
 * and pull-up paging. Every request goes through getClinicOrders with the fixed orderStatus and
 * orderType and the paging cursor startCreateTime. Each result arrives in mHandler, which merges
 * the page into mData, advances the cursor, and toggles the record header. The adapter holds mData
 * itself, so a change shows after notifyDataSetChanged. Tapping an order opens
 * PatientCourseActivity for that patient.
 */
package com.bellalia.dgroupdoctor.ui.home.duty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ClinicOrders;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: duty order history
 */
public class DutyConsultHistoryActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, View.OnClickListener {
    private static final String TAG = DutyConsultHistoryActivity.class.getSimpleName();
    /**
     * Request code for getClinicOrders results, matched in mHandler.
     */
    private final int FIND_ORDERS_GROUP_BY_DAY = 0;
    private PullToRefreshExpandableListView mExpandList = null;
    private Button back;
    private View line;
    private TextView record_txt;

    private ExpandAdapter mAdapter = null;
    /**
     * mData is the same list the adapter displays, so it is only ever changed in place. mData2
     * holds the latest page until the handler decides whether to append it.
     */
    private List<ClinicOrders.Data> mData;
    private List<ClinicOrders.Data> mData2;
    /**
     * Fixed filters sent with every request.
     */
    private int orderType = 3;
    private int orderStatus = 4;
    /**
     * Paging cursor. A value of 0 asks for the first page and makes the handler clear mData; after
     * each appended page it holds the parsed date of the last day group.
     */
    private long startCreateTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty_cons_his);
        mData = new ArrayList<>();
        mData2 = new ArrayList<>();

        // The first request goes out before mAdapter and the views exist. The handler uses them,
        // so the result has to arrive as a message processed after onCreate returns.
        HttpCommClient.getInstance().getClinicOrders(this, mHandler, FIND_ORDERS_GROUP_BY_DAY, UserSp.getInstance(context).getUserId(""), UserSp.getInstance(context).getAccessToken(""), orderStatus, orderType, startCreateTime);

        back = (Button) getViewById(R.id.back_step_btn);
        record_txt = (TextView) getViewById(R.id.record_txt);
        line = (View) getViewById(R.id.line);
        mExpandList = (PullToRefreshExpandableListView) getViewById(R.id.expandableListView);
        // BOTH turns on pull-down (refresh) and pull-up (next page).
        mExpandList.setMode(PullToRefreshBase.Mode.BOTH);
        mExpandList.setFocusable(false);

        back.setOnClickListener(this);
        mExpandList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Resetting the cursor to 0 makes the handler clear the old records before adding
                // the new page.
                startCreateTime = 0;
                HttpCommClient.getInstance().getClinicOrders(DutyConsultHistoryActivity.this, mHandler, FIND_ORDERS_GROUP_BY_DAY, UserSp.getInstance(context).getUserId(""), UserSp.getInstance(context).getAccessToken(""), orderStatus, orderType, startCreateTime);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pull-up keeps the current cursor, so it asks for the page that follows the last
                // day already shown.
                HttpCommClient.getInstance().getClinicOrders(DutyConsultHistoryActivity.this, mHandler, FIND_ORDERS_GROUP_BY_DAY, UserSp.getInstance(context).getUserId(""), UserSp.getInstance(context).getAccessToken(""), orderStatus, orderType, startCreateTime);
            }
        });

        mExpandList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mExpandList.getRefreshableView().setOnChildClickListener(this);

        // The empty view is added to the list's parent with match-parent size. setEmptyView then
        // shows it whenever the adapter has no groups.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
        ((ViewGroup)mExpandList.getParent()).addView(emptyView,new ViewGroup.LayoutParams(-1,-1));
        View text = emptyView.findViewById(R.id.tv_empty);
        ImageView img = (ImageView) emptyView.findViewById(R.id.img_empty);
        img.setBackgroundResource(R.drawable.guide_no_list);
        text.setVisibility(View.VISIBLE);
        ((TextView) text).setText("\u6682\u65e0\u503c\u73ed\u8ba2\u5355\u8bb0\u5f55");
        mExpandList.setEmptyView(emptyView);
        // The adapter gets mData itself, not a copy, which is why the handler mutates mData rather
        // than reassigning it.
        mAdapter = new ExpandAdapter(this, mData);
        mExpandList.getRefreshableView().setAdapter(mAdapter);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning true marks the click as handled. The patient id is sent as a String through
        // concatenation.
        ClinicOrders.Data.Order item = mAdapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(this, PatientCourseActivity.class);
        intent.putExtra("mIllHistoryInfoId", item.getIllHistoryInfoId());
        intent.putExtra("patientId","" + item.getPatientId());
        intent.putExtra("from","DutyConsultHistoryActivity");
        startActivity(intent);
        return true;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FIND_ORDERS_GROUP_BY_DAY:
                    // arg1 of 1 means obj holds a ClinicOrders. Any other value means obj is error
                    // text, shown after stopping the refresh spinner.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ClinicOrders res = (ClinicOrders) msg.obj;
                            if (res.isSuccess() && res.getData() != null) {
                                if (startCreateTime==0){// refreshed from the start: clear the records
                                    mData.clear();
                                }

                                if (res.getData() != null) {// records come grouped by day; only append a page whose last day differs from the current one
                                    mData2.addAll(res.getData());
                                }

                                if (mData2.size()>0){
                                    // Worked case: with the cursor at 0, a page whose last day
                                    // parses to T1 is appended and the cursor becomes T1. If the
                                    // next pull-up returns a page whose last day also parses to
                                    // T1, that page is dropped instead of repeating groups. An
                                    // empty page leaves mData2 empty, so nothing changes.
                                    if (TimeUtils.s_str_2_long(mData2.get(mData2.size()-1).getDate())!=startCreateTime){
                                        mData.addAll(mData2);
                                        startCreateTime = TimeUtils.s_str_2_long(mData2.get(mData2.size()-1).getDate());
                                    }
                                    // Cleared whether the page was appended or dropped, so the
                                    // next response starts from an empty buffer.
                                    mData2.clear();
                                }

                                if (mData.size() == 0) {// show the record header only when there are records
                                    line.setVisibility(View.GONE);
                                    record_txt.setVisibility(View.GONE);
                                } else {
                                    line.setVisibility(View.VISIBLE);
                                    record_txt.setVisibility(View.VISIBLE);
                                }

                                // The adapter is notified before the spinner stops, so the new
                                // rows are in place when the list settles.
                                mAdapter.notifyDataSetChanged();
                                mExpandList.onRefreshComplete();

                            }
                        }
                    } else {
                        mExpandList.onRefreshComplete();
                        UIHelper.ToastMessage(DutyConsultHistoryActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }

        }
    };
    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        switch (v.getId()){
            case R.id.back_step_btn:
                finish();
                break;
        }
    }
}
