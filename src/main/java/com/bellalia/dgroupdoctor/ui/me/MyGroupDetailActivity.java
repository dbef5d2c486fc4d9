/*
 * Shows the details screen for one doctor group, passed in the launching intent as a serialized
 * DoctorGroup under "data". onCreate reads that extra and then binds views, and it sends requests
 * for the group's base info and patient count. Every network reply comes back to mHandler, which
 * routes it by msg.what. On resume, an admin also asks for pending join applications. Clicks open
 * the management, patient, invite and QR screens, or send a set-main-group or quit-group request.
 * A group whose skip value is "S" is shown disabled: the bottom bar is hidden, the image is gray
 * and the QR menu is configured differently.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;
import com.bellalia.dgroupdoctor.entity.GroupBaseInfo;
import com.bellalia.dgroupdoctor.entity.UnreadEvent;
import com.bellalia.dgroupdoctor.fragments.HomeFragment;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetDoctorApplyResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupBaseInfoResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientsCountResponse;
import com.bellalia.dgroupdoctor.http.bean.UserInfo;
import com.bellalia.dgroupdoctor.ui.circle.GroupPatientsActivity;
import com.bellalia.dgroupdoctor.ui.circle.InvitationActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.widget.dialog.BottomMenuDialog;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

@SuppressWarnings("unused")
public class MyGroupDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView back, group_v_txt;
    private TextView invite,title;

	private ImageView iv_group_qr;
    private LinearLayout bottom_layout;
	/**
	 * These are copied from doctorGroup in initData. They stay null when the intent has no "data"
	 * extra, and the requests in initView are then sent with a null id.
	 */
	String groupId, groupName;
	private RelativeLayout manage_group_layout, group_patient_layout;
	private View manage_group_line;
	
    /**
     * Stays null until a FINDGROUPBASEINFO reply succeeds. Until then the invite and QR actions do
     * nothing, and the management screen receives a null extra.
     */
    GroupBaseInfo groupBaseInfo;
    
    private TextView group_name,group_detail,group_skill,unusual;
    private ImageView group_img;

	/** 设置主集团 1 */
	private final int SETMAINGROUPS = 111;
	/**
	 * A new menu is built on every tap of the QR icon. Each of its listeners dismisses it after
	 * acting.
	 */
	private BottomMenuDialog dialog;
	DoctorGroup doctorGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctorgroup_details);
		setTheme(R.style.ActionSheetStyleiOS7);		
		// initData must run first, because initView reads doctorGroup and groupId to set the
		// title, the visibility and the request ids.
		initData();
		initView();
	}

	private void initData() {
		// A missing or non-DoctorGroup extra leaves doctorGroup null. Every later use in this
		// class except the handler's base-info branch checks for that.
		doctorGroup = (DoctorGroup) getIntent().getSerializableExtra(
				"data");
		if (null != doctorGroup) {
			groupId = doctorGroup.getId();
			groupName = doctorGroup.getName();
		}
	}

	private void initView() {
        title = getViewById(R.id.tv_title);
		group_v = getViewById(R.id.group_v);
		back = getViewById(R.id.tv_back);
		iv_group_qr = getViewById(R.id.iv_group_qr);
        invite = getViewById(R.id.invite);
        set_main_group = getViewById(R.id.set_main_group);
        bottom_layout = getViewById(R.id.bottom_layout);
		manage_group_line = getViewById(R.id.manage_group_line);
		manage_group_layout = (RelativeLayout) getViewById(R.id.manage_group_layout);
        group_name = (TextView)getViewById(R.id.group_name);
        group_detail = (TextView)getViewById(R.id.group_detail);
        group_skill = (TextView)getViewById(R.id.group_skill);
        group_img = (ImageView)getViewById(R.id.group_img);
        new_tips_img = (ImageView) getViewById(R.id.new_tips_img);
        group_v_txt = getViewById(R.id.group_v_txt);
        unusual = getViewById(R.id.unusual);
        group_patient_layout = getViewById(R.id.group_patient_layout);
        group_patient_num_tv = getViewById(R.id.group_patient_num_tv);
        back.setOnClickListener(this);
        iv_group_qr.setOnClickListener(this);
        invite.setOnClickListener(this);
        set_main_group.setOnClickListener(this);
		manage_group_layout.setOnClickListener(this);
		group_patient_layout.setOnClickListener(this);
        // This sets only the initial visibility from the intent data. The FINDGROUPBASEINFO reply
        // recomputes the bottom bar, the invite button and the set-main button.
        if (doctorGroup != null){
            title.setText(doctorGroup.getName());
            if ("S".equals(doctorGroup.getSkip())){
                bottom_layout.setVisibility(View.GONE);
                unusual.setVisibility(View.VISIBLE);
            }
            if (doctorGroup.isIsMain()){
                set_main_group.setVisibility(View.GONE);
            }
        }
        /**
         * 通过集团id查询集团基本信息
         */
        HttpCommClient.getInstance().FindGroupBaseInfo(context, mHandler, FINDGROUPBASEINFO, groupId);
        // Both requests are sent back to back and may answer in either order. Each handler branch
        // updates only its own views, so neither depends on the other.
        HttpCommClient.getInstance().getGroupPatientCount(context,mHandler,GET_GROUP_PATINETS_COUNT,groupId);
    }

	@Override
	protected void onResume() {
		super.onResume();
		if(doctorGroup != null){
			if(doctorGroup.isIsAdmin()){
				HttpCommClient.getInstance().getDoctorApplyByGroupId(context, mHandler, GETDOCTORAPPLY, groupId, 0);						
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_group_qr:
          showBottomDialog();
		break;
		case R.id.manage_group_layout:
			Intent open = new Intent(this, GroupManagementActivity.class);
			open.putExtra("groupBaseInfo", groupBaseInfo);
			startActivity(open);
			break;
			
			case R.id.group_patient_layout:
				// The launching intent is reused and retargeted, so its "data" extra travels along
				// with groupName and groupId to the patient list.
				Intent intent = getIntent();
				intent.setClass(this, GroupPatientsActivity.class);
				intent.putExtra("groupName",groupName);
				intent.putExtra("groupId", groupId);
				startActivity(intent);
			break;	
		case R.id.set_main_group:
			// An empty or null id sends nothing. Otherwise the progress dialog is shown, and the
			// SETMAINGROUPS branch of mHandler dismisses it.
			if (groupId != null && !groupId.isEmpty()) {
				if (mDialog != null) {
					mDialog.show();
				}
				HttpCommClient.getInstance().setMainGroup(context, mHandler, SETMAINGROUPS, groupId);
			}
            break;
        case R.id.invite:
            // Inviting needs the certificate status and path from the base-info reply, so a tap
            // before that reply arrives is ignored.
            if (groupBaseInfo != null) {
                InvitationActivity.openUI(this, groupId, groupName, groupBaseInfo.getCertStatus(), groupBaseInfo.getCertPath());
            }
		default:
			break;
		}
	}

	/**
	 * The confirm button opens the QR screen and the red middle button starts the exit flow. Skip
	 * status "S" passes false to setCreateImgAndTxtVIew, and any other status passes true. Without
	 * a doctorGroup the call is skipped.
	 */
	private void showBottomDialog() {
		dialog = new BottomMenuDialog(this, "集团二维码", "退出集团", "取消");
		dialog.setMiddleColor(Color.parseColor("#ff0000"));
		if (doctorGroup != null){
			if ("S".equals(doctorGroup.getSkip())){
				dialog.setCreateImgAndTxtVIew(false);
			}else {
				dialog.setCreateImgAndTxtVIew(true);
			}
		}
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The QR screen opens only once base info has loaded, but the menu is dismissed
				// either way.
				if (groupBaseInfo != null) {
					GroupQRActivity.openUI(MyGroupDetailActivity.this,groupId,groupName,groupBaseInfo.getCertStatus(),
                        groupBaseInfo.getCertPath());
				}
				dialog.dismiss();
			}
		});
		dialog.setMiddleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                showExitGroupDialog();
                dialog.dismiss();
			}
		});
		dialog.show();
	}

    public void showExitGroupDialog() {
		// Only the positive button shows progress and sends the quit request. The QUITGROUP branch
		// of mHandler closes this activity when that request succeeds. Dismissing or pressing the
		// negative button just closes the prompt.
		CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
			@Override
			public void onDismiss(CustomDialog customDialog) {
				customDialog.dismiss();
			}

			@Override
			public void onClick(CustomDialog customDialog) {
				customDialog.dismiss();
				mDialog.show();
				HttpCommClient.getInstance().quitGroup(MyGroupDetailActivity.this, mHandler, QUITGROUP, groupId);
			}
		}).setMessage("您确认退出" + groupName)
				.setPositive("退出").setNegative("取消").create();
		customDialog.show();
	}

	/**
	 * Each branch follows the same contract. arg1 == 1 means a reply arrived in obj, which is then
	 * checked for null and for its own success flag. Any other arg1 means obj carries error text,
	 * which is shown as a toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SETMAINGROUPS:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							Toast.makeText(context, "设置成功", Toast.LENGTH_LONG).show();
							// The set-main button goes away once the group is main. If the invite
							// button is also hidden, nothing visible is left in the bottom bar, so
							// the bar itself is hidden.
							set_main_group.setVisibility(View.GONE);
                            if(invite.getVisibility() == View.GONE){
                                bottom_layout.setVisibility(View.GONE);
                            }
							if (doctorGroup != null) {
                                // HomeFragment is told through the observer, and the application's
                                // logged-in user gets the new main group's name as groupListName.
                                mObserverUtil.sendObserver(HomeFragment.class, 457, 0, 0, doctorGroup.getName());

								DApplication.getInstance().mLoginUser.groupListName = doctorGroup.getName();
							}
							// A successful set-main is followed by a user-info fetch, which is
							// handled in the WHAT_MSG_FIND_USER_INFO branch.
							HttpCommClient.getInstance().findUserInfo(mThis, mHandler, WHAT_MSG_FIND_USER_INFO);
						}
					}
				} else {
					UIHelper.ToastMessage(MyGroupDetailActivity.this,String.valueOf(msg.obj));
				}
				break;
            case FINDGROUPBASEINFO:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        GroupBaseInfoResponse res = (GroupBaseInfoResponse) msg.obj;
                        if (res.isSuccess()) {
                            groupBaseInfo = res.getData();
                            // Null data returns before any view is touched, so the values from
                            // initView stay in place.
                            if (null == groupBaseInfo)
                                return;
                            // The certificate image is loaded in gray, with a gray placeholder,
                            // for skip status "S", and in normal colour otherwise.
                            if ("S".equals(doctorGroup.getSkip())){
                                ImageLoader.getInstance().displayImage(groupBaseInfo.getCertPath(),group_img,CommonUitls.getGrayOptions(R.drawable.ic_default_group_gray));
                            }else {
                                ImageLoader.getInstance().displayImage(groupBaseInfo.getCertPath(),group_img, CommonUitls.getOptions(R.drawable.ic_default_group));
                            }
                            // Only cert status "P" shows the verification badge and its label.
                            // Other statuses leave them as the layout set them.
                            if ("P".equals(groupBaseInfo.getCertStatus())) {
                                group_v.setVisibility(View.VISIBLE);
                                group_v_txt.setVisibility(View.VISIBLE);
                            }
                            group_name.setText(groupBaseInfo.getGroupName());
                            group_detail.setText(groupBaseInfo.getIntroduction());
                            // A null or empty disease string is replaced by fixed placeholder
                            // text.
                            if(groupBaseInfo.getDisease() != null && !groupBaseInfo.getDisease().isEmpty()){
                                group_skill.setText(groupBaseInfo.getDisease());
                            }else {
                                group_skill.setText("暂无");
                            }
                            // The visibility is decided as follows. With no member invites, the
                            // invite button is hidden and the bar shows only when set-main is
                            // still needed. For example, isMain true gives an entirely hidden bar.
                            // With member invites, the invite button and bar show, and set-main
                            // shows unless the group is main. Skip "S" then hides the bar
                            // regardless.
                            if (!groupBaseInfo.isMemberInvite()) {
                                invite.setVisibility(View.GONE);
                                if (doctorGroup.isIsMain()) {
                                    set_main_group.setVisibility(View.GONE);
                                    bottom_layout.setVisibility(View.GONE);
                                } else {
                                    bottom_layout.setVisibility(View.VISIBLE);
                                    set_main_group.setVisibility(View.VISIBLE);
                                }
                            } else {
                                invite.setVisibility(View.VISIBLE);
                                bottom_layout.setVisibility(View.VISIBLE);
                                set_main_group.setVisibility(doctorGroup.isIsMain() ? View.GONE : View.VISIBLE);
                            }
                            if ("S".equals(doctorGroup.getSkip())) {
                                bottom_layout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
					UIHelper.ToastMessage(MyGroupDetailActivity.this,
							String.valueOf(msg.obj));
				}
				break;
			case GETDOCTORAPPLY:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetDoctorApplyResponse res = (GetDoctorApplyResponse) msg.obj;
						if (res.isSuccess()) {
							if(res.getData() != null){
								// A non-empty application list shows the badge and an empty one
								// hides it. Null data leaves the badge as it was.
								if (res.getData().size() > 0) {
									new_tips_img.setVisibility(View.VISIBLE);
								}else{
									new_tips_img.setVisibility(View.GONE);
								}
							}
						}
					}
				} else {
					UIHelper.ToastMessage(MyGroupDetailActivity.this,
							String.valueOf(msg.obj));
				}
				break;
			case QUITGROUP:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse res = (BaseResponse) msg.obj;
						// On success the user sees a toast with the group name and the screen
						// finishes. A failed response shows the server's result message and keeps
						// the screen open.
						if (res.isSuccess()) {
							ToastUtil.showToast(MyGroupDetailActivity.this, "您已成功退出" + groupName);
							finish();
						} else {
							ToastUtil.showToast(MyGroupDetailActivity.this, res.getResultMsg());
						}
					}
				} else {// 返回错误码和错误信息
					// This branch casts obj directly to String, while the other error branches use
					// String.valueOf.
					UIHelper.ToastMessage(MyGroupDetailActivity.this, (String) msg.obj);
				}
				break;
                case WHAT_MSG_FIND_USER_INFO:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            // Unlike the other branches, this reply is parsed from the text of obj
                            // as JSON into ObjectResult<UserInfo>. A resultCode of 1 counts as
                            // success.
                            ObjectResult<UserInfo> result = JSON.parseObject(msg.obj.toString(), new TypeReference<ObjectResult<UserInfo>>(){});
                            if (result != null && result.getResultCode() == 1) {
                                UserInfo userInfo = result.getData();
                                // A reply amount of 3 stores true and 0 stores false under
                                // "dongtaiHasNew". The UnreadEvent posted next lets listeners
                                // reread that flag.
                                boolean dongtaiHasNew = userInfo.replyAmount > 0;
                                ImSpUtils.spCommon().edit().putBoolean("dongtaiHasNew",dongtaiHasNew).apply();
                                //通知主页更新状态
                                EventBus.getDefault().post(new UnreadEvent(70000, 0));
                            } else if (result != null) {
                                UIHelper.ToastMessage(mThis, result.getResultMsg());
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(mThis, String.valueOf(msg.obj));
                    }
                    break;
                case GET_GROUP_PATINETS_COUNT:
					// This is the only branch that leaves the progress dialog alone. The count
					// request is sent without showing it.
					if (msg.arg1 == 1) {
						if (msg.obj != null) {
							GroupPatientsCountResponse res = (GroupPatientsCountResponse) msg.obj;
							if (res != null && res.isSuccess()){
								// The count is joined to the suffix, so data 12 shows "12位患者就诊过".
								// Only a successful reply updates the count.
								group_patient_num_tv.setText(res.getData() + "位患者就诊过");
							}
						}

					}else {
						UIHelper.ToastMessage(MyGroupDetailActivity.this,
								String.valueOf(msg.obj));
					}
				break;

			default:
				break;
			}
		};
	};
	private ImageView group_v,new_tips_img;
	private TextView set_main_group,group_patient_num_tv;
    /**
     * All six message codes (111 to 115 and 1001) share the msg.what space of mHandler, so they
     * must stay distinct.
     */
    private static final int GET_GROUP_PATINETS_COUNT = 1001;
	/** 查询集团基本信息 2 */
	private final int FINDGROUPBASEINFO = 112;

	/** 获取集团申请信息 3 */
	private final int GETDOCTORAPPLY = 113;

	private final int QUITGROUP = 114;

    private static final int WHAT_MSG_FIND_USER_INFO = 115;
}
