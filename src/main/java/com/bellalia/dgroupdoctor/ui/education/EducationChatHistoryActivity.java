/*
 * Lets the user pick an existing chat session, or start a new group, to receive an article whose
 * url, content, copyPath, title and articleId come from the launching intent. Tapping a session
 * stores it and asks for confirmation. Confirming opens the chat through ChatActivityUtilsV2 and
 * finishes this screen. Both the confirm path and the create-group path check for a
 * "fileShareParams" extra first and, when it is present, pass only that instead of the article
 * fields.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CircleDepartmentAdapter;
import com.bellalia.dgroupdoctor.fragments.DoctorFragment;
import com.bellalia.dgroupdoctor.ui.circle.CreateGroupActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.DoctorSessionListViewV2;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择会话发送文章
 */

public class EducationChatHistoryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	private static final String TAG = DoctorFragment.class.getSimpleName();

	private Button top_back_btn;
	private TextView create_chat;
	private DoctorSessionListViewV2 msglistview;

	private CircleDepartmentAdapter depAdapter;

	private PullToRefreshScrollView refreshScrollView;
	public static final String FRIEND_REFRESH_ACTION = "friend.refresh.action";

	private String mUrl;
	private String mContent;
	private String mCopyPath;
	private String mArticleId;
	private String mTitle;
	private String groupId;
	private String hasPermission;
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.education_history_chat);
		initView();
	}

	private void initView() {
		top_back_btn = (Button) getViewById(R.id.top_back_btn);
		top_back_btn.setOnClickListener(this);
		create_chat = (TextView) findViewById(R.id.create_chat);
		create_chat.setOnClickListener(this);
		refreshScrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.refreshScrollView);
		msglistview = (DoctorSessionListViewV2) this
				.findViewById(R.id.msglistview);
		msglistview.setOnItemClickListener(this);
		msglistview.setUI(this);
		// The list shows this view whenever it has no sessions.
		msglistview.setEmptyView(findViewById(R.id.fragment_group_empty));
		msglistview.updateView();
		// The article fields are only read on later clicks, so reading them after the list is set
		// up does no harm.
		mUrl = getIntent().getStringExtra("url");
		mContent = getIntent().getStringExtra("content");
		mCopyPath = getIntent().getStringExtra("copyPath");
		mTitle = getIntent().getStringExtra("title");
		mArticleId = getIntent().getStringExtra("articleId");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			finish();
			break;
		case R.id.create_chat:
			CommonUitls.clearSelectCreateGroup();
			// When fileShareParams is present it alone is forwarded; the article fields are passed
			// only when it is absent.
			HashMap<String, Object> params = (HashMap<String, Object>) getIntent()
					.getSerializableExtra("fileShareParams");
			if (params != null) {
				// 去创建群，并带上分享参数
				Intent intent = new Intent(this, CreateGroupActivity.class);
				intent.putExtra("fileShareParams", params);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, CreateGroupActivity.class);
				intent.putExtra("groupFlag", true);
				intent.putExtra("groupId", groupId);
				intent.putExtra("hasPermission", hasPermission);
				intent.putExtra("title", mTitle);
				intent.putExtra("content", mContent);
				intent.putExtra("url", mUrl);
				intent.putExtra("copyPath", mCopyPath);
				intent.putExtra("articleId", mArticleId);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Set on each row tap and read by the dialog's confirm button, so confirming always targets
	 * the session tapped most recently.
	 */
	private ChatGroupPo sessionMessageDB;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's nickname text is used only to label the confirmation prompt.
		TextView name_tv = (TextView) view
				.findViewById(R.id.session_message_nick_name);
		sessionMessageDB = (ChatGroupPo) parent.getItemAtPosition(position);
		showMesageDialog(name_tv.getText().toString());
	}

	private void showMesageDialog(String title) {
		MessageDialog messageDialog = new MessageDialog(this, "确定发送给\n" + title);
		messageDialog.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Follows the same rule as create_chat: share parameters win over the article
				// fields, and either branch finishes this screen once the chat is opened.
				HashMap<String, Object> params = (HashMap<String, Object>) getIntent()
						.getSerializableExtra("fileShareParams");
				if (params != null) {
					ChatActivityUtilsV2.openUIWithShare(context,
							sessionMessageDB, params);
					finish();
				} else {
					Map<String,String> map = new HashMap<>();
					map.put("title",mTitle);
					map.put("content",mContent);
					map.put("url",mUrl);
					map.put("copyPath",mCopyPath);
					map.put("articleId",mArticleId);
					ChatActivityUtilsV2.openUI(context, sessionMessageDB,map);
					finish();
				}
			}
		});
		messageDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}
}
