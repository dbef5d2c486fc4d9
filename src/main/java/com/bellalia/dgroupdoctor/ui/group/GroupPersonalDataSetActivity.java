/*
 * Shows and edits one contact's settings (blacklist, message masking and mutual collection) and
 * the contact's tags, using the Friend passed in the intent extra "friend". onCreate binds the
 * views, initData copies the friend's flags, and initView mirrors them into switches whose
 * listeners write 1 or 2 back into the int fields. The activity also registers as an observer of
 * UserTagManagerUI so that edited tags refresh the label. Leaving through the back key, the back
 * button or the save button sends the flags through setProfile, and each response or error then
 * finishes the screen or shows MainActivity. Delete asks for confirmation, then deleteFriend
 * removes the contact on the server and locally and returns delete_result=1.
 */
package com.bellalia.dgroupdoctor.ui.group;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.AllTagDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.UserTagDao;
import com.bellalia.dgroupdoctor.entity.AllTag;
import com.bellalia.dgroupdoctor.entity.ObserverUserTagBean;
import com.bellalia.dgroupdoctor.entity.UserTag;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.ui.account.DeleteFriend;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonObjectRequest;
import com.bellalia.im.db.ChatMsgDao;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.db.LatestMsgEntityDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.projectshare.ui.UserTagManagerUI;

import java.util.HashMap;
import java.util.List;

/**
 * 团队-- 个人资料设置
 * 
 */

@Deprecated
public class GroupPersonalDataSetActivity extends BaseActivity implements View.OnClickListener, Observer {
 
	@Nullable @Bind(R.id.back_step_btn) Button btn_back;//返回按钮
	@Nullable @Bind(R.id.set_button) ImageButton set_button;//保存设置
	@Nullable @Bind(R.id.delete_btn) Button delete_button;
	
	@Nullable @Bind(R.id.group_personal_data_set_collection) UISwitchButton set_collection;//相互收藏开关
	@Nullable @Bind(R.id.group_block_message) UISwitchButton block_message;//屏蔽消息开关
	@Nullable @Bind(R.id.join_the_blacklist) UISwitchButton join_the_blacklist;//加入黑名单开关
	
	@Nullable @Bind(R.id.group_personal_data_label) TextView group_personal_data_label;
	
	/**
	 * Shared by setProfile and deleteFriend; each call replaces it with a new dialog.
	 */
	protected ProgressDialog mProgressDialog;
	/**
	 * Set only by the save button and never reset; it makes every setProfile callback show
	 * MainActivity instead of finishing.
	 */
	private boolean returnHome = false;
	private Friend friend;//将要设置资料的人
	/**
	 * friendUserId and ownerId are used only to clear the chat history.
	 */
	private String friendUserId;
	private String ownerId;
	private int defriend;//(1-不加入黑名单，2-加入黑名单)
	/**
	 * No switch changes topNews; it is sent back exactly as loaded.
	 */
	private int topNews;
	private int messageMasking;//(1-不屏蔽消息，2-屏蔽消息)
	private int collection;//相互收藏 (1-不相互收藏，2-互相收藏联系人，默认为1)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_personal_data_set);
		ButterKnife.bind(this);
		initData();//初始化数据
		initView();
		mObserverUtil.addObserver(UserTagManagerUI.class, this);
	}

	/**
	 * The "friend" extra must be present, since getUserId is called on it at once. Each flag
	 * stored as 0 is treated as 1: a friend with collection 0 gets collection 1 (not collected),
	 * while 2 stays 2 and any other non-zero value is kept unchanged.
	 */
	private void initData() {
		friend = new Friend();
		friend = (Friend) this.getIntent().getSerializableExtra("friend");
		friendUserId = friend.getUserId();
		ownerId = friend.getOwnerId();
		if (friend.getDefriend() == 0) {
			defriend = 1;
		} else {
			defriend = friend.getDefriend();
		}
		if (friend.getTopNews() == 0) {
			topNews = 1;
		} else {
			topNews = friend.getTopNews();
		}
		if (friend.getMessageMasking() == 0) {
			messageMasking = 1;
		} else {
			messageMasking = friend.getMessageMasking();
		}
		if (friend.getCollection() == 0) {
			collection = 1;
		} else {
			collection = friend.getCollection();
		}
	}
	
	private void initView() {
		// A value other than 1 or 2 leaves the switch in its layout default. The listener is
		// attached after setChecked, so this initial state does not pass through it.
		if (defriend == 1) {//是否加入黑名单
			join_the_blacklist.setChecked(false);
		} else if (defriend == 2) {
			join_the_blacklist.setChecked(true);
		}
		join_the_blacklist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					defriend = 2;
				else
					defriend = 1;
			}
		});
		
		
		if (messageMasking == 1) {//是否屏蔽消息
			block_message.setChecked(false);
		} else if (messageMasking == 2) {
			block_message.setChecked(true);
		}
		block_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					messageMasking = 2;
				else
					messageMasking = 1;
			}
		});
		

		if (collection == 1) {//是否相互收藏
			set_collection.setChecked(false);
		} else if (collection == 2) {
			set_collection.setChecked(true);
		}
		set_collection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					collection = 2;
				else
					collection = 1;
			}
		});
		// Joins the stored tag names with commas; for tags A, B and C the loop builds "A,B,C". The
		// label is set only when the DAO returns a list, so a null list leaves the layout's text.
		String tag = "";
		List<UserTag> all = UserTagDao.getInstance().getUserTag(friend.getUserId());
		if(all!= null){
			for(int i=0;i<all.size();i++){
				if(i==0){
					tag += all.get(i).getTagName();
				}else{
					tag+=","+all.get(i).getTagName();
				}
			}
		group_personal_data_label.setText(tag);
		}
	}
	


	

	/**
	 * Reacts only when the sender's exact class is UserTagManagerUI and what is 1. A subclass
	 * instance or any other code is ignored.
	 */
	@Override
	public void onEvent(Object observer, int what, int arg1, int arg2, Object dataObject) {
		if(observer == null || observer.getClass() != UserTagManagerUI.class || what != 1){
			return;
		}
		ObserverUserTagBean observerBean = (ObserverUserTagBean) dataObject;
		if(observerBean != null){
			// Appending "" turns destUserId into the string key used by UserTagDao.
			String destUserId = observerBean.destUserId+"";
			// Stored tags for this user are deleted first, so the new list replaces the old one
			// rather than adding to it.
			UserTagDao.getInstance().deleteByUserId(destUserId);
			String tags = "";
			for(String tag : observerBean.tagNames){
				tags+=tag+",";
				UserTag userTag = new UserTag();
				userTag.setTagName(tag);
				userTag.setUserId(destUserId);
				// Each tag is saved with user type 3 and also added to the global AllTag table.
				userTag.setUserType(3);
				UserTagDao.getInstance().createUserTagDao(userTag);
				AllTag allTags = new AllTag();
				allTags.setTagName(tag);
				AllTagDao.getInstance().createOrUpdateAllTag(allTags);
			}
			// Drops the trailing comma: ["A","B"] builds "A,B," and becomes "A,B". An empty list
			// leaves "", which has no comma, so substring is never called on an empty string.
			if(tags.contains(",")){
				tags = tags.substring(0,tags.length()-1);
			}
			group_personal_data_label.setText(tags);
		}
	}


	@Nullable @OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked(){
		// returnHome stays false here, so once the request answers, the screen finishes.
		setProfile(friend.getUserId(), defriend, topNews, messageMasking, collection);
	}
	@Nullable @OnClick(R.id.set_button)
	void onSetBtnClicked(){
		// Set before the request so that its callbacks show MainActivity instead of finishing.
		returnHome = true;
		setProfile(friend.getUserId(), defriend, topNews, messageMasking, collection);
	}
	@Nullable @OnClick(R.id.delete_btn)
	void onDeleteBtnClicked(){
		showDeleteDialog();
	}
	
	@Nullable @OnClick(R.id.group_personal_data_label_layout)
	void onLabelLayoutClicked(){
		int destUserType = friend.getUserType();
		// Opens the tag editor with type 3 and the friend's own user type. The edited tags come
		// back through onEvent.
		UserTagManagerUI.openUI(context, 3,destUserType, friend.getUserId());
	}
	
	@Nullable @OnClick(R.id.group_clear_message_history_layout)
	void onClearMessageLayoutClicked(){
		boolean flag = ChatMsgDao.getInstance().deleteMsgRecord(friendUserId, ownerId, context);
		// friendUserId must parse as an integer or Integer.valueOf throws. This entry is deleted
		// and observers are notified whatever the chat deletion returned; only the toast depends
		// on flag.
		LatestMsgEntityDao.getInstance().deleteLatestMsgEntity(Integer.valueOf(friendUserId));
		ObserverManager.getInstance().notifyNewMsg(null, true);
		if (flag) {
			Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
		}
	}
	
	@Nullable @OnClick(R.id.group_recommend_to_layout)
	void onRecommendToClicked(){
		
	}
	

	public void showSetDialog() {
		// Confirm sends the current flags; cancel closes the screen without sending them.
		new AlertDialog.Builder(this).setMessage(getString(R.string.sure_save_set))
				.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						setProfile(friend.getUserId(), defriend, topNews, messageMasking, collection);
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						finish();
					}
				}).show();
	}


	/**
	 * 设置个人资料
	 *
	 */


	private void setProfile(String toUserId, final int defriend, final int topNews, final int messageMasking, final int collection){
		// The parameters shadow the fields of the same name, so the callbacks store the values
		// passed at call time even if a switch changes later.
		mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				cancelAll("deletefriend");
			}
		});
		// setProfile and deleteFriend both tag their requests "deletefriend", so this cancelAll
		// and the one on dialog cancel address either kind of request.
		cancelAll("deletefriend");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("toUserId", toUserId);
		params.put("defriend", String.valueOf(defriend));
		params.put("topNews", String.valueOf(topNews));
		params.put("messageMasking", String.valueOf(messageMasking));
		params.put("collection", String.valueOf(collection));
		// Flags travel as the strings "1" or "2", and the access token is read from UserSp with ""
		// as the default.
		params.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
		StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(this, Constants.FRIEND_SETPROFILE, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On a network error the local Friend is left unchanged; the screen still leaves
				// the same way as on success.
				ToastUtil.showErrorNet(GroupPersonalDataSetActivity.this);
				if (returnHome) {
					AppManager.getAppManager().showActivity(MainActivity.class);
				} else {
					finish();
				}
			}
		}, new StringJsonObjectRequest.Listener<Void>() {

			@Override
			public void onResponse(ObjectResult<Void> result) {
				// Result code 1 means success, and only then is the Friend updated and written
				// through FriendDao.
				if (result != null && result.getResultCode() == 1) {
					/**
					 * 将好友信息的变化更新到数据库中
					 */
					friend.setDefriend(defriend);
					friend.setTopNews(topNews);
					friend.setMessageMasking(messageMasking);
					friend.setCollection(collection);
					FriendDao.getInstance().createOrUpdateFriend(friend);
					if (returnHome) {
						AppManager.getAppManager().showActivity(MainActivity.class);
					} else {
						finish();
					}
				} else {
					// A null result skips the toast but still takes the same exit.
					if (result != null) {
						ToastUtil.showToast(GroupPersonalDataSetActivity.this, result.getResultMsg());
					}
					if (returnHome) {
						AppManager.getAppManager().showActivity(MainActivity.class);
					} else {
						finish();
					}
				}
			}
		}, Void.class, params);
		// Timeout of 5000 ms with 0 retries, so only one attempt is made.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag("deletefriend");
		addDefaultRequest(request);
	}

	

	public void showDeleteDialog() {
		new AlertDialog.Builder(this).setMessage(getString(R.string.sure_friend_delet))
				.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						// Only the confirm button deletes; cancel just closes the dialog and keeps
						// the screen open.
						deleteFriend(friend.getUserId());
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				}).show();
	}
	/**
	 * 删除联系人
	 * @param toUserId
	 */
	
	private void deleteFriend(final String toUserId) {
		mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				cancelAll("deletefriend");
			}
		});
		// Unlike setProfile, this method shows the progress dialog explicitly, and each callback
		// dismisses it.
		ProgressDialogUtil.show(mProgressDialog);
		cancelAll("deletefriend");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("toUserId", toUserId);
		params.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
		StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(this, Constants.DELETE_FRIEND, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ProgressDialogUtil.dismiss(mProgressDialog);
				ToastUtil.showErrorNet(GroupPersonalDataSetActivity.this);
			}
		}, new StringJsonObjectRequest.Listener<Void>() {

			@Override
			public void onResponse(ObjectResult<Void> result) {
				ProgressDialogUtil.dismiss(mProgressDialog);
				// On success the caller receives RESULT_OK with delete_result 1 and the screen
				// finishes. Any other non-null result only shows the server message and keeps the
				// screen open.
				if (result != null && result.getResultCode() == 1) {
					ToastUtil.showToast(GroupPersonalDataSetActivity.this, result.getResultMsg());
					DeleteFriend.getInstance(GroupPersonalDataSetActivity.this, toUserId).deleteFriend();
					Intent intent = new Intent();
					intent.putExtra("delete_result", 1);
					setResult(RESULT_OK, intent);
					finish();
				} else if (result != null) {
					ToastUtil.showToast(GroupPersonalDataSetActivity.this, result.getResultMsg());
				}
			}
		}, Void.class, params);
		// Timeout of 5000 ms with one retry.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag("deletefriend");
		addDefaultRequest(request);
	}
	
	/**
	 * super is not called, so the back key always goes through setProfile, and the screen closes
	 * in its callbacks.
	 */
	@Override
	public void onBackPressed() {
		setProfile(friend.getUserId(), defriend, topNews, messageMasking, collection);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onDestroy() {
		// Unregisters before super so onEvent no longer reaches this destroyed activity.
		mObserverUtil.removeObserver(UserTagManagerUI.class, this);
		super.onDestroy();
	}
	
}
