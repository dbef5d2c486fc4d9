package com.bellalia.dgroupdoctor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.UnreadEvent;
import com.bellalia.dgroupdoctor.fragments.HomeFragment;
import com.bellalia.dgroupdoctor.fragments.MeFragment;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.ui.home.GroupNoticeAcivity;
import com.bellalia.dgroupdoctor.ui.home.HomeNotificationActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.im.activities.SystemNotificationUI;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.im.db.dao.SystemNotificationDBDao;
import com.bellalia.im.httppolling.activities.FeedbackChatActivity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.im.utils.AppImUtils;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.im.utils.ChatGroupUtils;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.projectshare.adapter.SessionListAdapterV2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh list of the login user's chat groups. It listens for latest-message
 * notifications and reloads itself unless the notification came from this same view.
 */
public class DoctorSessionListViewV2 extends PullToRefreshListView implements ObserverManager.LatestChatMsgObserver {

    private static final String TAG = DoctorSessionListViewV2.class.getSimpleName();
    protected Context context;

    protected ChatGroupDao dao;
    protected Activity ui = null;
    public int currentSize = 0;
    private SessionListAdapterV2 mAdapter;
    private ArrayList<ChatGroupPo> mList = new ArrayList<>();

    public DoctorSessionListViewV2(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DoctorSessionListViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        // The layout editor has no login user or database, so the DAO, listeners and observer are
        // only set up on a real device.
        if (!isInEditMode()) {
            dao = new ChatGroupDao(context, ImUtils.getLoginUserId());//群数据库存放
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.w(TAG, "onItemClick():position:" + position + ",id:" + id);
                    if (parent != null) {
                        ChatGroupPo group =
                                (ChatGroupPo) parent.getItemAtPosition(position);
                        __onItemClick(group);
                    }
                }
            });

            // Returning true below consumes the long press, so a long press does not also fire the
            // item click.
            mRefreshableView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                               long id) {
                    Log.w(TAG, "onItemLongClick():position:" + position + ",id:" + id);
                    if (parent != null) {
                        ChatGroupPo group =
                                (ChatGroupPo) parent.getItemAtPosition(position);

                        __onLongClick(group);
                    }
                    return true;
                }
            });
            ObserverManager.getInstance().addLatestChatMsgListener(this);
            // mList is still empty here, so this shows the empty view and broadcasts size 0. Rows
            // only load once updateView() is called.
            initData();
        }
    }

    protected BaseCustomAdapter<ChatGroupPo> __getAdapter(
            List<ChatGroupPo> list) {
        return new SessionListAdapterV2(context,
                R.layout.im_session_message_listview, list);
    }

    /**
     * Unread is cleared in memory and in the DAO before the target screen opens, so the badge is
     * already gone when the user comes back.
     */
    protected void __onItemClick(ChatGroupPo item) {
        if (item != null) {
            Log.w(TAG, "__onItemClick():item:" + item.toString());
            item.unreadCount = 0;
            dao.setUnreadZero(item.groupId);
            if (item.groupId.equalsIgnoreCase("GROUP_002")) {
                SystemNotificationDBDao.setUnReadMessageZero();
                if (Constants.currentUserType == 3) {
                    BaseActivity.mObserverUtil.sendObserver(HomeFragment.class, 333,
                            0, 0,
                            null);
                }
            } else if (item.groupId.equals(CommonUitls.getPubNewsId())) {
                BaseActivity.mObserverUtil.sendObserver(HomeFragment.class, 666, 0, 0, null);
                BaseActivity.mObserverUtil.sendObserver(MainActivity.class, 666, 0, 0, null);
            }

            // Passing this view as the source makes onNewMsgReceived skip it, so only other
            // observers reload. This view redraws itself through notifyChanged() below.
            ObserverManager.getInstance().notifyNewMsg(
                    DoctorSessionListViewV2.this, true);

            item.unreadCount = 0;
            notifyChanged();
            Log.w(TAG, "item.groupId:" + item.groupId);
            Log.w(TAG, "item.toString:" + item.toString());
            // Order matters: chat types 1 and 2 win over the group-kind checks, and the bizType
            // checks are only reached when none of the earlier checks match.
            if (item.type == 1 || item.type == 2) {
                ChatActivityUtilsV2.openUI(context, item);
            } else if (ChatGroupUtils.isAuthGroup(item)) {
                SystemNotificationUI.openUI(context, item.groupId);
            } else if (ChatGroupUtils.isSysNoticeGroup(item)) {
                HomeNotificationActivity.openUI(context, item.groupId);
            } else if ((item.bizType).equals("pub_news")) {
                GroupNoticeAcivity.openUI(context, item.groupId, item.name);
            } else if ((item.bizType).equals("pub_001")) {

                FeedbackChatActivity.openUI(context, item.name, item.groupId, null);
                //消息滴标题也要清掉
                BaseActivity.mObserverUtil.sendObserver(MainActivity.class, 4444, 0, 0, null);
                //通知“我”页面也清除提示
                BaseActivity.mObserverUtil.sendObserver(MeFragment.class, 11113, 0, 0, null);
            }
        }
    }

    /**
     * Runs on the AsyncTask's background thread. The group "GROUP_0001" is always left out of the
     * list.
     */
    protected List<ChatGroupPo> getData() {
        return dao.listExceptOr(AppImUtils.getBizTypeListDoc(), null, new String[] {
                "GROUP_0001"
        });
    }

    protected void __onLongClick(ChatGroupPo item) {
        showDeleteDialog(item);
    }

    /**
     * The dialog is built on ui, so setUI() must be called before the first long press.
     */
    protected void showDeleteDialog(final ChatGroupPo group) {
        if (group != null) {
            Log.w(TAG, "showDeleteDialog():sessionMessage:" + group.toString());
            new AlertDialog.Builder(ui).setMessage("是否删除?").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            dao.deleteById(group.groupId);
                            // A null source is not this view, so every observer reloads, this list
                            // included, and the deleted row disappears.
                            ObserverManager.getInstance().notifyNewMsg(null, true);
                            EventBus.getDefault().post(new UnreadEvent(88003, 0));
                        }

                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            }).show();
        }
    }

    protected void initData() {
        int size = mList.size();
        currentSize = size;
        setEmptyView(size);
    }

    /**
     * The adapter is created once, over mList. Every call starts a new background load, and the
     * rows only change in onPostExecute.
     */
    public void updateView() {
        if (mAdapter == null) {
            mAdapter = (SessionListAdapterV2) __getAdapter(mList);
            setAdapter(mAdapter);
        }
        new GetSessionData().execute();
    }

    @Override
    public void onNewMsgReceived(Object object, boolean isUpdate) {
        // Any source other than this view, null included, triggers a reload.
        if (object == null || object != this) {
            updateView();
        }
    }

    private class GetSessionData extends AsyncTask<Void, Void, List<ChatGroupPo>> {

        @Override
        protected List<ChatGroupPo> doInBackground(Void... params) {
            return getData();
        }

        @Override
        protected void onPostExecute(List<ChatGroupPo> msgList) {
            Logger.d("yehj", "onPostExecute");
            int size = msgList.size();
            currentSize = size;
            mList.clear();
            mList.addAll(msgList);
            mAdapter.notifyDataSetChanged();
            setEmptyView(size);
        }
    }

    /**
     * The size broadcast goes out on every call, even when no empty view is attached. Size 0 shows
     * the empty view and anything above 0 hides it.
     */
    protected void setEmptyView(int size) {
        Log.w(TAG, "setEmptyView():size:" + size);
        View emptyView = mRefreshableView.getEmptyView();
        if (emptyView != null) {
            Log.w(TAG, "setEmptyView():emptyView != null");
            if (size > 0) {
                Log.w(TAG, "setEmptyView() == View.GONE");
                emptyView.setVisibility(View.GONE);
            } else {
                Log.w(TAG, "setEmptyView() == View.VISIBLE");
                emptyView.setVisibility(View.VISIBLE);
            }
        }else {
            Log.w(TAG, "setEmptyView():emptyView == null");
        }
        Intent intent = new Intent();
        intent.putExtra("size", size);
        intent.setAction("empty.refresh.action");

        context.sendBroadcast(intent);
    }

    public void setUI(Activity ui) {
        this.ui = ui;
    }


    /**
     * Does nothing until updateView() has created the adapter.
     */
    public void notifyChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
