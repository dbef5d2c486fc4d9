package com.bellalia.dgroupdoctor.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.json.GJson;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.community.activity.PersonalHomepageActivity;
import com.bellalia.community.model.ShareModel;
import com.bellalia.community.views.BaseShareDialog;
import com.bellalia.community.views.SharePlafrom;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.AuthInfo;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.entity.UnreadEvent;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.entity.event.DoctorCard;
import com.bellalia.dgroupdoctor.entity.event.VerifiedEvent;
import com.bellalia.dgroupdoctor.http.bean.Group;
import com.bellalia.dgroupdoctor.http.bean.SelfProfile2Bean;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.ui.account.RegisterUploadActivity;
import com.bellalia.dgroupdoctor.ui.advice.MedicalAdviceActivity;
import com.bellalia.dgroupdoctor.ui.home.DoctorCommunityActivity;
import com.bellalia.dgroupdoctor.ui.me.BasicInfoActivity;
import com.bellalia.dgroupdoctor.ui.me.CustomerSessionActivity;
import com.bellalia.dgroupdoctor.ui.me.DoctorAssistantInfoActivity;
import com.bellalia.dgroupdoctor.ui.me.DoctorIncomeActivity;
import com.bellalia.dgroupdoctor.ui.me.MyAuthUI;
import com.bellalia.dgroupdoctor.ui.me.MyGroupActivity;
import com.bellalia.dgroupdoctor.ui.me.MyHospitalsActivity;
import com.bellalia.dgroupdoctor.ui.me.OnDutyTableActivity;
import com.bellalia.dgroupdoctor.ui.me.OutPatientTableActivity;
import com.bellalia.dgroupdoctor.ui.me.PatientEvaluateActivity;
import com.bellalia.dgroupdoctor.ui.me.ServicePackageActivity;
import com.bellalia.dgroupdoctor.ui.me.SettingActivity;
import com.bellalia.dgroupdoctor.ui.order.OrderALLActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.im.httppolling.activities.FeedbackChatActivity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.projectshare.archive.ArchiveMainUi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class MeFragment extends BaseFragment implements Observer, View.OnClickListener {
	private static final String TAG = MeFragment.class.getSimpleName();
	@Nullable
	@Bind(R.id.fragmentMe_avatar)
	ImageView fragmentMe_avatar;
	@Nullable
	@Bind(R.id.fragmentMe_name)
	TextView fragmentMe_name;
	@Nullable
	@Bind(R.id.fragmentMe_doctor_num)
	TextView fragmentMe_doctor_num;

	@Nullable
	@Bind(R.id.order_layout)
	RelativeLayout order_layout;
	@Nullable
	@Bind(R.id.doctorornurse_layout)
	LinearLayout doctorornurse_layout;
	@Nullable
	@Bind(R.id.on_duty_layout)
	RelativeLayout on_duty_layout;
	@Nullable
	@Bind(R.id.fragmentMe_My_certification_textView)
	TextView fragmentMe_My_certification_textView;

	@Bind(R.id.unread_count)
	View mUnreadCount;
	@Bind(R.id.my_card_count)
	View my_card_count;

	@Nullable
	@Bind(R.id.group_layout)
	RelativeLayout group_layout;
	@Nullable
	@Bind(R.id.assistant_layout)
	RelativeLayout assistant_layout;
	@Nullable
	@Bind(R.id.evaluate_layout)
	RelativeLayout evaluate_layout;
	@Nullable
	@Bind(R.id.community_homepage_layout)
	RelativeLayout community_homepage_layout;
	@Nullable
	@Bind(R.id.my_card_layout)
	RelativeLayout my_card_layout;
	
	private MainActivity mParent;
	private SharedPreferences sharedPreferences;
	public static MeFragment instance = null;
	private static final int wechat_share = 1;
	private static final int wechatmoments_share = 2;
	private RelativeLayout auth_layout;
	private TextView auth_tv;
	private String status;
	private PopupWindow sharePopupWindow;
	private RelativeLayout my_knowledge_layout;
	private View view;
	public static final int msg_observer_unread_custormer = 11113;

    /**
     * This is read once when the fragment is constructed. The stored role must be numeric text,
     * defaulting to "1". Any value other than 1 hides doctorornurse_layout in init.
     */
    int doctorOrNurse = Integer.valueOf(UserSp.getInstance(context).getLoginRole("1"));

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts from onCreate to onDestroy. The onEventMainThread overloads below
		// receive UnreadEvent, DoctorCard and VerifiedEvent on the main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		instance = this;

		// Observers are keyed by sender class and removed in onDetach. Registering under this
		// class lets other code send msg_observer_unread_custormer here.
		BaseActivity.mObserverUtil.addObserver(MyAuthUI.class, this);
		BaseActivity.mObserverUtil.addObserver(BasicInfoActivity.class, this);
		BaseActivity.mObserverUtil.addObserver(this.getClass(), this);

		sharedPreferences = getActivity().getSharedPreferences("doctor_main",
				Context.MODE_PRIVATE);

		auth_layout = (RelativeLayout) view.findViewById(R.id.auth_layout);
		auth_tv = (TextView) view.findViewById(R.id.auth_tv);
		my_knowledge_layout = (RelativeLayout) view.findViewById(R.id.my_knowledge_layout);
		my_knowledge_layout.setOnClickListener(this);

		// The two blocks cover hospital status not "1" and hospital status "1", so at most one
		// runs. Both show the banner only while status is not "1". A missing status reads as "0"
		// and gets the apply prompt; "2" is under review and "3" is rejected.
		if(!UserSp.getInstance(context).getStatus("0").equals("1")&&!UserSp.getInstance(context).getHospitalStatus("0").equals("1")){
			auth_layout.setVisibility(View.VISIBLE);
			status=UserSp.getInstance(context).getStatus("0");
			if(status.equals("2")){
				auth_tv.setText("平台正在审核您的认证申请");
			}else if(status.equals("3")){
				auth_tv.setText("平台未通过您的认证申请");
			}else{
				auth_tv.setText("申请平台认证，即可为患者提供更多服务");
			}
		}
		if(UserSp.getInstance(context).getHospitalStatus("0").equals("1")&&!UserSp.getInstance(context).getStatus("0").equals("1")){
			auth_layout.setVisibility(View.VISIBLE);
			status=UserSp.getInstance(context).getStatus("0");
			if(status.equals("2")){
				auth_tv.setText("平台正在审核您的认证申请");
			}else if(status.equals("3")){
				auth_tv.setText("平台未通过您的认证申请");
			}else{
				auth_tv.setText("申请平台认证，即可为患者提供更多服务");
			}
		}
		
		// init runs after the banner is set because it ends with setUploadIconHint, which may hide
		// or retitle the same layout.
		init();

		this.view = view;

		// This binding is marked @Nullable, but it is dereferenced here, so the layout must
		// contain community_homepage_layout.
		community_homepage_layout.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_me;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void init() {
		// The host activity must be a MainActivity; mParent supplies the unread count, the cached
		// feedback group and the card state.
		mParent = (MainActivity) mActivity;

		getAvatarImage();

		user = getUserDao();
		if (user != null) {
			setMyName(user.name);
			if (doctor != null) {
				setDoctorNum(doctor.doctorNum);
			}
			setAuthStatus(user.status);
		}
		
		// The duty table is hidden only when the user has neither a company id nor a group list
		// name.
		if(user != null && TextUtils.isEmpty(user.getCompanyId()) && TextUtils.isEmpty(user.getGroupListName())){
			on_duty_layout.setVisibility(View.GONE);
		}

        if(doctorOrNurse != 1){
            doctorornurse_layout.setVisibility(View.GONE);
        }
		isMyCardRed();
		// 获取未读数
		new UnreadCountAsyncTask().execute();
		// 根据头像上传情况更新提示条
		setUploadIconHint();
	}

	@Override
	public void onEvent(Object observer, int what, int arg1, int arg2,
			Object dataObject) {
		if (observer != null) {
			Log.w(TAG, "onEvent():observer:" + observer.getClass().getName()
					+ ",what:" + what + ",arg1:" + arg1 + ",arg2:" + arg2);
			// The unread check comes before the sender-class checks, so that message refreshes the
			// count whoever sends it.
			if (what == msg_observer_unread_custormer) {
				// 获取未读数
				new UnreadCountAsyncTask().execute();
			} else if (observer == MyAuthUI.class) {
				// Code 11302 from MyAuthUI carries an AuthInfo. A null payload is ignored.
				if (what == 11302) {
					AuthInfo authInfo = (AuthInfo) dataObject;
					if (authInfo != null) {
						updataAuthInfo(authInfo);
					}
				}
			} else if (observer == BasicInfoActivity.class) {
				// Code 11202 from BasicInfoActivity carries a User. It is applied only when it
				// holds a doctor.
				if (what == 11202) {
					User user = (User) dataObject;
					if (user != null && user.doctor != null) {
						updataDoctor(user.doctor);
					}
				}
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		BaseActivity.mObserverUtil.removeObserver(MyAuthUI.class, this);
		BaseActivity.mObserverUtil.removeObserver(BasicInfoActivity.class,
				this);
		BaseActivity.mObserverUtil.removeObserver(this.getClass(), this);
	}

	private void getAvatarImage() {
		// An empty stored avatar falls back to the bundled default drawable.
		String avatarUri = UserSp.getInstance(context).getValue("key_user_avatar", "");
		Log.w(TAG, "avatarUri:" + avatarUri);
		if (avatarUri != null && avatarUri.length() > 0) {
			ImageLoader.getInstance().displayImage(avatarUri, fragmentMe_avatar);
		}else{
			fragmentMe_avatar.setImageResource(R.drawable.doctor_normal);
		}
	}

	protected void setMyName(String name) {
		if (!TextUtils.isEmpty(name)) {
			fragmentMe_name.setText(name);
		}
	}

	public void updataMyName(String name) {
		setMyName(name);
		if (user != null) {
			user.name = name;
		}
	}

	protected void setDoctorNum(String num) {
		// An empty or null number still shows the label with a blank value.
		if (TextUtils.isEmpty(num)) {
			num = "";
		}
		fragmentMe_doctor_num.setText("医生号: " + num);
	}

	public void updataMyTel(String tel) {
		if (user != null) {
			user.telephone = tel;
		}
	}

	public void updataIntroduction(String text) {
		if (doctor != null) {
			doctor.introduction = text;
		}
	}

	public void updataDoctor(Doctor doctor) {
		// A null doctor is ignored. Otherwise user.doctor points at the same object, so later
		// field edits reach both.
		if (doctor != null) {
			this.doctor = doctor;
			if (user != null) {
				user.doctor = doctor;
			}
		}
	}

	public void updataAdept(String text) {
		if (doctor != null) {
			doctor.skill = text;
		}
	}

	public void updataSex(int sex) {
		if (user != null) {
			user.sex = sex;
		}
	}

	public void updataAuthInfo(AuthInfo authInfo) {
		// Name updates go through updataMyName, so the label and user.name stay in step. Hospital,
		// department and title are copied only when user.doctor exists.
		if (authInfo != null) {
			if (user != null && user.doctor != null) {
				user.doctor.check = authInfo;
			}
			// 更新名字
			updataMyName(authInfo.name);
			// 更新医院科室职称
			if (user != null && user.doctor != null) {
				user.doctor.hospital = authInfo.hospital;
				user.doctor.departments = authInfo.departments;
				user.doctor.title = authInfo.title;
			}
		}
	}

	/**
	 * The status is a 1-based index into the my_certification_status array. For example, status 1
	 * shows element 0 and status 3 shows element 2. Status 0 (not applied, also what an
	 * unparsable status reads as) shows the last element, 未认证.
	 */
	private void setAuthStatus(int status) {
		String[] my_certification_status = context.getResources().getStringArray(
				R.array.my_certification_status);
		if (my_certification_status != null) {
			fragmentMe_My_certification_textView.setText(my_certification_status[status > 0 ? status - 1 : my_certification_status.length - 1]);
		}
	}

	/**
	 * 头像更新
	 * 
	 * @param avatarUrl 头像地址
	 */
	public void updateAvatar(String avatarUrl) {
		if (fragmentMe_avatar != null && avatarUrl != null) {
			ImageLoader.getInstance().displayImage(avatarUrl, fragmentMe_avatar);
		}
	}
	SelfProfile2Bean bean;
	Doctor doctor;
	User user;

	private void executeGetUserInfoTask() {
		RequestQueue queue = VolleyUtil.getQueue(mActivity);
		// This cancels queued requests tagged with this fragment before adding the new one.
		queue.cancelAll(this);
		String url = Constants.GET_PERSONAL_INFO;
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				Log.w(TAG, "result:" + result);
				bean = GJson.parseObject(result, SelfProfile2Bean.class);
				if (bean != null) {
					if (bean.resultCode == 1) {
						SelfProfile2Bean.Data data = bean.data;
						if (data != null) {
							user = data.user;
							if (user != null) {
								doctor = user.doctor;
								setMyName(user.name);
								if (doctor != null) {
									setDoctorNum(doctor.doctorNum);
								}
								setAuthStatus(user.status);
							}
						}
					} else {
						ToastUtil.showToast(context, bean.resultMsg);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showErrorNet(context);
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
				return map;
			}

		};
		// There is a 5 s timeout with no retries. Only resultCode 1 updates the name, doctor
		// number and status; any other code shows the server's message.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
		queue.add(request);
	}

	// Drawable转Bitmap
	private Bitmap drawableToBitamp(Drawable drawable) {
		// Drawables without an intrinsic size report -1, so the avatar view's size is used
		// instead. The width and height must end up positive because createBitmap rejects zero.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();

		if (w <= 0) {
			w = fragmentMe_avatar.getWidth();
		}
		if (h <= 0) {
			h = fragmentMe_avatar.getHeight();
		}

		System.out.println("Drawable转Bitmap:," + "w:" + w + ",h:" + h);

		// Opaque drawables use RGB_565 at 2 bytes per pixel, others ARGB_8888 at 4. For example, a
		// 100x100 avatar takes 20,000 bytes against 40,000.
		Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
	
	/**
	 * 点击"认证／未通过认证／认证中"的入口
	 */
	@Nullable
	@OnClick(R.id.auth_layout)
	void onClickAuth() {
		// Any status other than "2" (reviewing) or "3" (rejected) goes to the upload screen in
		// hospital-only mode. Those two open the existing auth record.
		if ((!UserSp.getInstance().getStatus("0").equals("2")&&!UserSp
				.getInstance().getStatus("0").equals("3"))) {
			Intent intent_auth = new Intent(context, RegisterUploadActivity.class);
			intent_auth.putExtra("onlyHospital", "onlyHospital");
			startActivity(intent_auth);
		} else {
			MyAuthUI.openUI(context, null);
		}

	}
	
	/**
	 * 点击"基本资料"入口
	 */
	@Nullable
	@OnClick(R.id.fragmentMe_basic_info_layout)
	void onClick_fragmentMe_basic_info_layout() {
		user = getUserDao();
		BasicInfoActivity.openUI(context, user);
	}
	
	/**
	 * This builds a fresh Doctor from the flat User columns on every call, replacing any doctor
	 * set earlier through updataDoctor. If the database has no row for the stored user id, the
	 * current user field is returned and doctor is left as it was.
	 */
	private User getUserDao(){
		User u = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
		if(u!=null){
			user = u;
			doctor = new Doctor();
			doctor.setDoctorNum(user.getDoctorNum());
			doctor.setDepartments(user.getDepartments());
			doctor.setHospital(user.getHospital());
			doctor.setHospitalId(user.getHospitalId());
			doctor.setIntroduction(user.getIntroduction());
			doctor.setSkill(user.getSkill());
			doctor.setTitle(user.getTitle());
			user.setDoctor(doctor);
		}
		return user;
	}
	
	/**
	 * 点击"医嘱/图文问诊/电话问诊"入口
	 */
	@Nullable
	@OnClick(R.id.order_layout)
	void onClickOder()
	{
		// Orders, assistant and income are gated on authentication; unauthenticated users get the
		// dialog instead.
		if(CommonUitls.isNoAuthSuccess(getActivity())){
        	CommonUitls.showAuthDialog(getActivity());
        }else{
            getActivity().startActivity(new Intent(getActivity(), OrderALLActivity.class));
            // Analytics events are reported only in the production environment.
            if (AppConfig.isProEnv(getActivity())) {
                MobclickAgent.onEvent(context, "ys_wo_dd_click");
            }

        }
	}
	
	/**
	 * 点击"服务套餐"入口
	 */
	@Nullable
	@OnClick(R.id.package_layout)
	void onClickPackage() {
		Intent intent = new Intent(mActivity, ServicePackageActivity.class);
		startActivity(intent);

        if (AppConfig.isProEnv(getActivity())) {
            MobclickAgent.onEvent(context, "ys_wo_fwtc_click");
        }
	}
	
	/**
	 * 点击"门诊时间"入口
	 */
	@Nullable
	@OnClick(R.id.outpatient_time_layout)
	void onClickOutpatientTime() 
	{
		Intent intent = new Intent(mActivity, OutPatientTableActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 点击"值班表"入口
	 */
	@Nullable
	@OnClick(R.id.on_duty_layout)
	void onClickOnDuty() 
	{
		Intent intent = new Intent(mActivity, OnDutyTableActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 点击"反馈"入口
	 */
	@Nullable
	@OnClick(R.id.feedback_layout)
	void onClickFeedback() 
	{
		// A cached group opens the chat at once. Without one, the server is asked first and the
		// chat opens from handleResponse.
		if (mParent.mGroupInfo != null) {
			toChat(mParent.mGroupInfo);
		} else {
			isCustomer(false);
		}
		if(AppConfig.isProEnv(getActivity())){
			MobclickAgent.onEvent(context, "ys_wo_yj_click");
		}
	}
	
	/**
	 * 点击"助手"入口
	 */
	@Nullable
	@OnClick(R.id.assistant_layout)
	void onClickAssistant() 
	{
		if(CommonUitls.isNoAuthSuccess(getActivity())){
			CommonUitls.showAuthDialog(getActivity());
		}else{
			Intent intent = new Intent(getActivity(), DoctorAssistantInfoActivity.class);
			startActivity(intent);
			
			if(AppConfig.isProEnv(getActivity())){
				MobclickAgent.onEvent(context, "ys_wo_zs_click");
			}
		}
	}
	
	/**
	 * 点击"设置"入口
	 */
	@Nullable
	@OnClick(R.id.setting_layout)
	void onClickSetting() 
	{
		Intent intent = new Intent(mActivity, SettingActivity.class);
		startActivity(intent);

        if (AppConfig.isProEnv(getActivity())) {
            MobclickAgent.onEvent(context, "ys_wo_sz_click");
        }
	}
	
	/**
	 * 点击"收入"入口
	 */
	@Nullable
	@OnClick(R.id.income_layout)
	void onClickIncome() 
	{
		if(CommonUitls.isNoAuthSuccess(getActivity())){
        	CommonUitls.showAuthDialog(getActivity());
        }else{
        	Intent intent = new Intent(mActivity, DoctorIncomeActivity.class);
            startActivity(intent);

            if (AppConfig.isProEnv(getActivity())) {
                MobclickAgent.onEvent(context, "ys_wo_sr_click");
            }

        }
	}
	
	/**
	 * 点击"医生集团"入口
	 */
	@Nullable
	@OnClick(R.id.group_layout)
	void onClickGroup() 
	{
		Intent intent = new Intent(mActivity, MyGroupActivity.class);
		startActivity(intent);
		
		if(AppConfig.isProEnv(getActivity())){
			MobclickAgent.onEvent(context, "ys_wo_ysjt_click");
		}
	}
	
	/**
	 * 点击"医院"入口
	 */
	@Nullable
	@OnClick(R.id.hospital_layout)
	void onClickHospital() 
	{
		Intent intent = new Intent(mActivity, MyHospitalsActivity.class);
		startActivity(intent);
		
		if(AppConfig.isProEnv(getActivity())){
			MobclickAgent.onEvent(context, "ys_wo_yy_click");
		}
	}
	
	
	/**
	 * 点击"评价"入口
	 */
	@Nullable
	@OnClick(R.id.evaluate_layout)
	void onClickEvaluate() 
	{
		Intent intent = new Intent(mActivity, PatientEvaluateActivity.class);
		startActivity(intent);
		
		if(AppConfig.isProEnv(getActivity())){
			MobclickAgent.onEvent(context, "ys_wo_pj_click");			
		}
	}
	
	/**
	 * 点击"分享"入口
	 */
	@Nullable
	@OnClick(R.id.share_layout)
	void onClickShare() 
	{
		showSharePopWindow();
		if(AppConfig.isProEnv(getActivity())){
			MobclickAgent.onEvent(context, "ys_wo_fx_click");	
		}
	}
	
	/**
	 * 点击"我的文件"入口
	 */
	@Nullable
	@OnClick(R.id.my_files_layout)
	void onClickMyFiles() 
	{
		Intent intent = new Intent(mActivity, ArchiveMainUi.class);
        intent.putExtra("from", "MeFragment");
		startActivity(intent);
		if(AppConfig.isProEnv(getActivity())){
			MobclickAgent.onEvent(context, "ys_wo_wj_click");			
		}
	}
	/**
	 * 点击"我的社区主页"入口
	 */
	@Nullable
	@OnClick(R.id.community_homepage_layout)
	void onClickCommunityHomepage() 
	{
		// isIdentification gates both community entries before the user id is passed as friendId.
		if(JumpHelper.method.isIdentification(true, getActivity())){
			Intent intent = new Intent(getActivity(), PersonalHomepageActivity.class);
			intent.putExtra("friendId", UserSp.getInstance(context).getUserId(""));
			startActivity(intent);
			if(AppConfig.isProEnv(getActivity())){
				MobclickAgent.onEvent(context, "ys_wo_wdsqzy_click");
			}
		}
	}
	/**
	 * 点击"我的卡片"入口
	 */
	@Nullable
	@OnClick(R.id.my_card_layout)
	void onClickMyCard() 
	{
		if(JumpHelper.method.isIdentification(true, getActivity())){
			Intent i = new Intent(getActivity(), DoctorCommunityActivity.class);
			i.putExtra("loadURL", Constants.API_BASE_URL.replace("/health", "") + "cards/H5/MyCards" + "/" + UserSp.getInstance().getAccessToken(""));
			i.putExtra("type", 2);	
			startActivity(i);
			
			// The card flag is keyed per user id, so switching accounts does not share it. commit
			// writes synchronously before returning.
			sharedPreferences.edit()
			.putBoolean("myCard_" + UserSp.getInstance().getUserId(""), false)
			.commit();

            if (AppConfig.isProEnv(getActivity())) {
                MobclickAgent.onEvent(context, "ys_wo_kj_click");
            }
		}
	}

	/**
	 * With silent set, no dialog is shown and a successful reply refreshes the unread count
	 * instead of opening a chat. Network errors still show a toast either way.
	 */
	private void isCustomer(final boolean silent) {
		if (!silent) {
			mDialog.show();
		}
		RequestQueue mQueue = VolleyUtil.getQueue(context);
		// The shared tag cancels any earlier pending check, so only the latest reply is handled.
		mQueue.cancelAll("isCustomer");
		DCommonRequest request = new DCommonRequest(Request.Method.POST, 
				Constants.PUB_ISCUSTOMER, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (!silent) {
							mDialog.dismiss();	
						}
						handleResponse(response, silent);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!silent) {
							mDialog.dismiss();	
						}
						ToastUtil.showErrorNet(context);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				return params;
			}
		};
		// There is a 20 s timeout and zero retries, so a POST is never sent twice.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0.0F));
		request.setTag("isCustomer");
		mQueue.add(request);
	}

	private void handleResponse(String response, boolean silent) {
		ObjectResult<Group> result = JSON.parseObject(response,
				new TypeReference<ObjectResult<Group>>() {
				});
		if (result != null && result.getResultCode() == 1 && result.getData() != null) {
			Group group = result.getData();
			// A non-customer with no group is treated as a failure and is not cached. Otherwise
			// the group is cached on mParent, so later feedback taps skip this request.
			if (group.isCustomer == 0 && group.group == null) {
				ToastUtil.showErrorNet(context);
			} else {
				mParent.mGroupInfo = group;
				if (silent) {
					new UnreadCountAsyncTask().execute();
				} else {
					toChat(group);
				}
			}
		} else {
			ToastUtil.showErrorNet(context);
		}
	}

	private void toChat(Group group) {
		// isCustomer 1 opens the customer session and 0 opens the group chat. Any other value does
		// nothing.
		if (group.isCustomer == 1) {
			Intent intent = new Intent(getActivity(), CustomerSessionActivity.class);
			startActivity(intent);
		} else if (group.isCustomer == 0) {
			if (group.group == null) {
				ToastUtil.showErrorNet(context);
			} else {
				FeedbackChatActivity.openUI(context, group.group.gname, group.group.gid, null);
				ChatGroupDao mChatGroupDao = new ChatGroupDao();
				// Unread is cleared locally before the badge is hidden. The 88001 event posted
				// below comes back to onEventMainThread and recounts from mParent.
				mChatGroupDao.setUnreadZero(group.group.gid);
				ObserverManager.getInstance().notifyNewMsg(null, true);
				mUnreadCount.setVisibility(View.GONE);
				EventBus.getDefault().post(new UnreadEvent(88001, 0));
			}
		}
	}
	
	@Override
	public void onResume() {
		// The unread count and card state refresh on every resume, and the upload hint is
		// rechecked after super.onResume.
		new UnreadCountAsyncTask().execute();
		isMyCardRed();
		super.onResume();
		setUploadIconHint();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			setUploadIconHint();
		}
	}

	/**
	 * 未读数变化通知
	 * 
	 * @param event 未读事件
	 */
	public void onEventMainThread(UnreadEvent event) {
		Logger.d(TAG, "onEventMainThread");
		switch (event.what) {
		// Only 88001 triggers a recount; other codes are ignored.
		case 88001:
			new UnreadCountAsyncTask().execute();
			break;

		default:
			break;
		}
	}

	/**
	 * 卡片状态通知
	 * 
	 * @param card 卡片事件
	 */
	public void onEventMainThread(DoctorCard card) {
		mParent.setMyCardState(true);
		isMyCardRed();
	}
	
	/**
	 * 即时更新 认证状态 通知
	 * 
	 * @param event 认证状态事件
	 */
	public void onEventMainThread(VerifiedEvent event) {
		String status = event.status;
		Logger.v("statusEvent", status);
		// An empty status changes nothing except the upload hint below. A non-empty one is shown,
		// persisted, and parsed for the certification label, with a parse failure leaving 0.
		if(!TextUtils.isEmpty(status)) {
			if(status.equals("1")){
				auth_layout.setVisibility(View.GONE);
			}else if(status.equals("2")){
				auth_tv.setText("平台正在审核您的认证申请");
				auth_layout.setVisibility(View.VISIBLE);
			}else if(status.equals("3")){
				auth_tv.setText("平台未通过您的认证申请");
				auth_layout.setVisibility(View.VISIBLE);
			}else{
				auth_tv.setText("申请平台认证，即可为患者提供更多服务");
				auth_layout.setVisibility(View.VISIBLE);
			}
			
			UserSp.getInstance(context).setStatus(status);
			
			int nstatus = 0;
			try {
				 nstatus = Integer.valueOf(status);
			} catch (Exception e) {
				e.printStackTrace();
			}
			setAuthStatus(nstatus);
		}
		// This runs last so that, once authenticated, the avatar hint overrides the banner just
		// set.
		setUploadIconHint();
	}

	/**
	 * 已认证时：未上传头像则显示上传头像的提示条，已上传则隐藏并显示头像
	 */
	private void setUploadIconHint() {
		// When authentication has not succeeded, this returns early and leaves the status banner
		// set earlier untouched. After success, the same auth_layout is reused as the
		// avatar-upload hint.
		if(CommonUitls.isNoAuthSuccess(getActivity()))return;
		String photoUrl = UserSp.getInstance(context).getValue(
                "key_user_avatar", "");
		// An avatar URL containing "default_" counts as not uploaded, just like an empty one.
		if (!TextUtils.isEmpty(photoUrl)&&!photoUrl.contains("default_")) {
			auth_layout.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(photoUrl, fragmentMe_avatar,  CommonUitls.getHeadOptions());
		} else {
			auth_layout.setVisibility(View.VISIBLE);
			auth_tv.setText(R.string.upload_icon_hint);
			// This replaces the click listener that the binder attached to auth_layout. From here
			// on, a tap opens basic info instead of running onClickAuth, until the view is bound
			// again.
			auth_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					user = getUserDao();
					BasicInfoActivity.openUI(getActivity(), user);
				}
			});
		}
	}

	private void showUnreadCount(Integer unreadCount) {
		// Zero or negative hides the badge; any positive count just shows it, without the number.
		if (unreadCount <= 0) {
			mUnreadCount.setVisibility(View.GONE);
		} else {
			mUnreadCount.setVisibility(View.VISIBLE);
		}
	}
	
	private void isMyCardRed() {
	}
	
	/**
	 * The count is read from mParent on a worker thread and applied to the badge on the main
	 * thread in onPostExecute.
	 */
	class UnreadCountAsyncTask extends AsyncTask<Void, Integer, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			return mParent.getMeUnreadCount();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			showUnreadCount(result);
		}
	}
	
	private void showShare() {

		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();

		oks.disableSSOWhenAuthorize();

		oks.setTitle("玄关医生");
		oks.setTitleUrl("https://www.pgyer.com/xgys");
		oks.setText("安装「玄关医生」，打造专业医生品牌");
		if (initImagePath() != null) {
			oks.setImagePath(initImagePath());
		}
		oks.setUrl("http://www.pgyer.com/kzys");
		oks.setComment("我是测试评论文本");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.pgyer.com/kzys");

		oks.show(getActivity());
	}

	/**
	 * The logo is written into the share cache once and reused while the file exists. Any
	 * Throwable yields null, and callers then share without an image.
	 */
	private String initImagePath() {
		String imagePath = null;
		try {
			String cachePath = com.mob.tools.utils.R.getCachePath(
					getActivity(), null);
			imagePath = cachePath + "app_logo.png";
			File file = new File(imagePath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.app_logo_doctor);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			imagePath = null;
		}

		return imagePath;
	}
	
	
	private void showSharePopWindow() {
		ShareModel shareModel = new ShareModel();
		
		new BaseShareDialog(getActivity()) {
			
			@Override
			protected void onItemClick(SharePlafrom platform, View view) {
				// The two dialog items map to the same platform codes used by share.
				if (platform == SharePlafrom.WEICHAT) {
					share(wechat_share);
				} else if (platform == SharePlafrom.WECHATMOMENTS) {
					share(wechatmoments_share);
				}
			}
		}
		.setShareItems(SharePlafrom.WEICHAT, SharePlafrom.WECHATMOMENTS)
		.setGrideViewLine(2)
		.setTitleVisible(View.GONE)
		.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat_share://微信好友
			share(wechat_share);
			sharePopupWindow.dismiss();
			break;
		case R.id.wechatmoments_share://微信朋友圈
			share(wechatmoments_share);
			sharePopupWindow.dismiss();
			break;
			
		case R.id.cancel://取消
			sharePopupWindow.dismiss();
			break;
		case R.id.my_knowledge_layout:
			Intent intent = new Intent(context, MedicalAdviceActivity.class);
			startActivity(intent);
			if(AppConfig.isProEnv(getActivity())){
				MobclickAgent.onEvent(context, "ys_wo_jyzs_click");			
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * Fields common to both targets are set first. The platform, title and text then depend on the
	 * code, and an unknown code leaves them unset.
	 */
	private void share(int platform){
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		
		oks.setTitleUrl("http://app.example/health/web/app/downDoctor.html");
		if (initImagePath() != null) {
			oks.setImagePath(initImagePath());
		}
		oks.setUrl("http://app.example/health/web/app/downDoctor.html");
		oks.setComment("我是测试评论文本");
		oks.setSite("玄关医生");
		oks.setSiteUrl("http://app.example/health/web/app/downDoctor.html");
		switch (platform) {
		case wechat_share://微信好友
			oks.setPlatform(Wechat.NAME);
			oks.setTitle("玄关医生");
			oks.setText("玄关医生版，主要服务于医生集团，医生可以随时随地记录，检索，跟踪和持续管理自己的患者，实时掌握患者病情，以缩短治疗周期，减少患者痛苦，提升服务质量，并可同圈子好友进行专业方面的交流与分享。");
			break;
		case wechatmoments_share://微信朋友圈
			oks.setText("安装「玄关医生」，打造专业医生品牌");
			oks.setTitle("安装「玄关医生」，打造专业医生品牌");
			oks.setPlatform(WechatMoments.NAME);
			break;
		default:
			break;
		}
		oks.show(getActivity());
	}
}
