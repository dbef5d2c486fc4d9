/*
 * Shows the hospitals of the signed-in user's group and returns the tapped one to the caller. init
 * finds the group id from the stored user and wires up the list, then onCreate requests the
 * hospital list with that id. mHandler loads the reply into the adapter, and tapping a row
 * finishes with RESERVEHOSPITAL plus the hospital's name and id.
 */
package com.bellalia.dgroupdoctor.ui.servicemeal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ReserveHospitalAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetGroupHospitalData;
import com.bellalia.dgroupdoctor.http.bean.GetGroupHospitalResponse;

import java.util.ArrayList;
import java.util.List;

public class ReserveHospitalActivity extends BaseActivity {

    /**
     * Result code the caller checks in onActivityResult; a back press never sets it.
     */
    public static final int RESERVEHOSPITAL = 5580;
    private static final String TAG = ReserveHospitalActivity.class.getSimpleName();
    /**
     * Message what for the hospital-list reply, matched in mHandler.
     */
    private final int GETHOSPITAL = 32211;
    private String orderId, mHospital;
    private ListView hospital_list;
    private ReserveHospitalAdapter mAdapter;
    private List<String> strings = new ArrayList<>();
    private String groupId;

    private String hospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_hospital);
        ButterKnife.bind(this);
        init();
        // Runs after init so groupId is already set; with no stored user the request goes out with
        // an empty id.
        HttpCommClient.getInstance().getGroupHospital(context, mHandler, GETHOSPITAL, groupId);
    }

    private void init() {
        User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
        groupId = "";
        if(user != null)
        groupId = user.getCompanyId();

        orderId = getIntent().getStringExtra("orderId");
        mHospital = getIntent().getStringExtra("hospital");
        getViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hospital_list = (ListView) getViewById(R.id.hospital_list);
        mAdapter = new ReserveHospitalAdapter(this);
        // Passes along the hospital name the caller already holds.
        mAdapter.setmHospital(mHospital);
        hospital_list.setAdapter(mAdapter);
        hospital_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's data set, which is filled only when the reply
                // arrives, so there are no rows to tap before then.
                GetGroupHospitalData bean = mAdapter.getDataSet().get(position);
                String hospital = bean.getName();
                hospitalId = bean.getId();
                Intent intent = new Intent();
                intent.putExtra("hospital", hospital);
                intent.putExtra("hospitalId", hospitalId);
                // The extra keys hospital and hospitalId must match what
                // ReserveActivity.onActivityResult reads.
                setResult(RESERVEHOSPITAL, intent);
                finish();
            }
        });
    }
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GETHOSPITAL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // A failed or empty reply leaves the list as it was; the dialog is dismissed
                    // either way.
                    if (msg.arg1 == 1 && msg.obj != null) {
                        GetGroupHospitalResponse res = (GetGroupHospitalResponse) msg.obj;
                        if(res.getData() != null){
                            mAdapter.setDataSet(res.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
