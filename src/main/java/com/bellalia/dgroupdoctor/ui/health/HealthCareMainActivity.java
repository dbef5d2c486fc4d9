/*
 * Hosts the health care package list in a ViewPager and handles the add button and returning
 * activity results. onCreate reads the intent extras, whose keys are listed in Params. initViews
 * then passes them as arguments to the fragment and wires the radio group and pager to follow each
 * other. The add button opens a qualification dialog or, depending on the current page, a library
 * screen for a result. onActivityResult then reloads a list, or passes send results back to this
 * activity's caller and closes.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.widget.NoScrollerViewPager;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.TabPagerAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.ui.account.RegisterUploadActivity;
import com.bellalia.dgroupdoctor.ui.me.MyAuthUI;
import com.bellalia.dgroupdoctor.widget.dialog.OnlyHospitalDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HealthCareMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private TabPagerAdapter pagerAdapter;
    private NoScrollerViewPager viewPager;
    private List<Fragment> fragmentList;
    private RadioButton radio_care;
    private RadioButton radio_follow;
    private RadioGroup healthCareGroup;
    private String from;
    private boolean sendFlag = false;
    private int index = 0;
    private String gid;
    /**
     * Page indexes whose fragment has already had initViews called. Page 0 is added in initViews,
     * so onPageSelected never calls initViews on it.
     */
    private HashSet<Integer> hashset;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_care_layout);
        from = getIntent().getStringExtra("from");
        sendFlag = getIntent().getBooleanExtra("sendFlag", false);
        index = getIntent().getIntExtra("index", 0);
        gid = getIntent().getStringExtra("gid");
        userId = getIntent().getStringExtra("userId");
        // Any non-empty gid forces send mode, whatever the sendFlag extra said.
        if (!TextUtils.isEmpty(gid)) {
            sendFlag = true;
        }
        initViews();
    }

    public void initViews() {
        hashset = new HashSet<>();
        hashset.add(0);
        // The pager holds a single HealthCarFragment, which gets the intent extras as its
        // arguments.
        fragmentList = new ArrayList<>();
        HealthCarFragment unpayFragment = new HealthCarFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putBoolean("sendFlag", sendFlag);
        args.putString("gid", gid);
        args.putString("userId", userId);
        unpayFragment.setArguments(args);
        fragmentList.add(unpayFragment);
        radio_care = (RadioButton) getViewById(R.id.radio_care);
        radio_follow = (RadioButton) getViewById(R.id.radio_follow);
        healthCareGroup = (RadioGroup) getViewById(R.id.healthCareGroup);
        healthCareGroup.setOnCheckedChangeListener(this);
        // The tab group is hidden, but its checked state is still set from code below.
        healthCareGroup.setVisibility(View.GONE);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragmentList);
        viewPager = (NoScrollerViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The offscreen limit equals the page count, so each fragment stays alive once created.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // The index comes from the intent extra. Checking a radio button fires onCheckedChanged,
        // which moves the pager.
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
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The first visit to a page index calls that fragment's initViews once and records the
        // index.
        if (!hashset.contains(position)) {
            hashset.add(position);
            ((BaseFragment) fragmentList.get(position)).initViews();
        }
        // Keeps the radio group in step when the page changes; onCheckedChanged handles the other
        // direction.
        switch (position) {
            case 0:
                radio_care.setChecked(true);
                break;
            case 1:
                radio_follow.setChecked(true);
                break;

            default:
                break;
        }
    }

    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_care:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio_follow:
                viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }

    }

    public void onCareAdd(View v) {
        // When hospital status is "1" and status is not "1", adding is blocked and
        // OnlyHospitalDialog is shown instead. Both values read as "0" when unset.
        if (UserSp.getInstance(context).getHospitalStatus("0").equals("1") && !UserSp.getInstance(context).getStatus("0").equals("1")) {

            final OnlyHospitalDialog qualificationDialog = new OnlyHospitalDialog(this);
            qualificationDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status "2" or "3" opens MyAuthUI; any other value opens
                    // RegisterUploadActivity with the onlyHospital extra.
                    if (UserSp.getInstance().getStatus("0").equals("2") || UserSp.getInstance().getStatus("0").equals("3")) {
                        MyAuthUI.openUI(context, null);

                    } else {
                        Intent intent = new Intent(context, RegisterUploadActivity.class);
                        intent.putExtra("onlyHospital", "onlyHospital");
                        startActivity(intent);
                    }
                    qualificationDialog
                            .dismiss();
                }
            });
            qualificationDialog.show();

        } else {

            // Page 0 opens HealthLibActivity and any other page opens FollowLibActivity, both
            // under request code 1000. onActivityResult looks only at the result code.
            if (viewPager.getCurrentItem() == 0) {
                Intent intent = new Intent(mThis, HealthLibActivity.class);
                startActivityForResult(intent, 1000);
            } else {
                Intent intent = new Intent(mThis, FollowLibActivity.class);
                startActivityForResult(intent, 1000);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, never requestCode. 234 reloads the follow-up list and 26
        // reloads the care list.
        if (resultCode == 234) {
            ((FollowupFragment) fragmentList.get(1)).sendRequest();
        }
        if (resultCode == 26) {
            ((HealthCarFragment) fragmentList.get(0)).sendRequest();
        }
        // Results carrying SENDCARE_CODE or SENDFOLLOW_CODE are passed to this activity's caller
        // with the same data, and this screen closes.
        if (resultCode == HealthCarFragment.SENDCARE_CODE) {
            setResult(resultCode, data);
            finish();
        }
        if (resultCode == FollowupFragment.SENDFOLLOW_CODE) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * 传参
     */
    public static class Params {
        /**
         * 发送 sendFlag
         */
        public static final String sendFlag = "sendFlag";
        /**
         * The keys match the intent extras that onCreate reads.
         */
        public static final String index = "index";
        /**
         * 会话id
         */
        public static final String gid = "gid";
        public static final String from = "from";
        public static final String userId = "userId";
    }
}
