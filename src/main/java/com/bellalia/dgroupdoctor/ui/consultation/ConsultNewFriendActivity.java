/*
 * Shows a paged list of consultation friends and requests 15 rows per page from HttpCommClient.
 * onCreate builds the views and asks for page 0. Every reply comes back to mHandler under
 * GET_CONSULT_FRIEND, which replaces the rows for page 0, appends them for later pages and shows
 * or hides the empty-state layout. Pull-down resets pageIndex and pull-up advances it before
 * asking again, so pageIndex is shared state that the handler reads and rolls back when a request
 * fails. Tapping a row opens that friend's profile, and the add button opens
 * AddConsultDoctorActivity.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ConsultFriendNewAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.FriendListConsultModel;
import com.bellalia.dgroupdoctor.http.bean.FriendListConsultResponse;
import com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ConsultNewFriendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private Button back_step_btn;
    private TextView top_txt;
    private TextView all_report;
    private ConsultFriendNewAdapter adapter;
    private PullToRefreshListView pull_refresh_list;
    private String doctorId;
    /**
     * Request code passed to getFriendList and matched in mHandler to route the reply, so both
     * places must use the same value.
     */
    private final int GET_CONSULT_FRIEND = 7007;
    private RelativeLayout no_friend_layout;
    private TextView no_friend_txt; //无好友

    private String pageEnterType = "1";
    /**
     * Zero-based page to fetch next. The pull callbacks change it before requesting, and the
     * handler undoes a pull-up step when the request fails.
     */
    private int pageIndex = 0;
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        initView();
    }

    private void initView() {
        top_txt = getViewById(R.id.top_txt);
        top_txt.setText("会诊好友");
        back_step_btn = getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);

        pull_refresh_list = getViewById(R.id.pull_refresh_list);
        pull_refresh_list.setOnItemClickListener(this);
        // Only pull-down refresh is enabled at first.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(this);
        no_friend_layout = getViewById(R.id.no_friend_layout);
        no_friend_txt = getViewById(R.id.no_friend_txt);//无好友
        no_friend_txt.setText("暂无好友");


        all_report = getViewById(R.id.all_report);
        all_report.setText("添加");
        all_report.setVisibility(View.VISIBLE);
        all_report.setOnClickListener(this);

        doctorId = UserSp.getInstance(context).getUserId("");

        adapter = new ConsultFriendNewAdapter(this, 1);
        pull_refresh_list.setAdapter(adapter);

        // The dialog opened here is closed by mHandler when the reply arrives.
        mDialog.show();
        HttpCommClient.getInstance().getFriendList(this, mHandler, GET_CONSULT_FRIEND, pageIndex, pageSize);


    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CONSULT_FRIEND: //获取会诊好友
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 == 1 marks a reply that carries a response object. Any other value is a
                    // failure whose msg.obj is shown as text.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            FriendListConsultResponse res = (FriendListConsultResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    // Page 0 means a first load or a pull-down, so the old rows
                                    // are dropped before the new ones are added. Later pages
                                    // append.
                                    if (pageIndex == 0) {
                                        adapter.removeAll();
                                    }
                                    adapter.addData(res.getData().getPageData());
                                    adapter.notifyDataSetChanged();

                                    // doPageInfo gets a one-based page number: pageIndex 0 is
                                    // passed as page 1, together with the server total and the
                                    // page size.
                                    res.doPageInfo(pull_refresh_list, pageIndex + 1, res.getData().getTotal(), pageSize);
                                }
                                // Checked even when getData() is null, so a successful reply
                                // without data still shows the empty layout if no rows were loaded
                                // before.
                                if (adapter.getCount() == 0) {
                                    no_friend_layout.setVisibility(View.VISIBLE);
                                } else {
                                    no_friend_layout.setVisibility(View.GONE);
                                }
                            } else {
                                // Undoes the increment from onPullUpToRefresh so the next pull-up
                                // asks for the same page again. For example, a failed fetch of
                                // page 2 returns pageIndex to 1. The > 0 guard keeps a failed
                                // first load at 0.
                                if (pageIndex > 0) {
                                    pageIndex--;
                                }
                                ToastUtil.showToast(ConsultNewFriendActivity.this, "数据获取失败");
                            }
                        }
                    } else {
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        UIHelper.ToastMessage(ConsultNewFriendActivity.this, String.valueOf(msg.obj));
                    }
                    // Runs for every reply with this code, so the pull indicator is released
                    // whether the request worked or not.
                    pull_refresh_list.onRefreshComplete();
                    break;
            }
        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_step_btn:
                finish();
                break;
            case R.id.all_report://添加会诊医生

                Intent intent = new Intent(this, AddConsultDoctorActivity.class);
                startActivity(intent);


                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        Intent intent = new Intent(this, DoctorInfoActivity.class);

        // position is one higher than the adapter index here, so the first data row arrives as 1
        // and maps to getDataSet().get(0).
        FriendListConsultModel bean = adapter.getDataSet().get(position - 1);
        intent.putExtra("ownerId", UserSp.getInstance().getUserId(""));
        // Appending to an empty string turns the id into a String extra whatever its numeric type.
        intent.putExtra("friendId", bean.getUserId() + "");
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes the handler clear the existing rows before adding the fresh first
        // page.
        pageIndex = 0;
        HttpCommClient.getInstance().getFriendList(this, mHandler, GET_CONSULT_FRIEND, pageIndex, pageSize);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex++;
        HttpCommClient.getInstance().getFriendList(this, mHandler, GET_CONSULT_FRIEND, pageIndex, pageSize);
    }
}
