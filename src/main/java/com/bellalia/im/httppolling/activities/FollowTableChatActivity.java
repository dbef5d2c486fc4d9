/*
 * Runs a group chat screen tied to an order and a patient, built on AppBaseChatActivity. A static
 * openUI or openUIWithShare call starts it with group name, group id and order id extras, and
 * onHeaderLayoutLoaded copies the name and order id into fields. onCreate builds a non-focusable
 * top banner popup, and onBusinessData later fills mPatientId from the group's JSON param and uses
 * the group's business status to show or hide that banner. The stored status and order id are then
 * passed on whenever FollowOrderActivity is opened. The header's right menu shows a drop-down of
 * shortcuts to order and patient screens, and the more panel's items depend on the login role.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.ui.order.CallPatientActivity;
import com.bellalia.dgroupdoctor.ui.patient.DiseaseDataActivity2;
import com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataSetActivity;
import com.bellalia.dgroupdoctor.ui.treatment.CreateTreatementRecordActivity;
import com.bellalia.dgroupdoctor.ui.treatment.TreatmentRecordActivity;
import com.bellalia.healthplanlibrary.doctor.activity.FollowOrderActivity;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.imsdk.entity.event.GroupSettingEvent;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.projectshare.ui.UserTagManagerUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowTableChatActivity extends AppBaseChatActivity implements View.OnClickListener {

    // 左上角返回按钮
    private Button back_btn;
    /**
     * Opens the drop-down menu built in onClick.
     */
    private TextView mRightButton;
    /**
     * Call button; hidden in onHeaderLayoutLoaded but still wired to open CallPatientActivity.
     */
    private ImageButton mPhone;
    /**
     * Replaced by a new popup on every right-menu tap; the menu item listeners dismiss whichever
     * one is current.
     */
    private PopupWindow mPopWindow;
    /**
     * Kept so onEventMainThread can update the title after the header is loaded.
     */
    private TextView mTitleView;

	private TextView mTips;
	private TextView mAction;
	/**
	 * Shown under the action bar only for session status 3 or 15, and dismissed for any other
	 * status and in onDestroy.
	 */
	private PopupWindow mTopPopWindow;// tips并根据会话状态决定是否显示block
    // 置顶tips布局
    private View mTipsLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so mTips, mTipsLayout and mAction are filled only from this
		// point on; showTopTipsBySessionStatus relies on them.
		initPopWindow();
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.im_header_health_care_chat,
                parent, false);
    }


    @Override
    protected void onHeaderLayoutLoaded(View view) {
        view.findViewById(R.id.back_btn).setOnClickListener(this);// 返回按钮
        mRightButton = (TextView) view.findViewById(R.id.right_menu);
        back_btn = (Button) view.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.title);
        mPhone = (ImageButton) view.findViewById(R.id.phone);
        mPhone.setVisibility(View.GONE);
        mPhone.setOnClickListener(this);
        groupName = getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME);
        title.setText(groupName);
        mTitleView = title;
        // Read here rather than in onCreate, so orderId is null until the header layout has been
        // loaded.
        orderId=getIntent().getStringExtra("intent_extra_order_id");

    }
	
	private void initPopWindow() {
		View topContentView = getLayoutInflater().inflate(R.layout.popwindow_follow_chat_top, null);
		mTips = (TextView) topContentView.findViewById(R.id.tips);
        mTipsLayout = topContentView.findViewById(R.id.tips_layout);
		mAction = (TextView) topContentView.findViewById(R.id.action);
		mAction.setOnClickListener(this);

		mTopPopWindow = new PopupWindow(topContentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Not focusable, so the chat input behind the banner keeps keyboard focus while the banner
		// is showing.
		mTopPopWindow.setFocusable(false);// 设置PopupWindow不可获得焦点
		mTopPopWindow.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句
	}

    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes the member list from getIntent(); when the extra is absent nothing is updated.
        mUserList = (List) getIntent().getSerializableExtra("intent_extra_group_user_list");
        // 更新群成员信息
        if (mUserList != null) {
            mChatContentView.setUserInfo(ImUtils.userList2UserInfoMap(mUserList));
        }
    }
    private String mPatientId;// 患者id
    /**
     * Comes from the "intent_extra_order_id" extra that every openUI variant sets; it is null if a
     * caller passed none.
     */
    private String orderId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_menu:
                // A fresh menu view and popup are built on each tap, so no item state carries over
                // between openings.
                View contentView = getLayoutInflater().inflate(R.layout.popwindow_follow_table_right, null);
                addItemListener(contentView);
                mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable so the menu takes touches and the back key while open; it is shown 20
                // pixels below the tapped button.
                mPopWindow.setFocusable(true);// 设置PopupWindow可获得焦点
                mPopWindow.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句
                mPopWindow.showAsDropDown(v, 0, 20);
                break;
            // The banner's action button; same screen and extras as the follow_plan menu item.
            case R.id.action:
                Intent intent2 = new Intent(this,FollowOrderActivity.class);
                intent2.putExtra("sessionStatus", sessionStatus);
                intent2.putExtra("orderid", orderId);
                intent2.putExtra("groupId", mGroupId);
                startActivity(intent2);
                break;
            case R.id.phone:
                Intent intent = new Intent(this, CallPatientActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("GroupName", groupName);
                // Null until onBusinessData has run.
                intent.putExtra("patientId", mPatientId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public static void openUI(Context context, String groupName, String groudId, String orderId) {
        Intent i = new Intent(context, FollowTableChatActivity.class);
        // NEW_TASK lets callers start the screen from a non-Activity Context such as an
        // application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        i.putExtra("intent_extra_group_id", groudId);
        i.putExtra("intent_extra_order_id", orderId);
        context.startActivity(i);
    }

    public static void openUI(Context context, String groupName, String groudId, String userId, String orderId) {
        Intent i = new Intent(context, FollowTableChatActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        i.putExtra("intent_extra_group_id", groudId);
        i.putExtra("intent_extra_user_id", userId);
        i.putExtra("intent_extra_order_id", orderId);
        context.startActivity(i);
    }

    public static void openUI(Context context, String groupName, String groudId, String orderId, Map<String, String> params) {
        Intent i = new Intent(context, FollowTableChatActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        i.putExtra("intent_extra_group_id", groudId);
        i.putExtra("intent_extra_order_id", orderId);
        // Marks that a message should be sent on open; any key missing from params gives a null
        // extra.
        i.putExtra("intent_extra_need_send_message", true);
        if (params != null) {
            i.putExtra("title", params.get("title"));
            i.putExtra("content", params.get("content"));
            i.putExtra("url", params.get("url"));
            i.putExtra("copyPath", params.get("copyPath"));
            i.putExtra("articleId", params.get("articleId"));
        }
        context.startActivity(i);
    }

    public static void openUIWithShare(Context context, String groupName,
                                       String groudId, String orderId,
                                       HashMap<String, Object> params) {
        Intent i = new Intent(context, FollowTableChatActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        i.putExtra("intent_extra_group_id", groudId);
        i.putExtra("intent_extra_order_id", orderId);
        // The HashMap is put as a Serializable extra, so every value in it must be serializable as
        // well.
        i.putExtra("intent_extra_share_param", params);
        context.startActivity(i);
    }
	
	@Override
	protected void onBusinessData() {
		// groupPo is stored by now (fetched from /im/group/param when the chat opens before it
		// is). mPatientId is set only here, and the phone screen reads it.
		ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
		// Stored only here; the call button hands this id to CallPatientActivity.
		mPatientId = param.patientId;
		showTopTipsBySessionStatus(groupPo.bizStatus);
	}

    private String groupName="";
    /**
     * Stays 0 until onBusinessData runs, so FollowOrderActivity opened earlier receives 0.
     */
    private int sessionStatus=0;

    /**
     * 根据会话状态显示tips信息及block并显示
     * 
     * @param sessionStatus
     */
    private void showTopTipsBySessionStatus(int sessionStatus) {
        // Stored before the switch, so FollowOrderActivity later receives exactly the status
        // passed here, including values that only hide the banner.
        this.sessionStatus = sessionStatus;
        switch (sessionStatus) {
            // Status 3: the tip text is hidden and the green bar shows only an action button
            // labelled "start plan"; tapping it goes through onClick to FollowOrderActivity with
            // sessionStatus 3.
            case 3:
                mTips.setVisibility(View.GONE);
                mTipsLayout.setBackgroundResource(com.bellalia.imsdk.R.color.green);
                mAction.setText("开始计划");
                mAction.setVisibility(View.VISIBLE);
                // Checked so a repeated call with the same status does not show the popup a second
                // time.
                if (mTopPopWindow != null && !mTopPopWindow.isShowing()) {
                    UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar),
                            mTopPopWindow, 0, 0);
                }
                break;
            // Status 15: the bar shows "plan in progress" with 15dp vertical padding, converted to
            // pixels for this screen, and no action button.
            case 15:
                mTips.setText("计划进行中");
                mTipsLayout.setPadding(0, DisplayUtil.dip2px(this, 15), 0, DisplayUtil.dip2px(this, 15));
                mTipsLayout.setBackgroundResource(com.bellalia.imsdk.R.color.green);
                mAction.setVisibility(View.GONE);
                if (mTopPopWindow != null && !mTopPopWindow.isShowing()) {
                    UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar),
                            mTopPopWindow, 0, 0);
                }
                break;
            // Any other status, including the initial 0, removes the banner if it is showing.
            default:
                if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
                    mTopPopWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Each item launches its screen and then dismisses mPopWindow, which onClick assigns before
     * calling this method, so it is not null here.
     */
    private void addItemListener(View contentView) {
        //处理执行菜单项
        contentView.findViewById(R.id.treatment_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(FollowTableChatActivity.this, TreatmentRecordActivity.class);
                // This screen reads the order id under "intent_extra_order_id", while the disease
                // and create-record screens get it as "orderId".
                intent1.putExtra("intent_extra_order_id", orderId);
                Logger.v("TreatChat","--------诊疗记录--"+orderId);
                FollowTableChatActivity.this.startActivity(intent1);

                mPopWindow.dismiss();
            }
        });
        //处理执行菜单项
        contentView.findViewById(R.id.illness_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FollowTableChatActivity.this, DiseaseDataActivity2.class);
                Logger.v("TreatChat","--------病情资料--"+orderId);
                intent.putExtra("orderId", orderId);
                FollowTableChatActivity.this.startActivity(intent);

                mPopWindow.dismiss();
            }
        });
        //处理执行菜单项
        contentView.findViewById(R.id.patient_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FollowTableChatActivity.this,PatientPersonalDataActivity.class);
                // ownerId falls back to an empty string when no user id is stored; mUserId is the
                // other side of the chat.
                intent.putExtra("ownerId", UserSp.getInstance(FollowTableChatActivity.this).getUserId(""));
                intent.putExtra("friendId", mUserId);
                Logger.v("TreatChat","--------患者资料--"+mUserId);
                FollowTableChatActivity.this.startActivity(intent);

                mPopWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.follow_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(FollowTableChatActivity.this,FollowOrderActivity.class);
                intent2.putExtra("sessionStatus", sessionStatus);
                intent2.putExtra("orderid", orderId);
                intent2.putExtra("groupId", mGroupId);
                FollowTableChatActivity.this.startActivity(intent2);
                mPopWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTagManagerUI.openUI(FollowTableChatActivity.this, 3, 1, mUserId);
                Logger.v("TreatChat","--------分组--"+mUserId);

                mPopWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looks up the friend record by current user and mUserId; when none is found no
                // screen opens, but the menu is still dismissed.
                Friend friend = FriendDao.getInstance().getFriend(UserSp.getInstance(FollowTableChatActivity.this).getUserId(""), mUserId);
                if (friend != null){
                    Intent intent = new Intent(FollowTableChatActivity.this, PatientPersonalDataSetActivity.class);
                    intent.putExtra("friend",friend);
                    Logger.v("TreatChat","--------设置--"+friend);
                    FollowTableChatActivity.this.startActivity(intent);
                }
                mPopWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.create_treatment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(FollowTableChatActivity.this, CreateTreatementRecordActivity.class);
                intent1.putExtra("orderId", orderId);
                FollowTableChatActivity.this.startActivity(intent1);

                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Applies a renamed group to the window title, the header text and the cached group info in
     * one place.
     */
    public void onEventMainThread(GroupSettingEvent event) {
        String gname = event.name;
        setTitle(gname);
        // The header may not be loaded yet when the event arrives.
        if (mTitleView != null) {
            mTitleView.setText(gname);
        }
        mGroupInfo.gname = gname;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the popup's window does not outlive the activity.
        if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
            mTopPopWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Set when the object is built and not updated later; the stored role defaults to "1", and a
     * value that is not a number makes Integer.valueOf throw.
     */
    int doctorOrNurse = Integer.valueOf(UserSp.getInstance(context).getLoginRole("1"));

    @Override
    protected List<MoreItem> getMorePanelData(int pagePosition) {
        List<MoreItem> items = null;
        // Role 1 gets eight tools, including health care and card; any other role gets six. Only
        // page 0 has items; other pages get null.
        if(1==doctorOrNurse){
            if (pagePosition == 0) {
                items = new ArrayList<MoreItem>();
                items.add(new MoreItem(getString(R.string.chat_poto),
                        R.drawable.im_tool_photo_button_bg));
                items.add(new MoreItem(getString(R.string.chat_camera),
                        R.drawable.im_tool_camera_button_bg));
                items.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply),
                        R.drawable.im_tool_quickreply_button_bg));
                items.add(new MoreItem(getString(R.string.chat_patient_education_material),
                        R.drawable.im_tool_patient_education_material_button_bg));
                items.add(new MoreItem(getString(R.string.chat_healthcare),
                        R.drawable.im_tool_healthcare_button_bg));

                items.add(new MoreItem(getString(R.string.chat_drug_recomment),
                        R.drawable.im_tool_drug_recommend_button_bg));
                items.add(new MoreItem(getString(R.string.chat_card),
                        R.drawable.im_tool_card_button_bg));

                items.add(new MoreItem(getString(R.string.chat_archive),
                        R.drawable.im_tool_archive_icon_normal));
            }
        }else{
            if (pagePosition == 0) {
                items = new ArrayList<MoreItem>();
                items.add(new MoreItem(getString(R.string.chat_poto),
                        R.drawable.im_tool_photo_button_bg));
                items.add(new MoreItem(getString(R.string.chat_camera),
                        R.drawable.im_tool_camera_button_bg));
                items.add(new MoreItem(getString(R.string.chat_quick_reply),
                        R.drawable.im_tool_quickreply_button_bg));
		        items.add(new MoreItem(getString(R.string.chat_patient_education_material),
                        R.drawable.im_tool_patient_education_material_button_bg));

                items.add(new MoreItem(getString(R.string.chat_drug_recomment),
                        R.drawable.im_tool_drug_recommend_button_bg));
                items.add(new MoreItem(getString(R.string.chat_archive),
                        R.drawable.im_tool_archive_icon_normal));
            }
        }

		return items;
	}

    @Override
    public void onPanelItemClick(int id) {
        super.onPanelItemClick(id);
        // id is compared with drawable resource ids, the same ids given to MoreItem in
        // getMorePanelData; ids with no match only get the superclass handling.
        if (id == R.drawable.im_tool_myproduct_button_bg) {
            // 我的产品
            clickMyProduct();
        } else if (id == R.drawable.im_tool_patient_education_material_button_bg) {
            // 患教资料
            clickPatientEducationMaterial();
        } else if (id == R.drawable.im_tool_healthcare_button_bg) {
            clickHealthCare();
        } else if (id == R.drawable.im_tool_follow_button_bg) {
            // 随访项不做处理
        }else  if (id == R.drawable.im_tool_drug_recommend_button_bg) {
            // 推荐药品
            ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
            // The order id comes from the group's JSON param, parsed again on each tap, not from
            // the orderId field.
            clickRecommendDrug(param.orderId);
        }  else if (id == R.drawable.im_tool_card_button_bg) {
            clickCard();
        } else if (id == R.drawable.im_tool_outpatienttime_button_bg) {
            // 出诊时间
            clickOutpatientTime();
        } else if (id == com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal) {
            // 归档
            clickArchive();
        }
    }
	
	private String mUrl,mContent,mTitle;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request 1200 with RESULT_OK replaces the stored share values; a cancelled result
		// keeps the previous ones.
		case 1200:
			if (resultCode == Activity.RESULT_OK) {
				mUrl = data.getStringExtra("url");
				mContent = data.getStringExtra("content");
				mTitle = data.getStringExtra("title");
			}
			break;
		}
	}
}
