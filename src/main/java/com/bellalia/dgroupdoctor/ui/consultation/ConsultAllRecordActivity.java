/*
 * Shows consultation records as a paged, pull-to-refresh list. Tapping a record opens its
 * consultation chat. onCreate reads the optional doctorId and enterType extras and asks for page
 * 0. Pull-down resets pageIndex to 0, and pull-up moves it one page ahead. The shared mHandler
 * clears the list on page 0, appends each page, updates paging through doPageInfo and toggles the
 * empty view. Both pull callbacks and the handler read and change pageIndex, so it must always
 * name the page of the request in flight.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ConsultRecordAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ConsultRecordModel;
import com.bellalia.dgroupdoctor.http.bean.ConsultRecordResponse;
import com.bellalia.im.httppolling.activities.Doctor2PatientConsultationChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ConsultAllRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
        ,PullToRefreshBase.OnRefreshListener2<ListView>{

    private Button back_step_btn;
    private TextView top_txt;
    private PullToRefreshListView refreshlistview;
    private ImageView no_friend_img;
    private TextView no_friend_txt;
    private RelativeLayout no_friend_layout;
    private ConsultRecordAdapter adapter;
    private final int GET_CONSULT_ORDER_LIST = 6601;

    /**
     * The defaults "all" and "" stay in effect when the launching intent does not supply these
     * extras.
     */
    private String enterType = "all";
    private String doctorId = "";
    /**
     * Zero-based page number sent with each request; 15 records are asked for per page.
     */
    private int pageIndex = 0;
    private int pageSize = 15;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_report);
        initView();
        // Each extra overwrites its default only when present, so a missing extra never replaces a
        // default with null.
        if(getIntent().getStringExtra("doctorId")!=null){
            doctorId = getIntent().getStringExtra("doctorId");
        }
        if(getIntent().getStringExtra("enterType")!=null){
            enterType = getIntent().getStringExtra("enterType");
        }
        mDialog.show();
        HttpCommClient.getInstance().getConsultationRecordList(this, mHandler, GET_CONSULT_ORDER_LIST, enterType, doctorId, pageIndex, pageSize);
    }

    private void initView() {
        top_txt = (TextView) getViewById(R.id.top_txt);
        top_txt.setText("会诊记录");
        back_step_btn = (Button) getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);
        // Only pull-down is enabled at first; onPullUpToRefresh can fire only once the mode allows
        // pulling from the end.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setOnItemClickListener(this);
        adapter = new ConsultRecordAdapter(this);
        refreshlistview.setAdapter(adapter);
        no_friend_layout = (RelativeLayout) getViewById(R.id.no_friend_layout);
        no_friend_txt = (TextView) getViewById(R.id.no_friend_txt);
        no_friend_txt.setText("暂无会诊记录");
        no_friend_img = (ImageView) getViewById(R.id.no_friend_img);
        no_friend_img.setImageResource(R.drawable.ic_nodata);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_step_btn:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The pull-to-refresh list puts its header row at position 0, so list position 1 maps to
        // record 0.
        ConsultRecordModel bean = adapter.getDataSet().get(position - 1);
        // The chat is opened with an empty first argument, the record's message group id and its
        // order id as a String.
        Doctor2PatientConsultationChatActivity.openUI(this, "", bean.getMsgGroupId(), bean.getOrderId()+"");
    }

    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                //会诊记录
                case GET_CONSULT_ORDER_LIST:
                    if(mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    if(msg.arg1==1){
                        if(msg.obj !=null){
                            ConsultRecordResponse res = (ConsultRecordResponse)msg.obj;
                            if(res.isSuccess()){
                                if(res.getData()!=null){
                                    // Page 0 replaces the list and later pages append, so a
                                    // pull-down does not show old rows twice.
                                    if(pageIndex == 0){
                                        adapter.removeAll();
                                    }
                                    adapter.addData(res.getData().getPageData());
                                    adapter.notifyDataSetChanged();
                                    // doPageInfo gets a one-based page number; pageIndex 0 is
                                    // passed as page 1, along with the total and the page size.
                                    res.doPageInfo(refreshlistview, pageIndex + 1, res.getData().getTotal(), pageSize);
                                    // The empty view is judged on the whole adapter after
                                    // appending, so an empty later page still leaves earlier rows
                                    // visible.
                                    if(adapter.getCount()==0){
                                        no_friend_layout.setVisibility(View.VISIBLE);
                                    }else{
                                        no_friend_layout.setVisibility(View.GONE);
                                    }
                                }
                            }else if(pageIndex > 0){
                                pageIndex--;
                            }
                        }
                    }else{
                        if(pageIndex > 0){
                            pageIndex--;
                        }
                        UIHelper.ToastMessage(ConsultAllRecordActivity.this, String.valueOf(msg.obj));
                    }
                    // Called for every reply, in success and failure alike, so the pull animation
                    // always ends.
                    refreshlistview.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes mHandler clear the adapter before adding the fresh first page.
        pageIndex = 0;
        HttpCommClient.getInstance().getConsultationRecordList(this, mHandler, GET_CONSULT_ORDER_LIST, enterType, doctorId, pageIndex, pageSize);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The index is advanced before the request. A failed request steps it back, so the
        // next pull-up asks for the same page again.
        pageIndex++;
        HttpCommClient.getInstance().getConsultationRecordList(this, mHandler, GET_CONSULT_ORDER_LIST, enterType, doctorId, pageIndex, pageSize);
    }
}
