/*
 * Lists the doctor's patients on two pages, all contacts and contacts grouped by tag, and a
 * segment control switches between them. One getAllMyPatients request fills both pages. Its
 * handler gives each patient an index letter, records the patient count and passes the list to the
 * all-contacts fragment. It also resolves each tag's patient ids to those patients for the group
 * fragment and stores the patients through FriendDao. The request runs again after the invitation
 * screen returns and whenever the FRIEND_TAG_ACTION broadcast arrives, which refreshFriend sends.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerViewPager;
import com.bellalia.common.widget.SegementView;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.TabPagerAdapter;
import com.bellalia.dgroupdoctor.db.OnCompleteListener;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.PatientGroupFriendData;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorGetPatientsResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.GB2Alpha;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//患者联系人页面
public class PatientContactsActivity extends BaseActivity
{

    /**
     * Request code for the invitation screen; onActivityResult reloads patients when it comes
     * back.
     */
    private static final int PATIENT_INVITATION = 1001;
    /**
     * Action shared by refreshFriend, which sends it, and dataChageReceiver, which reloads
     * patients on receiving it.
     */
    public static final String FRIEND_TAG_ACTION = "tag.refresh.action";

    /**
     * What-code passed to getAllMyPatients and matched in mHandler.
     */
    private static final int GET_PATIENT = 1002;

    @Nullable
    @Bind(R.id.patient_contacts_viewPager)
    NoScrollerViewPager mViewPager;
    @Nullable
    @Bind(R.id.patient_contacts_segementview)
    SegementView mSegementView;

    private TabPagerAdapter mPagerAdapter;
    private List<Fragment> mFragmentList;
    /**
     * Public and replaced by a new list on each successful load, not updated in place.
     */
    public List<Friend> mFriendList = new ArrayList<Friend>();
    public PatientAllContactFragment allContactFragment;
    public PatientGroupContactFragment groupContactFragment;

    private String mLoginUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();

        // Read after setup; the FriendDao callback in mHandler stores patients under this id.
        mLoginUserId = UserSp.getInstance(context).getUserId("");
        getDatasFromNet();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in initView, so the receiver is active from onCreate until
        // onDestroy.
        if (dataChageReceiver != null)
        {
            unregisterReceiver(dataChageReceiver);
        }
    }

    public static final String TAG = PatientContactsActivity.class.getSimpleName();

    private void initView()
    {
        // ButterKnife.bind must run after setContentView so the bound views exist when initData
        // and initEvent use them.
        setContentView(R.layout.activity_patient_contacts);
        ButterKnife.bind(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(FRIEND_TAG_ACTION);
        registerReceiver(dataChageReceiver, filter);
    }

    private void initData()
    {
        // Page 0 is all contacts and page 1 is the tag groups; the segment listener relies on this
        // order.
        mFragmentList = new ArrayList<Fragment>();
        allContactFragment = new PatientAllContactFragment();
        groupContactFragment = new PatientGroupContactFragment();
        mFragmentList.add(allContactFragment);
        mFragmentList.add(groupContactFragment);
        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);

    }

    private void initEvent()
    {
        // The left segment selects page 0; the right selects page 1 and logs an analytics event
        // only when the production environment check passes.
        mSegementView.setOnSelectedListener(new SegementView.OnSelectedListener()
        {
            @Override
            public void onSelected(boolean leftSelected)
            {
                if (leftSelected)
                {
                    mViewPager.setCurrentItem(0);
                }
                else
                {
                    mViewPager.setCurrentItem(1);
                    if (AppConfig.isProEnv(context))
                        MobclickAgent.onEvent(context, "ys_hz_hzfz_click");
                }
            }
        });
    }

    @Nullable
    @OnClick(R.id.patient_contacts_btn_back)
    void OnBackBtnClicked(View v)
    {
        finish();
    }

    @Nullable
    @OnClick(R.id.patient_contacts_btn_add)
    void OnAddBtnClicked(View v)
    {
        // Opens the invitation screen for a result so the list can be reloaded when it closes.
        Intent intent = new Intent(context, PatientInvitationActivity.class);
        startActivityForResult(intent, PATIENT_INVITATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The invitation result reloads patients whatever the resultCode, including a cancel.
        switch (requestCode)
        {
            case PATIENT_INVITATION:
                reFreshData();
                break;

            default:
                break;
        }
    }

    private void reFreshData()
    {
        getDatasFromNet();
    }

    BroadcastReceiver dataChageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String command = intent.getAction();
            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(command))
            {
                return;
            }
            if (FRIEND_TAG_ACTION.equals(command))
            {
                reFreshData();
            }
        }
    };

    /**
     * Static so any component with a Context can ask an open contacts screen to reload.
     */
    public static void refreshFriend(Context context)
    {
        Intent intent = new Intent();
        intent.setAction(FRIEND_TAG_ACTION);
        context.sendBroadcast(intent);
    }

    public void getDatasFromNet()
    {
        // Shown here and dismissed by mHandler once the response arrives.
        mDialog.show();
        HttpCommClient.getInstance().getAllMyPatients(context, mHandler, GET_PATIENT);
    }

    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case GET_PATIENT:
                    // arg1 of 1 carries a DoctorGetPatientsResponse in obj; any other arg1 carries
                    // a message string that is shown as a toast.
                    if (msg.arg1 == 1)
                    {
                        if (msg.obj != null && msg.obj instanceof DoctorGetPatientsResponse)
                        {
                            DoctorGetPatientsResponse data = (DoctorGetPatientsResponse) msg.obj;

                            // Empty defaults, so a response without data yields zero patients and
                            // no tags.
                            List<Friend> users = new ArrayList<Friend>();
                            List<Friend> friends = new ArrayList<Friend>();
                            List<PatientGroupFriendData> tags = new ArrayList<PatientGroupFriendData>();
                            if (data != null && data.getData() != null)
                            {
                                users = data.getData().getUsers();
                                friends = new ArrayList<Friend>();
                                tags = data.getData().getTags();
                            }
                            if (users != null)
                            {
                                for (Friend friend : users)
                                {
                                    // The index letter comes from the remark name when one is set,
                                    // otherwise from the name.
                                    GB2Alpha gb2alpha = new GB2Alpha();
                                    if (!TextUtils.isEmpty(friend.getRemarkName()))
                                    {
                                        friend.setLetter(gb2alpha.String2Alpha(friend
                                                .getRemarkName()));
                                    }
                                    else
                                    {
                                        friend.setLetter(gb2alpha
                                                .String2Alpha(friend.getName()));
                                    }

                                    friends.add(friend);
                                }
                            }

                            // The count is saved as a string in UserSp and as a number on the
                            // logged-in user, then announced with an ordered update_patient_num
                            // broadcast.
                            UserSp.getInstance(context).setPatient_Num(
                                    "" + friends.size());
                            DApplication.getUniqueInstance().mLoginUser.patientNum = friends
                                    .size();
                            Intent intent = new Intent();
                            intent.setAction("update_patient_num");
                            context.sendOrderedBroadcast(intent, null);

                            mFriendList = friends;
                            allContactFragment.setAndRefreshDatas(mFriendList);

                            // Tags are saved before their friend lists are filled in below.
                            if (tags != null)
                            {
                                CommonUitls.saveUserTags(context, tags);
                                for (int i = 0; i < tags.size(); i++)
                                {
                                    List<Friend> mFriend = new ArrayList<Friend>();
                                    // Each tag id is matched to the first user with that
                                    // patientId, and ids with no match are skipped. For example,
                                    // ids [a, c] against users [a, b, c] give [a, c]. A tag with
                                    // no ids never gets setFriend called.
                                    if (tags.get(i).getPatientIds() != null
                                            && tags.get(i).getPatientIds().size() > 0)
                                    {
                                        for (int j = 0; j < tags.get(i).getPatientIds().size(); j++)
                                        {
                                            for (int k = 0; users != null && k < users.size(); k++)
                                            {
                                                if (users.get(k).getPatientId()
                                                        .equals(tags.get(i).getPatientIds()
                                                                .get(j)))
                                                {
                                                    // The new Friend is discarded; the list holds the
                                                    // same objects as users.
                                                    Friend friend = new Friend();
                                                    friend = users.get(k);
                                                    mFriend.add(friend);
                                                    break;
                                                }
                                            }
                                            // setFriend runs after each id with the same list, so
                                            // the tag ends up holding every match.
                                            tags.get(i).setFriend(mFriend);
                                        }
                                    }
                                }
                                groupContactFragment.setAndRefreshDatas(tags);

                            }

                            // Stores the patients under the login user id with type 1, and the
                            // completion callback dismisses the dialog.
                            FriendDao.getInstance().addUsers(new Handler(),
                                    mLoginUserId,
                                    1,
                                    friends,
                                    new OnCompleteListener()
                                    {

                                        @Override
                                        public void onCompleted()
                                        {
                                            mDialog.dismiss();
                                        }
                                    });
                        }
                    }
                    else
                    {
                        UIHelper.ToastMessage(context, (String) msg.obj);
                    }
                    // The dialog is also dismissed here for every GET_PATIENT outcome, without
                    // waiting for the database callback.
                    mDialog.dismiss();
                    break;
                default:
                    break;
            }
        };
    };

}
