/*
 * Shows a group's friend requests one page at a time in a pull-to-refresh list and lets the user
 * accept them. Every network result comes back through mHandler and is routed by msg.what.
 * GET_NEWFRIENDS fills userlist and the adapter. Message 80 carries a request id and a row index.
 * It starts a reply-add call; on success that call marks the row with status 2, fetches and stores
 * the other party's profile, creates a chat group and closes the screen. userlist, mPosition and
 * objectUserId are shared by these steps, so each one depends on the values the previous step left
 * behind.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.NewFriendsAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.entity.UnreadEvent;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetNewFriendsData;
import com.bellalia.dgroupdoctor.http.bean.MedicalRepresentativeListResponse;
import com.bellalia.dgroupdoctor.http.bean.NewFriendsResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.GB2Alpha;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.httppolling.activities.Doctor2DoctorChatActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.projectshare.http.bean.GetUserInfo2Bean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @desc 新的朋友
 */
public class NewFriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String TAG = NewFriendsActivity.class.getSimpleName();
    private NewFriendsAdapter adapter;
    private PullToRefreshListView refreshlistview;
    private TextView add_friend_txt;
    /**
     * Intent extra key for the group whose requests are listed; read in initView and sent with
     * every page request.
     */
    public static final String key_groupId = "key_groupId";
    private String groupId;
    //添加回调
    private final int GET_NEWFRIENDS = 6001;
    /**
     * Message code for the result of getReplyAdd, which is issued from case 80.
     */
    private final int GET_REPLAY_ADD = 6002;
    private final int GET_MESSAGE = 6003;
    /**
     * Paging state: pageNo is 1-based, and totalSize is the server's total count, updated on each
     * successful page.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    private int totalSize;
    /**
     * Row index into userlist, set by message 80 and read when the GET_REPLAY_ADD result arrives.
     */
    private int mPosition;
    private String type;
    private String msgId;
    /**
     * Holds the same rows, in the same order, as the adapter, so list positions index into it
     * directly.
     */
    private List<GetNewFriendsData.PageData> userlist;
    private String cnt;
    /**
     * The other party of the accepted request; the id is used for the profile lookup and the chat
     * group.
     */
    private String objectUserId = "";
    private String objectUserName = "";
    /**
     * Request code for the representative screen; RESULT_OK from it reloads page 1.
     */
    private static final int NEW_ENTERPRISE = 1002;
    private static final int REPLYADDGETUSERINFO = 1003;
    private static final int HANDLE_GET_REPRESENTATIVE_LIST = 1004;
    public static final String key_findUserType = "key_findUserType";
    public static final String key_title = "key_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_newfriends);
        initView();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        add_friend_txt = (TextView) findViewById(R.id.add_friend_txt);
        add_friend_txt.setOnClickListener(this);
        // The adapter gets mHandler, so it can post messages to the switch below.
        adapter = new NewFriendsAdapter(this, mHandler);
        User mLoginUser = DApplication.getUniqueInstance().mLoginUser;
        mLoginUser.getUserId();
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // BOTH enables pull-down reload and pull-up paging; paging is switched off once every row
        // has been loaded.
        refreshlistview.setMode(PullToRefreshBase.Mode.BOTH);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setAdapter(adapter);
        // Must be read before getFriendReq below, which sends groupId.
        groupId = getIntent().getStringExtra(key_groupId);
        EventBus.getDefault().register(this);
        getFriendReq();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On a successful result, reloads the full representative list (page size
                // Integer.MAX_VALUE, so one page) and requests the current page of friend requests
                // again.
                case 1001:
                    if (msg.arg1 == 1 && msg.obj != null) {
                        BaseResponse res = (BaseResponse) msg.obj;
                        if (res.isSuccess()) {
                            HttpCommClient.getInstance().getMedicalRepresentativeList(context, mHandler,
                                    HANDLE_GET_REPRESENTATIVE_LIST, "", 0, Integer.MAX_VALUE);
                            getFriendReq();
                        }
                    }
                    break;
                case GET_NEWFRIENDS:
                    // arg1 == 1 means a response object arrived; any other value means obj carries
                    // error text to show.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            NewFriendsResponse res = (NewFriendsResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null && res.getData().getPageData() != null) {
                                    NewFriendsActivity.this.totalSize = res.getData().getTotal();
                                    // Page 1 replaces the list; later pages are appended, so
                                    // userlist keeps the adapter's positions.
                                    if (pageNo == 1 || userlist == null) {
                                        adapter.removeAll();
                                        userlist = new ArrayList<GetNewFriendsData.PageData>();
                                    }
                                    userlist.addAll(res.getData().getPageData());
                                    // Example: pageNo 2, pageSize 15, total 28 gives 30 >= 28, so
                                    // pull-up is switched off.
                                    if (pageNo * pageSize >= totalSize) {
                                        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                    adapter.addData(res.getData().getPageData());
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (pageNo > 1) {
                                // Rolls back the increment made in onPullUpToRefresh, so the next
                                // pull-up asks for the same page again.
                                pageNo--;
                            }
                        }
                    } else {
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        UIHelper.ToastMessage(NewFriendsActivity.this, String.valueOf(msg.obj));
                    }
                    // Runs on every path of this case, so the refresh indicator always stops.
                    refreshlistview.onRefreshComplete();
                    break;
                case GET_REPLAY_ADD:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                // Marks the row with status 2 locally and rebuilds the adapter
                                // from userlist, so the row redraws without a reload.
                                userlist.get(mPosition).setStatus(2);
                                adapter.removeAll();
                                adapter.addData(userlist);
                                adapter.notifyDataSetChanged();
                                objectUserId = "";
                                objectUserName = "";
                                String userId = UserSp.getInstance(DApplication.getUniqueInstance()).getUserId("");
                                String mUserId = userlist.get(mPosition).getFromUserId();
                                // If the current user sent the request, the other party is its
                                // recipient; otherwise it is the sender.
                                if (userId.equals(mUserId)) {
                                    objectUserId = userlist.get(mPosition).getToUserId();
                                    objectUserName = userlist.get(mPosition).getToUserName();
                                } else {
                                    objectUserId = userlist.get(mPosition).getFromUserId();
                                    objectUserName = userlist.get(mPosition).getFromUserName();
                                }
                                // The progress dialog shown here is dismissed when the
                                // REPLYADDGETUSERINFO result arrives.
                                if (objectUserId != null && objectUserId.length() > 0) {
                                    mDialog.show();
                                    HttpCommClient.getInstance().replyAddGetUserInfo(context, mHandler, REPLYADDGETUSERINFO, objectUserId);
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(NewFriendsActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case REPLYADDGETUSERINFO:
                    // Dismissed first, so the dialog closes whatever the outcome.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetUserInfo2Bean bean = (GetUserInfo2Bean) msg.obj;
                            if (bean != null) {
                                if (bean.resultCode == 1) {
                                    Friend friend = bean.data;
                                    // Copies the doctor profile fields onto the Friend before it
                                    // is stored.
                                    if (friend.getDoctor() != null) {
                                        Doctor doctorBean = friend.getDoctor();
                                        friend.setSkill(doctorBean.getSkill());
                                        friend.setIntroduction(doctorBean.getIntroduction());
                                        friend.setHospital(doctorBean.getHospital());
                                        friend.setDoctorNum(doctorBean.getDoctorNum());
                                        friend.setDepartments(doctorBean.getDepartments());
                                        friend.setTitle(doctorBean.getTitle());
                                    }
                                    // groupName is the first fallback; when groupList has entries,
                                    // the first group's name replaces it, and that group's first
                                    // department supplies the department name.
                                    if (friend.getGroupName() != null) {
                                        friend.setGroupListName(friend.getGroupName());
                                    }
                                    if (friend.getGroupList() != null &&
                                            friend.getGroupList().length > 0) {
                                        friend.setGroupListName(friend.getGroupList()[0].getName());
                                        if (friend.getGroupList()[0].getDepartmentList() != null
                                                && friend.getGroupList()[0].getDepartmentList().length > 0) {
                                            friend.setDepartmentListName(friend.getGroupList()[0].getDepartmentList()[0].getName());
                                        }
                                    }

                                    // Stored in the local friend table. The chat group is then
                                    // created and the screen finishes, whether or not resultCode
                                    // is 1.
                                    boolean isUpdate = FriendDao.getInstance().createOrUpdateFriend(friend);
                                    if (isUpdate) {
                                        Logger.w(TAG, "isUpdate:" + isUpdate);
                                    }
                                    createChatGroup(objectUserId);
                                    finish();
                                } else {
                                    createChatGroup(objectUserId);
                                    finish();
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(NewFriendsActivity.this, String.valueOf(msg.obj));
                    }

                    break;
                //接受回调
                case 80:
                    // obj is {request id, row index as a decimal string}; for example, "3" sets
                    // mPosition to 3. A non-numeric index would throw a NumberFormatException.
                    String[] array = (String[]) msg.obj;
                    array = (String[]) array;
                    final String mId = array[0];
                    String current = array[1];
                    mPosition = Integer.valueOf(current);
                    HttpCommClient.getInstance().getReplyAdd(context, mHandler, GET_REPLAY_ADD, mId);

                    break;
                case HANDLE_GET_REPRESENTATIVE_LIST:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        // The type check keeps a different response object from being cast here.
                        if (msg.obj != null && msg.obj instanceof MedicalRepresentativeListResponse) {
                            MedicalRepresentativeListResponse res = (MedicalRepresentativeListResponse) msg.obj;
                            GB2Alpha gb2alpha = new GB2Alpha();
                            if (res.getData().getPageData() != null) {
                                List<CircleEnterpriseFriend> mMedicalRepresentativeListDatas = res.getData().getPageData();
                                for (CircleEnterpriseFriend data : mMedicalRepresentativeListDatas) {
                                    // Each name gets an initial letter, the list is sorted with
                                    // PinyinComparator, and then it replaces the local copy.
                                    data.setLetter(gb2alpha.String2Alpha(data.getName()));
                                }
                                Collections.sort(mMedicalRepresentativeListDatas, new PinyinComparator());
                                // The table is emptied first, so it holds exactly the rows of this
                                // response.
                                DBManager.getInstance(context).getDaoSession().getCircleEnterpriseFriendDao().deleteAll();
                                CommonUitls.saveEnterpriseFriend(mMedicalRepresentativeListDatas, context);
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }

        }

        ;
    };

    /**
     * Sends the current pageNo, pageSize and groupId; callers set pageNo before calling.
     */
    private void getFriendReq() {
        HttpCommClient.getInstance().getFriendReq(context, mHandler, GET_NEWFRIENDS, pageNo, pageSize, groupId);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The pull-to-refresh list counts its header row as position 0, so userlist index =
        // position - 1.
        int userReqType = userlist.get(position - 1).getUserReqType();
        // userReqType 1 opens the representative screen for a result; every other type opens the
        // doctor profile.
        if (userReqType == 1) {
            Intent intent = new Intent(this, NewMedicalRepresentativeActivity.class);
            intent.putExtra("id", userlist.get(position - 1).getId());
            intent.putExtra("userId", userlist.get(position - 1).getFromUserId());
            intent.putExtra("headPic", userlist.get(position - 1).getFromHeadPicFileName());
            startActivityForResult(intent, NEW_ENTERPRISE);
        } else {
            Intent intent = new Intent(this, DoctorInfoActivity.class);
            String userId = UserSp.getInstance(context).getUserId("");
            intent.putExtra("ownerId", userId);
            // As sender, the user sees the stored status and the recipient. As recipient, status 1
            // is passed as 3, along with the request id. If the user is neither party, no status
            // or friendId is sent.
            if (userId.equals(userlist.get(position - 1).getFromUserId())) {
                intent.putExtra("status", userlist.get(position - 1).getStatus());
                intent.putExtra("friendId", userlist.get(position - 1).getToUserId());
            } else if (userId.equals(userlist.get(position - 1).getToUserId())) {
                if (userlist.get(position - 1).getStatus() == 1) {
                    intent.putExtra("status", 3);
                }else {
                    intent.putExtra("status", userlist.get(position - 1).getStatus());
                }
                intent.putExtra("mId", userlist.get(position - 1).getId());
                intent.putExtra("friendId", userlist.get(position - 1).getFromUserId());
            }
            startActivity(intent);

        }
    }

    public void onleftClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_friend_txt:
                Intent intent = new Intent(context, AddDoctorActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Going back to page 1 makes the GET_NEWFRIENDS handler replace the list instead of
        // appending to it.
        pageNo = 1;
        getFriendReq();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: pageNo 3 × 15 = 45 >= total 40, so no request is made and pull-up is switched
        // off.
        if (pageNo * pageSize >= totalSize) {
            refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pageNo++;
            getFriendReq();
        }
    }

    /**
     * EventBus calls this on the main thread; only what 9899 acts on the list, by putting it into
     * the refreshing state.
     */
    public void onEventMainThread(final UnreadEvent event) {
        Logger.d(TAG, "onEventMainThread");
        switch (event.what) {
            case 9899:
                refreshlistview.setRefreshing();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful result from the representative screen reloads the requests from page 1.
            case NEW_ENTERPRISE:
                if (resultCode == RESULT_OK) {
                    pageNo = 1;
                    getFriendReq();
                }
                break;
        }
    }

    /**
     * Sorts by initial letter, with "@" before every other letter and "#" after every other
     * letter; other letters use String.compareTo, for example "@" < "A" < "B" < "#".
     */
    class PinyinComparator implements Comparator<CircleEnterpriseFriend> {
        public int compare(CircleEnterpriseFriend o1, CircleEnterpriseFriend o2) {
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

    /**
     * Creates a session group whose only listed member is the other party, with type "3_3"; the
     * Callback receives the result.
     */
    private void createChatGroup(String userId) {
        List<String> userIds = new ArrayList<>();
        userIds.add(userId);
        SessionGroup groupTool = new SessionGroup(this);
        groupTool.setCallback(new Callback(userId));
        groupTool.createGroup(userIds, "3_3");
    }

    /**
     * Keeps the other party's id so that the chat screen opened on success knows who the peer is.
     */
    private class Callback implements SessionGroup.SessionGroupCallback {
        String userId;

        public Callback(String userId) {
            this.userId = userId;
        }

        @Override
        public void onGroupInfo(GroupInfo2Bean.Data data, int what) {
            ChatGroupDao dao = new ChatGroupDao();
            // Stores the new group's info locally before the chat screen is opened with its gid
            // and name.
            dao.saveOldGroupInfo(data);
            Doctor2DoctorChatActivity.openUI(context, data.gname, data.gid, userId);
        }

        @Override
        public void onGroupInfoFailed(String msg) {
            // Group creation failed: shows a toast and opens no chat.
            ToastUtil.showToast(mThis, "创建会话失败");
        }
    }
}
