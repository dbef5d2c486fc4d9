/*
 * Shows the consultation hall: a pageable list of consultation records fetched by HttpCommClient
 * with type "hall", plus buttons leading to patient selection, the introduction page, consultation
 * packs and the full record list. onCreate builds the views, shows the loading dialog and requests
 * page 0. Pull-down and pull-up reuse the same request, and every reply comes back as a Message to
 * mHandler, which fills ConsultRecordAdapter. pageIndex is the state shared between the pull
 * callbacks and the handler: the callbacks set it before requesting, and the handler reads it to
 * decide whether to clear the list and rolls it back when a page fails to load. Tapping a record
 * opens its chat.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ConsultRecordAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.CommonResponse;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ConsultRecordModel;
import com.bellalia.dgroupdoctor.http.bean.ConsultRecordResponse;
import com.bellalia.dgroupdoctor.ui.home.WebActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientConsultationChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ConsultHallActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Preference key under which showIntroduceDialog stores the ID of the user who has tapped the
     * guide prompt's positive button.
     */
    private static final String FISTTIME = "fist_time";
    private Context mContext;
    //发起会诊
    private TextView send_consult;
    private TextView consult_introduce;
    //返回
    private Button consultaion_btn_back;
    //更多会诊记录
    private TextView more_txt;
    private PullToRefreshListView refreshlistview;
    //会诊包
    private RelativeLayout consult_friend_ray;
    private TextView consult_friend_count;
    private ConsultRecordAdapter adapter;
    /**
     * Zero-based page of the most recent request; the handler treats 0 as a fresh load that
     * replaces the list, and each request asks for pageSize rows.
     */
    private int pageIndex=0;
    private int pageSize=15;
    private String doctorId;//自己的ID
    private String mUserId;
    /**
     * Message codes handed to HttpCommClient and returned as msg.what, so mHandler can tell which
     * request a reply belongs to.
     */
    private final int GET_CONSULT_FRIEND_COUNT=6600;
    private final int GET_CONSULT_ORDER_LIST=6601;
    /**
     * Type argument sent with every record-list request made from this screen.
     */
    private String enterType="hall";//大厅
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_hall);
        initView();
        /*********loading*************/
        mDialog.show();
        HttpCommClient.getInstance().getConsultationRecordList(this, mHandler, GET_CONSULT_ORDER_LIST, enterType, "", pageIndex, pageSize);
    }


    /**
     * 会诊指南
     */
    private void showIntroduceDialog() {
        mUserId= UserSp.getInstance(context).getUserId("");
        String value=UserSp.getInstance(context).getValue(FISTTIME, "");
        // The prompt appears while the stored value differs from the current user ID. Only tapping
        // the positive button saves the ID, so closing the dialog any other way lets it show again
        // next time.
        if (!mUserId.equals(value)){
            CustomDialog hintDialog=new CustomDialog.Builder(this,new CustomDialog.CustomClickEvent() {
                @Override
                public void onClick(CustomDialog hintDialog) {
                    UserSp.getInstance(context).setValue(FISTTIME,mUserId);
                    Intent intent1 = new Intent(ConsultHallActivity.this, WebActivity.class);
                    intent1.putExtra("WebActivityFrom", 7);
                    intent1.putExtra("WebActivity", Constants.Consult_Introduction);
                    startActivity(intent1);
                    hintDialog.dismiss();
                }

                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();
                }
            }).setMessage("查看会诊说明").setPositive("马上去").create();
            hintDialog.show();
        }

    }


    private void initView() {
        mContext=this;
        consultaion_btn_back= (Button) getViewById(R.id.consultaion_btn_back);
        consultaion_btn_back.setOnClickListener(this);
        send_consult= (TextView) getViewById(R.id.send_consult);
        send_consult.setOnClickListener(this);
        more_txt=(TextView)getViewById(R.id.more_txt);
        more_txt.setOnClickListener(this);
        refreshlistview= (PullToRefreshListView) getViewById(R.id.refreshlistview);
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        consult_friend_ray= (RelativeLayout) getViewById(R.id.consult_friend_ray);
        consult_friend_ray.setOnClickListener(this);
        consult_friend_count= (TextView) getViewById(R.id.consult_friend_count);
        consult_friend_count.setVisibility(View.GONE);
        refreshlistview.setOnItemClickListener(this);
        adapter=new ConsultRecordAdapter(this);
        refreshlistview.setAdapter(adapter);
        consult_introduce= (TextView) getViewById(R.id.consult_introduce);
        consult_introduce.setOnClickListener(this);
    }

    /**
     * Runs on the thread that created the activity, so the view and adapter updates below happen
     * on the UI thread. arg1 equal to 1 is handled as a reply whose obj is the parsed response;
     * for the list request, any other arg1 is shown as a toast of obj.
     */
    private Handler mHandler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GET_CONSULT_FRIEND_COUNT:
                    if (msg.arg1==1) {
                        if (msg.obj != null) {
                            CommonResponse res = (CommonResponse) msg.obj;
                            // The count text is written only when the reply succeeded with a
                            // non-empty value other than "0"; otherwise it stays as it was.
                            if (res.isSuccess() && !TextUtils.isEmpty(res.getData()) && !"0".equals(res.getData())) {
                                consult_friend_count.setText(Html.fromHtml(mContext.getString(R.string
                                        .consult_friend_count_desp, "" + res.getData())));
                            }
                        } else {
                            UIHelper.ToastMessage(ConsultHallActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    break;
                case GET_CONSULT_ORDER_LIST:
                    // Dismissed on any list reply, so the loading dialog from onCreate closes once
                    // the first request answers.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Stays false unless a page was actually added; the rollback below depends on
                    // it.
                    boolean loaded = false;
                    if (msg.arg1 ==1 ){
                        if (msg.obj != null) {
                            ConsultRecordResponse res = (ConsultRecordResponse) msg.obj;
                            if (res.isSuccess() && res.getData() != null){
                                // Page 0 comes from onCreate or a pull-down, so the old rows are
                                // cleared before adding; later pages append.
                                if (pageIndex==0){
                                    adapter.removeAll();
                                }
                                adapter.addData(res.getData().getPageData());
                                adapter.notifyDataSetChanged();
                                // The empty view is attached only once a load has left the adapter
                                // with no rows.
                                if (adapter.getCount() == 0){
                                    View view = LayoutInflater.from(ConsultHallActivity.this)
                                            .inflate(R.layout.layout_empty,null);
                                    ((TextView)view.findViewById(R.id.tv_empty)).setText("暂无会诊记录");
                                    refreshlistview.setEmptyView(view);
                                }
                                // Passes the one-based page number: pageIndex 0 is reported as
                                // page 1 and pageIndex 2 as page 3, along with the server total
                                // and the page size of 15.
                                res.doPageInfo(refreshlistview, pageIndex + 1, res.getData().getTotal(), pageSize);
                                loaded = true;
                            }
                        }
                    }else{
                        UIHelper.ToastMessage(ConsultHallActivity.this, String.valueOf(msg.obj));
                    }
                    // Undoes the increment of a failed pull-up so the next pull-up asks for the
                    // same page again. Example: a pull-up moves pageIndex from 0 to 1, the reply
                    // fails, and it returns to 0. A failed page 0 stays at 0.
                    if (!loaded && pageIndex > 0) {
                        pageIndex--;
                    }
                    // Called on every outcome so the list leaves its refreshing state even when
                    // loading failed.
                    refreshlistview.onRefreshComplete();
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_consult:
                Intent intent = new Intent(this, SelectPatientActivity.class);
                startActivity(intent);
                break;
            case R.id.consultaion_btn_back:
                finish();
                break;
            case R.id.consult_introduce:
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("WebActivityFrom", 9);
                intent1.putExtra("WebActivity", Constants.CONSULT_INTRODUCE);
                startActivity(intent1);
                break;
            case R.id.consult_friend_ray:
                //进入会诊包页面
                Intent intentFriend = new Intent(this, ConsultPackListActivity.class);
                startActivity(intentFriend);
                break;
            case R.id.more_txt:
                Intent moreIntent = new Intent(this, ConsultAllRecordActivity.class);
                startActivity(moreIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset before requesting so the handler clears the list when the reply arrives.
        pageIndex = 0;
        HttpCommClient.getInstance().getConsultationRecordList(this, mHandler, GET_CONSULT_ORDER_LIST, enterType, "", pageIndex, pageSize);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances first; the request asks for the new page, and the handler steps back if it does
        // not load.
        pageIndex++;
        HttpCommClient.getInstance().getConsultationRecordList(this, mHandler, GET_CONSULT_ORDER_LIST, enterType, "", pageIndex, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position counts a row the pull-to-refresh list places ahead of the data, so
        // the first record arrives as position 1 and maps to index 0.
        ConsultRecordModel bean = adapter.getDataSet().get(position-1);
        // Opens the chat with an empty first argument, the record's message group ID and its order
        // ID as text.
        Doctor2PatientConsultationChatActivity.openUI(this, "", bean.getMsgGroupId(), bean.getOrderId() + "");
    }
}
