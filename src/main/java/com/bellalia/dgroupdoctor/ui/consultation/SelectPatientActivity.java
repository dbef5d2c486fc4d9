/*
 * Lets a doctor pick a patient, either to share a payload into that patient's chat or to open the
 * patient's case records. HttpCommClient requests go out with a message code and come back to
 * mHandler on the main thread. The reply to the patient-list request fills two adapters: patient
 * groups in a list header, and patients sorted by letter in the main list. Tapping a group
 * forwards its matching patients to SelectPatientAgainActivity. onCreate has to bind views, build
 * the header, wire the list, attach the side bar and only then load data. The floating letter view
 * added to the window in initSideBar is removed in onDestroy.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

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
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.SelectPatientAdapter;
import com.bellalia.dgroupdoctor.adapter.SelectPatientGroupAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.PatientGroupFriendData;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorGetPatientsResponse;
import com.bellalia.dgroupdoctor.http.bean.PatientCaseListResponse;
import com.bellalia.dgroupdoctor.http.bean.getPatientsGidResponse;
import com.bellalia.dgroupdoctor.ui.patient.AddPatientIntroduceActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCaseListActivity;
import com.bellalia.dgroupdoctor.utils.GB2Alpha;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectPatientActivity extends BaseActivity {
    /**
     * These codes become Message.what for each request and select the branch in handleMessage, so
     * each one must stay distinct and match the code passed to HttpCommClient.
     */
    private static final int GET_PATIENTS = 1;
    private static final int getPatientsGid = 2;
    private static final int getIllRecordsByPatientId = 3001;

    @Nullable @Bind(R.id.btn_back) Button btn_back;
    @Nullable @Bind(R.id.refreshlistview) PullToRefreshListView refreshlistview;
    @Nullable @Bind(R.id.sideBar) SideBar sideBar;
    private TextView tv_title;
    private TextView mPositionTextView;
    private View mEmptyView;
    private NoScrollerListView groupListView;
    private SelectPatientGroupAdapter patientGroupAdapter;
    /**
     * Backs patientGroupAdapter. It is refilled in place rather than replaced, so the adapter
     * keeps seeing the same list.
     */
    private List<PatientGroupFriendData> patientGroupFriendDatas;
    private List<Friend> patients;
    /**
     * Reused on every group tap: it is cleared and refilled before being passed on in the intent.
     */
    private List<Friend> selectPatients = new ArrayList<>();
    private SelectPatientAdapter patientAdapter;
    /**
     * Set when a patient is tapped in records mode, because the reply arrives later and
     * handleMessage builds the case-list intent from these fields.
     */
    private String mPatientId;
    private String mPatientName;
    private String mDoctorId;

    /**
     * Share payload taken from the intent. When it is non-null, tapping a patient shares into
     * chat; when it is null, the tap opens case records.
     */
    private HashMap<String, Object> params;
    private String mFrom;

    /**
     * Handler() binds to the looper of the thread that creates the activity, so replies run on the
     * UI thread. In every branch, arg1 == 1 means success with a response object in obj; any other
     * value means obj holds a message string that is shown as a toast.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_PATIENTS:
                    // Both the first load and a pull-to-refresh send GET_PATIENTS, so this branch
                    // always ends the refresh animation and closes the dialog.
                    mDialog.dismiss();
                    refreshlistview.onRefreshComplete();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof DoctorGetPatientsResponse) {
                            DoctorGetPatientsResponse doctorGetPatientsResponse = (DoctorGetPatientsResponse) msg.obj;
                            if (null != doctorGetPatientsResponse.getData()) {
                                // Groups are replaced only when the reply carries at least one
                                // tag; an empty or missing tag list leaves the groups shown
                                // before.
                                if (doctorGetPatientsResponse.getData().getTags() != null && doctorGetPatientsResponse.getData().getTags().size() > 0) {
                                    patientGroupFriendDatas.clear();
                                    for (PatientGroupFriendData patientGroupFriendData : doctorGetPatientsResponse.getData().getTags()) {
                                        // Groups with no members are dropped here, so the header
                                        // lists only groups that contain patients.
                                        if (patientGroupFriendData.getNum() > 0) {
                                            patientGroupFriendDatas.add(patientGroupFriendData);
                                        }
                                    }
                                    Collections.sort(patientGroupFriendDatas, new SeqComparator());
                                    patientGroupAdapter.notifyDataSetChanged();
                                }

                                if (doctorGetPatientsResponse.getData().getUsers() != null && doctorGetPatientsResponse.getData().getUsers().size() > 0) {
                                    patients.clear();
                                    for (Friend friend : doctorGetPatientsResponse.getData().getUsers()) {
                                        // Each name is turned into a letter before sorting,
                                        // because PinyinComparator orders patients by that letter
                                        // alone.
                                        GB2Alpha gb2alpha = new GB2Alpha();
                                        friend.setLetter(gb2alpha.String2Alpha(friend.getName()));
                                        patients.add(friend);
                                    }
                                    Collections.sort(patients, new PinyinComparator());
                                    if (patients.isEmpty()) {
                                        setEmptyView();
                                        sideBar.setVisibility(View.GONE);
                                    }
                                    patientAdapter.notifyDataSetChanged();
                                } else {
                                    setEmptyView();
                                    sideBar.setVisibility(View.GONE);
                                }
                            } else {
                                setEmptyView();
                                sideBar.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(SelectPatientActivity.this, (String) msg.obj);
                    }
                    break;
                // Share reply: only the first gid in the array is used, and an empty array does
                // nothing.
                case getPatientsGid:
                    if(mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                      }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof getPatientsGidResponse) {
                            getPatientsGidResponse getPatientsGidResponse = (getPatientsGidResponse) msg.obj;
                            if (getPatientsGidResponse != null && getPatientsGidResponse.getData() != null && getPatientsGidResponse.getData().length > 0) {
                                ChatActivityUtilsV2.openUIWithShare(SelectPatientActivity.this, getPatientsGidResponse.getData()[0].getGid(), params);
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(SelectPatientActivity.this, (String) msg.obj);
                    }
                    break;
                // Records reply: opens the case list with the patient fields saved at tap time
                // plus the whole response; data that is null only shows a toast.
                case getIllRecordsByPatientId:
                    if(mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                      }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof PatientCaseListResponse) {
                            PatientCaseListResponse response = (PatientCaseListResponse) msg.obj;
                            if (response != null && response.getData() != null) {
                                Intent intent = new Intent(SelectPatientActivity.this, PatientCaseListActivity.class);
                                intent.putExtra("patientId", mPatientId);
                                intent.putExtra("doctorId", mDoctorId);
                                intent.putExtra("patientName", mPatientName);
                                intent.putExtra("dataList", response);
                                intent.putExtra("from", "SelectPatientActivity");
                                startActivity(intent);
                            }else{
                                ToastUtil.showToast(SelectPatientActivity.this, "暂无病历");
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(SelectPatientActivity.this, (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A new empty view is inflated on each call and set as the list's empty view. Its button opens
     * AddPatientIntroduceActivity so the doctor can add a patient.
     */
    private void setEmptyView() {
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.patient_contact_empty_layout, null);
        refreshlistview.setEmptyView(mEmptyView);
        mEmptyView.findViewById(R.id.patient_contact_empty_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,AddPatientIntroduceActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * ButterKnife.bind must run before any bound field is used. initHeader runs as the argument to
     * initView, so the group adapter exists before the header is added. initData comes last, so
     * both adapters are in place before any reply can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_patient_layout);
        ButterKnife.bind(this);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("选择患者");
        initView(initHeader());
        initSideBar();
        initData();
    }

    /**
     * The patient adapter wraps the patients list itself; handleMessage changes that list in place
     * and then calls notifyDataSetChanged.
     */
    private void initView(View headerView) {
        patients = new ArrayList<>();
        patientAdapter = new SelectPatientAdapter(this, patients);
        refreshlistview.getRefreshableView().setAdapter(patientAdapter);
        refreshlistview.getRefreshableView().addHeaderView(headerView);
        // Pull-to-refresh works only from the top and sends the same request as initData; the
        // GET_PATIENTS branch ends the refresh.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                HttpCommClient.getInstance().getAllMyPatients(SelectPatientActivity.this, mHandler, GET_PATIENTS);
            }
        });
        refreshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row is identified by its ViewHolder tag rather than by position. Header
                // rows, whose tag is not a SelectPatientAdapter.ViewHolder, are ignored, and the
                // header offset in position does not matter.
                if (view != null && view.getTag() instanceof SelectPatientAdapter.ViewHolder) {
                    SelectPatientAdapter.ViewHolder viewHolder = (SelectPatientAdapter.ViewHolder) view.getTag();
                    if (viewHolder.friend != null) {
                        // Share mode asks the server for the chat gid of this doctor and patient
                        // pair; the reply opens the chat with params attached.
                        if (params != null) {
                        	mDialog.show();
                            HttpCommClient.getInstance().getPatientsGid(SelectPatientActivity.this, mHandler, getPatientsGid, UserSp.getInstance().getUserId(""), viewHolder.friend.getUserId(), viewHolder.friend.getPatientId());
                        } else {
                            mPatientId = viewHolder.friend.getPatientId();
                            mDoctorId = UserSp.getInstance().getUserId("");
                            mPatientName = viewHolder.friend.getName();
                        	mDialog.show();
                            HttpCommClient.getInstance().getIllRecordsByPatientId(SelectPatientActivity.this, mHandler, getIllRecordsByPatientId, mPatientId,mDoctorId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the header that holds the group list. patientGroupFriendDatas is created here, so
     * this must run before handleMessage fills it.
     */
    private View initHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.select_patient_header, null);
        groupListView = (NoScrollerListView) headerView.findViewById(R.id.groupListView);
        patientGroupFriendDatas = new ArrayList<>();
        patientGroupAdapter = new SelectPatientGroupAdapter(this, patientGroupFriendDatas);
        groupListView.setAdapter(patientGroupAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (view != null && view.getTag() instanceof SelectPatientGroupAdapter.ViewHolder) {
                    SelectPatientGroupAdapter.ViewHolder viewHolder = (SelectPatientGroupAdapter.ViewHolder) view.getTag();
                    // Groups with no data or a zero count do nothing when tapped.
                    if (viewHolder.patientGroupFriendData == null || viewHolder.patientGroupFriendData.getNum() == 0) {
                        return;
                    }
                    // Every patient is checked against every id in the group, so 40 patients and 3
                    // ids make 120 comparisons. An id that appears twice in the group adds the
                    // same friend twice.
                    if (patients != null && patients.size() > 0) {
                        selectPatients.clear();
                        for (Friend friend : patients) {
                            for (String userId : viewHolder.patientGroupFriendData.getPatientIds()) {
                                if (userId.equals(friend.getPatientId())) {
                                	selectPatients.add(friend);
                                }
                            }
                        }
                    }
                    if(selectPatients.size() > 0){
                    	Intent intent = new Intent(SelectPatientActivity.this, SelectPatientAgainActivity.class);
                    	// The selected friends and the share params go on together, so the next
                    	// screen uses the same share or records mode.
                    	intent.putExtra("friend", (Serializable) selectPatients);
                    	intent.putExtra("fileShareParams", params);
                    	startActivity(intent);
                    }
                }
            }
        });
        return headerView;
    }

    /**
     * Adds a translucent TextView straight to the window, not touchable and not focusable so it
     * never takes input, and starts it invisible. It is handed to the side bar together with the
     * inner ListView. It outlives the layout, which is why onDestroy removes it.
     */
    @SuppressLint("InflateParams")
    private void initSideBar() {
        TextView positionTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.listview_position, null);
        positionTextView.setVisibility(View.INVISIBLE);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager.addView(positionTextView, lp);
        mPositionTextView = positionTextView;
        sideBar.setTextView(positionTextView);
        sideBar.setListView(refreshlistview.getRefreshableView());
    }

    /**
     * A "from" value of "knowledge" reads the share payload under a different extra key. If
     * neither key is present, params stays null and patient taps open case records.
     */
    private void initData() {
        mFrom = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(mFrom) && "knowledge".equals(mFrom)) {
            params = (HashMap<String, Object>) getIntent().getSerializableExtra("medicalKnowledgeShareParams");
        } else {
            params = (HashMap<String, Object>) getIntent().getSerializableExtra("fileShareParams");
        }
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().getAllMyPatients(this, mHandler, GET_PATIENTS);
    }

    /**
     * Bound to the back button's click by the view binder, which calls it only when the button
     * exists.
     */
    @Nullable @OnClick(R.id.btn_back) void onClickBack() {
        finish();
    }

    /**
     * The window view is removed before super.onDestroy and then nulled, so it is not left
     * attached to the window and is removed only once.
     */
    @Override
    protected void onDestroy() {
        if (mPositionTextView != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(mPositionTextView);
            mPositionTextView = null;
        }
        super.onDestroy();
    }

    /**
     * Orders groups by ascending seq: seq 3 against seq 1 gives 2, so the group with seq 1 comes
     * first.
     */
    class SeqComparator implements Comparator<PatientGroupFriendData> {
        public int compare(PatientGroupFriendData o1, PatientGroupFriendData o2) {
            return o1.getSeq() - o2.getSeq();
        }
    }

    /**
     * "@" sorts before every other letter and "#" after every other letter; all other letters use
     * String.compareTo. For example, letters B, #, A, @ sort to @, A, B, #.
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
}
