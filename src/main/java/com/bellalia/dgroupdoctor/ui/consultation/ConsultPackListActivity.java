/*
 * Lists consultation packs in a pull-to-refresh list and, in selection mode, lets the doctor start
 * a consultation with one of them. The type extra picks the mode: it sets the title, the request
 * URL and whether the doctor id is sent as consultationDoctor or doctorId, and only
 * TYPE_SELECT_ALL reacts to row taps. initData reads the ids on a worker thread and then loads
 * page 0. loadDataFromNet either replaces the rows or asks for the next page, and updateView
 * merges the rows into an adapter it creates on first use. Confirming a tapped pack calls
 * requestConsult, which opens the consultation chat and closes this screen.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ConsultPackAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.bean.ConsultPackListModel;
import com.bellalia.dgroupdoctor.http.bean.TakeConsultModel;
import com.bellalia.dgroupdoctor.http.bean.TakeConsultResponse;
import com.bellalia.im.httppolling.activities.Doctor2PatientConsultationChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConsultPackListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Extra keys that requestConsult uses to hand the chat group name, group id and order id to
     * the chat activity.
     */
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";
    public static final String INTENT_EXTRA_ORDER_ID = "intent_extra_order_id";
    protected Button backStepBtn;
    protected TextView topTxt;
    protected TextView allReport;
    protected RelativeLayout listTop;
    protected ImageView noFriendImg;
    protected TextView noFriendTxt;
    protected RelativeLayout noFriendLayout;
    protected PullToRefreshListView pullRefreshList;
    private int pageSize = 15;
    private String doctorId;
    private String illCaseInfoId;
    private User doctorInfo;
    private String groupId;
    private ProgressDialog pd;
    private int type; // 1 = 点击发起会诊, 2 = 远程会诊

    /**
     * Accepted values of the "type" intent extra. TYPE_CHECK_ALL is the default when the extra is
     * missing, and TYPE_CHECK_MAIN switches both the title and the request to the other pack list.
     */
    public static final int TYPE_CHECK_ALL = 0;
    public static final int TYPE_SELECT_ALL = 1;
    public static final int TYPE_CHECK_MAIN = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_consult_pack_list);

        // type is read before initView because initView picks the title from it.
        type = getIntent().getIntExtra("type", TYPE_CHECK_ALL);
        initView();

        initData();
    }

    private void initData() {
        // pd is created in initView, which runs first. The loadDataFromNet callback dismisses it.
        ProgressDialogUtil.show(pd);
        new Thread() {
            @Override
            public void run() {
                // Set here on the worker thread. requestConsult later sends it as
                // illHistoryInfoId.
                illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
                doctorId = UserSp.getInstance().getUserId("");
                doctorInfo = UserDao.getInstance().getUserByUserId(doctorId);
                // Needs a local user record for doctorId. Its company id becomes groupId.
                groupId = doctorInfo.getCompanyId();
                Log.i("ConsultPackListActivity", "run: illCaseInfoId = " + illCaseInfoId + " doctorId = " + doctorId + " groupId = " + groupId + " doctorInfo = " + doctorInfo);
                // First load with more = false, which requests page 0 and replaces any rows.
                loadDataFromNet(false);
            }
        }.start();
    }


    private void loadDataFromNet(final boolean more) {
        final HashMap<String, String> params = new HashMap<>();
        // TYPE_CHECK_MAIN sends the doctor id as consultationDoctor to
        // GET_MYCONSULTATION_PACKLIST. Every other type sends it as doctorId to
        // GET_NEWCONSULTATION_PACKLIST.
        params.put(type == TYPE_CHECK_MAIN ? "consultationDoctor" : "doctorId", doctorId);
        // For a load-more, the next zero-based page is the loaded row count divided by pageSize
        // and rounded up. For example, 15 rows give (15 + 14) / 15 = 1, 30 rows give 44 / 15 = 2,
        // and a missing adapter counts as 0 rows. A refresh always asks for page 0.
        params.put("pageIndex", more ? String.valueOf(((adapter == null ? 0 : adapter.getCount()) + pageSize - 1) / pageSize) : "0");
        params.put("pageSize", String.valueOf(pageSize));

        QuiclyHttpUtils.request(type == TYPE_CHECK_MAIN ? Constants.GET_MYCONSULTATION_PACKLIST : Constants.GET_NEWCONSULTATION_PACKLIST,
                params, ConsultPackListModel.class, new QuiclyHttpUtils.Callback<ConsultPackListModel>() {
                    @Override
                    public void call(boolean success, ConsultPackListModel result, String jsonStr) {
                        // The refresh indicator and the progress dialog are cleared before the
                        // branch, so they close on success and on failure alike.
                        pullRefreshList.onRefreshComplete();
                        ProgressDialogUtil.dismiss(pd);
                        if (success) {
                            // Missing data becomes a null list, which updateView treats as empty.
                            updateView(more, result.getData() == null ? null : (result.getData().getPageData()));
                        } else
                            ToastUtil.showToast(getBaseContext(), result == null ? "请求失败" : result.getResultMsg());

                    }
                });
    }

    /**
     * Builds a fresh list rather than adding to the adapter's own set: previous rows are kept only
     * for a load-more, and the new rows follow them. A load-more that returns nothing only shows a
     * toast and leaves the rows and pull mode unchanged.
     */
    private void updateView(boolean more, List<ConsultPackListModel.PageDataBean> datas) {
        if (adapter == null) {
            // The adapter is created on the first result and receives the type and this activity
            // as its click listener.
            pullRefreshList.setAdapter(adapter = new ConsultPackAdapter(this));
            adapter.setClickListenerAndType(type, this);
        }
        if (datas == null)
            datas = new ArrayList<>();
        if (more && datas.isEmpty())
            ToastUtil.showToast(this, "没有更多数据");
        else {
            List<ConsultPackListModel.PageDataBean> allDatas = new ArrayList<>();
            if (more && adapter.getDataSet() != null)
                allDatas.addAll(adapter.getDataSet());
            allDatas.addAll(datas);
            adapter.setDataSet(allDatas);
            adapter.notifyDataSetChanged();
            // Pull-up is enabled only once there are rows, so an empty list offers only pull-down
            // refresh.
            pullRefreshList.setMode(allDatas.isEmpty() ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
            // The list shows noFriendLayout in its place while it has no rows.
            pullRefreshList.setEmptyView(noFriendLayout);
        }
    }

    /**
     * Null until the first reply reaches updateView. While it is null, loadDataFromNet counts it
     * as 0 rows.
     */
    private ConsultPackAdapter adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_step_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("ConsultPackListActivity", "onItemClick: position =" + position);

        // Only selection mode reacts to taps. The other types do nothing here.
        if (type == TYPE_SELECT_ALL) {
            final ConsultPackListModel.PageDataBean item = adapter.getItem(position);
            // The id is captured now so the dialog button sends the pack that was tapped.
            final String consultationId = item.getId();

            final MessageDialog msgDialog = new MessageDialog(this, "确定跟" + item.getDoctorName() + "医生发起会诊");
            msgDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestConsult(consultationId);
                }
            });
            msgDialog.show();
        }
    }

    /**
     * Relies on illCaseInfoId having been set by initData. On success with data, it opens the
     * consultation chat with the returned title, the message id as the group id and the record id
     * as the order id, then finishes so that Back skips this list. A null result shows a generic
     * failure toast; otherwise the server's message is shown, including when success comes with no
     * data.
     */
    private void requestConsult(String consultationId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("illHistoryInfoId", illCaseInfoId);
        params.put("consultationId", consultationId);
        QuiclyHttpUtils.request(Constants.TAKE_CONSULTATION_WITHPACK, params, TakeConsultResponse.class, new QuiclyHttpUtils.Callback<TakeConsultResponse>() {
            @Override
            public void call(boolean success, TakeConsultResponse result, String jsonStr) {
                if (success && result.getData() != null) {
                    Log.d("ConsultPackListActivity", "call: jsonStr " + jsonStr);
                    Intent toChat = new Intent(mThis, Doctor2PatientConsultationChatActivity.class);
                    TakeConsultModel data = result.getData();
                    toChat.putExtra("from", "consult");
                    toChat.putExtra(INTENT_EXTRA_GROUP_NAME, data.getImTitleName());
                    toChat.putExtra(INTENT_EXTRA_GROUP_ID, data.getMsgId());
                    toChat.putExtra(INTENT_EXTRA_ORDER_ID, data.getId());
                    startActivity(toChat);
                    finish();
                } else
                    ToastUtil.showToast(getBaseContext(), result == null ? "请求失败" : result.getResultMsg());
            }
        });
    }

    private void initView() {
        pd = new ProgressDialog(this);
        backStepBtn = (Button) findViewById(R.id.back_step_btn);
        backStepBtn.setOnClickListener(this);
        topTxt = (TextView) findViewById(R.id.top_txt);
        // The title depends on type, which onCreate sets before this runs.
        topTxt.setText(type == TYPE_CHECK_MAIN ? "远程会诊" : "我的会诊专家");
        allReport = (TextView) findViewById(R.id.all_report);
        listTop = (RelativeLayout) findViewById(R.id.list_top);
        noFriendImg = (ImageView) findViewById(R.id.no_friend_img);
        noFriendTxt = (TextView) findViewById(R.id.no_friend_txt);
        noFriendTxt.setText("暂无会诊专家组");
        noFriendLayout = (RelativeLayout) findViewById(R.id.no_friend_layout);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-down at first. updateView enables both directions once rows exist.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Pull-down reloads page 0 and replaces the rows. Pull-up asks for the page that follows
        // the current row count.
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDataFromNet(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDataFromNet(true);
            }
        });
    }
}
