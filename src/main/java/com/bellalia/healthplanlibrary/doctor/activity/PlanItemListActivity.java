/*
 * Shows the questions of one care plan item as a flat list of options, fetched by the item id
 * taken from the intent. onCreate wires the pull-to-refresh list to PlanItemAdapter and fires the
 * first request, and each pull from the top calls sendRequest again. mHandler receives the reply,
 * passes the questions through handlerData and replaces the adapter's rows with the result.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetCareItemDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.Question;
import com.bellalia.healthplanlibrary.doctor.http.bean.QuestionOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划条目 问题及选项列表
 */
public class PlanItemListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{

	private final int GETCAREITEMDETAIL =67;
    private PullToRefreshListView refreshlistview;
    private PlanItemAdapter adapter;
    private String title;
    private TextView tv_title;
    private String careItemId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_item_list_layout);
        title = getIntent().getStringExtra("title");
        careItemId = getIntent().getStringExtra("careItemId");
        tv_title = (TextView)getViewById(R.id.tv_title);
        adapter = new PlanItemAdapter(context);
        refreshlistview = (PullToRefreshListView)getViewById(R.id.refreshlistview);
        // The shared ImageLoader pauses loading while the list is scrolled or flung.
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        // Only pulling down from the top is enabled, since the whole item is reloaded each time
        // and there are no further pages to fetch.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setAdapter(adapter);
        if(!TextUtils.isEmpty(title)){
        tv_title.setText(title);
        }
        sendRequest();
    }

    
    private void sendRequest() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().getCareItemDetail(context, mHandler,
                GETCAREITEMDETAIL, careItemId);
    }

    public void onLeftClick(View v) {
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETCAREITEMDETAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                        	GetCareItemDetailResponse res = (GetCareItemDetailResponse) msg.obj;
                            if (res.isSuccess() && res.getData() != null ) {
                                // Rows are cleared only on a successful reply with data, so a
                                // failed refresh leaves the previous rows in place. A successful
                                // reply with an empty question list leaves the list empty.
                                adapter.removeAll();
                                adapter.addData(handlerData(res.getData()));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }
                    // This runs for every reply with this code, so the pull indicator stops
                    // whether the request succeeded or failed.
                    refreshlistview.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
       sendRequest();
    }

    /**
     * 为问题编号，并把问题展开为选项列表，每个选项带上所属问题的信息
     * @param data 问题列表
     * @return 选项列表
     */
    private List<QuestionOption> handlerData(List<Question> data){
     // Questions are numbered from 1 in list order, and num rises once per question, not once per
     // option.
     int num = 1;
     List<QuestionOption> reslutList = new ArrayList<QuestionOption>();
     if(data!=null && data.size()>0){
    	 if(data!=null && data.size()>0){
             for (Question bean : data) {
            	 bean.setNum(num);
            	 // Each option is changed in place and tagged with its question's label "N .
            	 // name", seq, number, pictures and type. For example, question A with two options
            	 // and question B with none give three rows: two labelled "1 . A" and one labelled
            	 // "2 . B".
            	 if(bean.getOptions()!=null&& bean.getOptions().size()>0){
            		 for(QuestionOption options :bean.getOptions()){
            			 options.setParentName(bean.getNum()+" . "+bean.getName());
            			 options.setParentSeq(bean.getSeq());
            			 options.setParentNum(bean.getNum());
            			 options.setParentPicUrls(bean.getPicUrls());
            			 options.setParentType(bean.getType());
            			 reslutList.add(options);
            		 }
            	 }else{
            		 // A question with no options still gets one new, empty option that holds only
            		 // the parent fields, so every question appears in the list.
            		 QuestionOption qo = new QuestionOption();
            		 qo.setParentName(bean.getNum()+" . "+bean.getName());
            		 qo.setParentSeq(bean.getSeq());
            		 qo.setParentNum(bean.getNum());
         			 qo.setParentPicUrls(bean.getPicUrls());
         			 qo.setParentType(bean.getType());
         			 reslutList.add(qo);
            	 }
            	 num++;
             }
         }
     }
    	// Null or empty input returns an empty list rather than null, so the adapter always
    	// receives a list.
    	return reslutList;
    }
    
    
}
