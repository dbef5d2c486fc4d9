/*
 * Lets the user pick patients for CreateDynamicActivity from two places: an alphabetically sorted
 * list with a letter side bar, and a header of patient groups. onCreate binds the views, builds
 * the group header, the main list and the side-bar overlay, and then requests the patients. The
 * reply comes back through mHandler, which caches the users, sorts them and attaches each group's
 * members. Every tap sends a patient id to the CommonUitls selection store and then calls
 * initBottomListview. That method redraws the checked state and the bottom strip from the cache.
 * The send button passes the selected ids and names back and closes the screen.
 */
package com.bellalia.dgroupdoctor.ui.advice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerExpandableListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.AddUserBottomAdapter;
import com.bellalia.dgroupdoctor.adapter.PatientGroupFriendAdapter;
import com.bellalia.dgroupdoctor.adapter.SelectPatientAdapter;
import com.bellalia.dgroupdoctor.entity.PatientGroupFriendData;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorGetPatientsResponse;
import com.bellalia.dgroupdoctor.ui.patient.AddPatientIntroduceActivity;
import com.bellalia.dgroupdoctor.utils.GB2Alpha;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.widget.HorizontalListView;
import com.bellalia.im.entity.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChoiceAllPatientActivity extends BaseActivity {

    @Nullable
    @Bind(R.id.btn_back)
    Button btn_back;

    @Nullable
    @Bind(R.id.refreshlistview)
    PullToRefreshListView refreshlistview;

    @Nullable
    @Bind(R.id.sideBar)
    SideBar sideBar;

    @Nullable
    @Bind(R.id.buttom_line)
    View buttom_line;

    @Nullable
    @Bind(R.id.add_layout)
    LinearLayout add_layout;
    /**
     * Cache key under which the handler writes the fetched user list and from which
     * initBottomListview reads it back.
     */
    private final String key = ChoiceAllPatientActivity.class.getSimpleName();
    private List<Friend> patients;
    private SelectPatientAdapter patientAdapter;
    private NoScrollerExpandableListView groupListView;
    private List<PatientGroupFriendData> patientGroupFriendDatas;
    private PatientGroupFriendAdapter mGroupAdapter;
    private View mEmptyView;
    private AddUserBottomAdapter addAdapter;
    private HorizontalListView addlistview;
    private TextView tv_title;
    private Button btn_add;
    /**
     * Overlay that the side bar shows its current letter in. It lives in its own WindowManager
     * window, so onDestroy must remove it.
     */
    private TextView positionTextView;

    /**
     * Value passed to the request as the message what, so the handler can tell this reply apart.
     */
    private static final int GET_PATIENTS = 1;

    /**
     * Inflates a new empty view on every call and hides the bottom selection bar, since nothing
     * can be sent. Its button opens AddPatientIntroduceActivity.
     */
    private void setEmptyView() {
        hidButtomLayout();
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.patient_contact_empty_layout, null);
        refreshlistview.setEmptyView(mEmptyView);
        mEmptyView.findViewById(R.id.patient_contact_empty_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddPatientIntroduceActivity.class);
                        startActivity(intent);
                    }
                });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_PATIENTS:
                    // The loading dialog is dismissed whether the request succeeded or not.
                    ChoiceAllPatientActivity.this.mDialog.dismiss();
                    // arg1 == 1 marks success with a DoctorGetPatientsResponse in obj. Any other
                    // value expects an error String in obj, which is shown as a toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof DoctorGetPatientsResponse) {
                            DoctorGetPatientsResponse doctorGetPatientsResponse = (DoctorGetPatientsResponse) msg.obj;
                            if (doctorGetPatientsResponse.getData() != null) {
                                if (null != doctorGetPatientsResponse.getData().getUsers() && doctorGetPatientsResponse.getData().getUsers().size() > 0) {
                                    // The raw user list is cached under key. initBottomListview
                                    // later turns selected ids back into Friend objects from this
                                    // cache, not from patients.
                                    CacheManager.writeObject(doctorGetPatientsResponse.getData().getUsers(), key);
                                    patients.clear();
                                    for (Friend patient : doctorGetPatientsResponse.getData().getUsers()) {
                                        GB2Alpha gb2alpha = new GB2Alpha();
                                        // Each patient gets a letter computed from its name by
                                        // GB2Alpha. PinyinComparator needs this letter to be
                                        // non-null, so it must be set before the sort below.
                                        patient.setLetter(gb2alpha.String2Alpha(patient.getName()));
                                        patients.add(patient);
                                    }
                                    Collections.sort(patients, new PinyinComparator());
                                    if (patients.isEmpty()) {
                                        setEmptyView();
                                        sideBar.setVisibility(View.GONE);
                                    }
                                    patientAdapter.notifyDataSetChanged();
                                    showButtomLayout();
                                } else {
                                    setEmptyView();
                                    sideBar.setVisibility(View.GONE);
                                }
                                // 分组数据
                                if (null != doctorGetPatientsResponse.getData().getTags() && doctorGetPatientsResponse.getData().getTags().size() > 0) {
                                    patientGroupFriendDatas.clear();
                                    for (PatientGroupFriendData groupFriendData : doctorGetPatientsResponse.getData().getTags()) {
                                        if (groupFriendData.getNum() > 0) {
                                            // 给病人匹配准确数据
                                            if (patients != null && patients.size() > 0) {
                                                List<Friend> friends = new ArrayList<Friend>();
                                                for (com.bellalia.im.entity.Friend patient : patients) {
                                                    // This nested scan costs patients times ids. A
                                                    // patient is added once for each id in the group
                                                    // that matches its patientId, so a duplicated id
                                                    // adds it twice.
                                                    for (String patientId : groupFriendData.getPatientIds()) {
                                                        if (patientId.equals(patient.getPatientId())) {
                                                            friends.add(patient);
                                                        }
                                                    }
                                                }
                                                // When no patients are loaded, setFriend is skipped,
                                                // so the group keeps the friend list that came in
                                                // the response.
                                                groupFriendData.setFriend(friends);
                                            }
                                            patientGroupFriendDatas.add(groupFriendData);
                                        }
                                    }
                                    // Groups are shown in ascending seq order.
                                    Collections.sort(patientGroupFriendDatas, new SeqComparator());
                                    mGroupAdapter.addData(patientGroupFriendDatas);
                                    mGroupAdapter.notifyDataSetChanged();
                                }
                                // Because && binds tighter than ||, the selection state and bottom
                                // strip are refreshed when either the patient list or the group
                                // list has entries. This lets selections already held by
                                // CommonUitls show up once the data arrives.
                                if (patients != null && patients.size() > 0 || patientGroupFriendDatas != null && patientGroupFriendDatas.size() > 0) {
                                    initBottomListview();
                                }
                            } else {
                                setEmptyView();
                                sideBar.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        UIHelper.ToastMessage(ChoiceAllPatientActivity.this, (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: initHeader creates patientGroupFriendDatas and mGroupAdapter, and
        // the handler and initBottomListview both use them. initData comes last so the reply finds
        // every list and adapter ready.
        setContentView(R.layout.select_patient_layout);
        ButterKnife.bind(this);
        tv_title= (TextView) getViewById(R.id.tv_title);
        tv_title.setText("选择患者");
        initView(initHeader());
        initSideBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (positionTextView != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(positionTextView);
            positionTextView = null;
        }
        super.onDestroy();
    }

    private void initView(View headerView) {
        patients = new ArrayList<>();
        patientAdapter = new SelectPatientAdapter(this, patients, true);
        // The group header is added as a list header, so it scrolls with the patients. Pulling is
        // allowed only from the top.
        refreshlistview.getRefreshableView().setAdapter(patientAdapter);
        refreshlistview.getRefreshableView().addHeaderView(headerView);
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the adapter the list itself holds, which accounts for header
                // rows. For a header row getItem returns null, and the null check skips it.
                Friend friend = (Friend) adapterView.getAdapter().getItem(i);
                if (friend != null) {
                    CommonUitls.addSelectHealthPatient(friend.getPatientId());
                    initBottomListview();
                }
            }
        });

        addAdapter = new AddUserBottomAdapter(this);
        addlistview = (HorizontalListView) getViewById(R.id.addlistview);
        addlistview.setAdapter(addAdapter);
        addlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Tapping an entry in the bottom strip passes that patient's id back to the same
                // selection store, then redraws both lists and the strip.
                Friend bean = addAdapter.getDataSet().get(arg2);
                CommonUitls.addSelectHealthPatient(bean.getPatientId());
                initBottomListview();
            }
        });

        btn_add = (Button) getViewById(R.id.btn_add);
        btn_add.setText("发送");
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds comma-separated userIds and names in bottom-strip order, with no
                // separator after the last one. For example, two patients give "u1,u2" and
                // "n1,n2".
                StringBuilder patientIds = new StringBuilder();
                StringBuilder patientNames = new StringBuilder();
                if (addAdapter.getDataSet() != null) {
                    for (int i = 0; i < addAdapter.getDataSet().size(); i++) {
                        Friend bean = addAdapter.getDataSet().get(i);
                        patientIds.append(bean.getUserId());
                        patientNames.append(bean.getName());
                        if (i < addAdapter.getDataSet().size() - 1) {
                            patientIds.append(",");
                            patientNames.append(",");
                        }
                    }
                }

                // An empty id string means nothing was selected, so a toast is shown and the
                // screen stays open.
                if (TextUtils.isEmpty(patientIds)) {
                    Toast.makeText(ChoiceAllPatientActivity.this, "请选择患者", Toast.LENGTH_SHORT).show();
                } else {
                    // The result goes back only through the live CreateDynamicActivity instance.
                    // If that instance is null, the tap does nothing and the screen stays open.
                    if (CreateDynamicActivity.instance != null) {
                        CreateDynamicActivity.instance.getAllPatients(patientIds.toString(), patientNames.toString());
                        finish();
                    }
                }
            }
        });
    }

    private View initHeader() {
        // Builds the group header and creates the group list and adapter, which are then shared
        // with the handler and initBottomListview.
        View headerView = getLayoutInflater().inflate(R.layout.choice_all_patient_group, null);
        groupListView = (NoScrollerExpandableListView) headerView.findViewById(R.id.groupListView);
        patientGroupFriendDatas = new ArrayList<PatientGroupFriendData>();
        mGroupAdapter = new PatientGroupFriendAdapter(this, true);
        groupListView.setAdapter(mGroupAdapter);
        groupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child is looked up in patientGroupFriendDatas, so the group order here must
                // match what mGroupAdapter was given. Returning false lets the list handle the
                // click as usual as well.
                Friend friend = patientGroupFriendDatas.get(groupPosition).getFriend().get(childPosition);
                if (friend != null) {
                    CommonUitls.addSelectHealthPatient(friend.getPatientId());
                    initBottomListview();
                }
                return false;
            }
        });
        return headerView;
    }

    @SuppressLint("InflateParams")
    private void initSideBar() {
        // The letter overlay starts invisible. It cannot be touched or focused, so it never takes
        // touches away from the list beneath it.
        positionTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.listview_position, null);
        positionTextView.setVisibility(View.INVISIBLE);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(positionTextView, lp);
        // The side bar writes the letter into the overlay and scrolls the inner ListView, not the
        // pull-to-refresh wrapper.
        sideBar.setTextView(positionTextView);
        sideBar.setListView(refreshlistview.getRefreshableView());
    }

    private void initData() {
        // The dialog is shown only when it exists. The request then posts its reply to mHandler,
        // tagged with GET_PATIENTS.
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().getAllMyPatients(this, mHandler, GET_PATIENTS);
    }

    /**
     * Orders patients by the letter set in the handler. "@" comes before every other letter and
     * "#" after every other letter, and the rest compare as strings. For example, "B" against "@"
     * returns 1, so "@" goes first, and "#" against "A" returns 1, so "#" goes last.
     */
    class PinyinComparator implements Comparator<Friend> {
        public int compare(Friend o1, Friend o2) {
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            } else if (o1.getLetter().equals("@") || o2.getLetter().equals("#")) {
                return -1;
            } else if (o1.getLetter().equals("#") || o2.getLetter().equals("@")) {
                return 1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        }
    }

    class SeqComparator implements Comparator<PatientGroupFriendData> {
        @Override
        public int compare(PatientGroupFriendData lhs, PatientGroupFriendData rhs) {
            // Sorts in ascending seq order by subtraction. For example, seq 3 against 1 gives 2,
            // so the group with seq 1 comes first.
            return (lhs.getSeq() - rhs.getSeq());
        }
    }

    @Nullable
    @OnClick(R.id.btn_back)
    void onClickBack() {
        finish();
    }

    /**
     * Shown only once patients have loaded. setEmptyView hides both views again when there is
     * nothing to pick.
     */
    private void showButtomLayout() {
        buttom_line.setVisibility(View.VISIBLE);
        add_layout.setVisibility(View.VISIBLE);
    }

    private void hidButtomLayout() {
        buttom_line.setVisibility(View.GONE);
        add_layout.setVisibility(View.GONE);
    }

    /* 刷新选中状态和底部已选患者列表 */
    private void initBottomListview() {
        // The same selected-id list is handed to both adapters, so the main list and the group
        // header show the same checked state.
        List<String> curSet = CommonUitls.getSelectHealthPatient();
        patientAdapter.setHashset(curSet);
        patientAdapter.notifyDataSetChanged();
        mGroupAdapter.setHashset(curSet);
        mGroupAdapter.notifyDataSetChanged();
        List<Friend> list = new ArrayList<Friend>();
        List<Friend> cachelist = (List<Friend>) CacheManager.readObject(key);
        // Ids are resolved in selection order against the cached users, and an id with no cached
        // match is dropped. For example, three selected ids with two cached matches give two
        // entries, and the button shows 2 in parentheses.
        if (curSet != null && curSet.size() > 0 && cachelist != null && cachelist.size() > 0) {
            for (String userid : curSet) {
                for (Friend bean : cachelist) {
                    if (userid.equals(bean.getPatientId())) {
                        list.add(bean);
                    }
                }
            }
        }
        btn_add.setText("发送" + "(" + list.size() + ")");
        // The strip is cleared before the new list is added, so it always shows just the current
        // selection.
        addAdapter.removeAll();
        addAdapter.addData(list);
        addAdapter.notifyDataSetChanged();
    }
}
