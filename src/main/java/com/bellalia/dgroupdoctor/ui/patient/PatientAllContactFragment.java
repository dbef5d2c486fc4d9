/*
 * Shows the logged-in doctor's patients in a pull-to-refresh list, loaded only when
 * getDatasFromNet runs (on pull or from an outside caller) and answered through mHandler. Each
 * loaded patient gets an index letter from its remark name or name, the list is sorted by
 * PinyinComparator, and a SideBar with a floating letter overlay lets the user jump through it.
 * Text in the search box filters the loaded list in memory by name or remark name, without a
 * network call. Tapping a patient requests that patient's illness records, and the number of
 * records returned decides which screen opens next.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.FriendSortAdapter;
import com.bellalia.dgroupdoctor.db.OnCompleteListener;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorGetPatientsResponse;
import com.bellalia.dgroupdoctor.http.bean.PatientCaseListModel;
import com.bellalia.dgroupdoctor.http.bean.PatientCaseListResponse;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCaseListActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity;
import com.bellalia.dgroupdoctor.utils.GB2Alpha;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的病人
 * 
 */
public class PatientAllContactFragment extends BaseFragment {
    private final static String TAG = PatientAllContactFragment.class
            .getSimpleName();
    /**
     * Text view inside the search-empty view; the text watcher fills it with the formatted
     * no-result message for the current search text.
     */
    private TextView tv_empty;
    /**
     * Empty view for a search with no matches, which the text watcher installs on the list; it is
     * separate from mEmptyView, which is shown when the patient list itself is empty.
     */
    private View view;
    /**
     * Marked nullable because the binder looks these views up as optional, yet initData and
     * initEvent dereference all three directly, so the layout has to contain them.
     */
    @Nullable
    @Bind(R.id.patient_contact_all_cet_search)
    ClearEditText mSearchCet;
    @Nullable
    @Bind(R.id.patient_contact_all_refreshlistview)
    PullToRefreshListView mRefreshListView;
    @Nullable
    @Bind(R.id.patient_contact_all_sideBar)
    SideBar mSideBar;
    private FriendSortAdapter mAdapter;
    /**
     * Full patient list; setAndRefreshDatas sorts it in place and the handler replaces it with a
     * new list on each successful load.
     */
    private List<Friend> mFriendList = new ArrayList<Friend>();
    /**
     * Matches for the current search text, in the same order as the adapter; item clicks index
     * into it when it is non-empty and into mFriendList otherwise.
     */
    private List<Friend> mFiltedFriendList = new ArrayList<Friend>();

    private static final int PATIENT_INVITATION = 1001;
    private static final int GET_PATIENT = 1002;
    /**
     * Message.what value for illness-record replies, routed by mHandler alongside GET_PATIENT;
     * PATIENT_INVITATION is used only as the request code for the invite screen.
     */
    private static final int getIllRecordsByPatientId = 3001;
    private View mEmptyView;
    private String mLoginUserId;
    private String mPatientId;
    private String mDoctorId;
    private String mPatientName;
    /**
     * Floating letter overlay added to the window manager in initSideBar; it lives outside the
     * fragment's view tree, so onDestroyView has to remove it.
     */
    private TextView positionTextView;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_patient_contact_all;
    }

    @Override
    public void onDestroyView() {
        // The overlay was added directly to the window manager, so it is removed here before the
        // view is destroyed; nulling the field keeps a second call from removing it twice.
        if (positionTextView != null) {
            ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).removeView(positionTextView);
            positionTextView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d("yehj", "PatientAllContactFragment");
        // initData runs first because the listeners set up in initEvent use mAdapter and the two
        // empty views it creates.
        initData();
        initEvent();
    }

    private void initData() {
        mLoginUserId = UserSp.getInstance(context).getUserId("");
        mAdapter = new FriendSortAdapter(mActivity, R.layout.row_sort_friend);
        // The adapter goes on the inner ListView before initSideBar, which hands that same
        // ListView to the side bar for letter jumps.
        mRefreshListView.getRefreshableView().setAdapter(mAdapter);
        initSideBar();

        // Builds the search-empty view once, with grey centred text and a search icon above it, so
        // each keystroke only has to change its text.
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.listview_empty, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_empty.setTextColor(getResources().getColor(R.color.gray_999999));
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                .getDrawable(R.drawable.ic_search_big), null, null);
        tv_empty.setGravity(Gravity.CENTER);

        // Empty view for a doctor with no patients; its button opens the invite screen with
        // PATIENT_INVITATION as the request code.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.patient_contact_empty_layout, null);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyView.findViewById(R.id.patient_contact_empty_btn)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                AddPatientIntroduceActivity.class);
                        startActivityForResult(intent, PATIENT_INVITATION);
                    }
                });
    }

    private void initEvent() {
        mSearchCet
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                            KeyEvent event) {
                        // Only the search action is consumed, and all it does is hide the keyboard
                        // because filtering already happens on every keystroke; returning false
                        // lets other actions take their default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            InputMethodManager imm = (InputMethodManager) getActivity()
                                    .getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(
                                    mSearchCet.getApplicationWindowToken(), 0);
                            return true;
                        }
                        return false;
                    }

                });
        mSearchCet.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Reads the box's own trimmed text rather than s, so typing "  Wei " filters on
                // "Wei".
                String filterStr = mSearchCet.getText().toString().trim();
                mFiltedFriendList.clear();
                if (mFriendList != null && mFriendList.size() > 0) {
                    for (Friend friend : mFriendList) {
                        String friendName = friend.getName();
                        // Name is checked first and remark name second, both with case-sensitive
                        // contains; for example "Wei" matches a patient named "Wang Wei", or one
                        // whose remark name holds "Wei", and adds that patient once.
                        if (!TextUtils.isEmpty(filterStr)
                                && (filterStr.equals(friendName) || friendName
                                        .contains(filterStr))) {
                            mFiltedFriendList.add(friend);
                            continue;
                        }
                        String remarkName = friend.getRemarkName();
                        if (!TextUtils.isEmpty(remarkName)
                                && !TextUtils.isEmpty(filterStr)
                                && (filterStr.equals(remarkName) || remarkName
                                        .contains(filterStr))) {
                            mFiltedFriendList.add(friend);
                        }
                    }
                }
                // A non-empty filter shows only the matches and hides the side bar; when nothing
                // matches, the no-result text is set and the search-empty view becomes the list's
                // empty view.
                if (!TextUtils.isEmpty(filterStr)) {
                    mAdapter.clear();
                    mAdapter.addItems(mFiltedFriendList);
                    mAdapter.notifyDataSetChanged();
                    mSideBar.setVisibility(View.GONE);
                    if (mAdapter.getCount() == 0) {
                        tv_empty.setText(String.format(
                                getResources().getString(
                                        R.string.search_no_result), filterStr));
                        view.setVisibility(View.VISIBLE);
                        mRefreshListView.setEmptyView(view);
                    }
                } else {
                    mAdapter.clear();
                    mAdapter.addItems(mFriendList);
                    mAdapter.notifyDataSetChanged();
                    mSideBar.setVisibility(View.VISIBLE);
                    if (mFriendList.size() == 0) {
                        mSideBar.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                        setEmptyView();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        Friend friend;
                        // The list position is reduced by one to account for a header row that the
                        // refreshable list places before the adapter items, so the first patient
                        // is at position 1.
                        if (mFiltedFriendList.size() != 0) {
                            friend = mFiltedFriendList.get(position - 1);

                        } else {
                            friend = mFriendList.get(position - 1);

                        }
                        mPatientId = friend.getPatientId();
                        // The doctor id is the stored login user id, sent with the patient id and
                        // kept for the extras of whichever screen opens.
                        mDoctorId = UserSp.getInstance().getUserId("");
                        mPatientName = friend.getName();
                        // The dialog is dismissed when the reply reaches mHandler under
                        // getIllRecordsByPatientId.
                        mDialog.show();
                        HttpCommClient.getInstance().getIllRecordsByPatientId(
                                mActivity, mHandler, getIllRecordsByPatientId,
                                mPatientId, mDoctorId);
                    }
                });
        mRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getDatasFromNet();

                    }
                });

    }

    /**
     * 初始化侧边栏
     */
    @SuppressLint("InflateParams")
    private void initSideBar() {
        positionTextView = (TextView) LayoutInflater.from(
                getActivity()).inflate(R.layout.listview_position, null);
        positionTextView.setVisibility(View.INVISIBLE);
        WindowManager windowManager = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        // The overlay can be neither focused nor touched, so it never takes input from the
        // fragment below it, and its translucent pixel format lets it sit over the list.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, 2,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(positionTextView, lp);
        // The side bar writes the current letter into the overlay and scrolls the inner ListView,
        // so both have to be set before the first touch on it.
        mSideBar.setTextView(positionTextView);
        mSideBar.setListView(mRefreshListView.getRefreshableView());
    }

    /**
     * 网络获取病人列表
     */
    public void getDatasFromNet() {
        // The dialog stays up until mHandler receives the GET_PATIENT reply.
        mDialog.show();
        HttpCommClient.getInstance().getAllMyPatients(context, mHandler,
                GET_PATIENT);
    }

    /**
     * Replies from both requests arrive here, chosen by msg.what; arg1 == 1 means success, and on
     * any other value obj is cast to a String and shown as a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case GET_PATIENT:
                mDialog.dismiss();
                if (mRefreshListView != null) {
                    // The refresh spinner is stopped here even when the reply is a failure, so a
                    // pull never stays stuck.
                    mRefreshListView.onRefreshComplete();
                }
                if (msg.arg1 == 1) {

                    if (msg.obj != null
                            && msg.obj instanceof DoctorGetPatientsResponse) {
                        DoctorGetPatientsResponse data = (DoctorGetPatientsResponse) msg.obj;
                        List<Friend> users = new ArrayList<Friend>();
                        List<Friend> friends = new ArrayList<Friend>();

                        // users starts as an empty list, so a reply without data yields zero
                        // patients rather than skipping the update.
                        if (data != null && data.getData() != null)
                            users = data.getData().getUsers();
                        if (users != null) {
                            for (Friend friend : users) {
                                // The index letter comes from the remark name when one is set and
                                // from the name otherwise, so a patient with a remark name sorts
                                // by that remark.
                                GB2Alpha gb2alpha = new GB2Alpha();
                                if (!TextUtils.isEmpty(friend.getRemarkName())) {
                                    friend.setLetter(gb2alpha.String2Alpha(friend
                                            .getRemarkName()));
                                } else {
                                    friend.setLetter(gb2alpha.String2Alpha(friend
                                            .getName()));
                                }
                                friends.add(friend);
                            }
                        }
                        // The patient count is saved to preferences as a string, stored on the
                        // application's login user and broadcast as an ordered
                        // "update_patient_num" intent, so other screens can refresh their count.
                        UserSp.getInstance(context).setPatient_Num(
                                "" + friends.size());
                        DApplication.getUniqueInstance().mLoginUser.patientNum = friends
                                .size();
                        Intent intent = new Intent();
                        intent.setAction("update_patient_num");
                        context.sendOrderedBroadcast(intent, null);
                        // mAdapter is null only before initData has run; in that case the list is
                        // kept but not displayed until a later refresh.
                        mFriendList = friends;
                        if (mRefreshListView != null) {
                            if (mAdapter != null) {
                                setAndRefreshDatas(mFriendList);
                            }
                        }
                        // The loaded patients are also written through FriendDao under the login
                        // user id; the dialog is dismissed again when that write completes.
                        FriendDao.getInstance().addUsers(new Handler(),
                                mLoginUserId, 1, friends,
                                new OnCompleteListener() {
                                    @Override
                                    public void onCompleted() {
                                        mDialog.dismiss();
                                    }
                                });
                    }
                } else {
                    UIHelper.ToastMessage(context, (String) msg.obj);
                }

                break;
            case getIllRecordsByPatientId:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                // Any other arg1 value means failure, and obj is shown as the error text.
                if (msg.arg1 == 1) {

                    // A reply that arrives after the screen was left (fragment detached) opens nothing.
                    if (msg.obj != null
                            && msg.obj instanceof PatientCaseListResponse && isAdded()) {
                        PatientCaseListResponse response = (PatientCaseListResponse) msg.obj;

                        if (response.getData() != null) {

                            // One record opens its course screen directly with that record's info
                            // id; two or more open the case list with the whole response, and an
                            // empty list opens nothing.
                            if (response.getData().size() == 1) {
                                Intent intent = new Intent(context,
                                        PatientCourseActivity.class);

                                intent.putExtra("patientId", mPatientId);
                                intent.putExtra("doctorId", mDoctorId);
                                intent.putExtra("mIllHistoryInfoId", ((PatientCaseListModel) response
                                        .getData().get(0)).getInfoId());
                                startActivity(intent);
                            } else if (response.getData().size() > 1) {
                                Intent intent = new Intent(context,
                                        PatientCaseListActivity.class);
                                intent.putExtra("patientId", mPatientId);
                                intent.putExtra("doctorId", mDoctorId);
                                intent.putExtra("patientName", mPatientName);
                                intent.putExtra("dataList", response);
                                intent.putExtra("from",
                                        "PatientContactsActivity");
                                startActivity(intent);
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), "暂无病历");
                        }
                    }

                } else {
                    UIHelper.ToastMessage(context, (String) msg.obj);
                }

                break;
            default:
                break;
            }
        }
    };

    /**
     * 从网络断取数据成功后，设置adapter里的数据，并刷新界面
     * 
     * @param list
     */
    public void setAndRefreshDatas(List<Friend> list) {

        // The passed list becomes mFriendList and is sorted in place; clearing mFiltedFriendList
        // makes later clicks index into the new full list, but any text still in the search box is
        // not applied again.
        mFriendList = list;
        mFiltedFriendList.clear();
        Collections.sort(mFriendList, new PinyinComparator());
        mAdapter.clear();
        mAdapter.addItems(mFriendList);
        mAdapter.notifyDataSetChanged();
        // Completes the pull-to-refresh here as well, so callers outside mHandler also stop the
        // spinner.
        mRefreshListView.onRefreshComplete();
        // The side bar is hidden here when the list is empty and shown again otherwise.
        if (mFriendList.size() == 0) {
            mSideBar.setVisibility(View.GONE);
            setEmptyView();
        } else {
            mSideBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Installs the no-patients view, whose button leads to the invite screen.
     */
    private void setEmptyView() {
        mRefreshListView.setEmptyView(mEmptyView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult___________");
    }

    /**
     * Orders patients by their index letter, putting "@" before everything and "#" after
     * everything; letters "B", "#", "A", "@" sort to "@", "A", "B", "#", and any two other letters
     * compare as plain strings.
     */
    class PinyinComparator implements Comparator<Friend> {

        public int compare(Friend o1, Friend o2) {
            // Equal letters are checked first, so two "#" entries compare as 0 instead of both
            // reaching the "#" branches.
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            } else if (o1.getLetter().equals("@")
                    || o2.getLetter().equals("#")) {
                return -1;
            } else if (o1.getLetter().equals("#")
                    || o2.getLetter().equals("@")) {
                return 1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        }
    }
}
