/*
 * Lists the user's standing drugs and lets them delete one or open SelectDrugActivity to add more.
 * Every onResume shows a loading dialog and requests GET_STANDING_DRUG. A long press asks for
 * confirmation, stores the item's id in mid and requests DELETE_DRUG. doInBackground dispatches on
 * the request code to the matching mAction call, and onSuccess feeds the result into the adapter.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.StandingDrugAdapter;
import com.bellalia.mediecinelibraryrealize.model.results.StandingDrugResponse;

public class StandingDrugActivity extends BaseActivity implements View.OnClickListener {
    private ListView lvDrug;
    StandingDrugAdapter mAdapter;

    private static final int GET_STANDING_DRUG = 1001;

    private static final int DELETE_DRUG = 1002;

    private RelativeLayout mRl_back;
    private TextView mTv_title;

    private RelativeLayout no_content;

    /**
     * Id of the drug being deleted. It is set just before request(DELETE_DRUG) and read again by
     * doInBackground and by onSuccess to remove the row, so a second deletion started before the
     * first returns overwrites it.
     */
    String mid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standing_drug);
        initView();
        initData();
    }

    private void initView() {
        lvDrug = (ListView) findViewById(R.id.lvDrug);


        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText("常备药品");
        mRl_back = (RelativeLayout) findViewById(R.id.rl_back);
        mRl_back.setOnClickListener(this);

        final RelativeLayout ll_sub = (RelativeLayout) findViewById(R.id.ll_sub);
        final ViewStub stub = (ViewStub) findViewById(R.id.vstub_title);
        // Inflates layout_plus_time and attaches it to ll_sub. The rl_plus button inside that
        // layout is wired to this activity's onClick, where it opens SelectDrugActivity.
        final View views = ViewStub.inflate(this, R.layout.layout_plus_time, ll_sub);
        views.findViewById(R.id.rl_plus).setOnClickListener(this);

        lvDrug = (ListView) findViewById(R.id.lvDrug);
        no_content = (RelativeLayout) findViewById(R.id.no_content);
    }

    public void initData() {
        mAdapter = new StandingDrugAdapter(StandingDrugActivity.this);
        lvDrug.setAdapter(mAdapter);
        lvDrug.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final StandingDrugResponse.Data data = (StandingDrugResponse.Data) ((StandingDrugAdapter) parent.getAdapter()).getItem(position);
                // Here the button order is reversed: button 1 ("否") only dismisses, and button 2
                // ("是") performs the deletion.
                final MessageDialog messageDialog = new MessageDialog(StandingDrugActivity.this, null, "否", "是", "是否删除该常备药？");
                messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.setBtn2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        StandingDrugActivity.this.showLoadingDialog();
                        mid = data.id;
                        StandingDrugActivity.this.request(DELETE_DRUG);

                        messageDialog.dismiss();
                    }
                });
                messageDialog.show();
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog();
        // Runs on every resume, including the return from SelectDrugActivity, so the list is
        // re-requested each time the screen comes back.
        StandingDrugActivity.this.request(GET_STANDING_DRUG);
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        switch (requsetCode) {
            case GET_STANDING_DRUG:
                return mAction.getDrugCollectionDetailListByUserId();

            case DELETE_DRUG:
                return mAction.deleteDrug(mid);
            default:
                return super.doInBackground(requsetCode);
        }
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        closeLoadingDialog();
        switch (requestCode) {
            case GET_STANDING_DRUG:
                if (result != null) {
                    if (result instanceof StandingDrugResponse) {
                        StandingDrugResponse response = (StandingDrugResponse) result;
                        mAdapter.addData(response.data);
                    }
                }

                // Set only after a load result arrives, so the empty view cannot appear before the
                // first load has finished.
                lvDrug.setEmptyView(no_content);
                break;
            case DELETE_DRUG:
                if (result != null) {
                    if (result instanceof BaseResponse) {
                        BaseResponse baseResponse = (BaseResponse) result;
                        if (baseResponse.isSuccess()) {
                            ToastUtils.showToast(StandingDrugActivity.this, "删除成功");
                            // Removes the row locally by id instead of reloading the list. A
                            // response that is not successful changes nothing and shows no
                            // message.
                            mAdapter.deleteItem(mid);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failures of either request only close the loading dialog and show no message to the
        // user.
        closeLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.rl_plus) {
            Intent intent = new Intent(this, SelectDrugActivity.class);
            startActivity(intent);
        }
    }
}
