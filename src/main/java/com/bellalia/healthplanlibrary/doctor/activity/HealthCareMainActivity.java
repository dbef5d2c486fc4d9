/*
 * Hosts two pages in a pager: health care at index 0 and follow-up at index 1. The starting page
 * comes from the "index" extra. Both fragments get one shared Bundle of the intent's send context.
 * The tab group is hidden, but checking a radio button still moves the pager, and paging back
 * checks the matching button. The add button checks authorisation and hospital status, then opens
 * the template library for the current page. onActivityResult acts on result codes, either
 * reloading a page or passing the result back to this activity's caller and closing.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bellalia.common.AppConfig;
import com.bellalia.common.widget.NoScrollerViewPager;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.TabPagerAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.common.BaseFragment;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.OnlyHospitalDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HealthCareMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Intent extra keys, reused unchanged as the fragments' argument keys.
     */
    public static class Params {
        public static final String from = "from";
        public static final String index = "index"; //0:关怀，1:随访
        public static final String sendFlag = "sendFlag"; //是否是从聊天责任过来的（发送关怀任务）
        public static final String gid = "gid";
        public static final String userId = "userId";
        public static final String sessionId = "sessionId";
    }

    private RadioGroup healthCareGroup;
    private RadioButton radio_care, radio_follow;
    private NoScrollerViewPager viewPager;
    private List<Fragment> fragmentList;
    private TabPagerAdapter pagerAdapter;
    private boolean sendFlag = false; //是否是从聊天责任过来的（发送关怀任务）
    private int index = 0;//0:关怀，1:随访
    /**
     * Pages that have already been initialised. Page 0 is added up front so onPageSelected never
     * re-initialises it.
     */
    private HashSet<Integer> hashset;
    private String from;
    private String gid;
    private String userId;
    private String patientId;
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_care_layout);
        from = getIntent().getStringExtra(Params.from);
        sendFlag = getIntent().getBooleanExtra(Params.sendFlag, false);
        index = getIntent().getIntExtra(Params.index, 0);
        gid = getIntent().getStringExtra(Params.gid);
        userId = getIntent().getStringExtra(Params.userId);
        sessionId = getIntent().getStringExtra(Params.sessionId);
        patientId = getIntent().getStringExtra("patientId");
        // A non-empty gid forces send mode on, even if the sendFlag extra was false or missing.
        if (!TextUtils.isEmpty(gid)) {
            sendFlag = true;
        }

        initViews();
    }

    public void initViews() {
        hashset = new HashSet<>();
        hashset.add(0);

        fragmentList = new ArrayList<>();

        HealthCarFragment unpayFragment = new HealthCarFragment();
        // One Bundle serves both fragments, so they read identical values; "userId" ends up in
        // each fragment's priceId field.
        Bundle args = new Bundle();
        args.putString(Params.from, from);
        args.putBoolean(Params.sendFlag, sendFlag);
        args.putString(Params.gid, gid);
        args.putString(Params.userId, userId);
        args.putString(Params.sessionId, sessionId);
        args.putString("patientId", patientId);
        unpayFragment.setArguments(args);
        fragmentList.add(unpayFragment);
        FollowupFragment followupFragment = new FollowupFragment();
        followupFragment.setArguments(args);
        fragmentList.add(followupFragment);

        radio_care = (RadioButton) getViewById(R.id.radio_care);

        radio_follow = (RadioButton) getViewById(R.id.radio_follow);


        healthCareGroup = (RadioGroup) getViewById(R.id.healthCareGroup);
        healthCareGroup.setOnCheckedChangeListener(this);

        // The tab group is hidden; the caller's index picks the care or the follow-up page.
        healthCareGroup.setVisibility(View.GONE);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragmentList);

        viewPager = (NoScrollerViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The limit equals the page count, so both fragments are created right away. The follow-up
        // page therefore sends its first request at startup, even when it is never shown.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // check() fires onCheckedChanged, which moves the pager. Index 1 therefore opens the
        // follow-up page, and any value other than 0 or 1 leaves page 0 showing with no radio
        // button checked.
        switch (index) {
            case 0:
                healthCareGroup.check(R.id.radio_care);
                break;
            case 1:
                healthCareGroup.check(R.id.radio_follow);

                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * On the first visit to a page, that fragment's initViews runs once and the position is
     * recorded in hashset. Afterwards the matching radio button is checked to stay in step with
     * the pager.
     */
    @Override
    public void onPageSelected(int position) {
        if (!hashset.contains(position)) {
            hashset.add(position);
            BaseFragment fragment = (BaseFragment) fragmentList.get(position);
            fragment.initViews();
        }
        switch (position) {
            case 0:
                radio_care.setChecked(true);
                break;
            case 1:
                radio_follow.setChecked(true);
                break;
        }
    }

    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        // Maps the checked radio id to a pager position: radio_care to 0, radio_follow to 1.
        if (arg1 == R.id.radio_care) {
            viewPager.setCurrentItem(0);

        } else if (arg1 == R.id.radio_follow) {
            viewPager.setCurrentItem(1);
        }

    }

    /**
     * If authorisation is not complete, only the auth dialog appears. Otherwise the
     * hospital-status dialog shows when hospital status is "1" and status is not "1". In every
     * other case the library for the current page opens with request code 1000. The analytics
     * event is sent in both non-auth branches, but only in the production environment.
     */
    public void onCareAdd(View v) {
        if (CommonUitls.isNoAuthSuccess(this))
            CommonUitls.showAuthDialog(this);
        else {
            if (DoctorHelper.method.getHospitalStatus().equals("1")
                    && !DoctorHelper.method.getStatus().equals("1")) {

                final OnlyHospitalDialog qualificationDialog = new OnlyHospitalDialog(this);
                qualificationDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Status "2" or "3" opens the auth screen in a new task; any other status
                        // opens the registration upload screen with the onlyHospital extra.
                        if (DoctorHelper.method.getStatus().equals("2") || DoctorHelper.method.getStatus().equals("3")) {
                            Intent intent = new Intent();
                            intent.setAction("com.bellalia.doctor.ui.me.MyAuthUI");
                            intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("com.bellalia.ui.account.RegisterUploadActivity");
                            intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
                            intent.putExtra("onlyHospital", "onlyHospital");
                            startActivity(intent);
                        }
                        qualificationDialog.dismiss();
                    }
                });
                qualificationDialog.show();
            } else if (viewPager.getCurrentItem() == 0) {
                Intent intent = new Intent(mThis, HealthLibActivity.class);
                startActivityForResult(intent, 1000);
            } else {
                Intent intent = new Intent(mThis, FollowLibActivity.class);
                startActivityForResult(intent, 1000);
            }
            if (AppConfig.isProEnv(this)){
                MobclickAgent.onEvent(this, "ys_sy_jkgh_dktj_click");
            }
        }

    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);

        if (arg1 == 234) {
            FollowupFragment mFragment = (FollowupFragment) fragmentList.get(1);
            mFragment.sendRequest();
        }
        if (arg1 == 26) {
            HealthCarFragment care = (HealthCarFragment) fragmentList.get(0);
            care.sendRequest();
        }
        if (arg1 == FollowupFragment.SENDFOLLOW_CODE) {
            setResult(arg1, arg2);
            finish();
        }
        if (arg1 == HealthCarFragment.SENDCARE_CODE) {
            setResult(arg1, arg2);
            finish();
        }
    }

}
