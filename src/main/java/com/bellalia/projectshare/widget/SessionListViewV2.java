/*
 * Shows the logged-in user's chat sessions from ChatGroupDao and keeps the list current. On
 * construction it wires the tap and long-press handlers, registers with ObserverManager, installs
 * an empty adapter and then loads rows on a worker thread through GetSessionData. That task's
 * result either creates the adapter or refills the existing one, and also toggles the empty view.
 * Any broadcast from another sender triggers the same reload, while taps and deletions change the
 * DAO and broadcast in turn. The registration is dropped when the view leaves the window.
 */
package com.bellalia.projectshare.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SessionListViewV2 extends ListView implements ObserverManager.LatestChatMsgObserver {
	
	private static final String TAG = SessionListViewV2.class.getSimpleName();
	
	/**
	 * The delete dialog is built on this Activity, so setUI must be called before any long-press.
	 */
	protected Activity ui = null;
	/**
	 * Row count of the last load that returned a list; a null result leaves it unchanged.
	 */
	public int currentSize = 0;
	
	/**
	 * Read from the layout attributes in init; the value "EducationChatHistory" switches getData
	 * to a different query, and null keeps the default one.
	 */
	private String sessionType;
	private boolean loadDataOnInit = true;

	public SessionListViewV2(Context context) {
		super(context);
		init(context, null, 0);
	}
	
	public SessionListViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public SessionListViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	
	protected Context context;
	protected ChatGroupDao dao;
	
	/**
	 * Everything but storing the context is skipped in the layout editor preview, so no DAO,
	 * listeners, adapter or loading exist there. The DAO is bound to the user id logged in at
	 * construction time.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		
		if (!isInEditMode()) {
		
			dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
			
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.nc);
			// Only a non-null text at index 9 of this attribute set assigns sessionType; otherwise
			// it stays null.
			if(ta.getText(9) != null){
				sessionType = ta.getText(9).toString();
			}
			ta.recycle();
			
			setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.w(TAG, "onItemClick():position:" + position + ",id:" + id);
					if (parent != null) {
						ChatGroupPo item = (ChatGroupPo) parent.getItemAtPosition(position);
						__onItemClick(item);
					}
				}
			});
			
			setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.w(TAG, "onItemLongClick():position:" + position + ",id:" + id);
					if (parent != null) {
						ChatGroupPo sessionMessage = (ChatGroupPo) parent.getItemAtPosition(position);
						__onLongClick(sessionMessage);
					}
					
					// Returning true consumes the long-press, so the ordinary item click does not
					// also fire.
					return true;
				}
			});
			
			ObserverManager.getInstance().addLatestChatMsgListener(this);
			// An adapter over an empty list goes in first, so getAdapter is non-null and the empty
			// view shows until the first GetSessionData result arrives.
			initData();
			if (loadDataOnInit) {
				new GetSessionData().execute();
			}
		}
	}
	
	public void setLoadDataOnInit(boolean loadDataOnInit) {
		this.loadDataOnInit = loadDataOnInit;
	}

	
	public void setUI(Activity ui) {
		this.ui = ui;
	}
	
	/**
	 * Hides the empty view for a positive size and shows it for zero; with no empty view attached,
	 * nothing changes.
	 */
	protected void setEmptyView (int size) {
		Log.w(TAG, "setEmptyView():size:" + size);
		View emptyView = getEmptyView();
		
		if (emptyView != null) {
			Log.w(TAG, "setEmptyView():emptyView != null");
			if (size > 0) {
				Log.w(TAG, "setEmptyView() == View.GONE");
				emptyView.setVisibility(View.GONE);
			} else {
				Log.w(TAG, "setEmptyView() == View.VISIBLE");
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			//如果您的ListView 没有设置 emptyView 那么, 下面的log将会显示.
			Log.w(TAG, "setEmptyView():emptyView == null");
		}
	}
	
	protected void showDeleteDialog(final ChatGroupPo sessionMessage) {
		if (sessionMessage != null) {
			Log.w(TAG, "showDeleteDialog():sessionMessage:" + sessionMessage.toString());
			
			new AlertDialog.Builder(ui)
			.setMessage("是否删除?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The broadcast after the delete has a null sender, which every observer
					// treats as foreign, this view included, so the deleted row also disappears
					// from this list.
					dao.deleteById(sessionMessage.groupId);
					ObserverManager.getInstance().notifyNewMsg(null, true);
					
					// 更新系统主页Tab未读数
					EventBus.getDefault().post(new UnreadEvent(88003, 0));
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
		}
	}
	
	protected void __onLongClick(final ChatGroupPo item) {
		showDeleteDialog(item);
	}
	
	/**
	 * The unread count is cleared on the in-memory item and in the DAO before the broadcast, so
	 * observers that reload read the zero.
	 */
	protected void __onItemClick(ChatGroupPo item) {
		if (item != null) {
			Log.w(TAG, "__onItemClick():item:" + item.toString());
			
			item.unreadCount = 0;
			dao.setUnreadZero(item.groupId);
			
			// "GROUP_002" is matched ignoring case, while the id from CommonUitls.getPubNewsId
			// must match exactly.
			if (item.groupId.equalsIgnoreCase("GROUP_002")) {
				SystemNotificationDBDao.setUnReadMessageZero();
				if (Constants.currentUserType == 3) {
					int what = 333;
					int arg1 = 0;
					BaseActivity.mObserverUtil.sendObserver(HomeFragment.class, what, arg1, 0, null);;
				}
			} else if (item.groupId.equals(CommonUitls.getPubNewsId())) {
				int what = 666;
				int arg1 = 0;
				BaseActivity.mObserverUtil.sendObserver(HomeFragment.class, what, arg1, 0, null);
				BaseActivity.mObserverUtil.sendObserver(MainActivity.class, what, arg1, 0, null);
			}
			
			// With this as sender, every other observer reloads, while this view skips its own
			// reload because onNewMsgReceived ignores its own broadcasts.
			ObserverManager.getInstance().notifyNewMsg(this, true);
			
			Log.w(TAG, "item.groupId:" + item.groupId);
			Log.w(TAG, "item.toString:" + item.toString());
			// Types 1 and 2 open the chat screen; any other type goes to the first matching group
			// check below, and an item matching none of them opens nothing.
			if (item.type == 1 || item.type == 2) {
				ChatActivityUtilsV2.openUI(context, item);
			} else {
				
				if (ChatGroupUtils.isAuthGroup(item)) {
					
					SystemNotificationUI.openUI(context, item.groupId);
				} else if (ChatGroupUtils.isSysNoticeGroup(item)) {
					
					HomeNotificationActivity.openUI(context, item.groupId);
				} else if (item.bizType.equals("pub_news")) {							//NEWS
					GroupNoticeAcivity.openUI(context, item.groupId, item.name);
				} else if (item.bizType.equals("pub_001")) {								//FEEDBACK
					FeedbackChatActivity.openUI(context, item.name, item.groupId, null);
					
					int what = 4444;
					int arg1 = 0;
					BaseActivity.mObserverUtil.sendObserver(MainActivity.class, what, arg1, 0, null);
					
					int what2 = 11113;
					int arg2 = 0;
					BaseActivity.mObserverUtil.sendObserver(MeFragment.class, what2, arg2, 0, null);
				}
			}
		}
	}
	
	protected int getUserType () {
		return 0;
	}
	
	/**
	 * Called from GetSessionData.doInBackground, so it runs off the main thread and must not touch
	 * views.
	 */
	protected List<ChatGroupPo> getData() {
		
		if (this.sessionType != null && this.sessionType.equals("EducationChatHistory")) {
			return dao.queryInBizTypeExcept(new String[]{"3_3"}, new String[]{"GROUP_0001"});
		}
		
		return dao.queryInBizType(AppImUtils.getBizTypeListDoc());
	}
	
	protected BaseCustomAdapter<ChatGroupPo> __getAdapter(List<ChatGroupPo> msgList) {
		return new SessionListAdapterV2(context, R.layout.im_session_message_listview, msgList);
	}
	
	/**
	 * The first call creates the adapter; later calls refill the existing one with setItems and
	 * notifyDataSetChanged instead of replacing it. The cast assumes any adapter already set came
	 * from __getAdapter.
	 */
	protected void __setAdapter (List<ChatGroupPo> msgList) {
		if (getAdapter() == null) {
			setAdapter(__getAdapter(msgList));
		} else {
			BaseCustomAdapter<ChatGroupPo> adapter = (BaseCustomAdapter<ChatGroupPo>) getAdapter();
			if (adapter != null) {
				adapter.setItems(msgList);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	protected void initData() {
		List<ChatGroupPo> msgList = new ArrayList<ChatGroupPo>();
		setAdapter(__getAdapter(msgList));
		
		int size = 0;
		if (msgList != null) {
			size = msgList.size();
			currentSize = size;
		}
		
		setEmptyView(size);
	}
	
	public void updateView() {
		new GetSessionData().execute();
	}
	
	@Override
	public void onNewMsgReceived(Object sender, boolean update) {
		Log.e(TAG, "ObserverManager.LatestChatMsgObserver onNewMsgReceived()");
		Logger.d("yehj", "onNewMsgReceived");
		// A null sender counts as foreign, so broadcasts without a sender, such as the one after a
		// deletion, also reload this view.
		if (sender == null || sender != this) {
			updateView();
		}
	}
	
	protected void onDataLoaded () {
		
	}
	
	/**
	 * Loads rows on a worker thread and applies them on the main thread; each updateView call
	 * starts a new task.
	 */
	private class GetSessionData extends AsyncTask<Void, Void, List<ChatGroupPo>> {
		@Override
		protected List<ChatGroupPo> doInBackground(Void... params) {
			return getData();
		}
		
		@Override
		protected void onPostExecute(List<ChatGroupPo> msgList) {
			Logger.d("yehj", "onPostExecute");
			__setAdapter(msgList);
			// With a null list, size stays 0, so the empty view is shown and currentSize keeps its
			// previous value.
			int size = 0;
			if (msgList != null) {
				size = msgList.size();
				
				currentSize = size;
			}
			
			setEmptyView(size);
			
			// Runs after the adapter and empty view are updated, for subclasses to react to a
			// finished load.
			onDataLoaded();
		}
	}
	
	public void notifyChanged() {
		// Assumes an adapter is set, which init ensures outside the layout editor preview.
		BaseAdapter adapter = (BaseAdapter)this.getAdapter();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Unregistering stops ObserverManager from reloading a view that is no longer in a window.
		ObserverManager.getInstance().removeLatestChatMsgListener(this);
		super.onDetachedFromWindow();
	}

}
