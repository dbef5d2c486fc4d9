/*
 * Lets a doctor pick contacts from the cached friend list, with official and hospital group lists
 * shown above it, and then act on the choice: create a chat group, add members to an existing
 * group, return the picked doctors to a health plan screen, or refer a patient to one doctor.
 * Picked user ids live in a shared selection store in CommonUitls, and initBottomListview rebuilds
 * the bottom strip and button count from it after every change and on each resume. The static
 * exitsUserIds and curtype are set by updateGroupUIForResult before launch and read while the
 * screen runs. Server replies arrive through the SessionGroup callback for group calls and through
 * mHandler for card-sending calls.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CircleCreateGroupAdapter;
import com.bellalia.dgroupdoctor.adapter.CircleDepartmentAdapter;
import com.bellalia.dgroupdoctor.adapter.CircleFriendsAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.CreateGroupResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupItem;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.ui.education.EducationChatHistoryActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.bellalia.dgroupdoctor.widget.HorizontalListView;
import com.bellalia.healthplanlibrary.doctor.activity.PlanDoctorManagerActivity;
import com.bellalia.im.httppolling.activities.Doctor2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.DoctorGroupChatActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = CreateGroupActivity.class.getSimpleName();
    /**
     * Value of the "from" extra that turns on referral mode: a tap on a friend asks to refer the
     * patient instead of selecting, and the bottom strip is hidden.
     */
    public final static String SINGLESELECT = "singleSelect";//单选
    /**
     * Value of the "from" extra for case discussion: after the group is created an ill-case card
     * is sent to it before the chat opens.
     */
    public final static String CASEDISCUSSION = "caseDiscussion";//病例讨论
    /**
     * Result code that, when returned by a child screen, closes both EducationChatHistoryActivity
     * and this screen.
     */
    public final static int RESULKT_CASE = 300;
    /**
     * Static and shared by every instance; set by updateGroupUIForResult and used to mark friends
     * already in the conversation. It is the caller's own list object, not a copy.
     */
    public static ArrayList<String> exitsUserIds;//已经存在的用户id
    /**
     * Static launch type as a string; "1" means a new group and "2" means add to an existing
     * group. It keeps its last value until updateGroupUIForResult sets it again.
     */
    public static String curtype = "1";
    private CircleDepartmentAdapter officeAdapter;
    private CircleDepartmentAdapter hospitalAdapter;
    private CircleCreateGroupAdapter addAdapter;
    private CircleFriendsAdapter friendAdapter;
    private TextView tv_office_tips;
    private Button btn_close, btn_add;
    private String gid;
    private boolean updateGroup = false;
    private String from;
    private NoScrollerListView officelistview, hospitallistview; // 官方，机构
    private FrameLayout layout_search;
    private SideBar sideBar;
    private PullToRefreshListView friendlistview;
    private View listview_head; // 列表头部(搜索框、官方、机构)
    private LinearLayout layout_office;// 官方
    private LinearLayout layout_hospital;// 机构
    private LinearLayout layout_group_bottom;
    private HorizontalListView addlistview;
    private TextView mPositionView;

    /**
     * What codes for mHandler messages; the last two are passed to HttpCommClient so that its
     * replies come back tagged with them.
     */
    private final int CREATEGROUP = 670;
    private final int UPDATEGROUP = 671;
    private final int GETILLCASECARDINFO = 2003;
    private final int SENDDOCTORCARDINFO = 2332;

    //发送医生info
    private String patientName;
    /**
     * Group data from the last successful SessionGroup reply. The GETILLCASECARDINFO branch of
     * mHandler reads it to open the new group, so it must be set before the case card reply
     * arrives.
     */
    private GroupInfo2Bean.Data sessiondata;
    private String orderId;
    private String illCaseInfoId;
    private SessionGroup mSessionGroup;
    private String mContent;//文章的description
    private String mCopyPath;//文章的链接
    private String mTitle;//文章的标题
    private String mArticleId;//文章的id
    private String mUrl;//文章图片url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife binds, because the bind needs the inflated views.
        setContentView(R.layout.circle_create_group);
        ButterKnife.bind(this);
        // The callback is set before any user action, so createGroup and addGroupUser replies
        // always reach mCallback.
        mSessionGroup = new SessionGroup(this);
        mSessionGroup.setCallback(mCallback);
        initView();
    }

    private void initView() {
        gid = getIntent().getStringExtra("gid");
        from = getIntent().getStringExtra("from");
        // Defaults to false, which means a new group is created, when the screen was started
        // without updateGroupUIForResult.
        updateGroup = getIntent().getBooleanExtra("updateGroup", false);
        patientName = getIntent().getStringExtra("patientName");
        mUrl = getIntent().getStringExtra("url");
        orderId = getIntent().getStringExtra("orderId");
        patientName = getIntent().getStringExtra("patientName");
        illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
        mContent = getIntent().getStringExtra("content");
        mCopyPath = getIntent().getStringExtra("copyPath");
        mTitle = getIntent().getStringExtra("title");
        mArticleId = getIntent().getStringExtra("articleId");
        btn_close = (Button) getViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        btn_add = (Button) getViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        btn_add.setEnabled(true);
        // Health plan sources confirm a choice rather than start a chat, so the button says "确定";
        // initBottomListview later adds the count.
        if (PlanDoctorManagerActivity.class.getSimpleName().equals(from) || Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from)) {
            btn_add.setText("确定");
        }
        // Letter bubble for the side index bar. It is hidden at first and is shown by the SideBar
        // while the user drags.
        TextView listview_position = (TextView) LayoutInflater.from(this).inflate(
                R.layout.listview_position, null);
        listview_position.setVisibility(View.INVISIBLE);
        WindowManager mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The overlay is not focusable and not touchable, so it never takes input from the list
        // below it, and it is translucent so it can float over the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        // The window manager owns this overlay from here on; onDestroy must remove it, or the
        // window leaks when the activity goes away.
        mWindowManager.addView(listview_position, lp);
        mPositionView = listview_position;
        sideBar = (SideBar) getViewById(R.id.sideBar);
        sideBar.setTextView(listview_position);
        friendAdapter = new CircleFriendsAdapter(this, true);
        friendlistview = (PullToRefreshListView) getViewById(R.id.friendlistview);
        listview_head = LayoutInflater.from(this).inflate(R.layout.circle_create_group_head, null);
        // The header must be added to the inner list before setAdapter, so the search box and the
        // group sections scroll with the friends.
        friendlistview.getRefreshableView().addHeaderView(listview_head);
        friendlistview.setAdapter(friendAdapter);
        friendlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The first two list positions are treated as header rows, so the click position
                // minus 2 is the friend index: position 5 maps to friend 3, and positions 0 and 1
                // give a negative index and are ignored.
                int i = arg2 - 2;
                if (i >= 0) {
                    final CircleFriender bean = friendAdapter.getDataSet().get(i);
                    // In referral mode a tap never changes the selection; it only opens a confirm
                    // dialog, and the doctor card is sent only if the first button is pressed.
                    if (SINGLESELECT.equals(from)) {
                        MessageDialog messageDialog = new MessageDialog(CreateGroupActivity.this, "是否确定将患者" + patientName + "转诊给" + bean.getName() + "医生？");
                        messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reply comes back to mHandler as SENDDOCTORCARDINFO, which
                                // closes the screen on success.
                                HttpCommClient.getInstance().sendDoctorCardInfo(context, mHandler,
                                        SENDDOCTORCARDINFO, bean.getUserId(), gid);
                            }
                        });
                        messageDialog.show();
                    } else {
                        // Only friends not marked as existing change the selection; the bottom
                        // strip and the button count are then rebuilt from the shared store.
                        if (!bean.isExits()) {
                            CommonUitls.addSelectCreateGroup(bean.getUserId());
                            initBottomListview();
                        } else {
                            //个人健康计划中,删除已添加的医生
                            if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)) {
                                String userid = UserSp.getInstance(CreateGroupActivity.this.context).getUserId("");
                                if (userid.equals(bean.getUserId())) {
                                    Toast.makeText(CreateGroupActivity.this.context, "不能删除自己", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });
        // The friends' existing flags are set below before the list goes to the adapter, so marked
        // rows draw as existing from the first frame.
        List<CircleFriender> userlist = CommonUitls.getFrindData(context);
        // In the plan manager flow only the current user is marked as existing; in the chat flows
        // every id in exitsUserIds is marked. Any other source marks no one.
        if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)) {
            String uid = UserSp.getInstance(context).getUserId("");
            for (CircleFriender f : userlist) {
                if (uid.equals(f.getUserId())) {
                    f.setExits(true);
                }
            }
        } else if (Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from)) {
            // Each id is checked against every friend, so an id with no matching friend has no
            // effect.
            if (exitsUserIds != null && exitsUserIds.size() > 0) {
                for (String uid : exitsUserIds) {
                    for (CircleFriender f : userlist) {
                        if (uid.equals(f.getUserId())) {
                            f.setExits(true);
                        }
                    }
                }
            }
        } else if (DoctorGroupChatActivity.class.getSimpleName().equals(from) || Doctor2DoctorChatActivity.class.getSimpleName().equals(from)) {
            if (exitsUserIds != null && exitsUserIds.size() > 0) {
                for (String uid : exitsUserIds) {
                    for (CircleFriender f : userlist) {
                        if (uid.equals(f.getUserId())) {
                            f.setExits(true);
                        }
                    }
                }
            }
        }

        // The adapter gets the source before the data so that rows are drawn for the right flow.
        friendAdapter.setFrom(from);
        friendAdapter.addData(userlist);
        friendAdapter.notifyDataSetChanged();
        sideBar.setListView(friendlistview.getRefreshableView());
        tv_office_tips = (TextView) listview_head.findViewById(R.id.tv_office_tips);
        layout_search = (FrameLayout) listview_head.findViewById(R.id.layout_search);
        layout_search.setOnClickListener(this);
        layout_office = (LinearLayout) listview_head.findViewById(R.id.layout_office);
        officeAdapter = new CircleDepartmentAdapter(this,this);
        officeAdapter.setFrom(from);
        officelistview = (NoScrollerListView) listview_head.findViewById(R.id.officelistview);
        officelistview.setAdapter(officeAdapter);
        // Each section of the header is hidden when its cached group list is null or empty, so an
        // empty title and list never show.
        List<GroupItem> list = CommonUitls.getGroupData(context, "group");
        officeAdapter.setDataSet(list);
        officeAdapter.notifyDataSetChanged();
        if (null == officeAdapter.getDataSet() || officeAdapter.getDataSet().size() == 0) {
            layout_office.setVisibility(View.GONE);
        }
        hospitalAdapter = new CircleDepartmentAdapter(this,this);
        // Marks this adapter as the hospital list; the office adapter keeps its default type.
        hospitalAdapter.setType("hospital");
        hospitalAdapter.setFrom(from);
        hospitallistview = (NoScrollerListView) listview_head.findViewById(R.id.hospitallistview);
        layout_hospital = (LinearLayout) listview_head.findViewById(R.id.layout_hospital);
        hospitallistview.setAdapter(hospitalAdapter);
        List<GroupItem> hlist = CommonUitls.getGroupData(context, "hospital");
        hospitalAdapter.setDataSet(hlist);
        hospitalAdapter.notifyDataSetChanged();
        if (null == hospitalAdapter.getDataSet() || hospitalAdapter.getDataSet().size() == 0) {
            layout_hospital.setVisibility(View.GONE);
        }
        layout_group_bottom = (LinearLayout) getViewById(R.id.layout_group_bottom);
        addAdapter = new CircleCreateGroupAdapter(this);
        addlistview = (HorizontalListView) getViewById(R.id.addlistview);
        addlistview.setAdapter(addAdapter);
        addlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Here arg2 indexes the selected list directly, because the horizontal list has no
                // header rows.
                CircleFriender bean = addAdapter.getDataSet().get(arg2);
                //健康计划中不可移除自己
                if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)) {
                    String userid = UserSp.getInstance(CreateGroupActivity.this.context).getUserId("");
                    if (userid.equals(bean.getUserId())) {
                        Toast.makeText(CreateGroupActivity.this.context, "不能删除自己", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Passes the tapped id to the shared store, then rebuilds the strip and the count
                // from the store.
                CommonUitls.addSelectCreateGroup(bean.getUserId());
                initBottomListview();
            }
        });
        // Referral mode acts on a single tap, so the multi-select strip and its button are hidden.
        if (SINGLESELECT.equals(from)) {
            layout_group_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * 群组界面启动创建群组 type: 1-重新创建群组, 2-向已有群组添加成员
     */
    public static void updateGroupUIForResult(Context context, String gid, int type, ArrayList<String> userIds, String from, boolean forResult, int requestCode) {
        if (TextUtils.isEmpty(gid)) {
            Toast.makeText(context, "群组id不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // These static fields are written before the activity starts; the new instance reads them
        // in initView and onClick.
        curtype = String.valueOf(type);
        CreateGroupActivity.exitsUserIds = userIds;//将已经存在的人保存起来
        if (exitsUserIds != null) {
            String userid = UserSp.getInstance(context).getUserId("");
            // The current user's id is appended to the caller's own list, since exitsUserIds is
            // that same object, so the caller's list grows too and the user shows as existing.
            exitsUserIds.add(userid);
        }
        // The shared selection store is cleared so that picks from an earlier session do not
        // appear.
        CommonUitls.clearSelectCreateGroup();
        Intent intent = new Intent(context, CreateGroupActivity.class);
        boolean updateGroup = false;
        // Any type other than 1 or 2 also leaves updateGroup false, so a new group is created.
        if (type == 1) {
            updateGroup = false;
        } else if (type == 2) {
            updateGroup = true;
        }
        // The ids are joined with "|" after the own id was added: with userIds ["u1","u2"] and own
        // id "me" the extra is "u1|u2|me"; a null list gives an empty string.
        StringBuilder uids = new StringBuilder();
        if (userIds != null) {
            for (int i = 0; i < userIds.size(); i++) {
                uids.append(userIds.get(i));
                if (i < userIds.size() - 1) {
                    uids.append("|");
                }
            }
        }
        intent.putExtra("updateGroup", updateGroup);
        intent.putExtra("gid", gid);
        intent.putExtra("from", from);
        intent.putExtra("type", String.valueOf(type));
        intent.putExtra("userIds", uids.toString());
        if (forResult) {
            // startActivityForResult needs an Activity; for any other Context only an error toast
            // is shown and nothing starts.
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                act.startActivityForResult(intent, requestCode);
            } else {
                UIHelper.ToastMessage(context, "程序错误");
            }
        } else {
            // A plain Context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Bottom entries follow the order of the selection store, not the friend list. A selected id
     * with no matching friend is dropped. A friend listed twice under one id is added twice. The
     * button shows the number of matches, for example "开始(3)".
     */
    private void initBottomListview() {
        List<String> selectList = CommonUitls.getSelectCreateGroup();
        // The friend adapter gets the same id list so its rows can show which are selected.
        friendAdapter.setHashset(selectList);
        friendAdapter.notifyDataSetChanged();
        List<CircleFriender> list = new ArrayList<CircleFriender>();
        // The full friend list is read here, not the adapter's data, to look up each selected id.
        List<CircleFriender> friendList = CommonUitls.getALLCircleFriend(context);
        if (selectList != null && selectList.size() > 0) {
            if (friendList != null && friendList.size() > 0) {
                for (String userid : selectList) {
                    for (CircleFriender bean : friendList) {
                        if (userid.equals(bean.getUserId())) {
                            list.add(bean);
                        }
                    }
                }
            }
        }
        if (PlanDoctorManagerActivity.class.getSimpleName().equals(from) || Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from)) {
            btn_add.setText("确定(" + list.size() + ")");
        } else {
            btn_add.setText("开始(" + list.size() + ")");
        }
        // The whole strip is replaced, so removed ids vanish and the order follows the store.
        addAdapter.removeAll();
        addAdapter.addData(list);
        addAdapter.notifyDataSetChanged();
    }

    public void onLeftClick(View view) {
        // Leaving by the title bar or by back clears the shared store, so the picks do not carry
        // over to the next launch.
        CommonUitls.clearSelectCreateGroup();
        finish();
    }
    @Override
    public void onBackPressed() {
        CommonUitls.clearSelectCreateGroup();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                // The current intent is reused, so every extra (gid, from, patient and article
                // data) carries over to CreateSearchActivity.
                Intent intent = getIntent();
                intent.setClass(context, CreateSearchActivity.class);
                startActivity(intent);
                // In referral and case discussion modes the search screen takes over, so this
                // screen closes.
                if (SINGLESELECT.equals(from) || CASEDISCUSSION.equals(from)) {
                    finish();
                }
                break;
            case R.id.btn_add:
                String userid = UserSp.getInstance(context).getUserId("");
                List<String> uidList = new ArrayList<String>();
                if (addAdapter.getDataSet() != null) {
                    for (int i = 0; i < addAdapter.getDataSet().size(); i++) {
                        CircleFriender bean = addAdapter.getDataSet().get(i);
                        uidList.add(bean.getUserId());
                    }
                }
                // Checks run in order: an empty selection gives a toast, then a selection holding
                // only the current user gives a toast; both stop before any request.
                if (uidList.size() == 0) {
                    Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (uidList.size() == 1 && userid.equals(uidList.get(0))) {
                    Toast.makeText(this, "不能仅添加自己创建会话", Toast.LENGTH_SHORT).show();
                    break;
                }

                // When a new group is made from an existing chat, the current user and the first
                // existing id are added to the members. This relies on exitsUserIds holding at
                // least one id.
                if (DoctorGroupChatActivity.class.getSimpleName().equals(from) || Doctor2DoctorChatActivity.class.getSimpleName().equals(from)) {//针对Doctor2DoctorChatActivity
                    if (curtype.equals("1")) {//添加更多人
                        uidList.add(userid);
                        uidList.add(exitsUserIds.get(0));
                    }
                }

                // The plan manager flow makes no server call: the selected beans go back as JSON,
                // and CLEAR_TOP brings back the existing manager screen.
                if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)) {//针对PlanDoctorManagerActivity
                    Intent intent1 = new Intent(context, PlanDoctorManagerActivity.class);
                    intent1.putExtra("doctors", JsonMananger.beanToJson(addAdapter.getDataSet()));
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    break;
                }
                // The button stays disabled until mCallback or mHandler replies and enables it
                // again, which blocks a second submit while a request is running.
                btn_add.setEnabled(false);
                // updateGroup comes from the launch type: type 2 adds members to gid, and
                // otherwise a new group is created.
                if (updateGroup) {
                    mSessionGroup.addGroupUser(uidList, gid);
                } else {
                    mSessionGroup.createGroup(uidList, "3_3");

                }
                break;
            case R.id.btn_close:
                // Closing clears the selection and goes back to MainActivity, clearing the screens
                // above it.
                CommonUitls.clearSelectCreateGroup();
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * Receives the replies to createGroup and addGroupUser; both paths enable the submit button
     * again before anything else.
     */
    private SessionGroup.SessionGroupCallback mCallback = new SessionGroup.SessionGroupCallback() {
        @Override
        public void onGroupInfo(GroupInfo2Bean.Data data, int what) {
            btn_add.setEnabled(true);
            sessiondata = data;
            // A what of 3 is the add-member reply. The health plan chat is reopened with
            // CLEAR_TOP; any other source only gets RESULT_OK, so a caller that used
            // startActivityForResult can refresh.
            if (what == 3) {// 向已有群组添加成员
                CommonUitls.clearSelectCreateGroup();
                String gname = CommonUitls.getGroupName(data.gname);
                Intent intent = new Intent(context, DoctorGroupChatActivity.class);
                if (Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from)) {
                    intent = new Intent(context, Doctor2PatientHealthPlanChatActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("intent_extra_group_name", gname);
                    intent.putExtra("intent_extra_group_id", gid);
                    startActivity(intent);
                } else {
                    CreateGroupActivity.this.setResult(RESULT_OK);
                }
                finish();
            } else {
                CommonUitls.clearSelectCreateGroup();
                // A new group is saved through ChatGroupDao before any screen opens, so the chat
                // screen can find it locally.
                String gname = data.gname;
                String gid = data.gid;
                ArrayList<GroupInfo2Bean.Data.UserInfo> uids = new ArrayList<GroupInfo2Bean.Data.UserInfo>(Arrays.asList(data.userList));
                ChatGroupDao dao = new ChatGroupDao();
                dao.saveOldGroupInfo(data);
                // In case discussion the chat opens only after the ill-case card is sent, in the
                // GETILLCASECARDINFO branch of mHandler using sessiondata.
                if (CASEDISCUSSION.equals(from)) {
                    //病例讨论(转发患者资料信息)
                    HttpCommClient.getInstance().sendIllCaseCardInfo(CreateGroupActivity.this, mHandler, GETILLCASECARDINFO, orderId, illCaseInfoId, gid);
                } else {
                    //申请建群
                    String url = mUrl;
                    // File share data takes precedence; otherwise article data is attached only
                    // when the url extra is non-empty, and a null map opens a plain chat.
                    HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra("fileShareParams");
                    if (params != null) {// 群文件分享跳转过来
                        DoctorGroupChatActivity.openUIClearTopWithShare(CreateGroupActivity.this, gname, gid, uids, params, false);
                    }
                    else {
                        Map<String, String> map = null;
                        if (!TextUtils.isEmpty(url)) {
                            map = new HashMap<String, String>();
                            map.put("title",mTitle);
                            map.put("content",mContent);
                            map.put("url",mUrl);
                            map.put("copyPath",mCopyPath);
                            map.put("articleId",mArticleId);
                        }
                        DoctorGroupChatActivity.openUIClearTop(CreateGroupActivity.this, gname, gid, uids,map,false);
                    }
                    // Only a Doctor2DoctorChatActivity caller gets RESULT_OK; other callers get
                    // the default result.
                    if (Doctor2DoctorChatActivity.class.getSimpleName().equals(from)) {
                        CreateGroupActivity.this.setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        }

        @Override
        public void onGroupInfoFailed(String msg) {
            btn_add.setEnabled(true);
            UIHelper.ToastMessage(CreateGroupActivity.this, msg);
        }
    };

    /**
     * Handles HTTP replies: arg1 of 1 means success and obj holds the body; on failure obj is
     * shown as a toast. Every message enables the submit button again.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            btn_add.setEnabled(true);
            super.handleMessage(msg);
            switch (msg.what) {
                case CREATEGROUP:
                    if (msg.arg1 == 1) {// 成功
                        if (msg.obj != null) {
                            // The response must be a GroupInfo2Bean; a resultCode other than 1
                            // leaves the screen open with no toast.
                            GroupInfo2Bean res = (GroupInfo2Bean) msg.obj;
                            if (res.resultCode == 1) {
                                CommonUitls.clearSelectCreateGroup();
                                String gname = res.data.gname;
                                String gid = res.data.gid;
                                ArrayList<GroupInfo2Bean.Data.UserInfo> uids = new ArrayList<GroupInfo2Bean.Data.UserInfo>(Arrays.asList(res.data.userList));
                                ChatGroupDao dao = new ChatGroupDao();
                                dao.saveOldGroupInfo(res.data);
                                String url = mUrl;
                                HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra("fileShareParams");
                                if (params != null) {// 群文件分享跳转过来
                                    DoctorGroupChatActivity.openUIClearTopWithShare(CreateGroupActivity.this, gname, gid, uids, params, false);
                                }
                                else {
                                    Map<String, String> map = null;
                                    if (!TextUtils.isEmpty(url)) {
                                        map = new HashMap<String, String>();
                                        map.put("title", mTitle);
                                        map.put("content", mContent);
                                        map.put("url", mUrl);
                                        map.put("copyPath", mCopyPath);
                                        map.put("articleId", mArticleId);
                                    }
                                    DoctorGroupChatActivity.openUIClearTop(CreateGroupActivity.this, gname, gid, uids,map, false);
                                }
                                if (Doctor2DoctorChatActivity.class.getSimpleName().equals(from)) {
                                    CreateGroupActivity.this.setResult(RESULT_OK);
                                }
                                finish();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(CreateGroupActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case UPDATEGROUP:
                    if (msg.arg1 == 1) {// 成功
                        if (msg.obj != null) {
                            CreateGroupResponse res = (CreateGroupResponse) msg.obj;
                            if (res.isSuccess()) {
                                CommonUitls.clearSelectCreateGroup();
                                String gname = CommonUitls.getGroupName(res.getData().getGname());
                                // Unlike the create path, the add path keeps the gid from the
                                // launch intent and passes the member list in the intent.
                                ArrayList<GroupInfo2Bean.Data.UserInfo> uids = CommonUitls.getGroupUserIds(res.getData().getUserList());
                                Intent intent = new Intent(context, DoctorGroupChatActivity.class);
                                if (Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from)) {
                                    intent = new Intent(context, Doctor2PatientHealthPlanChatActivity.class);
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("intent_extra_group_name", gname);
                                intent.putExtra("intent_extra_group_id", gid);
                                intent.putExtra("intent_extra_group_user_list", uids);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(CreateGroupActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case GETILLCASECARDINFO:
                    if (msg.arg1 == 1) {// 成功
                        // If sessiondata is missing, no chat opens, but the education history
                        // screen and this screen still close.
                        if (sessiondata != null) {
                            String gname = sessiondata.gname;
                            String gid = sessiondata.gid;
                            ArrayList<GroupInfo2Bean.Data.UserInfo> uids = new ArrayList<GroupInfo2Bean.Data.UserInfo>(Arrays.asList(sessiondata.userList));
                            DoctorGroupChatActivity.openUI(CreateGroupActivity.this, gname, gid, uids);
                        }
                        AppManager.getAppManager().finishActivity(EducationChatHistoryActivity.class);
                        finish();
                    } else {
                        UIHelper.ToastMessage(CreateGroupActivity.this.context, String.valueOf(msg.obj));
                    }
                    break;
                case SENDDOCTORCARDINFO:
                    if (msg.arg1 == 1) {// 成功
                        // This case has no break, so it falls through to default, which only
                        // breaks.
                        finish();
                    } else {
                        UIHelper.ToastMessage(CreateGroupActivity.this.context, String.valueOf(msg.obj));
                    }

                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so picks made in the search screen show in the strip and the
        // button count on return.
        initBottomListview();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code matters here; any other result, including RESULT_OK, leaves the
        // screen open.
        if (resultCode == RESULKT_CASE) {//表示清空病例讨论
            AppManager.getAppManager().finishActivity(EducationChatHistoryActivity.class);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the letter overlay before super.onDestroy and clears the field, so the removal
        // runs once.
        if (mPositionView != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(mPositionView);
            mPositionView = null;
        }
        super.onDestroy();
    }
}
