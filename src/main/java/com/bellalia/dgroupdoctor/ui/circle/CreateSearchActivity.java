/*
 * Shows the user's circle contacts in a searchable list and collects picked doctors into a
 * selection held by CommonUitls, outside this activity. The selection is then used to create a
 * group chat, add members to the group given by the gid extra, or return the doctors as JSON to
 * PlanDoctorManagerActivity. In "singleSelect" mode, tapping one contact instead confirms a
 * patient referral and sends that doctor's card. The intent extras read in initView decide which
 * path runs. Network results come back to mHandler as messages whose what is one of the request
 * constants below.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CircleCreateGroupAdapter;
import com.bellalia.dgroupdoctor.adapter.CircleFriendsAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.CreateGroupResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.bellalia.dgroupdoctor.widget.HorizontalListView;
import com.bellalia.healthplanlibrary.doctor.activity.PlanDoctorManagerActivity;
import com.bellalia.im.httppolling.activities.Doctor2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.DoctorGroupChatActivity;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every click on this activity's own views goes through onClick; only btn_add is handled there,
 * and layout_search is also registered but matches no case.
 */
public class CreateSearchActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = CreateSearchActivity.class.getSimpleName();

    /**
     * The four request codes are passed to HttpCommClient and come back as msg.what in mHandler,
     * so each value must stay distinct.
     */
    private final int CREATEGROUP = 670;// 创建群
    private final int UPDATEGROUP = 6868;// 修改群
    private final int GETILLCASECARDINFO = 2003;// 创建病例群
    private final int SENDDOCTORCARDINFO = 2332;// 转诊

    /**
     * Keeps the create-group response so the later GETILLCASECARDINFO message can open the new
     * group's chat; it stays null until a CREATEGROUP reply with resultCode 1 arrives.
     */
    private GroupInfo2Bean res;

    private TextView tv_office_title;
    private Button btn_close, btn_add;
    private CircleCreateGroupAdapter addAdapter;
    private CircleFriendsAdapter friendAdapter;

    private View listview_head;
    private EditText edit_searchdoc;
    private LinearLayout layout_search, layout_group_bottom;
    private PullToRefreshListView friendlistview;
    private HorizontalListView addlistview;
    private SideBar sideBar;
    private TextView listview_position;

    private List<CircleFriender> userlist;
    /**
     * Rebuilt on each press of btn_add as a "|"-joined list of user ids.
     */
    private StringBuilder userIds;
    private String type, mUrl, mContent, mCopyPath, mTitle, mArticleId;
    private String patientName, orderId, illCaseInfoId;
    private String keyword, groupId, from, gid, groupType, parentId;
    private boolean groupFlag, isCreateGroup;
    private boolean updateGroup = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_create_group);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        // Every mode switch below depends on these extras being read before any view is set up; a
        // missing string extra stays null, and the equals checks are written as
        // constant.equals(from) so a null from simply matches no mode.
        from = getIntent().getStringExtra("from");
        gid = getIntent().getStringExtra("gid");
        updateGroup = getIntent().getBooleanExtra("updateGroup", false);
        groupId = getIntent().getStringExtra("groupId");
        groupType = getIntent().getStringExtra("groupType");
        parentId = getIntent().getStringExtra("parentId");
        patientName = getIntent().getStringExtra("patientName");
        groupFlag = getIntent().getBooleanExtra("groupFlag", false);
        isCreateGroup = getIntent().getBooleanExtra("isCreateGroup", false);
        type = getIntent().getStringExtra("type");
        orderId = getIntent().getStringExtra("orderId");
        illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
        mUrl = getIntent().getStringExtra("url");
        mContent = getIntent().getStringExtra("content");
        mCopyPath = getIntent().getStringExtra("copyPath");
        mTitle = getIntent().getStringExtra("title");
        mArticleId = getIntent().getStringExtra("articleId");

        tv_office_title = getViewById(R.id.tv_office_title);
        tv_office_title.setText("搜索");
        btn_close = getViewById(R.id.btn_close);
        btn_close.setVisibility(View.GONE);
        btn_add = getViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);

        // The letter bubble is added straight to the window as an overlay rather than into the
        // layout. FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE keep it from taking input, and
        // onDestroy must remove it again.
        listview_position = (TextView) LayoutInflater.from(this).inflate(R.layout.listview_position, null);
        listview_position.setVisibility(View.INVISIBLE);
        WindowManager mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        mWindowManager.addView(listview_position, lp);
        sideBar = (SideBar) getViewById(R.id.sideBar);
        sideBar.setTextView(listview_position);

        // userlist is the full, unfiltered contact list; search filtering, existing-member flags
        // and the bottom strip are all derived from it.
        userlist = CommonUitls.getALLCircleFriend(mThis);
        friendAdapter = new CircleFriendsAdapter(this, true);

        friendlistview = getViewById(R.id.friendlistview);
        listview_head = LayoutInflater.from(this).inflate(R.layout.circle_create_search_head, null);
        friendlistview.getRefreshableView().addHeaderView(listview_head);
        friendlistview.setAdapter(friendAdapter);
        friendlistview.setOnItemClickListener(new OnItemClickListener() {// 根据是否存在去添加或取消添加
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The first two list positions are treated as header rows, listview_head being one
                // of them, so position 2 maps to data index 0 and taps on positions 0 and 1 are
                // ignored.
                arg2 -= 2;
                if (arg2 >= 0) {
                    // Indexes into the adapter's current data set, not userlist, so the right
                    // contact is picked even while a search filter is shown.
                    final CircleFriender bean = friendAdapter.getDataSet().get(arg2);
                    // The referral path does not touch the selection: confirming the dialog sends
                    // the chosen doctor's card for group gid, and mHandler finishes the activity
                    // on success.
                    if ("singleSelect".equals(from)) {
                        MessageDialog messageDialog = new MessageDialog(CreateSearchActivity.this, "是否确定将患者" + patientName + "转诊给" + bean.getName() + "医生？");
                        messageDialog.setBtn1ClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                HttpCommClient.getInstance().sendDoctorCardInfo(context, mHandler, SENDDOCTORCARDINFO, bean.getUserId(), gid);

                            }
                        });
                        messageDialog.show();
                    } else {
                        // Contacts flagged as existing members are not added to the selection. For
                        // them the only action is the self-removal guard when coming from
                        // PlanDoctorManagerActivity.
                        if (!bean.isExits()) {
                            CommonUitls.addSelectCreateGroup(bean.getUserId());
                            initBottomListview();
                        } else {
                            if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)) {
                                String userid = UserSp.getInstance(context).getUserId("");
                                if (userid.equals(bean.getUserId())) {
                                    Toast.makeText(context, "不能删除自己", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
        // The exists flags are set before addData so rows are drawn with their state. From the
        // plan manager, only the current user is flagged; from the two chat screens, every id in
        // CreateGroupActivity.exitsUserIds that matches a contact is flagged.
        if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)) {
            String uid = UserSp.getInstance(context).getUserId("");
            for (CircleFriender f : userlist) {
                if (uid.equals(f.getUserId()))
                    f.setExits(true);
            }
        } else if (Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from)) {
            if (CreateGroupActivity.exitsUserIds != null && CreateGroupActivity.exitsUserIds.size() > 0) {
                for (String uid : CreateGroupActivity.exitsUserIds) {
                    for (CircleFriender f : userlist) {
                        if (uid.equals(f.getUserId())) {
                            f.setExits(true);
                        }
                    }
                }
            }
        } else if (DoctorGroupChatActivity.class.getSimpleName().equals(from) || Doctor2DoctorChatActivity.class.getSimpleName().equals(from)) {
            if (CreateGroupActivity.exitsUserIds != null && CreateGroupActivity.exitsUserIds.size() > 0) {
                for (String uid : CreateGroupActivity.exitsUserIds) {
                    for (CircleFriender f : userlist) {
                        if (uid.equals(f.getUserId())) {
                            f.setExits(true);
                        }
                    }
                }
            }
        }

        friendAdapter.addData(userlist);
        friendAdapter.notifyDataSetChanged();
        sideBar.setListView(friendlistview.getRefreshableView());

        layout_search = (LinearLayout) listview_head.findViewById(R.id.layout_search);
        layout_search.setOnClickListener(this);// 搜索
        edit_searchdoc = (EditText) listview_head.findViewById(R.id.edit_searchdoc);
        edit_searchdoc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Filters by plain substring match on the contact name, case-sensitive and in list
                // order. With userlist [Wang, Li, Wangwu] and keyword "Wang", the adapter shows
                // Wang and Wangwu. An empty keyword restores the full list.
                keyword = String.valueOf(arg0);
                List<CircleFriender> searchlist = new ArrayList<CircleFriender>();
                if (TextUtils.isEmpty(keyword)) {
                    searchlist.addAll(userlist);
                } else if (userlist != null && userlist.size() > 0) {
                    for (CircleFriender bean : userlist) {
                        if (!TextUtils.isEmpty(keyword) && bean.getName().indexOf(keyword) > -1) {
                            searchlist.add(bean);
                        }
                    }
                }
                // The adapter is cleared before refilling so results from the previous keystroke
                // do not pile up.
                friendAdapter.removeAll();
                friendAdapter.addData(searchlist);
                friendAdapter.notifyDataSetChanged();
                // The side bar is re-bound after each refill so its letter jumps track the
                // filtered rows.
                sideBar.setListView((ListView) friendlistview.getRefreshableView());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // The search action only hides the keyboard and consumes the event; filtering has already
        // happened in onTextChanged.
        edit_searchdoc.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean retval = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_searchdoc.getWindowToken(), 0);
                    retval = true;
                }
                return retval;
            }
        });
        edit_searchdoc.requestFocus();

        layout_group_bottom = getViewById(R.id.layout_group_bottom);
        addAdapter = new CircleCreateGroupAdapter(this);
        addlistview = getViewById(R.id.addlistview);
        addlistview.setAdapter(addAdapter);
        // The bottom strip is filled once here from any selection already stored, and again on
        // every resume.
        initBottomListview();
        addlistview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The horizontal strip has no header, so the position is used directly as the data
                // index.
                CircleFriender bean = addAdapter.getDataSet().get(arg2);
                if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)) {
                    String userid = UserSp.getInstance(context).getUserId("");
                    if (userid.equals(bean.getUserId())) {
                        Toast.makeText(context, "不能删除自己", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Tapping a chip passes its id to the same selection call used when adding from
                // the main list, then redraws both lists from the stored selection.
                CommonUitls.addSelectCreateGroup(bean.getUserId());
                initBottomListview();
            }
        });
        // In referral mode the selection strip and start button are hidden because only single
        // taps are used.
        if ("singleSelect".equals(from)) {
            layout_group_bottom.setVisibility(View.GONE);
        }

    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // btn_add is re-enabled for every reply, success or failure, undoing the disable done
            // before each request in onClick.
            btn_add.setEnabled(true);
            switch (msg.what) {
                case SENDDOCTORCARDINFO:
                    // arg1 == 1 marks a successful call; otherwise obj is shown as the error text.
                    if (msg.arg1 == 1) {
                        finish();
                    } else {
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }
                    break;
                case CREATEGROUP:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            res = (GroupInfo2Bean) msg.obj;
                            // The selection is cleared only when resultCode is 1. On any other
                            // code nothing happens, so the picks stay and the user can retry.
                            if (res.resultCode == 1) {
                                CommonUitls.clearSelectCreateGroup();
                                String gname = CommonUitls.getGroupName(res.data.gname);
                                String gid = res.data.gid;
                                ArrayList<UserInfo> uids = new ArrayList<UserInfo>(Arrays.asList(res.data.userList));
                                // For a case discussion the new group id is sent with the order
                                // and case ids; the chat opens only when that second reply arrives
                                // as GETILLCASECARDINFO and reads res.
                                if ("caseDiscussion".equals(from)) {
                                    HttpCommClient.getInstance().sendIllCaseCardInfo(CreateSearchActivity.this, mHandler, GETILLCASECARDINFO, orderId, illCaseInfoId, gid);
                                } else {
                                    Intent intent = new Intent(context, DoctorGroupChatActivity.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing
                                    // DoctorGroupChatActivity in the task and finishes the screens
                                    // above it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("intent_extra_group_name", gname);
                                    intent.putExtra("intent_extra_group_id", gid);
                                    intent.putExtra("intent_extra_group_user_list", uids);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(CreateSearchActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case UPDATEGROUP:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            // This local res shadows the field, so an update reply leaves the
                            // stored create-group response untouched.
                            CreateGroupResponse res = (CreateGroupResponse) msg.obj;
                            if (res.isSuccess()) {
                                CommonUitls.clearSelectCreateGroup();
                                String gname = CommonUitls.getGroupName(res.getData().getGname());
                                ArrayList<UserInfo> uids = CommonUitls.getGroupUserIds(res.getData().getUserList());

                                Intent intent = new Intent(context, DoctorGroupChatActivity.class);
                                if (Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from)) {// 来自健康计划会话时回到该会话
                                    intent = new Intent(context, Doctor2PatientHealthPlanChatActivity.class);
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("intent_extra_group_name", gname);
                                // Unlike the create case, the group id sent back is the gid field
                                // taken from the intent, not a value from the response.
                                intent.putExtra("intent_extra_group_id", gid);
                                intent.putExtra("intent_extra_group_user_list", uids);

                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(CreateSearchActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case GETILLCASECARDINFO:
                    if (msg.arg1 == 1) {
                        // res is only set by a successful CREATEGROUP reply. If it is null the
                        // chat is not opened, but the result code is still set and the activity
                        // still finishes.
                        if (res != null) {
                            String gname = res.data.gname;
                            String gid = res.data.gid;
                            ArrayList<UserInfo> uids = new ArrayList<UserInfo>(Arrays.asList(res.data.userList));

                            DoctorGroupChatActivity.openUI(context, gname, gid, uids);
                        }
                        // Result code 300 tells the calling activity that the case card was sent
                        // to a new group.
                        setResult(300);
                        finish();
                    } else {
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Rebuilds the bottom strip from the stored selection. The order follows the selection list,
     * and ids with no matching contact are dropped. With selection [a, b, x] and contacts a and b,
     * two chips appear and the button reads 开始(2). The friend adapter is also given the selection
     * so its rows show the checked state.
     */
    private void initBottomListview() {
        List<String> selectlist = CommonUitls.getSelectCreateGroup();
        friendAdapter.setHashset(selectlist);
        friendAdapter.notifyDataSetChanged();
        List<CircleFriender> list = new ArrayList<CircleFriender>();
        if (selectlist != null && selectlist.size() > 0 && userlist != null && userlist.size() > 0) {
            for (String userid : selectlist) {
                for (CircleFriender bean : userlist) {
                    if (userid.equals(bean.getUserId())) {
                        list.add(bean);
                    }
                }
            }
        }
        btn_add.setText("开始(" + list.size() + ")");
        addAdapter.removeAll();
        addAdapter.addData(list);
        addAdapter.notifyDataSetChanged();
    }

    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // Joins the strip's ids with "|" and no trailing separator, so chips a and b give
                // "a|b".
                userIds = new StringBuilder();
                if (addAdapter.getDataSet() != null)
                    for (int i = 0; i < addAdapter.getDataSet().size(); i++) {
                        CircleFriender bean = addAdapter.getDataSet().get(i);
                        userIds.append(bean.getUserId());
                        if (i < addAdapter.getDataSet().size() - 1) {
                            userIds.append("|");
                        }
                    }

                // An empty strip leaves userIds empty, so no request is sent.
                if (TextUtils.isEmpty(userIds)) {
                    Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
                } else {
                    String userid = UserSp.getInstance(context).getUserId("");
                    // Compares the whole joined string, so this only rejects a selection made up
                    // of the current user alone.
                    if (userid.equals(String.valueOf(userIds))) {
                        Toast.makeText(this, "不能仅添加自己创建会话", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // When adding from a chat screen with type "1", the current user and the
                    // intent's userIds extra are appended. Picks a, b by user me with extra
                    // "u1|u2" give "a|b|me|u1|u2"; without the extra the result ends in "a|b|me|".
                    if ((DoctorGroupChatActivity.class.getSimpleName().equals(from) || Doctor2DoctorChatActivity.class.getSimpleName().equals(from)) && !TextUtils.isEmpty(type) && type.equals("1")) {
                        userIds.append("|").append(userid).append("|");
                        String uids = getIntent().getStringExtra("userIds");
                        if (!TextUtils.isEmpty(uids)) {
                            userIds.append(uids);
                        }
                    }

                    // The plan manager path sends the selected contacts back as JSON with no
                    // network call. CLEAR_TOP finishes this activity if PlanDoctorManagerActivity
                    // lies below it in the task.
                    if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)) {
                        Intent intent = new Intent(context, PlanDoctorManagerActivity.class);
                        intent.putExtra("doctors", JsonMananger.beanToJson(addAdapter.getDataSet()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // The button stays disabled until mHandler receives the reply, which
                        // blocks duplicate requests from repeated taps.
                        btn_add.setEnabled(false);
                        if (updateGroup) {
                            HttpCommClient.getInstance().addGroupUser(context, mHandler, UPDATEGROUP, gid, "1", userid, String.valueOf(userIds), null);
                        } else {
                            // This local type shadows the field read from the intent; create
                            // requests always send "0".
                            String type = "0";
                            HttpCommClient.getInstance().createGroup(context, mHandler, CREATEGROUP, userid, String.valueOf(userIds), "3_3", type);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection lives outside this activity and may change while another screen is on top,
        // so the strip is rebuilt on each resume; referral mode only re-hides it.
        if ("singleSelect".equals(from)) {
            layout_group_bottom.setVisibility(View.GONE);
        } else {
            initBottomListview();
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay was added to the WindowManager in initView rather than to the layout, so it
        // must be removed here or the window would leak when the activity is destroyed.
        if (listview_position != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(listview_position);
        }
        super.onDestroy();
    }
}
