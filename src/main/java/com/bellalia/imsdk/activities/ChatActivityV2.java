package com.bellalia.imsdk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.entity.event.MsgRetractEvent;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.net.ImRequestQueue;
import com.bellalia.imsdk.net.ImResult;
import com.bellalia.imsdk.net.MessageSenderV2;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 聊天界面基类. onCreate: read the extras (group id, user id, user list) → load groupPo → inflate
 * the header (onLoadHeaderLayout / onHeaderLayoutLoaded) → build the "more" panel → load the stored
 * messages and poll. Subclasses choose the panel items (getMorePanelData) and handle them by their
 * drawable id (onPanelItemClick).
 */
public abstract class ChatActivityV2 extends BellaLiaBaseActivity implements View.OnClickListener,
        ImPolling.OnMessageListener {

    /**
     * Extra keys read in onCreate; FeedbackChatActivity.openUI writes the same literal strings.
     */
    public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";
    public static final String INTENT_EXTRA_USER_ID = "intent_extra_user_id";
    public static final String INTENT_EXTRA_GROUP_USER_LIST = "intent_extra_group_user_list";

    /**
     * These request codes are matched in onActivityResult. REQUEST_CODE_ARCHIVE is never used to
     * start an activity here. An archive picker must use request code 13 and return an ArchiveItem
     * under "archive_item" for the result to be sent.
     */
    private static final int REQUEST_CODE_PHOTO = 1001;
    private static final int REQUEST_CODE_CAMERA = 1002;
    private static final int REQUEST_CODE_FAST_REPLY = 1003;
    private static final int REQUEST_CODE_ARCHIVE = 13;
    /**
     * 60 000 ms, the wait updateBusinessDelay uses before onBusinessData runs again.
     */
    private static final long BUSINESS_DELAY = 60 * 1000;

    public Activity mThis;
    public String mGroupId;
    public String mUserId;
    public ChatGroupPo groupPo;
    public ChatGroupDao groupDao;
    public List<GroupInfo2Bean.Data.UserInfo> mUserList;
    public GroupInfo2Bean.Data mGroupInfo;
    /**
     * Set once in onCreate from needSecretMode().
     */
    public boolean inSecretChat;

    protected TextView mTitle;
    protected View mRightMenu;
    protected View mChatBottomView;
    protected ViewGroup mBtmExtraCotainer2;
    protected ChatContentView mChatContentView;
    protected ViewGroup mEmptyCotainer;
    /**
     * loadMessages refills this list and sendMessage appends to it. The adapter receives it
     * through setItems and is told to redraw after each change.
     */
    protected List<ChatMessagePo> mChatMessages = new ArrayList<ChatMessagePo>();

    private View mMain;
    private View mHeader;
    private EditText mInput;
    private GridView mMorePanel;
    private ChatAdapterV2 mAdapter;
    private ChatMessageDao mMsgDao;
    private ImMsgHandler mMsgHandler;
    /**
     * Limits onFirstPollEnd to one call, from whichever comes first: a poll result or the
     * one-second timer.
     */
    private boolean mFirstPollEnded;
    /**
     * Last membership result from checkRemoved. It starts false, and removedFromGroup fires only
     * when the value flips.
     */
    private boolean mRemoved;
    /**
     * Path of the file the camera writes, kept from onPanelItemClick until onActivityResult. It is
     * not stored in the instance state.
     */
    private String mCameraPath;
    /**
     * Runs the delayed business refresh and the first-poll timer; onDestroy clears all of its
     * callbacks.
     */
    private Handler mBizHandler = new Handler();
    // the screens override onClick for their own header views
    private View.OnClickListener mInputClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onInputClick(v);
        }
    };
    /**
     * A single instance, so removeCallbacks in updateBusinessDelay and onDestroy can find and
     * cancel it.
     */
    private Runnable mBizTask = new Runnable() {
        @Override
        public void run() {
            onBusinessData();
        }
    };

    /** 消息列表; setUserInfo gives it the members' names and avatars */
    public static class ChatContentView extends ListView {
        public ChatContentView(Context context) {
            super(context);
        }

        /**
         * Does nothing unless the list's adapter is a ChatAdapterV2. The map replaces the
         * adapter's member info, and the rows are then redrawn.
         */
        public void setUserInfo(Map<String, GroupInfo2Bean.Data.UserInfo> userInfo) {
            if (getAdapter() instanceof ChatAdapterV2) {
                ((ChatAdapterV2) getAdapter()).mUserInfo = userInfo;
                ((ChatAdapterV2) getAdapter()).notifyDataSetChanged();
            }
        }

        /**
         * Redraws only; the data must already be changed in the adapter's list.
         */
        public void notifyDataSetChanged() {
            if (getAdapter() instanceof ChatAdapterV2) {
                ((ChatAdapterV2) getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThis = this;
        mGroupId = getIntent().getStringExtra(INTENT_EXTRA_GROUP_ID);
        mUserId = getIntent().getStringExtra(INTENT_EXTRA_USER_ID);
        Serializable users = getIntent().getSerializableExtra(INTENT_EXTRA_GROUP_USER_LIST);
        // The instanceof check skips a missing or non-list extra. The element type is not checked,
        // so the cast is unchecked.
        if (users instanceof List) {
            mUserList = (List<GroupInfo2Bean.Data.UserInfo>) users;
        }
        groupDao = new ChatGroupDao();
        mMsgDao = new ChatMessageDao();
        // The result is null when no stored row matches. Later steps check for that before using
        // groupPo.
        groupPo = groupDao.queryForId(mGroupId);
        // The intent's member list takes priority; the stored groupUsers JSON is used only when
        // the intent gives none.
        if (mUserList == null && groupPo != null && !TextUtils.isEmpty(groupPo.groupUsers)) {
            mUserList = JSON.parseArray(groupPo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        }
        // makeGroupInfo runs before setContentView, so overrides cannot rely on views here. It
        // runs again after each successful fetchBizStatus.
        makeGroupInfo();
        inSecretChat = needSecretMode();

        setContentView(R.layout.imsdk_chat_activity_v2);
        mMain = findViewById(R.id.main);
        // the chats build their bottom panels into these while their headers load
        mChatBottomView = findViewById(R.id.chat_bottom_view);
        mBtmExtraCotainer2 = (ViewGroup) findViewById(R.id.chat_btm_extra_container2);
        ViewGroup actionBar = (ViewGroup) findViewById(R.id.privateChat_actionBar);
        mHeader = onLoadHeaderLayout(actionBar);
        if (mHeader != null) {
            // A header already attached to the action bar during inflation keeps its place. Adding
            // a view that has a parent would throw, so only detached headers are added.
            if (mHeader.getParent() == null) {
                actionBar.addView(mHeader);
            }
            // The header's height is forced to wrap its content, whatever height the inflated
            // layout params gave.
            mHeader.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTitle = (TextView) mHeader.findViewById(R.id.title);
            mRightMenu = mHeader.findViewById(R.id.right_menu);
            onHeaderLayoutLoaded(mHeader);
            // This fills only an empty title, so a title set by onHeaderLayoutLoaded is kept. The
            // order is the intent name, then groupPo.name, then an empty string.
            if (mTitle != null && TextUtils.isEmpty(mTitle.getText())) {
                String name = getIntent().getStringExtra("intent_extra_group_name");
                mTitle.setText(name != null ? name : groupPo != null ? groupPo.name : "");
            }
        }

        mInput = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send_btn).setOnClickListener(mInputClick);
        findViewById(R.id.chat_more_btn).setOnClickListener(mInputClick);
        mMorePanel = (GridView) findViewById(R.id.chat_more_panel);
        mMorePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's icon drawable id is what onPanelItemClick switches on, so two items
                // with the same icon act the same.
                MoreItem item = (MoreItem) parent.getItemAtPosition(position);
                mMorePanel.setVisibility(View.GONE);
                onPanelItemClick(item.icon);
            }
        });
        // This must follow the mMorePanel lookup above, because it sets that grid's adapter.
        updateMorePanelData();

        // A null from an override falls back to a default ImMsgHandler.
        mMsgHandler = makeMsgHandler();
        if (mMsgHandler == null) {
            mMsgHandler = new ImMsgHandler(this);
        }
        mAdapter = new ChatAdapterV2(this, mMsgHandler);
        mAdapter.setItems(mChatMessages);
        mChatContentView = new ChatContentView(this);
        mChatContentView.setDivider(null);
        // ALWAYS_SCROLL moves the list to the bottom whenever its data changes, including after
        // each send and reload.
        mChatContentView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mChatContentView.setAdapter(mAdapter);
        mChatContentView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows the menu.
                showMessageMenu(mAdapter.getItem(position));
                return true;
            }
        });
        ((ViewGroup) findViewById(R.id.chat_content_container)).addView(mChatContentView);
        mEmptyCotainer = (ViewGroup) findViewById(R.id.empty_container3);
        // Shows the members known so far. mUserList may be replaced later by checkRemoved, and
        // onGroupInfo re-applies the map after a fetch.
        mChatContentView.setUserInfo(ImUtils.userList2UserInfoMap(mUserList));
        loadMessages();

        EventBus.getDefault().register(this);
        ImPolling.getInstance().addListener(this);
        // The local unread count is cleared on opening. onNewMessages clears it again for messages
        // that arrive while the screen is open.
        if (groupPo != null && groupPo.unreadCount > 0) {
            groupDao.setUnreadZero(mGroupId);
        }
        // This runs before the first onBusinessData, so isRemovedFromGroup already holds the
        // stored membership when subclasses draw.
        checkRemoved();
        // A fetch is needed when the row is missing, has no member list, or lacks param on a
        // screen that needs it. Otherwise the stored row is used.
        if (groupPo == null || groupPo.groupUsers == null || (needBizParam() && groupPo.param == null)) {
            fetchBizStatus();
        } else {
            // once the window is shown (status bars are popups under the header)
            mMain.post(mBizTask);
        }
        pollImmediately();
        // the poll reports only new messages; the first poll counts as ended after a moment either way
        mBizHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                firstPollEnd();
            }
        }, 1000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls, such as the title fallback, see the new extras. onCreate does not
        // run again, so mGroupId still names the old group.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImPolling.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImPolling.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels the delayed business task and the first-poll timer, and the post on mMain, so
        // none of them runs on a destroyed screen.
        mBizHandler.removeCallbacksAndMessages(null);
        mMain.removeCallbacks(mBizTask);
        // Unregistering here stops polling results and EventBus events from reaching this Activity
        // after it is gone.
        ImPolling.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // ---------------- hooks ----------------

    /** 默认标题栏: 返回, 标题, 右侧菜单 */
    protected View onLoadHeaderLayout(ViewGroup parent) {
        // The default header sends back and right-menu taps to onInputClick. Back finishes the
        // screen, and the right menu goes to onRightMenuClick.
        View header = LayoutInflater.from(this).inflate(R.layout.imsdk_chat_header, parent, false);
        header.findViewById(R.id.back_btn).setOnClickListener(mInputClick);
        header.findViewById(R.id.right_menu).setOnClickListener(mInputClick);
        return header;
    }

    protected void onHeaderLayoutLoaded(View view) {
    }

    /** builds mGroupInfo (with the members) from groupPo; a chat with no stored row leaves it unset */
    public void makeGroupInfo() {
    }

    /** groupPo (bizStatus/param) is loaded or refreshed */
    protected void onBusinessData() {
    }

    /** the first poll after opening has ended */
    protected void onFirstPollEnd() {
    }

    /**
     * updateMorePanelData asks getMorePanelData for pages 0 through count-1 and joins them into
     * one grid.
     */
    protected int getMorePanelCount() {
        return 1;
    }

    /**
     * Null means no items, so the default panel is empty.
     */
    protected List<MoreItem> getMorePanelData(int page) {
        return null;
    }

    protected ImMsgHandler makeMsgHandler() {
        return new ImMsgHandler(this);
    }

    /** whether the screen needs groupPo.param (fetched from the server when missing) */
    protected boolean needBizParam() {
        // With the default true, a stored row with a null param triggers fetchBizStatus in
        // onCreate.
        return true;
    }

    protected boolean needSecretMode() {
        return false;
    }

    /** whether member names are shown by role */
    protected boolean showByRole() {
        return false;
    }

    /** 1 单聊, 2 群聊 */
    protected int chatType() {
        return 1;
    }

    protected void onRightMenuClick(View v) {
    }

    protected void removedFromGroup(boolean isRemoved) {
    }

    public boolean isRemovedFromGroup() {
        return mRemoved;
    }

    protected void clickArchive() {
    }

    public void goArchiveItem(ArchiveItem item, ChatMessagePo po) {
    }

    public void onPanelItemClick(int drawableId) {
        // For a photo, the picked Uri comes back to onActivityResult, where pathOf turns it into a
        // file path.
        if (drawableId == R.drawable.im_tool_photo_button_bg) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_PHOTO);
        } else if (drawableId == R.drawable.im_tool_camera_button_bg) {
            // For the camera, the capture goes to a timestamped .jpg under the app's external
            // Pictures directory. The file is shared through the FileProvider authority of the
            // package name plus ".fileprovider", with read and write grants and ClipData, so the
            // camera app may write to that Uri.
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            mCameraPath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(mCameraPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setClipData(ClipData.newRawUri(null, uri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else if (drawableId == R.drawable.im_tool_quickreply_button_bg) {
            // For quick reply, the chosen text comes back under FastReplyUI.RESULT_TEXT and is
            // placed in the input box, not sent.
            startActivityForResult(new Intent(this, FastReplyUI.class), REQUEST_CODE_FAST_REPLY);
        } else if (drawableId == R.drawable.im_tool_archive_icon_normal) {
            // The archive item is left to the subclass's clickArchive; other drawable ids do
            // nothing.
            clickArchive();
        }
    }

    // ---------------- screen helpers ----------------

    public String getGroupId() {
        return mGroupId;
    }

    /**
     * A String overload beside Activity's setTitle(CharSequence). It sets the header's TextView
     * and does nothing when there is no title view.
     */
    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setRightMenuVisibility(int visibility) {
        if (mRightMenu != null) {
            mRightMenu.setVisibility(visibility);
        }
    }

    public void setRightMenuImageResource(int resId) {
        // Applies only when the right menu view is an ImageView; otherwise the call is ignored.
        if (mRightMenu instanceof ImageView) {
            ((ImageView) mRightMenu).setImageResource(resId);
        }
    }

    protected void updateMorePanelData() {
        final List<MoreItem> items = new ArrayList<MoreItem>();
        // getMorePanelCount is read again on each loop test, and a null page is skipped. Example:
        // a count of 2 with pages of 2 and 3 items gives a 5-cell grid.
        for (int i = 0; i < getMorePanelCount(); i++) {
            List<MoreItem> page = getMorePanelData(i);
            if (page != null) {
                items.addAll(page);
            }
        }
        // A new adapter is made on each call, holding the items gathered at that moment, so call
        // this again after the panel data changes.
        mMorePanel.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, and both the icon and the name are bound again each
                // time.
                if (convertView == null) {
                    convertView = LayoutInflater.from(ChatActivityV2.this).inflate(R.layout.imsdk_chat_more_item, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.chat_more_item_icon)).setImageResource(items.get(position).icon);
                ((TextView) convertView.findViewById(R.id.chat_more_item_name)).setText(items.get(position).name);
                return convertView;
            }
        });
    }

    public void setBottomPadding(int height) {
        // Left and right padding are set to 0, and the current top padding is kept.
        mChatContentView.setPadding(0, mChatContentView.getPaddingTop(), 0, height);
    }

    public void resetBottomPadding() {
        setBottomPadding(0);
    }

    /**
     * The popup's content is measured with no constraint, and its height becomes the list's top
     * padding, so the first rows start below the popup. A null popup or content leaves the padding
     * as it is.
     */
    public void setTopPadding(PopupWindow popupWindow) {
        View content = popupWindow == null ? null : popupWindow.getContentView();
        if (content != null) {
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mChatContentView.setPadding(0, content.getMeasuredHeight(), 0, mChatContentView.getPaddingBottom());
        }
    }

    public void resetTopPadding() {
        mChatContentView.setPadding(0, 0, 0, mChatContentView.getPaddingBottom());
    }

    /**
     * Results of the immediate poll arrive through onNewMessages.
     */
    public void pollImmediately() {
        ImPolling.getInstance().pollNow();
    }

    /** 重新获取会话的业务状态（bizStatus/param），然后 onBusinessData() */
    public void fetchBizStatus() {
        // With no group id there is nothing to fetch, and onBusinessData is not called.
        if (TextUtils.isEmpty(mGroupId)) {
            return;
        }
        SessionGroup sg = new SessionGroup(this);
        sg.setCallbackNew(new SessionGroup.SessionGroupCallbackNew() {
            @Override
            public void onGroupInfo(ChatGroupPo po, int what) {
                // Replies that arrive after finish() or carry no row are dropped.
                if (isFinishing() || po == null) {
                    return;
                }
                // Fields the reply left null are filled from the stored row, so saving keeps the
                // member list and the last-message preview. updateStamp is copied together with
                // lastMsgContent, so the preview and its time stay paired.
                ChatGroupPo old = groupDao.queryForId(mGroupId);
                if (old != null) {
                    if (po.groupUsers == null) {
                        po.groupUsers = old.groupUsers;
                    }
                    if (po.lastMsgContent == null) {
                        po.lastMsgContent = old.lastMsgContent;
                        po.updateStamp = old.updateStamp;
                    }
                }
                // When the reply omits the group id, the requested id is used, so saveGroup stores
                // the row under this chat.
                if (po.groupId == null) {
                    po.groupId = mGroupId;
                }
                groupDao.saveGroup(po);
                groupPo = po;
                // checkRemoved parses groupUsers into mUserList again before the next line
                // rebuilds the member map from it.
                checkRemoved();
                mChatContentView.setUserInfo(ImUtils.userList2UserInfoMap(mUserList));
                makeGroupInfo();
                onBusinessData();
            }

            @Override
            public void onGroupInfoFailed(String msg) {
                // On failure, onBusinessData still runs when a stored row exists, so the screen
                // can draw from that data. With no row, nothing happens.
                if (!isFinishing() && groupPo != null) {
                    onBusinessData();
                }
            }
        });
        sg.getGroupInfoNew(mGroupId);
    }

    private void checkRemoved() {
        // Without a member list, the previous removed state is kept.
        if (groupPo == null || TextUtils.isEmpty(groupPo.groupUsers)) {
            return;
        }
        mUserList = JSON.parseArray(groupPo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        // Removed means the login user id is absent from the parsed members. Example: members a
        // and b with login c gives true, and removedFromGroup(true) fires only if the last value
        // was false.
        boolean removed = !ImUtils.userList2UserInfoMap(mUserList).containsKey(ImUtils.getLoginUserId());
        if (removed != mRemoved) {
            mRemoved = removed;
            removedFromGroup(removed);
        }
    }

    /** onBusinessData() again after a while (countdowns) */
    public void updateBusinessDelay() {
        // Removing the task first keeps one pending run on mBizHandler. Repeated calls push that
        // run back rather than stacking runs.
        mBizHandler.removeCallbacks(mBizTask);
        mBizHandler.postDelayed(mBizTask, BUSINESS_DELAY);
    }

    // ---------------- messages ----------------

    /** 消息为空时显示的视图 */
    public void setEmptyView(View view) {
        // Only one empty view is kept; the previous one is removed from the container.
        mEmptyCotainer.removeAllViews();
        mEmptyCotainer.addView(view);
        mChatContentView.setEmptyView(view);
    }

    private void loadMessages() {
        // Each load reads from the database: up to 200 of this group's latest messages, in the
        // order ChatMessageDao returns them. The list is cleared first, so messages appended by
        // sendMessage are replaced by what the DAO returns.
        List<ChatMessagePo> list = mMsgDao.queryLatest(mGroupId, 200);
        mChatMessages.clear();
        if (list != null) {
            mChatMessages.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNewMessages(List<ChatMessagePo> msgs) {
        // Only a message whose groupId equals this chat's id counts, so a batch for other chats
        // causes no reload.
        boolean mine = false;
        for (ChatMessagePo msg : msgs) {
            if (mGroupId != null && mGroupId.equals(msg.groupId)) {
                mine = true;
            }
        }
        if (mine) {
            loadMessages();
            // The unread count is cleared again because the user is viewing these messages.
            groupDao.setUnreadZero(mGroupId);
            ChatGroupPo po = groupDao.queryForId(mGroupId);
            // onBusinessData runs again only when the stored row's bizStatus or param differs from
            // the one held; an unchanged row does not trigger it.
            if (po != null && groupPo != null && (po.bizStatus != groupPo.bizStatus
                    || !TextUtils.equals(po.param, groupPo.param))) {
                groupPo = po;
                onBusinessData();
            }
        }
        // Any poll result, whether for this chat or not, ends the first-poll wait.
        firstPollEnd();
    }

    private void firstPollEnd() {
        if (!mFirstPollEnded) {
            mFirstPollEnded = true;
            onFirstPollEnd();
        }
    }

    protected boolean sendMessage(ChatMessagePo chatMessage) {
        // Nothing is sent and false is returned when there is no group id or message. A removed
        // member gets a toast instead.
        if (TextUtils.isEmpty(mGroupId) || chatMessage == null) {
            return false;
        }
        if (isRemovedFromGroup()) {
            ToastUtil.showToast(this, "您已被移出该群聊");
            return false;
        }
        chatMessage.groupId = mGroupId;
        chatMessage.fromUserId = ImUtils.getLoginUserId();
        // The message is shown at once, before the server answers. Both listener outcomes redraw
        // this same object, and a failure also shows the error text.
        mChatMessages.add(chatMessage);
        mAdapter.notifyDataSetChanged();
        MessageSenderV2.getInstance(this).sendMessage(chatMessage, new MessageSenderV2.OnSendListener() {
            @Override
            public void onSendSuccess(ChatMessagePo msg, String msgId, long ts) {
                mAdapter.notifyDataSetChanged();
                sendSuccessed(msg, msg.groupId, msgId, ts);
            }

            @Override
            public void onSendFailed(ChatMessagePo msg, String error) {
                mAdapter.notifyDataSetChanged();
                ToastUtil.showToast(mThis, error);
            }
        });
        return true;
    }

    public void sendSuccessed(ChatMessagePo msg, String groupId, String msgId, long time) {
    }

    protected void sendText(String text) {
        ChatMessagePo po = new ChatMessagePo();
        // Type 1 carries plain text in content, and showMessageMenu offers copy only for this
        // type.
        po.type = 1;
        po.content = text;
        sendMessage(po);
    }

    protected void sendImage(final String path) {
        final ChatMessagePo po = new ChatMessagePo();
        po.type = 2;
        po.localPath = path;
        // The message is built and sent only after the upload, with the uploaded URL stored in
        // param as uri. A failed upload shows a toast and sends nothing.
        UploadEngine7Niu.uploadFileCommon(path, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                JSONObject p = new JSONObject();
                p.put("uri", url);
                po.param = p.toJSONString();
                sendMessage(po);
            }

            @Override
            public void onUploadFailure(String msg) {
                ToastUtil.showToast(mThis, "图片上传失败");
            }
        });
    }

    /** 发送文件（type 9）: key = fileId, uri = url */
    public void sendArchive(ArchiveItem item) {
        // A null item is ignored.
        if (item == null) {
            return;
        }
        ChatMessagePo po = new ChatMessagePo();
        // The param keys match the ones onFileMessageClick reads back into an ArchiveItem.
        po.type = 9;
        JSONObject p = new JSONObject();
        p.put("key", item.fileId);
        p.put("uri", item.url);
        p.put("name", item.name);
        p.put("size", item.size);
        p.put("suffix", item.suffix);
        p.put("mimeType", item.mimeType);
        po.param = p.toJSONString();
        sendMessage(po);
    }

    public void onFileMessageClick(ChatMessagePo po) {
        // A message whose param parses to null is ignored.
        JSONObject p = JSON.parseObject(po.param);
        if (p == null) {
            return;
        }
        ArchiveItem item = new ArchiveItem();
        item.fileId = p.getString("key");
        item.url = p.getString("uri");
        item.name = p.getString("name");
        item.size = p.getString("size");
        item.suffix = p.getString("suffix");
        item.mimeType = p.getString("mimeType");
        goArchiveItem(item, po);
    }

    private void showMessageMenu(final ChatMessagePo msg) {
        final List<String> items = new ArrayList<String>();
        // The menu is built for each message: copy for text, recall only when the handler allows
        // it and the message was sent by the login user, and delete always.
        if (msg.type == 1) {
            items.add("复制");
        }
        if (mMsgHandler.menuHasRetract() && msg.status == ChatMessagePo.STATUS_SENT
                && TextUtils.equals(msg.fromUserId, ImUtils.getLoginUserId())) {
            items.add("撤回");
        }
        items.add("删除");
        new AlertDialog.Builder(this).setItems(items.toArray(new String[items.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String item = items.get(which);
                        if ("复制".equals(item)) {
                            android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cm.setPrimaryClip(android.content.ClipData.newPlainText("text", msg.content));
                        } else if ("撤回".equals(item)) {
                            retract(msg);
                        } else {
                            // Delete removes the stored row only when the message has a server id,
                            // and always removes the message from the shown list.
                            if (msg.msgId != null) {
                                mMsgDao.deleteMsg(msg.msgId);
                            }
                            mChatMessages.remove(msg);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }).show();
    }

    private void retract(final ChatMessagePo msg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", mGroupId);
        // gid, msgId and the login user id are posted to the retract endpoint.
        params.put("msgId", msg.msgId);
        params.put("userId", ImUtils.getLoginUserId());
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.retractMessage(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject res = ImResult.parse(response);
                // On resultCode 1 the local row is deleted and a MsgRetractEvent is posted. Every
                // open chat screen receives it, and the one showing that group reloads.
                if (res != null && res.getIntValue("resultCode") == 1) {
                    mMsgDao.deleteMsg(msg.msgId);
                    EventBus.getDefault().post(new MsgRetractEvent(msg));
                } else {
                    ToastUtil.showToast(mThis, ImResult.message(response, "撤回失败"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(mThis, "撤回失败");
            }
        }));
    }

    /**
     * EventBus delivers this on the main thread; only a screen whose group matches the event's
     * message reloads.
     */
    public void onEventMainThread(MsgRetractEvent event) {
        if (event.msg != null && TextUtils.equals(event.msg.groupId, mGroupId)) {
            loadMessages();
        }
    }

    @Override
    public void onClick(View v) {
        onInputClick(v);
    }

    private void onInputClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_send_btn) {
            String text = mInput.getText().toString();
            // Blank input is not sent, but non-blank text is sent untrimmed, with its surrounding
            // spaces.
            if (!TextUtils.isEmpty(text.trim())) {
                sendText(text);
                mInput.setText("");
            }
        } else if (id == R.id.chat_more_btn) {
            // Each tap on the more button toggles the panel's visibility.
            mMorePanel.setVisibility(mMorePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.right_menu) {
            onRightMenuClick(v);
        } else if (id == R.id.back_btn) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_PHOTO && data != null && data.getData() != null) {
            String path = pathOf(data.getData());
            if (path != null) {
                sendImage(path);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && mCameraPath != null && new File(mCameraPath).exists()) {
            sendImage(mCameraPath);
        } else if (requestCode == REQUEST_CODE_FAST_REPLY && data != null) {
            String text = data.getStringExtra(FastReplyUI.RESULT_TEXT);
            if (text != null) {
                mInput.setText(text);
                // The cursor is placed at the end of the inserted reply.
                mInput.setSelection(text.length());
            }
        } else if (requestCode == REQUEST_CODE_ARCHIVE && data != null) {
            Serializable item = data.getSerializableExtra("archive_item");
            if (item instanceof ArchiveItem) {
                sendArchive((ArchiveItem) item);
            }
        }
    }

    private String pathOf(Uri uri) {
        // A file Uri carries its path directly. Other Uris are looked up through the MediaStore
        // DATA column, giving null when there is no row or the query fails.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor c = null;
        try {
            c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
