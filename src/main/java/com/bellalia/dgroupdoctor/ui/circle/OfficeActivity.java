/*
 * Shows one level of a doctor circle's department tree: its sub-departments, its doctors and a
 * breadcrumb row. The user can drill down, walk back up, and pick doctors to start or extend a
 * group chat. initView reads the launch extras and builds the screen. refreshCruView rebuilds the
 * same lists for another parent department, and the sub-department rows, breadcrumb, back key and
 * left button all go through it. Picked IDs live in a selection set held by CommonUitls, which the
 * member list and the bottom strip share and finish clears. The add button sends the selection
 * through HttpCommClient, whose replies reach mHandler by message code, or through SessionGroup,
 * whose callback reports back.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CircleCreateGroupAdapter;
import com.bellalia.dgroupdoctor.adapter.CircleMembersAdapter;
import com.bellalia.dgroupdoctor.adapter.CircleOfficeAdapter;
import com.bellalia.dgroupdoctor.adapter.CircleOfficeHeadAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleDepartment;
import com.bellalia.dgroupdoctor.db.circle.CircleDoctor;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import com.bellalia.dgroupdoctor.entity.OfficeHead;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.CreateGroupResponse;
import com.bellalia.dgroupdoctor.http.bean.DepartmentTemp;
import com.bellalia.dgroupdoctor.http.bean.HasPermissionByInviteResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.HorizontalListView;
import com.bellalia.healthplanlibrary.doctor.activity.PlanDoctorManagerActivity;
import com.bellalia.im.httppolling.activities.Doctor2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.DoctorGroupChatActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class OfficeActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	public static String OFFICE_HEAD = "office_head";
	/**
	 * Action sent by refreshFriend; the receiver registered in initView rebuilds the screen when
	 * it arrives.
	 */
	public final static String FRIEND_REFRESH_ACTION = "office.refresh.action";

	private HorizontalListView headlistview;
	private NoScrollerListView officelistview;
	private NoScrollerListView msglistview;
	private PullToRefreshScrollView refreshScrollView;
	private CircleOfficeHeadAdapter headAdapter;
	private CircleOfficeAdapter officeAdapter;
	private CircleMembersAdapter memberAdapter;
	private String groupId;
	private String groupType;
	private String parentId;
	private LinearLayout layout_office;
	private TextView tv_office_title;
	private DepartmentTemp departmentTemp;
	/**
	 * Breadcrumb entry one level above the level now shown, used by back navigation; an ID of "-1"
	 * means there is no higher level inside this screen, so going back finishes the activity.
	 */
	private OfficeHead headitem;
	/**
	 * Message codes for mHandler: each HTTP request passes one, so its reply lands in the matching
	 * case of handleMessage.
	 */
	private final int CREATEGROUP = 6767;
	private final int UPDATEGROUP = 6868;
	private final int HASPERMISSIONBYINVITE = 23523;
	private final int GETILLCASECARDINFO = 2003;
	private final int SENDDOCTORCARDINFO = 2332;

	private LinearLayout layout_member_tips;
	private LinearLayout layout_add_group;
	private Button btn_add;
	private Button btn_close;
	private CircleCreateGroupAdapter addAdapter;
	private HorizontalListView addlistview;// 选中人的列表
	private Button btn_invitation;
	/**
	 * Name of the launching screen or a mode tag such as "consult", "singleSelect" or
	 * "caseDiscussion". It decides the button label, which doctors are pre-marked, whether the
	 * invitation button shows and where the add button sends the selection.
	 */
	private String from;
	private String patientName;
	private String gid;
	private boolean groupFlag;
	private boolean isCreateGroup;
	private String type;
	private String orderId;
	private String illCaseInfoId;
	private boolean updateGroup = false;
	/**
	 * Filled from the invite-permission reply; "0" hides the invitation button in initInvitation.
	 */
	private String hasPermission;

	private String mUrl;
	private String mContent;
	private String mCopyPath;
	private String mTitle;
	private String mArticleId;

	private String groupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_office);
		ButterKnife.bind(this);
		initView();

		// Created after initView, so btn_add exists before the callback can touch it. The callback
		// re-enables btn_add, which the consult path disables while its request is pending, and
		// clears the shared selection. For a consult launch with action 3 it also returns
		// RESULT_OK to the caller.
		mSessionGroup = new SessionGroup(this);
		mSessionGroup.setCallback(new SessionGroup.SessionGroupCallback() {
			@Override
			public void onGroupInfo(GroupInfo2Bean.Data info, int action) {
				btn_add.setEnabled(true);
				CommonUitls.clearSelectCreateGroup();
				if (action == 3 && "consult".equals(from)) {
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void onGroupInfoFailed(String msg) {
				btn_add.setEnabled(true);
				UIHelper.ToastMessage(mThis, msg);
			}
		});
	}

	private SessionGroup mSessionGroup;

	private void initView() {
		// Every launch extra is read here; a missing string extra stays null, which the
		// constant.equals(from) style checks below tolerate.
		from = getIntent().getStringExtra("from");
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
		gid = getIntent().getStringExtra("gid");
		updateGroup = getIntent().getBooleanExtra("updateGroup", false);
		layout_office = (LinearLayout) this.getViewById(R.id.layout_office);
		refreshScrollView = (PullToRefreshScrollView) this.getViewById(R.id.refreshScrollView);
		layout_member_tips = (LinearLayout) this.getViewById(R.id.layout_member_tips);
		layout_add_group = (LinearLayout) this.getViewById(R.id.layout_add_group);
		tv_office_title = (TextView) this.getViewById(R.id.tv_office_title);
		btn_add = (Button) this.getViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		btn_close = (Button) this.getViewById(R.id.btn_close);
		btn_close.setVisibility(View.VISIBLE);
		btn_close.setOnClickListener(this);
		btn_invitation = (Button) this.getViewById(R.id.btn_invitation);
		btn_invitation.setOnClickListener(this);
		// These three sources confirm a pick rather than start a chat, so the add button reads
		// "确定" (confirm) instead of the default label.
		if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)
				|| Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from) || "consult".equals(from)) {
			btn_add.setText("确定");
		}
		// groupId stays fixed for the activity's life, while parentId picks which level of that
		// group's department tree is shown.
		departmentTemp = CommonUitls.getOfficeDepartment(groupId, parentId, context, groupType);
		// intiOffice must run before initMembers, because initMembers reads layout_office's
		// visibility to decide whether to show the empty text.
		intiOffice();
		initMembers();
		initHeadView();
		inttCreateGroup();

		IntentFilter filter = new IntentFilter();
		filter.addAction(FRIEND_REFRESH_ACTION);
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(dataChageReceiver, filter);

		// Hidden here; it only reappears if a permission reply reaches initInvitation and no rule
		// there hides it.
		btn_invitation.setVisibility(View.GONE);

		refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
	}
	
	/**
	 * 刷新列表
	 */
	private void refreshCruView(String groupId, String parentId) {
		// Same rebuild as initView, but the extras are not reread and no receiver is registered.
		// The new parentId comes from a tapped sub-department or breadcrumb entry; for example,
		// tapping the sub-department with ID "12" calls this with (groupId, "12").
		departmentTemp = CommonUitls.getOfficeDepartment(groupId, parentId, context, groupType);
		intiOffice();
		initMembers();
		initHeadView();
		inttCreateGroup();
		refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
		if ("singleSelect".equals(from)) {
			layout_add_group.setVisibility(View.GONE);
			btn_invitation.setVisibility(View.GONE);
		}
	}

	private void inttCreateGroup() {
		// In single-select mode the screen picks one doctor to refer a patient to, so the
		// group-building strip and the invitation button stay hidden.
		if ("singleSelect".equals(from)) {
			layout_add_group.setVisibility(View.GONE);
			btn_invitation.setVisibility(View.GONE);
		} else {
			if (isCreateGroup == true) {
				layout_add_group.setVisibility(View.VISIBLE);
				btn_add.setEnabled(true);
				// Each rebuild makes a fresh adapter, and initBottomListview fills it from the
				// shared selection, so picks made at other levels of the tree stay listed.
				addAdapter = new CircleCreateGroupAdapter(this);
				addlistview = (HorizontalListView) this.getViewById(R.id.addlistview);
				addlistview.setAdapter(addAdapter);
				initBottomListview();
				addlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// A tap in the strip passes that person's ID back to addSelectCreateGroup,
						// the same call used to pick them, and then redraws. For a health-plan
						// launch, the current user's own entry is refused with a toast.
						CircleFriender bean = addAdapter.getDataSet().get(arg2);
						if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)) {
							String userid = UserSp.getInstance(OfficeActivity.this.context).getUserId("");
							if (userid.equals(bean.getUserId())) {
								Toast.makeText(OfficeActivity.this.context, "不能删除自己", 0).show();
								return;
							}
						}
						CommonUitls.addSelectCreateGroup(bean.getUserId());
						initBottomListview();
					}
				});
			} else {
				layout_add_group.setVisibility(View.GONE);
			}
		}

	}

	private void initInvitation() {
		// Each later check can only hide the button. It shows only when the permission is not "0",
		// no article URL is being shared, and the source is none of the plan, health-plan chat or
		// consult screens.
		if ("0".equals(hasPermission)) {
			btn_invitation.setVisibility(View.GONE);
		} else {
			btn_invitation.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(mUrl)) {
			btn_invitation.setVisibility(View.GONE);
		}

		if (!(TextUtils.isEmpty(from))) {
			if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)) {
				btn_invitation.setVisibility(View.GONE);
			}
		}

		if (Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from) || "consult".equals(from)) {
			btn_invitation.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化科室列表
	 */
	private void intiOffice() {
		// Rows are the sub-departments of the current level, and tapping one drills down through
		// refreshCruView. With no rows, the whole department block is hidden.
		officeAdapter = new CircleOfficeAdapter(this);
		officelistview = (NoScrollerListView) this.getViewById(R.id.officelistview);
		officelistview.setAdapter(officeAdapter);
		officelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				CircleDepartment bean = officeAdapter.getDataSet().get(position);
				if (bean != null) {
					refreshCruView(groupId, bean.getId());
				}
			}
		});
		officeAdapter.setDataSet(departmentTemp.getSubList());
		officeAdapter.notifyDataSetChanged();
		TextView tv_yishengempty = (TextView) this.getViewById(R.id.tv_yishengempty);
		if (officeAdapter.getDataSet() == null || officeAdapter.getDataSet().size() == 0) {
			layout_office.setVisibility(View.GONE);
		} else {
			layout_office.setVisibility(View.VISIBLE);
			tv_yishengempty.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化成员
	 */
	private void initMembers() {
		// The adapter is built with isCreateGroup, so rows act as pickers in selection mode and as
		// links to profiles otherwise.
		memberAdapter = new CircleMembersAdapter(this, isCreateGroup);
		memberAdapter.setFrom(from);
		TextView tv_yishengempty = (TextView) this.getViewById(R.id.tv_yishengempty);
		msglistview = (NoScrollerListView) this.getViewById(R.id.msglistview);
		msglistview.setAdapter(memberAdapter);
		msglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(isCreateGroup==true){
					//选择医生加入群组
					final CircleDoctor bean = memberAdapter.getDataSet().get(arg2);
					// Doctors already marked cannot be picked. For a health-plan launch, tapping
					// one's own row also shows a toast.
					if(bean.isExits()){
						if(PlanDoctorManagerActivity.class.getSimpleName().equals(from)){
							String userid = UserSp.getInstance(context).getUserId("");
							if(userid.equals(bean.getDoctorId())){
								Toast.makeText(context, "不能删除自己", 0).show();
							}
							return;
						}
					}else{
						if("singleSelect".equals(from)){
							// Confirming sends the chosen doctor's card to chat gid; a successful
							// SENDDOCTORCARDINFO reply sets result 300 and finishes.
							MessageDialog messageDialog = new MessageDialog(OfficeActivity.this, "是否确定将患者"+patientName +"转诊给"+bean.getName()+"医生？");
							messageDialog.setBtn1ClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// 发送名片
									HttpCommClient.getInstance().sendDoctorCardInfo(context, mHandler,SENDDOCTORCARDINFO, bean.getDoctorId(),gid);
								}
							});
							messageDialog.show();
						}else{
							CommonUitls.addSelectCreateGroup(bean.getDoctorId());
							initBottomListview();
						}
					}
				}else{
					//查看医生信息
					CircleDoctor bean = memberAdapter.getDataSet().get(arg2);
					if (bean != null) {
						// Opens the profile with the current user as owner and the doctor's own
						// groupId, tagged as coming from "group_contact".
						Intent intent = new Intent(OfficeActivity.this,DoctorInfoActivity.class);
						intent.putExtra("ownerId", UserSp.getInstance(OfficeActivity.this.context).getUserId(""));
						intent.putExtra("friendId", bean.getDoctorId());
						intent.putExtra("groupId", bean.getGroupId());
						intent.putExtra("from", "group_contact");
						startActivity(intent);
					}
				}
			}
		});
		// Doctors are marked in place with setExits so the adapter can show who is already in the
		// target group; which IDs count depends on from.
		List<CircleDoctor> doctorList = departmentTemp.getDoctorList();
		if (Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from) && doctorList != null) {
			// CreateGroupActivity.exitsUserIds is a static set, and every listed doctor whose ID
			// appears in it is marked.
			if (CreateGroupActivity.exitsUserIds != null && CreateGroupActivity.exitsUserIds.size() > 0) {
				for (String uid : CreateGroupActivity.exitsUserIds) {
					for (CircleDoctor f : doctorList) {
						if (uid.equals(f.getDoctorId())) {
							f.setExits(true);
						}
					}
				}
			}
		}
		// For a health-plan launch only the current user is marked, which also blocks picking
		// oneself.
		if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)) {
			if (doctorList != null && doctorList.size() > 0) {
				String userid = UserSp.getInstance(context).getUserId("");
				for (CircleDoctor f : doctorList) {
					if (userid.equals(f.getDoctorId())) {
						f.setExits(true);
					}
				}
			}
		}
		if ((DoctorGroupChatActivity.class.getSimpleName().equals(from)
				|| Doctor2DoctorChatActivity.class.getSimpleName().equals(from)) && doctorList != null) {
			if (CreateGroupActivity.exitsUserIds != null && CreateGroupActivity.exitsUserIds.size() > 0) {
				for (String uid : CreateGroupActivity.exitsUserIds) {
					for (CircleDoctor f : doctorList) {
						if (uid.equals(f.getDoctorId())) {
							f.setExits(true);
						}
					}
				}
			}
		}
		// 如果是在线会诊
		if ("consult".equals(from) && doctorList != null) {
			// Doctors with apply status "2" are dropped. Marks come from the intent's exitsUserIds
			// set rather than the static one, and a missing extra leaves every kept doctor
			// unmarked. Example: statuses [1, 2, 1] keep the first and third doctors.
			List<CircleDoctor> filterList = new ArrayList<>();
			@SuppressWarnings("unchecked")
			HashSet<String> exitsUserIds = (HashSet<String>) getIntent().getSerializableExtra("exitsUserIds");
			for (CircleDoctor f : doctorList) {
				if (f != null && !"2".equals(f.getApplyStatus())) {
					filterList.add(f);
					f.setExits(exitsUserIds == null ? false : exitsUserIds.contains(f.getDoctorId()));
				}
			}
			doctorList = filterList;
		}
		memberAdapter.setDataSet(doctorList);
		memberAdapter.notifyDataSetChanged();
		// The empty text shows only when both sections are empty, which is why layout_office must
		// already be set by intiOffice.
		if (memberAdapter.getDataSet() == null || memberAdapter.getDataSet().size() <= 0) {
			layout_member_tips.setVisibility(View.GONE);
			if (layout_office.getVisibility() == View.GONE) {
				tv_yishengempty.setVisibility(View.VISIBLE);
			} else {
				tv_yishengempty.setVisibility(View.GONE);
			}
		} else {
			layout_member_tips.setVisibility(View.VISIBLE);
			tv_yishengempty.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化顶部状态位置
	 */
	private void initHeadView() {
		// Breadcrumb row: tapping an entry with ID "-1" closes the screen, and any other entry
		// reloads that level. The catch absorbs a bad position or a missing list.
		headAdapter = new CircleOfficeHeadAdapter(this);
		headlistview = (HorizontalListView) this.getViewById(R.id.headlistview);
		headlistview.setAdapter(headAdapter);
		headlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 点击头后，刷新数据
				try {
					headitem = headAdapter.getDataSet().get(arg2);
					if ("-1".equals(headitem.getId())) {
						OfficeActivity.this.finish();
					} else {
						refreshCruView(groupId, headitem.getId());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		headAdapter.setDataSet(departmentTemp.getHeadList());
		headAdapter.notifyDataSetChanged();
		// headitem becomes the second-to-last entry, the parent of the level shown. Example:
		// entries [root(-1), Cardiology, Ward 2] give headitem = Cardiology, so back reloads
		// Cardiology. With one entry, headitem keeps its earlier value.
		if (headAdapter.getDataSet() != null && headAdapter.getDataSet().size() > 1) {
			headitem = headAdapter.getDataSet().get(headAdapter.getDataSet().size() - 2);
		}
		List<OfficeHead> headList = departmentTemp.getHeadList();
		if (headList != null) {
			// The last entry is the current level, so its title heads the page.
			tv_office_title.setText(headList.get(headList.size() - 1).getTitle());
		}
	}

	BroadcastReceiver dataChageReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context arg0, android.content.Intent intent) {
			String command = intent.getAction();
			if (!TextUtils.isEmpty(command) && FRIEND_REFRESH_ACTION.equals(command)) {
				// Rebuilds the whole screen from the launch extras, returning to the starting
				// level.
				initView();
			}
		}
	};

	/**
	 * Any component holding a Context can call this to make an open OfficeActivity reload its
	 * data.
	 */
	public static void refreshFriend(Context context) {
		Intent intent = new Intent();
		intent.setAction(FRIEND_REFRESH_ACTION);
		context.sendBroadcast(intent);
	}

	/**
	 * 初始化下面的listview
	 */
	private void initBottomListview() {
		// The member adapter receives the shared selection so it can mark picked rows. The strip
		// is then rebuilt from the circle friends whose IDs are selected, in the order the set
		// yields them. A selected ID with no matching friend is neither shown nor counted.
		memberAdapter.setHashset(CommonUitls.getSelectCreateGroup());
		memberAdapter.notifyDataSetChanged();

		List<CircleFriender> list = new ArrayList<CircleFriender>();
		List<CircleFriender> allFriends = CommonUitls.getALLCircleFriend(context);
		if (allFriends != null) {
			for (String userid : CommonUitls.getSelectCreateGroup()) {
				for (CircleFriender bean : allFriends) {
					if (userid.equals(bean.getUserId())) {
						list.add(bean);
					}
				}
			}
		}
		if (PlanDoctorManagerActivity.class.getSimpleName().equals(from)
				|| Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from) || "consult".equals(from)) {
			// Example: two matched friends give "确定(2)" for the confirm-style sources and "开始(2)"
			// (start) otherwise.
			btn_add.setText("确定(" + list.size() + ")");
		} else {
			btn_add.setText("开始(" + list.size() + ")");
		}
		addAdapter.removeAll();
		addAdapter.addData(list);
		addAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	@Override
    public void onBackPressed() {
	    try{
	    	if(headitem != null){
		    	if("-1".equals(headitem.getId())){
					OfficeActivity.this.finish();
				}else{
					refreshCruView(groupId, headitem.getId());
				}
	    	}else{
	    		finish();
	    	}
	    }catch (Exception e) {
		}
    }

	/**
	 * Same rule as the back key, applied to the title bar's left button.
	 */
	public void onLeftClick(View view) {
		try{
			if(headitem != null){
		    	if("-1".equals(headitem.getId())){
					OfficeActivity.this.finish();
				}else{
					refreshCruView(groupId, headitem.getId());
				}
	    	}else{
	    		finish();
	    	}
		}catch (Exception e) {
		}
	}

	/**
	 * Pipe-separated selection sent to the server, built anew on each add tap.
	 */
	private StringBuilder userIds;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add:
				String userid = UserSp.getInstance(context).getUserId("");
				List<String> uidList = new ArrayList<String>();
				userIds = new StringBuilder();
				// Strip order gives the ID string; for example, users u1 and u2 give "u1|u2" and
				// uidList [u1, u2].
				if (addAdapter.getDataSet() != null) {
					for (int i=0; i < addAdapter.getDataSet().size(); i++) {
						CircleFriender bean = addAdapter.getDataSet().get(i);
						userIds.append(bean.getUserId());
						uidList.add(bean.getUserId());
						if(i<addAdapter.getDataSet().size()-1){
							userIds.append("|");
						}
					}
				}
				if (TextUtils.isEmpty(userIds)) {
					Toast.makeText(this,"请选择联系人",0).show();
					return;
				}
				// A selection that is exactly the current user alone is refused.
				if(userid.equals(String.valueOf(userIds))){
					Toast.makeText(this,"不能仅添加自己创建会话",0).show();
					return;
				}
				if (DoctorGroupChatActivity.class.getSimpleName().equals(from) 
						|| Doctor2DoctorChatActivity.class.getSimpleName().equals(from)) {
					// With type "1", the current user and the launch's own userIds extra are
					// appended. Example: "u1|u2" becomes "u1|u2|me|u3|u4" when the extra is
					// "u3|u4".
					if (!TextUtils.isEmpty(type) && type.equals("1")) {
						userIds.append("|").append(userid).append("|");
						String uids = getIntent().getStringExtra("userIds");
						if (!TextUtils.isEmpty(uids)) {
							userIds.append(uids);
						}
					}
				}
				if(PlanDoctorManagerActivity.class.getSimpleName().equals(from)){
					// The picked friends go back to the health-plan screen as JSON.
					// FLAG_ACTIVITY_CLEAR_TOP reuses that activity if it is already in the task,
					// and no server call is made here.
					Intent intent = new Intent(context, PlanDoctorManagerActivity.class);
					intent.putExtra("doctors",JsonMananger.beanToJson(addAdapter.getDataSet()));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else if ("consult".equals(from)) {
					// The consult path goes through SessionGroup, whose callback, not mHandler,
					// re-enables the button.
					mSessionGroup.addGroupUser(uidList, gid);
					btn_add.setEnabled(false);
				} else{
					// Disabled until a reply arrives, since mHandler re-enables it on every
					// message, so repeat taps send nothing while a request is pending.
					btn_add.setEnabled(false);
					// updateGroup adds the selection to the existing chat gid; otherwise a new
					// group is created, and its reply arrives as CREATEGROUP.
					if(updateGroup){
						// 该群已存在，添加群成员
						HttpCommClient.getInstance().addGroupUser(context, mHandler, UPDATEGROUP, gid,
								"1", userid,String.valueOf(userIds) ,null);
					}else{
						// 创建群组
						String type = "0";
						HttpCommClient.getInstance().createGroup(context, mHandler, CREATEGROUP, userid,
								String.valueOf(userIds), "3_3", type);
					}
				}
				break;
			case R.id.btn_close:
				finish();
				break;
			case R.id.btn_invitation:// 邀请
				// Reuses the launch intent, so its extras travel to InvitationActivity together
				// with groupId and the title of the breadcrumb's second entry.
				Intent intent = getIntent();
				intent.setClass(this, InvitationActivity.class);
				intent.putExtra("groupId",groupId);
				if (departmentTemp != null && departmentTemp.getHeadList() != null) {
					intent.putExtra("groupName", departmentTemp.getHeadList().get(1).getTitle());
				}
				startActivity(intent);
				break;
			default:
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the bottom strip on every return to the screen, so it matches the shared
		// selection set. The strip's item click listener set in inttCreateGroup stays on the view.
		if ("singleSelect".equals(from)) {
			layout_add_group.setVisibility(View.GONE);
			btn_invitation.setVisibility(View.GONE);
		} else {
			if (isCreateGroup == true) {
				layout_add_group.setVisibility(View.VISIBLE);
				btn_add.setOnClickListener(this);
				btn_add.setEnabled(true);
				addAdapter = new CircleCreateGroupAdapter(this);
				addlistview = (HorizontalListView) this.getViewById(R.id.addlistview);
				addlistview.setAdapter(addAdapter);
				initBottomListview();
			} else {
				layout_add_group.setVisibility(View.GONE);
			}
		}
	}

	@Override
    public void finish() {
		// Clearing here means the next picking screen starts with an empty selection, whichever
		// path closes this one.
		CommonUitls.clearSelectCreateGroup();
		super.finish();
    }

	@Override
	protected void onDestroy() {
		// Releases the receiver registered in initView.
		if (dataChageReceiver != null)
			unregisterReceiver(dataChageReceiver);
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every reply re-enables the add button first. arg1 of 1 means success with the
				// response in obj; any other arg1 carries text in obj, which is shown as a toast.
				btn_add.setEnabled(true);
				switch (msg.what) {
				case HASPERMISSIONBYINVITE:
					if (msg.arg1 == 1) {
						if (msg.obj != null) {
							HasPermissionByInviteResponse res = (HasPermissionByInviteResponse) msg.obj;
							if (res.isSuccess()) {
								if (res.getData() != null) {
									hasPermission = res.getData().getHasPermission();
									initInvitation();
								}
							}
						}
					} else {
						UIHelper.ToastMessage(OfficeActivity.this, String.valueOf(msg.obj));
					}
					break;
				case SENDDOCTORCARDINFO:
					if (msg.arg1 == 1) {
						setResult(300);
						finish();
					} else {
						UIHelper.ToastMessage(context, String.valueOf(msg.obj));
					}
					break;
				case GETILLCASECARDINFO:
					if (msg.arg1 == 1) {
						// res is the field stored by the CREATEGROUP case, since this reply
						// follows the card request sent right after a case-discussion group was
						// created. The new chat opens, then the activity returns result 300.
						if (res != null) {
							String gname = res.data.gname;
							String gid = res.data.gid;
							ArrayList<GroupInfo2Bean.Data.UserInfo> uids =
									new ArrayList<>(Arrays.asList(res.data.userList));
							DoctorGroupChatActivity.openUI(context, gname, gid, uids);
						}
						setResult(300);
						finish();
					} else {
						UIHelper.ToastMessage(context, String.valueOf(msg.obj));
					}
					break;
				case UPDATEGROUP:
					if(msg.arg1 == 1){
						if(msg.obj != null){
							CreateGroupResponse res = (CreateGroupResponse) msg.obj;
							if(res.isSuccess() == true){
								CommonUitls.clearSelectCreateGroup();
								String groupName = CommonUitls.getGroupName(res.getData().getGname());
								ArrayList<GroupInfo2Bean.Data.UserInfo> uids = CommonUitls.getGroupUserIds(res.getData().getUserList());
								Intent intent = new Intent(context, DoctorGroupChatActivity.class);
							    // Existing-group updates open the chat with the gid this screen
							    // was launched with. A consult launch opens no chat; it returns
							    // RESULT_OK and leaves the switch.
							    if (Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from)){
							    	intent = new Intent(context,Doctor2PatientHealthPlanChatActivity.class);
							    } else if ("consult".equals(from)) {
									OfficeActivity.this.setResult(RESULT_OK);
									OfficeActivity.this.finish();
									break;
								}
							    
							    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							    intent.putExtra("intent_extra_group_name",groupName);
							    intent.putExtra("intent_extra_group_id", gid );
							    intent.putExtra("intent_extra_group_user_list", uids);
							    startActivity(intent);
							    finish();
							}
						}
					}else{
						UIHelper.ToastMessage(OfficeActivity.this, String.valueOf(msg.obj));
					}
					break;
				case CREATEGROUP:
					if(msg.arg1 == 1){
						if(msg.obj != null){
							// Kept in the field so the later GETILLCASECARDINFO reply can open the
							// same group.
							res = (GroupInfo2Bean) msg.obj;
							if (res.resultCode == 1) {
								CommonUitls.clearSelectCreateGroup();
								String gname = res.data.gname;// 群名称
								String gid = res.data.gid;// 群ID
								ArrayList<GroupInfo2Bean.Data.UserInfo> uids =
										new ArrayList<>(Arrays.asList(res.data.userList));

								// 将群信息保存至数据库中
								ChatGroupDao dao = new ChatGroupDao();
								// The new group is written to the local chat database before any
								// chat screen opens.
								dao.saveOldGroupInfo(res.data);
								// For a case discussion, the case card is sent to the new group
								// first. Opening the chat waits for that reply in the
								// GETILLCASECARDINFO case.
								if ("caseDiscussion".equals(from)) {// 病例讨论
									HttpCommClient.getInstance().sendIllCaseCardInfo(OfficeActivity.this, mHandler,
											GETILLCASECARDINFO, orderId, illCaseInfoId, gid);
									break;
								}

								@SuppressWarnings("unchecked")
								HashMap<String, Object> params = (HashMap<String, Object>) getIntent()
										.getSerializableExtra("fileShareParams");
								// An article URL opens the chat with the article fields to share.
								// Share params from the intent open it through
								// openUIClearTopWithShare, and otherwise the chat just opens.
								if (!TextUtils.isEmpty(mUrl)) {
									Map<String, String> map = new HashMap<>();
									map.put("title", mTitle);
									map.put("content", mContent);
									map.put("url", mUrl);
									map.put("copyPath", mCopyPath);
									map.put("articleId", mArticleId);

									DoctorGroupChatActivity.openUI(context, gname, gid, uids, map);
									finish();
								} else if (params != null)
									DoctorGroupChatActivity.openUIClearTopWithShare(context, gname, gid,
											uids, params, false);
								else {
									DoctorGroupChatActivity.openUI(context, gname, gid, uids);
									finish();
								}
							}
						}
					}else{
						UIHelper.ToastMessage(OfficeActivity.this, String.valueOf(msg.obj));
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Last created-group response, shared between the CREATEGROUP and GETILLCASECARDINFO cases of
	 * mHandler.
	 */
	private GroupInfo2Bean res;

}
