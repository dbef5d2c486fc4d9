/*
 * Settings screen for one chat group: member grid with add and remove tiles, group name,
 * notification switch, exit and clear-history actions, plus a patient card when opened from a
 * health-plan or consultation chat. init draws any group data passed in the intent, then refreshes
 * it from the server through executeObtainTask and setGroupInfo, which rebuilds the grid in
 * initGridItem. Each change goes through one shared slot, execute_what, set before
 * executeUpdateTask sends the request and read again by its response handler to apply the result.
 * A rename arrives through onEvent and is sent on the next onResume.
 */
package com.bellalia.im.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.OrderDetailNewResponse;
import com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity;
import com.bellalia.dgroupdoctor.ui.circle.MedicalRepresentativeInfoActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.im.adapter.GroupChatSetingAdapter;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;
import com.bellalia.im.httppolling.http.bean.UpdateGroup2Bean;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.entity.event.GroupSettingEvent;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.projectshare.ui.SmallEditViewUI;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 群聊设置
 */
public class GroupChatSetingUI extends BaseActivity implements Observer {

    private static final String TAG = GroupChatSetingUI.class.getSimpleName();
    /**
     * Request code that, when the started screen finishes with RESULT_OK, makes onActivityResult
     * pass RESULT_OK up and close this screen too.
     */
    public static final int REQUEST_CODE_UPDATE_GROUP = 10001;

    /**
     * Intent extra keys written by openUIForResult and read back in init.
     */
    public static final String Key_groupId = "key_groupId";
    public static final String Key_NO_ADD = "key_no_add";
    /**
     * Message what value for the order-detail reply delivered to mHandler.
     */
    private static final int GET_ORDER_DETAIL = 6901;
    /**
     * Origin tag for the health-plan chat, compared with the from extra; it equals that activity's
     * simple class name, so callers pass that name.
     */
    public static final String health = Doctor2PatientHealthPlanChatActivity.class.getSimpleName();
    /**
     * Origin tag for consultation chats; together with health it turns on the patient card and the
     * order-doctor check, and it alone turns on the consult role tags.
     */
    public static final String consult = "consult";

    /**
     * Optional bindings like this one are left null by the binder if the layout has no such id.
     */
    @Nullable
    @Bind(R.id.im_group_chat_ui_title)
    TextView im_group_chat_ui_title;

    @Nullable
    @Bind(R.id.im_group_chat_ui_gridView)
    GridView im_group_chat_ui_gridView;

    /** <群聊名称设置> */
    @Nullable
    @Bind(R.id.im_group_chat_ui_name_value)
    TextView im_group_chat_ui_name_value;

    /**
     * <消息提醒>
     */
    UISwitchButton im_group_chat_ui_setting_messge_remind;

    /**
     * <退出多人聊天>
     */
    @Nullable
    @Bind(R.id.im_group_chat_ui_exit_multiple_chat)
    Button im_group_chat_ui_exit_multiple_chat;

    @Nullable
    @Bind(R.id.im_group_chat_ui_clear_chat_record)
    RelativeLayout im_group_chat_ui_clear_chat_record;

    @Nullable
    @Bind(R.id.im_group_chat_ui_setting_name_layout)
    RelativeLayout im_group_chat_ui_setting_name_layout;

    /**
     * The patient card and its child views are required bindings, shown or filled only for health
     * and consult origins in setGroupInfo and mHandler.
     */
    @Bind(R.id.patient_layout)
    LinearLayout mPatientLayout;
    @Bind(R.id.avatar)
    ImageView mAvatar;

    @Bind(com.bellalia.community.R.id.name)
    TextView mName;
    @Bind(com.bellalia.community.R.id.sex)
    TextView mSex;
    @Bind(com.bellalia.community.R.id.age)
    TextView mAge;

    @Bind(R.id.tv_patient_nojoin)
    TextView patientNoJion;
    @Bind(R.id.ll_patient_join)
    LinearLayout patientJion;
    /**
     * Group-level settings block, hidden in init for health and consult origins.
     */
    @Bind(R.id.group_settting_layout)
    LinearLayout mGroupSettingLayout;

    /* <fields> */
    private ChatGroupDao dao;
    /**
     * Grid adapter; its item list is the working copy of the tiles that filtering, title counting
     * and removal all read.
     */
    private GroupChatSetingAdapter mAdapter;
    /**
     * Group id from the Key_groupId extra; stays null if the intent carries no extras.
     */
    private String groupId = null;
    private int extraItemNum = 2;
    private String groupName = null;
    /**
     * Mirror of the notification switch, updated whenever the switch is set from code.
     */
    private boolean messgeRemind = false;
    /**
     * Tile waiting for server-side removal; executeUpdateTask sends its userId and the success
     * handler removes this same tile.
     */
    private Item deleteItem = null;
    /**
     * Gate for the switch listener. It stays false until the first group-info reply succeeds, so
     * setting the switch from setGroupInfo during loading sends no request; the update error
     * handler also clears it briefly to revert the switch without a request.
     */
    private boolean b_executeObtainTask_successed = false;
    /**
     * Makes setPatientInfo request the order detail at most once per screen.
     */
    private boolean mIsSetPatientInfo;

    /*
     * <executeUpdateTask>
     * @see executeUpdateTask()
     */
    private int whatNotKnowTask = -1;
    /**
     * Operation codes stored in execute_what; whatNotKnowTask means nothing is pending.
     */
    private int whatExitMultipleChatTask = 1;
    private int whatChangeGroupNameTask = 2;
    private int whatMessgeRemindYesTask = 3;
    private int whatMessgeRemindNoTask = 4;
    private int whatDeleteUserTask = 6;
    /**
     * The one pending operation. Triggers set it before calling executeUpdateTask, and both
     * response handlers read it to decide what to apply, then reset it to whatNotKnowTask.
     */
    private int execute_what = whatNotKnowTask;
    /**
     * Member count taken from the locally cached user list in init and lowered after each
     * successful removal; compared with mExpertUserIdsSet to decide whether a delete tile fits.
     */
    private int mUserCount = 0;
    /**
     * Doctor ids linked to the order, replaced by each getOrderDoctorIds reply.
     */
    public Set<String> mExpertUserIdsSet = new HashSet<>();
    /* </fields/> */

    private boolean noAdd;
    /**
     * Origin tag from the intent; may be null, which is harmless because every comparison puts the
     * constant first, so consult.equals(null) is simply false.
     */
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_group_chat_setting_ui);
        // Read before init, since init, the adapter and every origin check depend on it.
        from = getIntent().getStringExtra("from");
        dao = new ChatGroupDao();
        // The layout must be inflated before binding, and binding must finish before init, which
        // uses the bound views directly.
        ButterKnife.bind(this);
        init();
    }

    @OnItemClick(R.id.im_group_chat_ui_gridView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = (Item) parent.getItemAtPosition(position);

        if (item == null)
            return;

        if (item.extra != Item.Extra.ADD && item.extra != Item.Extra.DELETE) {
            Intent intent;
            // userType 3 opens the doctor profile keyed by the current user and the member; any
            // other type needs a locally cached enterprise friend record.
            if (item.userType == 3) {
                intent = new Intent(this, DoctorInfoActivity.class);
                intent.putExtra("ownerId", UserSp.getInstance().getUserId(""));
                intent.putExtra("friendId", item.userId);
            } else {
                intent = new Intent(this, MedicalRepresentativeInfoActivity.class);
                CircleEnterpriseFriend f = CommonUitls.getEnterpriseFriend(item.userId, mThis);
                // Without a cached record nothing is opened.
                if (f == null) {
                    return;
                }
                intent.putExtra("data", f);
            }
            startActivity(intent);
        }
    }

    private void init() {
        Intent i = getIntent();
        if (i != null) {
            Bundle b = i.getExtras();
            if (b != null) {
                // groupId stays null when the intent has no extras, and later local lookups and
                // requests then receive null.
                groupId = b.getString(Key_groupId);
            }
        }

        if (health.equals(from) || consult.equals(from)) {
            mGroupSettingLayout.setVisibility(View.GONE);
        }

        // Name row, exit button and clear-history row start hidden; setGroupInfo reveals the first
        // two according to the group type.
        setClearChatRecordVisibility(false);
        setGroupNameVisibility(false);
        setExitMultipleChatVisibility(false);

        noAdd = getIntent().getBooleanExtra(Key_NO_ADD, false);
        // noAdd suppresses the ADD and DELETE tiles in initGridItem and the consult DELETE tile in
        // getOrderDoctorIds.
        if (noAdd) {
            extraItemNum = 0;
        }

        im_group_chat_ui_setting_messge_remind = (UISwitchButton) findViewById(R.id.im_group_chat_ui_setting_messge_remind);
        im_group_chat_ui_setting_messge_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes after a successful load are sent. The switch is confirmed by
                // setMessgeRemind on success or flipped back by the error handler.
                if (b_executeObtainTask_successed) {
                    if (isChecked) {
                        execute_what = whatMessgeRemindYesTask;
                    } else {
                        execute_what = whatMessgeRemindNoTask;
                    }
                    executeUpdateTask();
                }
            }
        });

        mAdapter = new GroupChatSetingAdapter(this, R.layout.im_group_chat_gridview, from);
        mAdapter.setGroupId(groupId);
        im_group_chat_ui_gridView.setAdapter(mAdapter);

        // mUserCount is the size of the locally cached member list, taken before any server data
        // arrives.
        List<GroupInfo2Bean.Data.UserInfo> userList = ChatActivityUtilsV2.getUserList(groupId);
        mUserCount = userList.size();

        // Registers for SmallEditViewUI events so the edited group name reaches onEvent.
        mObserverUtil.addObserver(SmallEditViewUI.class, this);

        // Group data passed by the caller is drawn at once, then executeObtainTask replaces it
        // with the server copy.
        GroupInfo2Bean.Data groupInfo = (GroupInfo2Bean.Data) getIntent().getSerializableExtra("groupInfo");
        if (groupInfo != null) {
            setGroupInfo(groupInfo);
        }

        executeObtainTask();
    }

    @Override
    public void onEvent(Object observer, int what, int arg1, int arg2, Object dataObject) {
        Log.e(TAG, "onEvent()");
        if (observer != null && observer.getClass() == SmallEditViewUI.class && what == 111) {
            Log.e(TAG, "SmallEditViewUI text:" + (String) dataObject);
            groupName = (String) dataObject;
            execute_what = whatChangeGroupNameTask;
        }
    }

    private void setGroupChatName(String name) {
        groupName = name;
        im_group_chat_ui_name_value.setText(groupName);
    }

    private void setMessgeRemind(boolean isChecked) {
        messgeRemind = isChecked;
        im_group_chat_ui_setting_messge_remind.setChecked(messgeRemind);
    }

    /**
     * Maps the server flag to the switch: 1 turns it on, any other value turns it off.
     */
    private void setMessgeRemind(int isNotify) {
        boolean isChecked = false;

        if (isNotify == 1) {
            isChecked = true;
        } else {
            isChecked = false;
        }
        this.setMessgeRemind(isChecked);
    }

    /**
     * sessionType 1 hides the exit button; any other value, such as 2, shows it.
     */
    private void setExitMultipleChatVisibility(int sessionType) {
        // sessionType == 1 单聊 2 多聊
        if (sessionType == 1) {
            setExitMultipleChatVisibility(false);
        } else {
            setExitMultipleChatVisibility(true);
        }
    }

    private void setClearChatRecordVisibility(boolean enable) {
        if (enable) {
            im_group_chat_ui_clear_chat_record.setVisibility(View.VISIBLE);
        } else {
            im_group_chat_ui_clear_chat_record.setVisibility(View.GONE);
        }
    }

    private void setExitMultipleChatVisibility(boolean enable) {
        if (enable) {
            im_group_chat_ui_exit_multiple_chat.setVisibility(View.VISIBLE);
        } else {
            im_group_chat_ui_exit_multiple_chat.setVisibility(View.GONE);
        }
    }

    private void setGroupNameVisibility(boolean enable) {
        if (enable) {
            im_group_chat_ui_setting_name_layout.setVisibility(View.VISIBLE);
        } else {
            im_group_chat_ui_setting_name_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The title carries the member count, for example 3 becomes 聊天信息(3).
     */
    private void updateTitle(int userIdCount) {
        String title = String.format(Locale.getDefault(), "聊天信息(%d)", userIdCount);
        im_group_chat_ui_title.setText(title);
    }

    /**
     * Counts only member tiles, leaving out ADD and DELETE: three members plus both control tiles
     * give 3.
     */
    private void updateTitle(List<Item> userIds) {
        int count = 0;
        for (Item userId : userIds) {
            if (userId.extra != Item.Extra.ADD && userId.extra != Item.Extra.DELETE)
                count++;
        }
        this.updateTitle(count);
    }

    /**
     * <update>
     */
    private void initGridItem(GroupInfo2Bean.Data.UserInfo[] userIds, String creator) {
        // Builds a fresh tile list and replaces the adapter's items. The current user's tile comes
        // from local preferences and starts first. Other members follow in server order, except
        // that the creator is inserted at index 0, or in consult chats the member tagged 主会诊医生,
        // ahead of the current user.
        List<Item> gridItem = new ArrayList<>();
        gridItem.clear();

        String selfUserId = UserSp.getInstance(context).getUserId("");
        Item myItem = new Item();
        myItem.isMy = true;
        myItem.isUser = true;
        myItem.userId = selfUserId;
        myItem.name = UserSp.getInstance(context).getName("");
        myItem.avatarImageUri = StringUtils.getAvatarUrl(selfUserId, UserSp.getInstance(context).getUser_Avatar(""));
        myItem.extra = Item.Extra.NotKnow;
        // isCreate uses an exact match, while the self match below ignores case.
        myItem.isCreate = myItem.userId.equals(creator);
        gridItem.add(myItem);

        boolean isFromConsult = consult.equals(from);

        for (GroupInfo2Bean.Data.UserInfo user : userIds) {
            if (user == null || user.id == null) {
                continue;
            }
            // The server entry for the current user adds no tile; it only supplies userType and
            // the consult tag for the existing self tile.
            if (user.id.equalsIgnoreCase(selfUserId)) {
                myItem.userType = user.userType;
                addTag(myItem, user.id);
                continue;
            }

            Item item = new Item();
            item.isMy = false;
            item.isUser = true;
            item.userId = user.id;
            item.name = user.name;
            item.userType = user.userType;
            item.avatarImageUri = user.pic;
            item.extra = Item.Extra.NotKnow;
            item.isCreate = item.userId.equals(creator);
            addTag(item, user.id);
            // Example outside consult: server order B, C with C the creator gives C, self, B.
            if (isFromConsult) {
                if (TextUtils.equals("主会诊医生", item.tag)) {
                    gridItem.add(0, item);
                } else {
                    gridItem.add(item);
                }
            } else {
                if (item.isCreate) {
                    gridItem.add(0, item);
                } else {
                    gridItem.add(item);
                }
            }
        }

        // Control tiles go last, and only when noAdd is false. In health chats only the creator
        // gets ADD and no DELETE is added here; in other chats ADD is always added.
        if (!noAdd) {
            if (health.equals(from)) {
                // 创建者当医生当前用户时显示
                if (UserSp.getInstance().getUserId("").equals(creator)) {
                    Item __item_add = new Item();
                    __item_add.isMy = false;
                    __item_add.isUser = false;
                    __item_add.userId = null;
                    __item_add.name = null;
                    __item_add.avatarImageUri = null;
                    __item_add.extra = Item.Extra.ADD;

                    gridItem.add(__item_add);
                }
            } else {
                Item __item_add = new Item();
                __item_add.isMy = false;
                __item_add.isUser = false;
                __item_add.userId = null;
                __item_add.name = null;
                __item_add.avatarImageUri = null;
                __item_add.extra = Item.Extra.ADD;

                gridItem.add(__item_add);
                // Outside consult chats a DELETE tile follows only when the local group record has
                // type 2; consult chats get theirs from getOrderDoctorIds.
                if (!TextUtils.equals(consult, from)) {
                    ChatGroupDao dao = new ChatGroupDao(DApplication.getInstance(),
                            ImUtils.getLoginUserId());
                    ChatGroupPo po = dao.queryForId(groupId);
                    if (po != null && po.type == 2) {// 群聊才有减号
                        Item __item_delete = new Item();
                        __item_delete.isMy = false;
                        __item_delete.isUser = false;
                        __item_delete.userId = null;
                        __item_delete.name = null;
                        __item_add.avatarImageUri = null;
                        __item_delete.extra = Item.Extra.DELETE;
                        gridItem.add(__item_delete);
                    }
                }

            }
        }

        mAdapter.setItems(gridItem);
    }

    /**
     * Consult chats only: a member matching the mainDocId extra is tagged 主会诊医生, otherwise one
     * matching orderCreatorId gets 主诊医生. If both ids match, the first wins, and other members keep
     * a null tag.
     */
    private void addTag(Item item, String userId) {
        if (consult.equals(from)) {
            String mainDocId = getIntent().getStringExtra("mainDocId");
            String orderCreatorId = getIntent().getStringExtra("orderCreatorId");

            if (TextUtils.equals(userId, mainDocId)) {
                item.tag = "主会诊医生";
            } else if (TextUtils.equals(userId, orderCreatorId)) {
                item.tag = "主诊医生";
            }
        }
    }

    /**
     * Appends one member tile per id. The name comes from the local friend cache when present; no
     * avatar or userType is set.
     */
    private void addGridItem(List<String> userIds) {

        for (String id : userIds) {
            Item item = new Item();
            item.isMy = false;
            item.isUser = true;
            item.extra = Item.Extra.NotKnow;
            item.userId = id;

            Friend friend = FriendDao.getInstance().getFriend(id);
            if (friend != null) {
                item.name = friend.getName();
            }

            mAdapter.addItem(item);
        }
    }

    /**
     * Returns the ids from userIds that match no member tile other than the current user, in the
     * order of userIds.
     */
    private List<String> filterUserId(List<String> userIds) {
        List<String> resultList = new ArrayList<>();
        List<Item> itemList = mAdapter.getItems();
        for (String uId : userIds) {
            boolean isFind = false;
            for (Item i : itemList) {
                // The match ignores case, so ab and AB count as the same member.
                if (i.userId != null && i.isUser && !i.isMy && i.userId.equalsIgnoreCase(uId)) {
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                resultList.add(uId);
            }
        }
        return resultList;
    }

    /**
     * Adds only ids not already shown, then recounts the title: tiles A, B with input B, C adds
     * just C.
     */
    public void addGridView(List<String> userIds) {
        List<String> newUserIds = filterUserId(userIds);
        addGridItem(newUserIds);

        updateTitle(mAdapter.getItems());
    }

    /**
     * Does not touch the grid. It records the tile and sends a delete request, and the tile is
     * removed only in the success handler.
     */
    public void removeGridView(Item item) {
        this.deleteItem = item;
        execute_what = whatDeleteUserTask;
        executeUpdateTask();
    }

    /**
     * Local removal after the server accepts the delete, followed by a title recount.
     */
    private void __removeGridView(Item item) {
        mAdapter.remove(item);
        updateTitle(mAdapter.getItems());
    }

    /**
     * Starts without a result and with noAdd false.
     */
    public static void openUI(Context context, String groupId, GroupInfo2Bean.Data data, String from) {
        openUIForResult(context, groupId, data, from, false, 0);
    }

    public static void openUIForResult(Context context, String groupId, GroupInfo2Bean.Data data, String from, boolean forResult, int requestCode) {
        openUIForResult(context, groupId, data, from, forResult, requestCode, false);
    }

    public static void openUIForResult(Context context, String groupId, GroupInfo2Bean.Data data, String from, boolean forResult, int requestCode,
                                       boolean noAdd) {
        Intent i = new Intent(context, GroupChatSetingUI.class);
        i.putExtra(Key_groupId, groupId);
        i.putExtra(Key_NO_ADD, noAdd);
        i.putExtra("groupInfo", data);
        i.putExtra("from", from);
        // A result can be requested only from an Activity context; otherwise a toast is shown and
        // nothing starts.
        if (forResult) {
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                act.startActivityForResult(i, requestCode);
            } else {
                UIHelper.ToastMessage(context, "程序错误");
            }
        } else {
            // NEW_TASK lets a non-Activity context, such as an application context, start this
            // screen.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    @Nullable
    @OnClick(R.id.im_group_chat_ui_back)
    void onClick_im_group_chat_ui_back() {
        finish();
    }

    @Nullable
    @OnClick(R.id.im_group_chat_ui_setting_name_layout)
    void onClick_im_group_chat_ui_setting_name_layout() {
        // The editor opens with the current name; its result comes back through onEvent, not
        // onActivityResult.
        String text = im_group_chat_ui_name_value.getText().toString();
        SmallEditViewUI.openUI(context, "编辑群聊名称", text, 1);
    }

    private List<String> getUserIds() {
        List<String> userIds = new ArrayList<>();

        List<Item> _item = mAdapter.getItems();
        for (Item i : _item) {
            if (i != null && i.isUser && !i.isMy) {
                userIds.add(i.userId);
            }
        }

        return userIds;
    }

    private String formatUserIds(List<String> userIds) {
        String s = null;

        if (userIds == null) {

        } else {
            StringBuilder sb = new StringBuilder();
            for (int n = 0; n < userIds.size(); n++) {
                if (n > 0) {
                    sb.append('|');
                }
                sb.append(userIds.get(n));
            }
            s = sb.toString();
        }

        return s;
    }

    @Override
    protected void onResume() {
        Log.w(TAG, "onResume()");
        // Sends the rename recorded by onEvent, since the editor has closed by the time this
        // screen resumes.
        if (execute_what == whatChangeGroupNameTask) {
            executeUpdateTask();
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w(TAG, "onActivityResult():arg0:" + requestCode + ",arg1:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // A child started with REQUEST_CODE_UPDATE_GROUP that returns RESULT_OK closes this screen
        // with RESULT_OK as well.
        if (requestCode == REQUEST_CODE_UPDATE_GROUP && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void executeObtainTask() {
        // The loading dialog is dismissed in both the reply path and the error path.
        mDialog.show();

        RequestQueue queue = VolleyUtil.getQueue(context);

        String url = PollingURLs.getGroupInfo();
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        map.put("gid", groupId);
        map.put("userId", UserSp.getInstance(context).getUserId(""));

        // Sends access token, group id and current user id to the group-info endpoint.
        StringRequest request = new ImCommonRequest(url, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Logger.d(TAG, "executeObtainTask():onResponse():result:" + result);
                mDialog.dismiss();

                // resultCode 1 draws the data and runs checkMember for health or consult. It also
                // opens the switch gate, even when data is null. Other codes toast resultMsg, and
                // a null parse result does nothing beyond closing the dialog.
                GroupInfo2Bean bean = JSON.parseObject(result, GroupInfo2Bean.class);
                if (bean != null) {
                    if (bean.resultCode == 1) {
                        GroupInfo2Bean.Data data = bean.data;
                        if (data != null) {

                            setGroupInfo(data);

                            if (health.equals(from) || consult.equals(from)) {
                                checkMember();
                            }

                        }

                        b_executeObtainTask_successed = true;
                    } else {
                        ToastUtil.showToast(context, bean.resultMsg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "onErrorResponse()");
                mDialog.dismiss();

                // On network failure the gate stays false, so switch changes are ignored for the
                // rest of this screen.
                ToastUtil.showErrorNet(context);
            }
        });

        // 20-second timeout, no retries, no backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0.0F));
        queue.add(request);
    }

    /**
     * Reads the order id from the local group record's param JSON and requests that order's doctor
     * ids; without a local record or a parsable param nothing happens.
     */
    private void checkMember() {
        ChatGroupDao dao = new ChatGroupDao(context,
                ImUtils.getLoginUserId());
        ChatGroupPo po = dao.queryForId(groupId);
        if (po != null) {
            ChatGroupPo.ChatGroupParam p = JSON.parseObject(po.param, ChatGroupPo.ChatGroupParam.class);
            if (p != null) {
                getOrderDoctorIds(p.orderId);

            }
        }
    }


    /**
     * Draws one group snapshot; called with the intent data and again with the server reply.
     */
    private void setGroupInfo(GroupInfo2Bean.Data data) {
        GroupInfo2Bean.Data.UserInfo[] doctorList = data.userList;
        // 均为医生
        // patient,doctor(s)
        if (health.equals(from)) {
            // Health chats always show the joined patient card. A member with userType 1 triggers
            // the order-detail fetch and is dropped from the grid list.
            mPatientLayout.setVisibility(View.VISIBLE);
            patientJion.setVisibility(View.VISIBLE);
            patientNoJion.setVisibility(View.GONE);

            GroupInfo2Bean.Data.UserInfo patient = getPatient(data.userList);
            if (patient != null) {
                setPatientInfo();
                doctorList = removePatient(data.userList, patient);
            }
        } else if (consult.equals(from)) {
            // Consult chats show the joined or not-joined state by whether a patient member
            // exists. Name and avatar come from the group data first and may be replaced by the
            // order-detail reply.
            mPatientLayout.setVisibility(View.VISIBLE);
            GroupInfo2Bean.Data.UserInfo patient = getPatient(data.userList);
            if (patient == null) {
                patientJion.setVisibility(View.GONE);
                patientNoJion.setVisibility(View.VISIBLE);
            } else {
                patientJion.setVisibility(View.VISIBLE);
                patientNoJion.setVisibility(View.GONE);
                mName.setText(patient.name);
                ImageLoader.getInstance().displayImage(patient.pic, mAvatar);
                setPatientInfo();
                doctorList = removePatient(data.userList, patient);
            }
        }

        // The grid is built after the patient is removed, so the title count leaves the patient
        // out.
        mAdapter.setSessionType(data.type);

        initGridItem(doctorList, data.creator);

        updateTitle(mAdapter.getItems());
        setGroupChatName(data.gname);
        // Only group type 2 shows the rename row.
        if (data.type == 2)
            setGroupNameVisibility(true);

        // On first load this runs before the gate is opened, so setting the switch here sends no
        // request.
        setMessgeRemind(data.notify);
        setExitMultipleChatVisibility(data.type);
    }


    /**
     * Requests the order detail tied to the local group record. The flag is set even when no
     * record exists, so there is no second attempt.
     */
    private void setPatientInfo() {
        if (!mIsSetPatientInfo) {
            ChatGroupDao dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
            ChatGroupPo po = dao.queryForId(groupId);
            if (po != null) {
                ChatGroupPo.ChatGroupParam p = JSON.parseObject(po.param, ChatGroupPo.ChatGroupParam.class);
                if (p != null) {
                    HttpCommClient.getInstance().orderDetail(mThis, mHandler, GET_ORDER_DETAIL, p.orderId);
                }
            }
            mIsSetPatientInfo = true;
        }
    }

    /**
     * Receives the order-detail reply on the main thread. arg1 1 means success with the response
     * in obj; any other value shows obj as text.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ORDER_DETAIL:
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            OrderDetailNewResponse res = (OrderDetailNewResponse) msg.obj;
                            if (res.isSuccess() && res.getData() != null) {
                                String patientName = res.getData().getPatientName();
                                mName.setText(patientName);
                                mAge.setText(res.getData().getAgeStr());
                                int sex = res.getData().getSex();
                                // Sex 1 is 男 and 2 is 女; any other value hides the field but keeps
                                // its space.
                                if (sex == 1) {
                                    mSex.setText("男");
                                } else if (sex == 2) {
                                    mSex.setText("女");
                                } else {
                                    mSex.setVisibility(View.INVISIBLE);
                                }

                                String headPicFileName = res.getData().getHeadPicFileName();

                                String url = StringUtils.getAvatarUrl(res.getData().getPatientUserId(), headPicFileName);
                                // The avatar is loaded only when a URL could be built.
                                if (!TextUtils.isEmpty(url)) {
                                    ImageLoader.getInstance().displayImage(url, mAvatar);
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(mThis, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };

    /**
     * Returns the first non-null member with userType 1, or null for a null, empty or patient-free
     * list.
     */
    private GroupInfo2Bean.Data.UserInfo getPatient(GroupInfo2Bean.Data.UserInfo[] userList) {
        if (userList == null || userList.length == 0)
            return null;
        for (GroupInfo2Bean.Data.UserInfo info : userList) {
            if (info == null)
                continue;
            if (info.userType == 1) {
                return info;
            }
        }

        return null;
    }

    /**
     * Returns a copy without the patient. Arrays.asList is fixed-size, so the copy is made before
     * remove, which drops the first element equal to patient. [P, D1] gives [D1], but [P] alone
     * gives null, not an empty array.
     */
    private GroupInfo2Bean.Data.UserInfo[] removePatient(GroupInfo2Bean.Data.UserInfo[] userList, GroupInfo2Bean.Data.UserInfo patient) {
        if (userList == null || userList.length == 0)
            return userList;

        GroupInfo2Bean.Data.UserInfo[] infos = null;

        List<GroupInfo2Bean.Data.UserInfo> list = Arrays.asList(userList);
        List<GroupInfo2Bean.Data.UserInfo> newList = new ArrayList<GroupInfo2Bean.Data.UserInfo>(list);
        newList.remove(patient);
        if (newList.size() > 0) {
            infos = new GroupInfo2Bean.Data.UserInfo[newList.size()];
            newList.toArray(infos);
        }

        return infos;
    }

    /**
     * Builds one request from execute_what; every request carries gid and fromUserId. Exit sends
     * the current user as toUserId, and delete sends deleteItem's id. Switch on sends act 8 and
     * off sends act 7 to the push toggle, and rename sends name.
     */
    private void executeUpdateTask() {
        mDialog.show();

        RequestQueue queue = VolleyUtil.getQueue(context);

        String url = "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("gid", groupId);
        map.put("fromUserId", UserSp.getInstance(context).getUserId(""));

        if (execute_what == whatExitMultipleChatTask) {
            url = PollingURLs.delGroup();
            map.put("toUserId", UserSp.getInstance(context).getUserId(""));
        } else if (execute_what == whatDeleteUserTask) {
            url = PollingURLs.delGroupUser();
            if (deleteItem != null) {
                map.put("toUserId", deleteItem.userId);
            }
        } else if (execute_what == whatMessgeRemindYesTask) {
            map.put("act", "8");
            url = PollingURLs.togglePush();
        } else if (execute_what == whatMessgeRemindNoTask) {
            map.put("act", "7");
            url = PollingURLs.togglePush();
        } else if (execute_what == whatChangeGroupNameTask) {
            url = PollingURLs.updateGroupName();
            map.put("name", groupName);
        }

        StringRequest request = new ImCommonRequest(url, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.w(TAG, "executeUpdateTask():onResponse():result:" + result);
                mDialog.dismiss();

                // A reply is applied only when it parses and resultCode is 1, using the task still
                // in execute_what; execute_what is reset afterwards in every case.
                UpdateGroup2Bean bean = GJson.parseObject(result, UpdateGroup2Bean.class);
                if (bean != null) {
                    if (bean.resultCode == 1) {

                        UpdateGroup2Bean.data data = bean.data;

                        if (execute_what == whatExitMultipleChatTask) {
                            exitMultipleChat();
                        } else if (execute_what == whatDeleteUserTask) {
                            __removeGridView(deleteItem);
                            mUserCount--;
                            // In health chats, once the members besides the current user equal the
                            // order's doctor count, a trailing DELETE tile is dropped. With
                            // mUserCount 4 and 2 order doctors, one delete gives 3, and 3 - 1 ==
                            // 2.
                            if (health.equals(from) && mUserCount - 1 == mExpertUserIdsSet.size()) {
                                List<Item> items = mAdapter.getItems();
                                if (items != null) {
                                    Item item = items.get(items.size() - 1);
                                    if (item != null && item.extra == Item.Extra.DELETE) {
                                        mAdapter.remove(item);
                                    }
                                }
                            }
                            ToastUtil.showToast(context, "删除用户成功");
                        } else if (execute_what == whatMessgeRemindYesTask) {
                            setMessgeRemind(true);
                        } else if (execute_what == whatMessgeRemindNoTask) {
                            setMessgeRemind(false);
                        } else if (execute_what == whatChangeGroupNameTask) {
                            setGroupChatName(groupName);
                            // Other screens learn the new name through the event bus.
                            GroupSettingEvent nameEvent = new GroupSettingEvent(groupId, GroupSettingEvent.TYPE_NAME);
                            nameEvent.name = groupName;
                            EventBus.getDefault().post(nameEvent);
                        }

                    } else {
                        ToastUtil.showToast(context, bean.resultMsg);
                    }
                }

                execute_what = whatNotKnowTask;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Flips the switch back to its earlier state. The gate is closed during the flip
                // so the listener sends no request, then restored.
                boolean obtained = b_executeObtainTask_successed;
                b_executeObtainTask_successed = false;
                if (execute_what == whatMessgeRemindYesTask) {
                    setMessgeRemind(false);
                } else if (execute_what == whatMessgeRemindNoTask) {
                    setMessgeRemind(true);
                }
                b_executeObtainTask_successed = obtained;
                execute_what = whatNotKnowTask;

                mDialog.dismiss();

                ToastUtil.showErrorNet(context);
            }
        });

        // Same 20-second, no-retry policy as the group-info request.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0.0F));
        queue.add(request);
    }

    private void showClearChatRecordDialog() {
        // Local history is cleared only after confirmation; no server call is made here.
        new AlertDialog.Builder(ui).setMessage("是否清空聊天记录?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ImUtils.clearMessage(context, groupId);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Nullable
    @OnClick(R.id.im_group_chat_ui_clear_chat_record)
    void onClick_im_group_chat_ui_clear_chat_record() {
        showClearChatRecordDialog();
    }

    private void showExitMultipleChatDialog() {
        // Confirming selects the exit task and sends it; the screen closes only after the server
        // accepts.
        new AlertDialog.Builder(ui).setMessage("是否退出多人聊天?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                execute_what = whatExitMultipleChatTask;
                executeUpdateTask();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void exitMultipleChat() {
        // Removes the local group record with the DAO made in onCreate, tells message observers to
        // refresh, and returns RESULT_OK to the caller.
        dao.deleteById(groupId);
        ObserverManager.getInstance().notifyNewMsg(null, true);
        ToastUtil.showToast(context, "退出群聊成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Nullable
    @OnClick(R.id.im_group_chat_ui_exit_multiple_chat)
    void onClick_im_group_chat_ui_exit_multiple_chat() {
        showExitMultipleChatDialog();
    }

    /**
     * One grid tile: a member, or with extra ADD or DELETE a control tile that has isUser false
     * and no userId.
     */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 4246023372580873963L;

        public static enum Extra {
            NotKnow, ADD, DELETE;
        }

        /* <fields> */
        public boolean isMy;
        public boolean isUser;
        public String avatarImageUri;
        public String userId;
        public String name;
        /**
         * NotKnow marks an ordinary member tile.
         */
        public Extra extra = Extra.NotKnow;
        public boolean isCreate;
        public boolean isShowDelete = false;   //是否显示 删除按钮
        /**
         * 1 marks the patient in getPatient; 3 opens the doctor profile in onItemClick.
         */
        public int userType;
        /**
         * Consult role label set by addTag, null for other members.
         */
        public String tag;
        /* </fields/> */
    }

    /* <getUserDetail> */
    @Deprecated
    private void getUserDetail(final String userId) {
        RequestQueue queue = VolleyUtil.getQueue(context);
        queue.cancelAll("getUserDetail");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_USER_DETAIL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                params.put("userId", userId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0.0F));
        request.setTag("getUserDetail");
        queue.add(request);
    }

    private void handleResponse(String response) {
        ObjectResult<User> result = JSON.parseObject(response, new TypeReference<ObjectResult<User>>() {
        });
        if (result != null && result.getResultCode() == 1) {
            if (result.getData() != null) {
                User user = result.getData();

                if (user.sex == 1) {
                    mSex.setText("男");
                } else if (user.sex == 2) {
                    mSex.setText("女");
                } else {
                    mSex.setVisibility(View.INVISIBLE);
                }
                mAge.setText("" + user.age);
            }
        }
    }

    /* </getUserDetail/> */

    private void getOrderDoctorIds(final String orderId) {
        // An empty order id sends nothing.
        if (TextUtils.isEmpty(orderId))
            return;

        RequestQueue queue = VolleyUtil.getQueue(context);
        // Cancels any earlier request with this tag so only the latest reply updates the set.
        queue.cancelAll("getOrderDoctorIds");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_ORDER_DOCTOR_IDS,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logger.d(TAG, "response=" + response);
                        ArrayResult<String> result = JSON.parseObject(response, new TypeReference<ArrayResult<String>>() {
                        });
                        // A successful reply replaces mExpertUserIdsSet. It may also append a
                        // DELETE tile when members besides the current user outnumber the order
                        // doctors: mUserCount 4 with 2 doctors gives 3 > 2, so one is added.
                        // Consult chats also need noAdd to be false.
                        if (result != null && result.getResultCode() == 1) {
                            List<String> userIds = result.getData();
                            if (userIds != null) {
                                mExpertUserIdsSet.clear();
                                mExpertUserIdsSet.addAll(userIds);
                                if (consult.equals(from)) {
                                    if (!noAdd && mUserCount - 1 > userIds.size()) {
                                        Item deleteItem = new Item();
                                        deleteItem.isMy = false;
                                        deleteItem.isUser = false;
                                        deleteItem.userId = null;
                                        deleteItem.name = null;
                                        deleteItem.extra = Item.Extra.DELETE;
                                        Logger.d(TAG, "count=" + mAdapter.getCount());
                                        mAdapter.addItem(deleteItem);
                                    }
                                } else {
                                    if (mUserCount - 1 > userIds.size()) { //判断 有添加 患者的情况
                                        Item deleteItem = new Item();
                                        deleteItem.isMy = false;
                                        deleteItem.isUser = false;
                                        deleteItem.userId = null;
                                        deleteItem.name = null;
                                        deleteItem.extra = Item.Extra.DELETE;
                                        Logger.d(TAG, "count=" + mAdapter.getCount());
                                        mAdapter.addItem(deleteItem);
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(context);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                params.put("orderId", orderId);
                Logger.d(TAG, params.toString());
                return params;
            }
        };
        // 20-second timeout with up to three retries and no backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 3, 0));
        request.setTag("getOrderDoctorIds");
        queue.add(request);
    }
}
