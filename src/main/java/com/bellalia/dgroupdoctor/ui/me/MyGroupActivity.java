/*
 * Displays a pull-to-refresh list of doctor groups fetched through HttpCommClient, and lets the
 * user open a group or go to a screen for adding one. Each load starts from onResume or a
 * pull-down. It shows the shared progress dialog if there is one and posts its result to mHandler
 * as a GETMYGROUPS message. The handler closes the dialog and the refresh spinner, replaces the
 * adapter's data on a successful response, and installs an empty view when the adapter holds no
 * groups. Item clicks read back from the same adapter data set, and a static instance field
 * exposes the live activity to other code until it is destroyed.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.MyGroupAdapter;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetGroupResponse;
import com.bellalia.dgroupdoctor.http.bean.MyGroups;
import com.bellalia.dgroupdoctor.ui.circle.DoctorGroupListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Refers to the most recently created activity; onDestroy clears it only when it still points
     * at the activity being destroyed, so a newer activity's reference survives an older one's
     * teardown.
     */
    public static MyGroupActivity instance;
    private TextView title;
    private Button back_btn;
    private TextView add_group;
    private PullToRefreshListView refreshlistview;
    private MyGroupAdapter adapter;
    private List<MyGroups> myGroups;
    /**
     * Message code passed to getGroups and matched in mHandler, so the handler can tell this
     * response apart from other messages.
     */
    private final int GETMYGROUPS = 111;
    private View bottomLayout;
    private View interval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorgroup);
        // Set on each creation and cleared in onDestroy.
        instance = this;
        initView();
    }

    private void initView() {
        myGroups = new ArrayList<MyGroups>();
        title = (TextView) getViewById(R.id.title);
        title.setText("我的医生集团");
        back_btn = (Button) getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        add_group = (TextView) getViewById(R.id.add_group);
        interval = getViewById(R.id.interval);
        add_group.setOnClickListener(this);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        // Pauses image loading both while scrolling and while flinging, so rows fetch their images
        // only once the list settles.
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        refreshlistview.setOnItemClickListener(this);
        // Only pull-down is enabled, which is why onPullUpToRefresh has an empty body.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        adapter = new MyGroupAdapter(context, this);
        refreshlistview.setAdapter(adapter);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETMYGROUPS:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // The dialog and the refresh indicator are both closed before the result is
                    // examined, so they stop even when the request did not succeed.
                    refreshlistview.onRefreshComplete();
                    // Only arg1 equal to 1 with a GetGroupResponse whose isSuccess is true and
                    // whose data is non-null replaces the data set; any other outcome leaves the
                    // previous list unchanged.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetGroupResponse res = (GetGroupResponse) msg.obj;
                            if (res.isSuccess() && res.getData() != null) {
                                adapter.setDataSet(res.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            UIHelper.ToastMessage(MyGroupActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    // The divider is visible by default and hidden only when the adapter ends up
                    // empty. For example, a first load returning zero groups hides it and sets the
                    // empty view, and a later load with groups shows it again.
                    interval.setVisibility(View.VISIBLE);
                    if(adapter.getDataSet().size()<=0){
                        interval.setVisibility(View.GONE);
                        View empty_view= LayoutInflater.from(MyGroupActivity.this).inflate(R.layout.empty,null);
                        TextView empty_text=(TextView)empty_view.findViewById(R.id.empty_text);
                        ImageView empty_image=(ImageView)empty_view.findViewById(R.id.empty);
                        empty_image.setBackgroundResource(R.drawable.no_chat_friend);
                        empty_text.setText("您暂未加入医生集团");
                        empty_text.setTextSize(16);
                        empty_text.setTextColor(Color.parseColor("#cccccc"));
                        refreshlistview.setEmptyView(empty_view);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (mDialog != null) {
            mDialog.show();
        }
        // Runs on every resume, so the list reloads after the user returns from the add-group or
        // detail screen.
        HttpCommClient.getInstance().getGroups(context, mHandler, GETMYGROUPS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.add_group:
                Intent intent = new Intent(this, DoctorGroupListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mDialog != null) {
            mDialog.show();
        }
        // Uses the same message code as onResume, so mHandler treats a pull-down load exactly like
        // a resume load.
        HttpCommClient.getInstance().getGroups(context, mHandler, GETMYGROUPS);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // The pull-to-refresh list puts a header row before the data, so a click at position 1
        // maps to adapter index 0.
        DoctorGroup data = adapter.getDataSet().get(position - 1);
        Intent intent = new Intent(this, MyGroupDetailActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }
}
