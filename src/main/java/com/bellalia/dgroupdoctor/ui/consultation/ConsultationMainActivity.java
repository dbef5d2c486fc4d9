/*
 * Hosts two tabs, the consultation room and consultation management, in a pager switched by a
 * two-way segment control. onCreate binds the views, builds the pager, wires the segment listener
 * and then asks the server whether the doctor is a specialist. On a successful reply of false, the
 * segment view's changeSelectTitle is called. Replies arrive on mHandler as Messages keyed by
 * IS_CONSULTAION, with arg1 of 1 for success and an error string in obj otherwise.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerViewPager;
import com.bellalia.common.widget.SegementView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.TabPagerAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.IsConsultationResponse;

import java.util.ArrayList;
import java.util.List;

public class ConsultationMainActivity extends BaseActivity {

    private static final int IS_CONSULTAION = 1;

    /**
     * Filled by ButterKnife.bind in onCreate; marked optional, so a missing id leaves the field
     * null rather than failing the bind.
     */
    @Nullable
    @Bind(R.id.consultaion_viewPager)
    NoScrollerViewPager mViewPager;
    @Nullable
    @Bind(R.id.consultaion_segementview)
    SegementView mSegementView;
    @Nullable
    @Bind(R.id.consultaion_btn_back)
    Button consultaion_btn_back;

    private List<Fragment> mFragmentList;
    private TabPagerAdapter mPagerAdapter;
    
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IS_CONSULTAION:
                    // Closes the loading dialog shown in getData, on success and failure alike.
                    mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof IsConsultationResponse) {
                            IsConsultationResponse consultationResponse = (IsConsultationResponse) msg.obj;
                            boolean consultaion = consultationResponse.isData();
                            if (!consultaion) {
                                mSegementView.changeSelectTitle();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(ConsultationMainActivity.this, (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_consultation);
        // Binding must come after setContentView and before initData and initEvent, which use
        // mViewPager and mSegementView.
        ButterKnife.bind(this);
        initData();
        initEvent();
        getData();
    }
    
    /**
     * List order sets the page indices: the room fragment is page 0 and the management fragment is
     * page 1, matching the left and right segments in initEvent.
     */
    private void initData() {
        mFragmentList = new ArrayList<>();
        ConsultaionRoomFragment consultaionRoomFragment = new ConsultaionRoomFragment();
        ConsulationManageFragment consulationManageFragment = new ConsulationManageFragment();
        mFragmentList.add(consultaionRoomFragment);
        mFragmentList.add(consulationManageFragment);
        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
    }

    private void getData() {
        // The base class's dialog is shown only if it exists; it is dismissed when the reply
        // reaches mHandler.
        if(mDialog != null){
            mDialog.show();
        }
        HttpCommClient.getInstance().isSpecialist(this, mHandler, IS_CONSULTAION);
    }

    private void initEvent(){
        mSegementView.setOnSelectedListener(new SegementView.OnSelectedListener() {
            @Override
            public void onSelected(boolean leftSelected) {
                if(leftSelected){
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(1);
                }
            }
        });
    }
    
    @Nullable
    @OnClick(R.id.consultaion_btn_back)
    void onClickBack(){
        finish();
    }
}
