/*
 * Shows a doctor's profile and the actions the current user can take on that doctor: message, add
 * or accept, delete, call, text, edit phone or department, and open a consultation dialog.
 * onCreate reads the intent extras and binds views. Every onResume sends three requests (friend
 * list, doctor detail, doctor introduction), and their replies come back through mHandler keyed by
 * request code. The doctor-detail reply stores the doctor in friend and calls initView, which
 * reads the local circle tables to decide which button rows and detail rows are visible. Click
 * handlers send further requests to the same handler, and chat creation goes through SessionGroup,
 * which calls back onGroupInfo or onGroupInfoFailed.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.community.http.action.CommunityClick;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleDoctor;
import com.bellalia.dgroupdoctor.db.circle.CircleDoctorDao;
import com.bellalia.dgroupdoctor.db.circle.CircleFriender;
import com.bellalia.dgroupdoctor.db.circle.CircleFrienderDao;
import com.bellalia.dgroupdoctor.db.circle.CircleGroup;
import com.bellalia.dgroupdoctor.db.circle.CircleGroupDao;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.entity.UnreadEvent;
import com.bellalia.dgroupdoctor.entity.DoctorIntroResponse;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ApplyAddResponse;
import com.bellalia.dgroupdoctor.http.bean.CircleFriend;
import com.bellalia.dgroupdoctor.http.bean.DoctorInfoBean;
import com.bellalia.dgroupdoctor.http.bean.GetFriendsResponse;
import com.bellalia.dgroupdoctor.ui.account.DeleteFriend;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonObjectRequest;
import com.bellalia.dgroupdoctor.widget.dialog.ConsultExpertDialog;
import com.bellalia.im.activities.SendHelloActivity;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.httppolling.activities.Doctor2DoctorChatActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements SessionGroupCallback to receive chat-creation results. Implements OnClickListener
 * only for the consult button, which initView registers.
 */
public class DoctorInfoActivity extends BaseActivity implements SessionGroup.SessionGroupCallback, View.OnClickListener {
    private static final String TAG = DoctorInfoActivity.class.getSimpleName();
    /**
     * Request codes passed to HttpCommClient and switched on as msg.what in mHandler. Each must be
     * distinct and have a matching case there.
     */
    private final int GET_REPLAY_ADD = 6002;
    private final int GETFRIENDS = 1233;
    private final int GETDOCTORFRIEND = 1234;
    private final int GETDOCTORINTRO = 1235;
    private final int DELETEFRIEND = 1236;
    private final int APPLYADD = 1237;
    private final int ADDGROUPFRIEND = 2231;
    private String skill = "";
    private String introduction = "";
    private String addFriend = "";
    private String mId = "";
    private String groupLists = "";

    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.bottom_Button)
    LinearLayout bottom_Button;
    @Nullable
    @Bind(R.id.button_layout)
    LinearLayout button_layout;
    @Nullable
    @Bind(R.id.send_message_btn)
    Button send_message_button;
    @Nullable
    @Bind(R.id.delete_btn)
    Button delete_btn;
    @Nullable
    @Bind(R.id.button_layout2)
    RelativeLayout button_layout2;
    @Nullable
    @Bind(R.id.send_message_btn2)
    Button send_message_btn2;
    @Nullable
    @Bind(R.id.add_friend_btn)
    Button add_friend_btn;
    @Nullable
    @Bind(R.id.button_layout3)
    RelativeLayout button_layout3;
    @Nullable
    @Bind(R.id.send_message_btn3)
    Button send_message_btn3;
    @Nullable
    @Bind(R.id.add_friend_btn2)
    Button add_friend_btn2;
    @Nullable
    @Bind(R.id.doctor_avatar)
    ImageView doctor_avatar;
    @Nullable
    @Bind(R.id.doctor_name)
    TextView doctor_name;
    @Nullable
    @Bind(R.id.doctor_no)
    TextView doctor_no;
    @Nullable
    @Bind(R.id.doctor_position)
    TextView doctor_position;
    @Nullable
    @Bind(R.id.doctor_online_company)
    TextView doctor_online_company;
    @Nullable
    @Bind(R.id.info_layout)
    LinearLayout info_layout;

    @Nullable
    @Bind(R.id.department_layout)
    LinearLayout department_layout;
    @Nullable
    @Bind(R.id.doctor_department)
    TextView doctor_department;
    @Nullable
    @Bind(R.id.department_arrow)
    ImageView department_arrow;

    @Nullable
    @Bind(R.id.telephone_layout)
    LinearLayout telephone_layout;
    @Nullable
    @Bind(R.id.doctor_telephone)
    TextView doctor_telephone;
    @Nullable
    @Bind(R.id.telephone_arrow)
    ImageView telephone_arrow;

    @Nullable
    @Bind(R.id.doctor_info_message)
    ImageView doctor_info_message;
    @Nullable
    @Bind(R.id.doctor_info_call)
    ImageView doctor_info_call;

    @Nullable
    @Bind(R.id.profession_layout)
    LinearLayout profession_layout;
    @Nullable
    @Bind(R.id.doctor_profession)
    TextView doctor_profession;

    @Nullable
    @Bind(R.id.skill_layout)
    LinearLayout skill_layout;
    @Nullable
    @Bind(R.id.doctor_skill)
    TextView doctor_skill;

    @Nullable
    @Bind(R.id.doctor_introduce)
    TextView doctor_introduce;

    @Nullable
    @Bind(R.id.button_layout4)
    RelativeLayout button_layout4;

    /**
     * isSameGroup is set when the doctor has a CircleDoctor row, and isMyGroup when the doctor
     * appears in CircleFriender. initView only ever sets them to true, so once true they stay true
     * across later reloads in the same activity.
     */
    private boolean isSameGroup = false;
    private boolean isMyGroup = false;

    @Nullable
    @Bind(R.id.consult_doctor)
    TextView consult_doctor;

    private String ownerId;
    private String friendId;
    private String groupId;
    /**
     * Null until a successful GETDOCTORFRIEND reply. Most click handlers dereference it.
     */
    private Friend friend;
    private User user;
    private String mFrom;
    /**
     * Read from the "status" extra, and 0 when that extra is absent. A value of 1 hides the add
     * buttons and may show button_layout4. A value of 3 turns the add button into an accept that
     * calls getReplyAdd with mId. A successful accept sets it to 2.
     */
    private int mStatus;
    private int mPriceStr;
    private String mRequireStr;

    /**
     * The layout must be set before ButterKnife.bind so the views exist. initData runs after
     * binding but touches no view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_doctor_info);
        ButterKnife.bind(this);
        initData();

        //社区统计
        CommunityClick.onClick(getApplicationContext(), CommunityClick.pg_yszy);
    }

    /**
     * Runs on every return to the screen, so profile data is fetched again after
     * ModifyPhoneNumActivity or ModifyGroupDepartmentActivity closes. Each reply dismisses mDialog
     * if it is still showing, so the first reply to arrive closes it. initView runs only when the
     * GETDOCTORFRIEND reply carries data.
     */
    @Override
    protected void onResume() {
        // The bottom bar stays hidden until initView decides who is being viewed.
        bottom_Button.setVisibility(View.GONE);
        mDialog.show();
        HttpCommClient.getInstance().getFriends(context, mHandler, GETFRIENDS);
        HttpCommClient.getInstance().getDoctorFriend(context, mHandler, GETDOCTORFRIEND, friendId, groupId);
        HttpCommClient.getInstance().getDoctorIntro(context, mHandler, GETDOCTORINTRO, friendId);
        super.onResume();
    }

    /**
     * Missing string extras stay null, and a missing status reads as 0.
     */
    private void initData() {
        ownerId = getIntent().getStringExtra("ownerId");
        friendId = getIntent().getStringExtra("friendId");
        groupId = getIntent().getStringExtra("groupId");
        addFriend = getIntent().getStringExtra("addFriend");
        Logger.d("devlog", "ownerId==" + ownerId + "friendId==" + friendId + "addFriend==" + addFriend);
        // The ownerId extra is only logged and is then replaced here, so ownerId always holds the
        // logged-in user's id.
        ownerId = UserSp.getInstance(context).getUserId("");
        mFrom = getIntent().getStringExtra("from");
        mStatus = getIntent().getIntExtra("status", 0);
        mId = getIntent().getStringExtra("mId");
    }

    /**
     * Called only from the GETDOCTORFRIEND case after friend is set, so it reruns on every resume.
     * It first computes isMyGroup and isSameGroup from local tables and picks visibility for the
     * button and detail rows. It then overrides those for the user's own profile, fills a fallback
     * group and department, and writes the profile text. Last it applies mStatus, which overrides
     * the earlier button choices.
     */
    private void initView() {
        info_layout.setVisibility(View.VISIBLE);
        // Replaces the bound consult_doctor with a fresh lookup of the same id and registers this
        // activity as its listener, so clicks go to onClick.
        consult_doctor = (TextView) getViewById(R.id.consult_doctor);
        consult_doctor.setOnClickListener(this);
        user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
        if(friend != null){
            // Scans every row of the table that the GETFRIENDS case clears before saving a new
            // list. A matching user id sets isMyGroup.
            CircleFrienderDao circleFriendDao = DBManager.getInstance(context).getDaoSession().getCircleFrienderDao();
            List<CircleFriender> data = circleFriendDao.loadAll();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getUserId().equals(friend.getUserId()))
                    isMyGroup = true;
            }

            // Any CircleDoctor row with this doctor's id sets isSameGroup. The list is kept for
            // the group fallback further down.
            List<CircleDoctor> circleList = new ArrayList<CircleDoctor>();
            CircleDoctorDao circleDoctorDao = DBManager.getInstance(context).getDaoSession().getCircleDoctorDao();
            QueryBuilder<CircleDoctor> qb = circleDoctorDao.queryBuilder();
            qb.where(CircleDoctorDao.Properties.DoctorId.eq(friend.getUserId()));
            circleList = qb.list();
            if ((null != circleList) && (circleList.size() > 0)) {
                isSameGroup = true;
            }
            // isSameGroup decides whether department_layout shows. A non-empty contact way, within
            // the same group only, decides whether telephone_layout shows. isMyGroup picks the
            // button row: a known friend gets button_layout, and anyone else gets button_layout3
            // in the same group or button_layout2 outside it. add_friend_btn is made visible and
            // send_message_btn2 hidden in every branch.
            if (isSameGroup) {
                if (!TextUtils.isEmpty(friend.getContactWay())) {
                    if (!isMyGroup && friend != null) {
                        button_layout.setVisibility(View.GONE);
                        button_layout2.setVisibility(View.GONE);
                        add_friend_btn.setVisibility(View.VISIBLE);
                        send_message_btn2.setVisibility(View.GONE);
                        button_layout3.setVisibility(View.VISIBLE);
                        department_layout.setVisibility(View.VISIBLE);
                        telephone_layout.setVisibility(View.VISIBLE);
                    } else {
                        button_layout.setVisibility(View.VISIBLE);
                        button_layout2.setVisibility(View.GONE);
                        add_friend_btn.setVisibility(View.VISIBLE);
                        send_message_btn2.setVisibility(View.GONE);
                        button_layout3.setVisibility(View.GONE);
                        department_layout.setVisibility(View.VISIBLE);
                        telephone_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!isMyGroup && friend != null) {
                        button_layout.setVisibility(View.GONE);
                        button_layout2.setVisibility(View.GONE);
                        add_friend_btn.setVisibility(View.VISIBLE);
                        send_message_btn2.setVisibility(View.GONE);
                        button_layout3.setVisibility(View.VISIBLE);
                        department_layout.setVisibility(View.VISIBLE);
                        telephone_layout.setVisibility(View.GONE);
                    } else {
                        button_layout.setVisibility(View.VISIBLE);
                        button_layout2.setVisibility(View.GONE);
                        add_friend_btn.setVisibility(View.VISIBLE);
                        send_message_btn2.setVisibility(View.GONE);
                        button_layout3.setVisibility(View.GONE);
                        department_layout.setVisibility(View.VISIBLE);
                        telephone_layout.setVisibility(View.GONE);
                    }

                }
            } else {
                if (!isMyGroup && friend != null) {
                    button_layout.setVisibility(View.GONE);
                    button_layout2.setVisibility(View.VISIBLE);
                    add_friend_btn.setVisibility(View.VISIBLE);
                    send_message_btn2.setVisibility(View.GONE);
                    button_layout3.setVisibility(View.GONE);
                    department_layout.setVisibility(View.GONE);
                    telephone_layout.setVisibility(View.GONE);
                } else {
                    button_layout.setVisibility(View.VISIBLE);
                    button_layout2.setVisibility(View.GONE);
                    add_friend_btn.setVisibility(View.VISIBLE);
                    send_message_btn2.setVisibility(View.GONE);
                    button_layout3.setVisibility(View.GONE);
                    department_layout.setVisibility(View.GONE);
                    telephone_layout.setVisibility(View.GONE);
                }
            }
            // For the user's own profile, the department and phone rows show whenever their values
            // exist, even outside a shared group. Both rows act as links with arrows, and the
            // bottom bar is hidden. For anyone else the phone row cannot be clicked, and the
            // message and call icons appear instead.
            if (friend.getUserId().equals(UserSp.getInstance(context).getUserId(""))) {
                if (!TextUtils.isEmpty(friend.getGroupId())) {
                    department_layout.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(friend.getContactWay())) {
                    telephone_layout.setVisibility(View.VISIBLE);
                }
                department_layout.setClickable(true);
                department_arrow.setVisibility(View.VISIBLE);
                telephone_layout.setClickable(true);
                telephone_arrow.setVisibility(View.VISIBLE);
                bottom_Button.setVisibility(View.GONE);
            } else {
                department_layout.setClickable(true);
                department_arrow.setVisibility(View.VISIBLE);
                telephone_layout.setClickable(false);
                doctor_info_message.setVisibility(View.VISIBLE);
                doctor_info_call.setVisibility(View.VISIBLE);
                telephone_arrow.setVisibility(View.GONE);
                bottom_Button.setVisibility(View.VISIBLE);
            }
            // The fallback runs only when no groupId extra was given and the doctor has a group
            // id. If that group is missing from CircleGroup while CircleDoctor rows exist, the
            // first row supplies group id, department and, when its group is found, group name.
            // Example: friend group "g1" is absent and the first row's group "g2" is named
            // "North", so friend becomes group "g2" named "North".
            if (!TextUtils.isEmpty(groupId) || TextUtils.isEmpty(friend.getGroupId())) {
            } else {
                CircleGroupDao circleGroupDao = DBManager.getInstance(context).getDaoSession().getCircleGroupDao();
                QueryBuilder<CircleGroup> gpqb = circleGroupDao.queryBuilder();
                gpqb.where(CircleGroupDao.Properties.Id.eq(friend.getGroupId()));
                List<CircleGroup> gplist = gpqb.list();
                if (isSameGroup && ((null == gplist) || gplist.size() == 0) && (null != circleList) && (circleList.size() > 0)) {
                    friend.setGroupId(circleList.get(0).getGroupId());
                    QueryBuilder<CircleGroup> gpqb2 = circleGroupDao.queryBuilder();
                    gpqb2.where(CircleGroupDao.Properties.Id.eq(circleList.get(0).getGroupId()));
                    List<CircleGroup> gplist2 = gpqb2.list();
                    if ((null == gplist2) || gplist2.size() < 1) {
                    } else {
                        friend.setGroupName(gplist2.get(0).getName());
                    }
                    friend.setDepartmentName(circleList.get(0).getDepartmentName());
                    friend.setDepartmentId(circleList.get(0).getDepartmentId());
                } else {
                }

            }
            doctor_name.setText(friend.getName());
            String userId = friend.getUserId();
            String headPicFileName = friend.getHeadPicFileName();
            // An empty URL shows the default drawable instead of starting a network load.
            String avatarUrl = StringUtils.getAvatarUrl(userId, headPicFileName);
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.getInstance().displayImage(avatarUrl, doctor_avatar);
            } else {
                doctor_avatar.setImageResource(R.drawable.doctor_normal);
            }
            String doctorNo = friend.getDoctorNum();
            doctor_no.setText("医生号： " + doctorNo);

            // The company line prefers the group name and falls back to the hospital. With
            // neither, the view keeps its layout text.
            if (!TextUtils.isEmpty(friend.getGroupName())) {
                doctor_online_company.setText(friend.getGroupName());
            } else if (!TextUtils.isEmpty(friend.getHospital())) {
                doctor_online_company.setText(friend.getHospital());
            }

            String position = friend.getTitle();
            if (!TextUtils.isEmpty(position)) {
                doctor_position.setText(position);
            }

            // With no department name but a group id, the view shows the 未分配 placeholder, which
            // onDepartmentBtnClicked later checks for by its text. With neither, the view is left
            // unchanged.
            if (!TextUtils.isEmpty(friend.getDepartmentName())) {
                doctor_department.setText(friend.getDepartmentName());
            } else if (friend.getGroupId() != null) {
                doctor_department.setText("未分配");
            }

            // The number is shown only for doctors with a group id and a non-empty contact way.
            // The call and message handlers read it back from this view.
            if (friend.getGroupId() == null) {

            } else {
                if (!TextUtils.isEmpty(friend.getContactWay())) {
                    String telephone = friend.getContactWay();
                    doctor_telephone.setText(telephone);
                }
            }

            // Builds "departments-title", then a newline and the hospital, skipping missing parts.
            // Example: "Cardiology", "Chief" and "City" give "Cardiology-Chief" followed by "City"
            // on the next line. With no departments the text starts with "-".
            String hospital = friend.getHospital();
            String departments = friend.getDepartments();
            String title = friend.getTitle();
            String hospital_depart = "";
            if (!TextUtils.isEmpty(departments)) {
                hospital_depart = departments;
            }
            if (!TextUtils.isEmpty(title)) {
                hospital_depart = hospital_depart + "-" + title;
            }
            if (!TextUtils.isEmpty(hospital)) {
                hospital_depart = hospital_depart + "\n" + hospital;
            }
            Logger.v(TAG, hospital_depart);
            doctor_profession.setText(hospital_depart);
        }
        // Runs last, so it overrides the button choices above. Status 1 hides the add controls and
        // button_layout3, and shows button_layout4 only when the doctor is not in CircleFriender.
        // Any other status hides button_layout4, and status 3 relabels add_friend_btn to 接受 for
        // accepting a request.
        if (mStatus == 1) {
            if (isMyGroup) {
                button_layout4.setVisibility(View.GONE);
            } else {
                button_layout4.setVisibility(View.VISIBLE);
            }
            add_friend_btn.setVisibility(View.GONE);
            send_message_btn2.setVisibility(View.GONE);
            button_layout3.setVisibility(View.GONE);
        } else {
            button_layout4.setVisibility(View.GONE);
            if (mStatus == 3) {
                add_friend_btn.setText("接受");
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * the main thread and every case can touch views. Most cases act only when arg1 is 1 and obj
     * is non-null, casting obj to the response type of that request code.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETFRIENDS:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetFriendsResponse res = (GetFriendsResponse) msg.obj;
                            if (res.isSuccess()) {
                                // A reply without a user list leaves the old rows in place.
                                // Otherwise the table is emptied first, so it holds only the
                                // latest list.
                                if (res.getData() != null && res.getData().getUsers() != null) {
                                    DBManager.getInstance(context).getDaoSession().getCircleFrienderDao().deleteAll();
                                    List<CircleFriend> userlist = res.getData().getUsers();
                                    CommonUitls.saveFrindData(userlist, context);
                                }
                            }
                        }
                    }
                    break;
                case GETDOCTORFRIEND:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            DoctorInfoBean bean = (DoctorInfoBean) msg.obj;
                            // Success needs resultCode 1 and data. Consult visibility is set
                            // before initView, which then looks up the consult button again.
                            if (bean.resultCode == 1 && bean.data != null) {
                                friend = bean.data;
                                if (bean.data.isConsultationMember == 1) {
                                    consult_doctor.setVisibility(View.VISIBLE);
                                    // Kept in hundredths. The consult dialog converts it to yuan
                                    // for display.
                                    mPriceStr = bean.data.getConsultationPrice();
                                    mRequireStr = bean.data.getConsultationRequired();
                                } else {
                                    consult_doctor.setVisibility(View.GONE);
                                }
                                initView();
                            }
                        }
                    }
                    break;
                case GETDOCTORINTRO:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            DoctorIntroResponse res = (DoctorIntroResponse) msg.obj;
                            if (res.isSuccess()) {
                                // Joins the expertise names with full-width commas and drops the
                                // last comma. Example: names A and B build "A，B，", which becomes
                                // "A，B". An empty list or a null list shows the 暂无 placeholder.
                                if (res.getData().getExpertise() != null) {
                                    String specialStr = "";
                                    for (int i = 0; i < res.getData().getExpertise().size(); i++) {
                                        specialStr += res.getData().getExpertise().get(i).getName() + "，";
                                    }
                                    if (specialStr.contains("，")) {
                                        specialStr = specialStr.substring(0, specialStr.lastIndexOf("，"));
                                    }
                                    if (!TextUtils.isEmpty(specialStr)) {
                                        doctor_skill.setText(specialStr);
                                    } else {
                                        doctor_skill.setText("暂无");
                                    }
                                } else {
                                    doctor_skill.setText("暂无");
                                }
                                // A null or empty introduction shows the same placeholder.
                                introduction = res.getData().getIntroduction();
                                if (!TextUtils.isEmpty(introduction)) {
                                    doctor_introduce.setText(introduction);
                                } else {
                                    doctor_introduce.setText("暂无");
                                }
                            }
                        }
                    }
                    break;
                case DELETEFRIEND:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            // On success the local friend records are removed, a friend-list
                            // refresh is sent and the screen closes. On failure only the server
                            // message is shown.
                            if (res.isSuccess()) {
                                ToastUtil.showToast(context, res.getResultMsg());
                                DeleteFriend.getInstance(context, friend.getUserId()).deleteFriend();
                                HttpCommClient.getInstance().getFriends(context, mHandler, GETFRIENDS);
                                finish();
                            } else {
                                ToastUtil.showToast(context, res.getResultMsg());
                            }
                        }
                    }
                    break;
                case APPLYADD:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ApplyAddResponse res = (ApplyAddResponse) msg.obj;
                            if (res.isSuccess()) {
                                // This local friend hides the field. It is stored with the current
                                // user as owner, and a chat group is requested before finish.
                                // SessionGroup's callback then opens the chat screen.
                                Friend friend = res.getData();
                                friend.setOwnerId(UserSp.getInstance(context).getUserId(""));
                                FriendDao.getInstance().createOrUpdateFriend(friend);
                                ToastUtil.showToast(context, "添加成功");
                                HttpCommClient.getInstance().getFriends(context, mHandler, GETFRIENDS);
                                createChatGroup(friend.getUserId());
                                finish();
                            } else {
                                ToastUtil.showToast(context, res.getResultMsg());
                            }
                        }
                    }
                    break;
                case ADDGROUPFRIEND:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ApplyAddResponse res = (ApplyAddResponse) msg.obj;
                            // Unlike APPLYADD, the screen stays open. It switches to
                            // button_layout, the known-friend row, and shows the hint dialog.
                            if (res.isSuccess()) {
                                Friend friend = res.getData();
                                friend.setOwnerId(UserSp.getInstance(context).getUserId(""));
                                FriendDao.getInstance().createOrUpdateFriend(friend);
                                ToastUtil.showToast(context, "添加成功");
                                HttpCommClient.getInstance().getFriends(context, mHandler, GETFRIENDS);
                                button_layout.setVisibility(View.VISIBLE);
                                button_layout2.setVisibility(View.GONE);
                                add_friend_btn.setVisibility(View.VISIBLE);
                                send_message_btn2.setVisibility(View.GONE);
                                button_layout3.setVisibility(View.GONE);
                                showAddGroupDialog();
                            } else {
                                ToastUtil.showToast(context, res.getResultMsg());
                            }
                        }
                    }
                    break;
                // On success mStatus becomes 2, so a later onAddFriendBtnClicked no longer takes
                // the accept path. The buttons switch to the known-friend row, and an UnreadEvent
                // is posted on the default EventBus. When arg1 is not 1, obj is shown as text.
                case GET_REPLAY_ADD:
                    mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                mStatus = 2;
                                button_layout.setVisibility(View.VISIBLE);
                                button_layout2.setVisibility(View.GONE);
                                add_friend_btn.setVisibility(View.GONE);
                                send_message_btn2.setVisibility(View.GONE);
                                button_layout3.setVisibility(View.GONE);
                                EventBus.getDefault().post(new UnreadEvent(9899, 0));
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(DoctorInfoActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };

    /**
     * Passes only ownerId, friendId and addFriend, so groupId, from and mId arrive as null and
     * mStatus as 0. NEW_TASK lets callers start it from a Context that is not an activity.
     */
    public static void openUI(Context context, String ownerId, String friendId, String addFriend) {
        Intent i = new Intent(context, DoctorInfoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("ownerId", ownerId);
        i.putExtra("friendId", friendId);
        i.putExtra("addFriend", addFriend);
        context.startActivity(i);
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        finish();
    }

    /**
     * Acts only when the row is clickable, which initView allows just for the user's own profile.
     * Passes the number currently shown, and the group id only when one exists. friend must
     * already be loaded.
     */
    @Nullable
    @OnClick(R.id.telephone_layout)
    void onTelephoneClicked() {
        Intent intent = new Intent(this, ModifyPhoneNumActivity.class);
        intent.putExtra("phoneNum", doctor_telephone.getText().toString());
        if (!TextUtils.isEmpty(friend.getGroupId())) {
            intent.putExtra("groupId", friend.getGroupId());
        }
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.doctor_info_call)
    void onCallBtnClicked() {
        String number = doctor_telephone.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            // ACTION_DIAL only fills in the dialer, so no call permission is needed. An empty
            // number does nothing.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }

    /**
     * Opens an SMS composer for the shown number with an empty body. An empty number does nothing.
     */
    @Nullable
    @OnClick(R.id.doctor_info_message)
    void onMessageBtnClicked() {
        String number = doctor_telephone.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            intent.putExtra("sms_body", "");
            startActivity(intent);
        }
    }

    /**
     * Reuses this screen's own launch intent, retargeted at ModifyGroupDepartmentActivity, so its
     * extras travel along and are overwritten in place. isMe is 1 for the user's own profile and 0
     * otherwise, which is the only difference between the branches. With no department id and the
     * 未分配 placeholder shown, Id becomes "-" plus the group id: group "g7" gives "-g7".
     */
    @Nullable
    @OnClick(R.id.department_layout)
    void onDepartmentBtnClicked() {
        String Id = "";
        if (!TextUtils.isEmpty(friend.getDepartmentId())) {
            Id = friend.getDepartmentId();
        }
        if (friend.getUserId().equals(UserSp.getInstance(context).getUserId(""))) {
            Intent intent = getIntent();
            intent.setClass(this, ModifyGroupDepartmentActivity.class);
            if ((TextUtils.isEmpty(Id)) && doctor_department.getText().toString().equals("未分配")) {
                String TempId = "-" + friend.getGroupId();
                String TempDepartName = "未分配";
                intent.putExtra("Id", TempId);
                intent.putExtra("groupId", friend.getGroupId());
                intent.putExtra("isMe", 1);
                intent.putExtra("departName", TempDepartName);
            } else {
                intent.putExtra("Id", Id);
                intent.putExtra("groupId", friend.getGroupId());
                intent.putExtra("isMe", 1);
                intent.putExtra("departName", doctor_department.getText().toString());
            }
            startActivity(intent);
        } else {
            Intent intent = getIntent();
            intent.setClass(this, ModifyGroupDepartmentActivity.class);
            if (TextUtils.isEmpty(Id) && doctor_department.getText().toString().equals("未分配")) {
                String TempId = "-" + friend.getGroupId();
                String TempDepartName = "未分配";
                intent.putExtra("Id", TempId);
                intent.putExtra("groupId", friend.getGroupId());
                intent.putExtra("isMe", 0);
                intent.putExtra("departName", TempDepartName);
            } else {
                intent.putExtra("Id", Id);
                intent.putExtra("groupId", friend.getGroupId());
                intent.putExtra("isMe", 0);
                intent.putExtra("departName", doctor_department.getText().toString());
            }
            startActivity(intent);
        }
    }

    /**
     * Passes the loaded doctor to DoctorDetailActivity. Before the GETDOCTORFRIEND reply the extra
     * is null.
     */
    @Nullable
    @OnClick(R.id.introduce_layout)
    void onIntroduceBtnClicked() {
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        intent.putExtra("friend", friend);
        startActivity(intent);
    }

    /**
     * All three send buttons request a chat group with this doctor through createChatGroup. The
     * result arrives in onGroupInfo.
     */
    @Nullable
    @OnClick(R.id.send_message_btn)
    void onSendMessageBtnClicked() {
        createChatGroup(friend.getUserId());
    }

    @Nullable
    @OnClick(R.id.send_message_btn2)
    void onSendMessageBtn2Clicked() {
        createChatGroup(friend.getUserId());
    }

    @Nullable
    @OnClick(R.id.send_message_btn3)
    void onSendMessageBtn3Clicked() {
        createChatGroup(friend.getUserId());
    }

    /**
     * Status 3 accepts a pending request identified by mId. Otherwise the doctor's settings
     * decide: doctorVerify 1 opens SendHelloActivity with request code 0, and any other value adds
     * directly through addDoctor. With null settings nothing happens.
     */
    @Nullable
    @OnClick(R.id.add_friend_btn)
    void onAddFriendBtnClicked() {
        if (mStatus == 3) {
            mDialog.show();
            HttpCommClient.getInstance().getReplyAdd(context, mHandler, GET_REPLAY_ADD, mId);
        } else {
            if (friend.getSettings() != null) {
                if (friend.getSettings().getDoctorVerify() == 1) {
                    Logger.w(TAG, "加好友需要验证");
                    Intent intent = new Intent(this, SendHelloActivity.class);
                    intent.putExtra("toUserId", friend.getUserId());
                    intent.putExtra("toUserName", friend.getName());
                    intent.putExtra("toUserType", friend.getUserType());
                    intent.putExtra("Settings", friend.getSettings());
                    startActivityForResult(intent, 0);
                } else {
                    Logger.w(TAG, "加好友不需要验证");
                    addDoctor();
                }
            }
        }
    }

    /**
     * Sends addGroupFriend with the doctor's id and the current user's id, and the reply lands in
     * ADDGROUPFRIEND. Ignored until friend is loaded.
     */
    @Nullable
    @OnClick(R.id.add_friend_btn2)
    void onAddFriendBtn2Clicked() {
        if (friend != null) {
            mDialog.show();
            HttpCommClient.getInstance().addGroupFriend(context, mHandler, ADDGROUPFRIEND, friend.getUserId(), UserSp.getInstance().getUserId(""));
        }
    }

    @Nullable
    @OnClick(R.id.delete_btn)
    void onDeleteBtnClicked() {
        showDeleteDialog();
    }

    /**
     * Confirming dismisses this dialog, shows the progress dialog and sends deleteFriend, with the
     * reply handled in DELETEFRIEND. The other callback only dismisses.
     */
    public void showDeleteDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog mCustomDialog) {
                mCustomDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog mCustomDialog) {
                mCustomDialog.dismiss();
                mDialog.show();
                HttpCommClient.getInstance().deleteFriend(context, mHandler, DELETEFRIEND, friend.getUserId());
            }
        }).setTitle("删除好友").setMessage("同时会将我从对方的好友列表中删除不再接受此人消息").setPositive("确定").setNegative("取消").create();
        customDialog.show();
    }

    /**
     * Adds without verification. The reply goes to APPLYADD.
     */
    private void addDoctor() {
        Logger.w(TAG, "addDoctor()");
        mDialog.show();
        HttpCommClient.getInstance().applyAdd(context, mHandler,
                APPLYADD, friend.getUserId());
    }

    /**
     * Sends its own Volley request with the access token and both user ids, and handles the reply
     * in its listeners rather than in mHandler. resultCode 1 removes the local records, refreshes
     * the list and closes the screen. Any other result shows its message, and a network error
     * shows a network toast.
     */
    private void delGroupFriend(final String toUserId) {
        mDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("toUserId", toUserId);
        params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.put("userId", UserSp.getInstance(context).getUserId(""));

        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(DoctorInfoActivity.this, Constants.DELGROUPFRIEND, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(context);
            }
        }, new StringJsonObjectRequest.Listener<Void>() {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                mDialog.dismiss();
                if (result != null && result.getResultCode() == 1) {
                    ToastUtil.showToast(context, "删除成功");
                    DeleteFriend.getInstance(context, toUserId).deleteFriend();
                    HttpCommClient.getInstance().getFriends(context, mHandler, GETFRIENDS);
                    finish();
                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }
            }

        }, Void.class, params);
        // The first attempt waits 5 s. One retry follows, and its timeout grows by 5 s × 1.0 to 10
        // s. The tag lets queued copies be cancelled by name.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        request.setTag("delGroupFriend");
        addDefaultRequest(request);
    }

    /**
     * Single-button hint shown after ADDGROUPFRIEND succeeds. Both callbacks only dismiss it.
     */
    public void showAddGroupDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog mCustomDialog) {
                mCustomDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog mCustomDialog) {
                mCustomDialog.dismiss();
            }
        }).setTitle("如何查看添加的好友").setMessage("在\"圈子\"，\"同行好友\"中，你可以查看已经添加的好友").setPositive("知道了").create();
        customDialog.show();
    }

    /**
     * Any RESULT_OK refreshes the friend list, whatever the request code. SendHelloActivity is
     * started with code 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            HttpCommClient.getInstance().getFriends(context, mHandler, GETFRIENDS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Builds a one-member list and asks SessionGroup to create a group of type "3_3". This
     * activity is the callback, so success continues in onGroupInfo.
     */
    private void createChatGroup(String userId) {
        List<String> userIds = new ArrayList<String>();
        userIds.add(userId);
        SessionGroup groupTool = new SessionGroup(this);
        groupTool.setCallback(this);
        groupTool.createGroup(userIds, "3_3");
    }

    /**
     * Saves the returned group locally before opening the chat. It reads friend for the peer id,
     * so friend must still be set.
     */
    @Override
    public void onGroupInfo(GroupInfo2Bean.Data data, int what) {
        ChatGroupDao dao = new ChatGroupDao();
        dao.saveOldGroupInfo(data);
        Doctor2DoctorChatActivity.openUI(context, data.gname, data.gid, friend.getUserId());
    }

    /**
     * Failure only shows a toast, and the screen stays as it was.
     */
    @Override
    public void onGroupInfoFailed(String msg) {
        ToastUtil.showToast(this, "创建会话失败");
    }

    /**
     * Only the consult button is routed here, registered in initView, and other ids fall through.
     * mPriceStr and mRequireStr are set only when GETDOCTORFRIEND marks the doctor a consultation
     * member, which is also the only case that makes the button visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consult_doctor:
                // Shows the price from GETDOCTORFRIEND in yuan, for example 2550 gives "￥25.5".
                // The dialog can only be closed from its own controls.
                ConsultExpertDialog consultDialog = new ConsultExpertDialog(this, "￥" + BigDecimal.valueOf(mPriceStr, 2).stripTrailingZeros().toPlainString(), mRequireStr);
                consultDialog.setCancelable(false);
                consultDialog.show();
                break;
        }
    }
}
