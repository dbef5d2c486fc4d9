/*
 * Previews the items of a care plan template. onCreate reads the template id, type and title from
 * the intent, shows the title in both header fields and requests the preview once. mHandler turns
 * the reply's care order groups into Ghnr rows through CommonUitls.getOrderTimeGhnrList and hands
 * them to PlanPreviewAdapter. Tapping a row opens HealthWebActivity with that row's title and
 * document link.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanPreviewAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

/**
 * 计划条目 计划预览
 */
public class PlanItemTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
    private final int QUERYCAREPLANITEMPREVIEW=23;
    private NoScrollerListView refreshlistview;
    private PlanPreviewAdapter adapter;
    private String type;
    private String title;
    private String templateId;
    private TextView tv_title,tv_subtitle;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_item_time_layout);
        type = getIntent().getStringExtra("type");
        templateId = getIntent().getStringExtra("templateId");
        title = getIntent().getStringExtra("title");
        tv_title = (TextView)getViewById(R.id.tv_title);
        tv_subtitle = (TextView)getViewById(R.id.tv_subtitle);
        tv_title.setText(title);
        tv_subtitle.setText(title);
        adapter = new PlanPreviewAdapter(context);
        refreshlistview = (NoScrollerListView)getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setAdapter(adapter);
        // This page has no refresh control, so the preview loads only once each time the page is
        // created.
        sendRequest();
    }

    private void sendRequest() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().queryCarePlanItemPreview(context, mHandler,
                QUERYCAREPLANITEMPREVIEW, templateId, type);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERYCAREPLANITEMPREVIEW:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // A non-null response leaves through the inner break whether or not it
                    // succeeded. The toast is reached only when arg1 is not 1.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                        	FindCareOrderGroupByDateResponse res = (FindCareOrderGroupByDateResponse) msg.obj;
                            // A successful reply replaces the whole data set. An unsuccessful one
                            // leaves the list as it was and shows no message.
                            if (res.isSuccess()) {
                                adapter.setDataSet(CommonUitls.getOrderTimeGhnrList(res.getData().getCareOrderGroups()));
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    } else {
                        UIHelper.ToastMessage(PlanItemTimeActivity.this, String.valueOf(msg.obj));
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public void onLeftClick(View v) {
        finish();
    }


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The clicked position indexes the adapter's current data set directly, because no header
		// rows are added to this list.
		Ghnr ghnr = (Ghnr) adapter.getDataSet().get(arg2);
		Intent intent = new Intent();
		intent.setClass(this, HealthWebActivity.class);
		intent.putExtra("title", ghnr.getTitle());
		// A row without a document item still opens the web page, with a null url extra.
		intent.putExtra("url", ghnr.getDocumentItem() != null ? ghnr.getDocumentItem().getUrl() : null);
		startActivity(intent);
	}


}
