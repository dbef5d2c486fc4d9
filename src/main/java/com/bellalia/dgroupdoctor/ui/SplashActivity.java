/*
 * Shows a splash screen that fades in over two seconds and then decides where the user goes next,
 * based on the stored login state. Users who are not logged in go to the guide or login screen.
 * Stored users are logged in again through HttpCommClient, and each reply comes back as a Message
 * on the handler. The reply then sends the user to the main screen, to profile completion, to a
 * certificate check or to the authorization screen. When the account is approved, the friend list
 * is fetched again and its completion broadcast opens MainActivity. The shared intent field is
 * created in jump() before any request starts, and the handler branches and goMainActivity reuse
 * it. On first launch a sample contact is also written to the device address book once.
 */
package com.bellalia.dgroupdoctor.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.entity.HospitalList;
import com.bellalia.dgroupdoctor.entity.LoginRegisterResult;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.CertPathResponse;
import com.bellalia.dgroupdoctor.http.bean.GetByIdResponse;
import com.bellalia.dgroupdoctor.http.bean.LoginResponse;
import com.bellalia.dgroupdoctor.ui.account.LoginActivity;
import com.bellalia.dgroupdoctor.ui.account.LoginGetFriend;
import com.bellalia.dgroupdoctor.ui.account.RegisterUserBasicInfoActivity;
import com.bellalia.dgroupdoctor.ui.me.MyAuthUI;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.helper.LoginHelper;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.im.db.FriendDao;
import com.bellalia.imsdk.ImSdk;

import java.io.ByteArrayOutputStream;

public class SplashActivity extends BaseActivity {

    private ImageView welcome_iv;

    /**
     * Root view inflated in onCreate; the fade-in animation runs on it.
     */
    private View view;

    /**
     * Message code passed to autoLogin, so its reply is handled by the AUTO_LOGIN case of the
     * handler.
     */
    private final static int AUTO_LOGIN = 1001;
    /**
     * Filled from the doctor profile in the login reply. If the doctor is null they stay null, and
     * the emptiness check that follows sends the user to profile completion.
     */
    String hospital = null;
    String departments = null;
    String title = null;
    String name = null;
    String headPicFileName = null;
    /**
     * Cached certificate state from UserSp: empty means unknown and triggers a server query, "yes"
     * means a certificate was found, and any other value sends the user to registration.
     */
    String havecert = null;
    /**
     * Message code for the certificate-path request issued from the AUTO_LOGIN branch.
     */
    private static final int GET_CERT_PATH = 111;
    /**
     * Created during construction on the main thread, so replies from HttpCommClient are handled
     * there. In every case shown, arg1 == 1 marks a request that completed; otherwise obj carries
     * an error text.
     */
    protected Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
    switch (msg.what) {
    case AUTO_LOGIN:
     
    if (mDialog != null && mDialog.isShowing()) {
    mDialog.dismiss();
    }
     
    // On success obj holds the LoginResponse; on a network error it holds a String message, which
    // the outer else reads.
    if (msg.arg1 == 1) {
    if (msg.obj != null) {
    mLoginResponse = (LoginResponse) msg.obj;
    login_result = mLoginResponse.getData();
    // Stored in the field because startMainActivity reads success instead of taking it as a
    // parameter.
    success = LoginHelper.autoLoginUser(SplashActivity.this, mLoginResponse);
     
    if (success) {
    // Either status equal to 1 leads into startMainActivity, which in that case refreshes friends
    // before opening MainActivity.
    if (mLoginResponse.getData().getUser().getStatus() == 1 ||mLoginResponse.getData().getUser().getHospitalStatus() == 1) {
      startMainActivity(mLoginResponse);
     }else{
    Doctor doctor = mLoginResponse.getData().getUser().getDoctor();
    if ((doctor != null)) {
    	 hospital = doctor.getHospital();
         departments = doctor.getDepartments();
         title = doctor.getTitle();
         name = mLoginResponse.getData().getUser().getName();
         headPicFileName = mLoginResponse.getData().getUser().getHeadPicFileName();
        }
        // A missing value in any one of the five fields sends the user to complete the basic
        // profile, even if the others are set.
        if(TextUtils.isEmpty(hospital)||TextUtils.isEmpty(departments)||TextUtils.isEmpty(title)||TextUtils.isEmpty(name)||TextUtils.isEmpty(headPicFileName)) {
        	//认证信息不完善，去补充认证信息
         	Intent  intent =new Intent(SplashActivity.this, RegisterUserBasicInfoActivity.class);
         	 intent.putExtra("from", "login");
         	 startActivity(intent);
             finish();
             
         }
        else{
        	 havecert=UserSp.getInstance(context).getHavecert("");
        	 Logger.v(TAG, havecert);
        	 // With no cached answer, the server is asked; the reply arrives as GET_CERT_PATH and
        	 // finishes the routing there.
        	 if (TextUtils.isEmpty(havecert)) {
            HttpCommClient.getInstance().getCertPath(SplashActivity.this, handler,GET_CERT_PATH);
            }else if (!havecert.equals("yes")) {
          	  //去验证证书
          	 	Intent  intent =new Intent(SplashActivity.this, RegisterUserBasicInfoActivity.class);
               	 intent.putExtra("from", "login");
               	 startActivity(intent);
                   finish();
			}else {
				//开始登录
				startMainActivity(mLoginResponse);
			}
            
        	
        }
    }
     
    } else { // 登录失败
     
    String errMsg = "";
    if (TextUtils.isEmpty(mLoginResponse.getResultMsg())) {
    errMsg = getString(R.string.login_failed);
    } else {
    errMsg = mLoginResponse.getResultMsg();
    }
    ToastUtil.showToast(SplashActivity.this, errMsg);
     
    // Reuses the intent created in jump(); only its target class is replaced.
    intent.setClass(SplashActivity.this, LoginActivity.class);
    startActivity(intent);
    finish();
    }
    }
    } else { // 网络错误
     
    String errMsg = "";
    // On this path obj is expected to be the error text; an empty text falls back to the generic
    // login-failed string.
    if (TextUtils.isEmpty((String) msg.obj)) {
    errMsg = SplashActivity.this.getString(R.string.login_failed);
    } else {
    errMsg = (String) msg.obj;
    }
    ToastUtil.showToast(SplashActivity.this, errMsg);
     
    intent.setClass(SplashActivity.this, LoginActivity.class);
    startActivity(intent);
    finish();
    }
    break;
    
    // A non-empty data array means a certificate exists, and it is cached as "yes" so the next
    // launch skips this request. An empty array or an unsuccessful result sends the user to
    // registration.
    case GET_CERT_PATH:
    	if (mDialog != null && mDialog.isShowing()) {
	    mDialog.dismiss();
    	}
    if (msg.arg1 ==1) {
 
    CertPathResponse res = (CertPathResponse)msg.obj;
    if (res.isSuccess()) {
    if (res.getData()!=null && res.getData().length>0) {
    //获取到证书信息开始登录
    havecert="yes";
    UserSp.getInstance(context).setHavecert(havecert);
  startMainActivity(mLoginResponse);
    }else {
    	//如果获取不到证书信息 去申请证书账号
    	Intent  intent =new Intent(SplashActivity.this, RegisterUserBasicInfoActivity.class);
      	 intent.putExtra("from", "login");
      	 startActivity(intent);
         finish();    	
		}
		}else {
			//如果获取不到证书信息 去申请证书账号
			Intent  intent =new Intent(SplashActivity.this, RegisterUserBasicInfoActivity.class);
        	 intent.putExtra("from", "login");
        	 startActivity(intent);
            finish();
		}
    	} else startMainActivity(mLoginResponse);
    	break;
    // Opens MainActivity only when the stored user's company id equals the returned group id; for
    // example "A" and "A" pass, but "A" and "B", an empty value or null data log out of ImSdk and
    // clear the stored user.
    case GETBYID:
    if(msg.arg1 == 1){
    if(msg.obj != null){
    GetByIdResponse res = (GetByIdResponse)msg.obj;
     
    if(res.getData() != null){
    User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
    String mainCompanyId = "";
    if(user != null){
    mainCompanyId = user.getCompanyId();
     
    }
     
    if (!TextUtils.isEmpty(mainCompanyId) && !TextUtils.isEmpty(res.getData().getGroupId()) && mainCompanyId.equals(res.getData().getGroupId())) {
    goMainActivity();
    } else{
    ToastUtil.showToast(SplashActivity.this,"账号不存在");
    ImSdk.getInstance().logout();
    UserSp.getInstance(DApplication.getUniqueInstance()).clearUserInfo();
    }
     
    }else{
    ToastUtil.showToast(SplashActivity.this,"账号不存在");
    ImSdk.getInstance().logout();
    UserSp.getInstance(DApplication.getUniqueInstance()).clearUserInfo();
    }
     
    }
     
    }else{
    // Error path: obj is shown as text through String.valueOf, so a null obj prints "null".
    ToastUtil.showToast(context,String.valueOf(msg.obj));
     
    }
    break;
    }
     
    };
    };

    private final String bodeId = "5721afe7f95c43d41203d233";
    private final int GETBYID = 3334;
    /**
     * gid and type come from the deep-link URI in jump() and are forwarded to MainActivity as
     * extras.
     */
    private String gid;
    private String type;
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Shared by jump, jumpLogin, the handler and goMainActivity; the handler branches assume
     * jump() has already assigned it.
     */
    protected Intent intent;
    /**
     * Preferences file holding the isFirstIn flag read by jumpLogin.
     */
    public static final String SHAREDPREFERENCES_NAME = "first_pref";
    private LoginResponse mLoginResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(this, R.layout.activity_splash, null);
        setContentView(view); 
        // The flag defaults to "true" and is switched off before the insert runs. As a result, the
        // contact is attempted at most once even if the insert throws.
        if (UserSp.getInstance(context).getInsertContact("true").equals("true")) {
        	UserSp.getInstance(context).setInsertContact("false");
        	insertPhoneContact("示例诊所","075500000000");
		}
       
        // 渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(2000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override

            public void onAnimationEnd(Animation arg0) {
                jump();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    private void jump() {
    	Uri uri = getIntent().getData();
    	String action = getIntent().getAction();
    	if (Intent.ACTION_VIEW.equals(action) && null != uri){
	        uri = Uri.parse(uri.toString().replace("//", "//?"));  
	        gid = uri.getQueryParameter("msgId");
	        type = uri.getQueryParameter("msgType");
    	}
        getHistoryIp(AppConfig.getEnvi(this, AppConfig.proEnvi));
        
        // The environment read with proEnvi as its default is written back, so a value is
        // persisted from the first launch on.
        AppConfig.saveEnvi(this, AppConfig.getEnvi(this, AppConfig.proEnvi));
    	
    	// Statuses 2, 3 and 5 try auto-login; 0, 1 and any other value go to the guide or login
    	// screen.
    	int userStatus = LoginHelper.prepareUser(this);
        intent = new Intent();
        switch (userStatus) {
            case 0:
            	jumpLogin();
                break;
            case 1:
            	jumpLogin();
                break;
            case 2:
            case 3:
            case 5:
        		// Offline, the user is sent to MainActivity without server checks, so certificate
        		// and status routing is skipped.
        		if (CommonUitls.isNetworkConnected(context)) {
        			String userId = UserSp.getInstance(this).getUserId(null);
        			String serial = UserSp.getInstance(context).getRegId("");
        			HttpCommClient.getInstance().autoLogin(this,handler,AUTO_LOGIN, userId,serial);
        		}else{
            		// Posted with a 1 ms delay so the activity switch happens on a later turn of
            		// the message loop.
            		new Handler().postDelayed(new Runnable() {
            		    public void run() {
        	            	intent.setClass(SplashActivity.this, MainActivity.class);
        	            	intent.putExtra(MainActivity.GID, gid);
        	            	intent.putExtra(MainActivity.TYPE,type);
        	                startActivity(intent);
        	                finish();
            		    }

            		}, 1);
        		}
            	break;
            default:
            	jumpLogin();
                break;
        }
    }
    
    private void jumpLogin(){
    	// 判断是否是第一次开启应用
        SharedPreferences sharedPreferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
                MODE_PRIVATE);
        // The flag defaults to true when it is absent; this method only reads it.
        boolean isFirstIn = sharedPreferences.getBoolean("isFirstIn", true);

        // 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到登录界面
        if (isFirstIn) {
            intent = new Intent(this, GuideActivity.class);
            this.startActivity(intent);
            this.finish();
        } else {
            intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
            this.finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the splash cannot be left during routing; other keys return
        // false without reaching the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
    
    /**
     * Depends on the success field set by the AUTO_LOGIN branch. If both statuses differ from 1,
     * the server status picks the screen: 2 or 3 opens MainActivity, 7 opens registration, and any
     * other value opens MyAuthUI. For example, status 4 with hospitalStatus 0 goes to MyAuthUI.
     */
    private void startMainActivity(LoginResponse result) {
        if (success) {
            if ((result.getData().getUser().getStatus() != 1) && (result.getData().getUser().getHospitalStatus() != 1)) {
                int serverAuthStatus = result.getData().getUser().getStatus();
                switch (serverAuthStatus) {
                    case 2:
                    case 3:
                    	goMainActivity();
                        finish();
                        break;
                    case 7:
                    	 Intent intent = new Intent(SplashActivity.this, RegisterUserBasicInfoActivity.class);
                     	 intent.putExtra("from", "login");
                     	 startActivity(intent);
                         finish();
                        break;
                    default:
                        MyAuthUI.openUI(context, result.getData().getUser(), 1);
                        finish();
                        break;
                }
            } else {
            	getFriend();
            }
        } else {
            String errMsg = "";
            if (TextUtils.isEmpty(result.getResultMsg())) {
                errMsg = getString(R.string.login_failed);
            } else {
                errMsg = result.getResultMsg();
            }
            ToastUtil.showToast(SplashActivity.this, errMsg);

                intent.setClass(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
        }
    }

    /**
     * Broadcast action the friend-list result is expected on; myReceiver listens only for it.
     */
    private static final String ACTION = "login_getFriend_result";
    /**
     * Set only in the AUTO_LOGIN branch, and it starts out false.
     */
    private boolean success;
    /**
     * Kept from the login reply so goMainActivity can decide whether to show hospital management.
     */
    private LoginRegisterResult login_result;
    ObjectResult<LoginRegisterResult> resultflag;

    /**
     * 清空本地好友后重新拉取，结果通过广播返回
     */
    public void getFriend() {
        // The receiver is registered before the fetch starts, so a result broadcast that arrives
        // quickly is not missed. Local friends are deleted first so that only the fetched list
        // remains.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        this.registerReceiver(myReceiver, filter);
        FriendDao.getInstance().deleteAll();
        LoginGetFriend.getInstance(this).getFriend();
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The boolean result is only logged; MainActivity opens whether the fetch succeeded or
            // not. The receiver unregisters itself so it runs once.
            boolean result = intent.getBooleanExtra("result", false);
            SplashActivity.this.unregisterReceiver(myReceiver);
            Logger.v("getFriendResult", result + "");
            goMainActivity();
        }
    };

    @Override
    protected void onDestroy() {
        try {
            // May run after the receiver already unregistered itself, or when getFriend never ran.
            unregisterReceiver(myReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered, or already unregistered on receipt.
        }
        super.onDestroy();
    }
    
    /**
     * Adds showHospitalManage when the first hospital entry has manage "true" and a join time
     * later than the login time; for example, joinDate 2000 against loginTime 1500 sets it, while
     * 1000 does not. Without login_result, such as on the offline path, no flag is added.
     */
    private void goMainActivity(){
    	intent.setClass(SplashActivity.this, MainActivity.class);
        intent.putExtra(MainActivity.GID, gid);
        intent.putExtra(MainActivity.TYPE, type);
        if(login_result != null && login_result.getUser() != null && login_result.getUser().getHospitalList() != null && login_result.getUser().getHospitalList().length > 0){
        	HospitalList h = login_result.getUser().getHospitalList()[0];
        	if(h.getManage() != null && h.getManage().equals("true") && h.getJoinDate() > login_result.getLogin().getLoginTime())
        		intent.putExtra("showHospitalManage", true);
        }
        startActivity(intent);
        finish();
    }
    //手机添加联系人
    public void insertPhoneContact(String name,String phone){
        try {
            // Filter URI that matches contacts by phone number, returning the display names of the
            // matching entries.
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phone);
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(uri, new String[]{Phone.DISPLAY_NAME}, null, null, null);
            if(cursor != null){
                // Only the first matching row is compared; a different contact that shares the
                // number leads to a new entry.
                if (cursor.moveToFirst()) {
                    String displayName = cursor.getString(0);
                    if (!TextUtils.isEmpty(displayName) && displayName.equals(name)) {
                        cursor.close();
                        return ;
                    }
                }
                cursor.close();
            }
            ContentValues values = new ContentValues();
            // Seven slots: name at index 0, five number rows at 1 to 5, and the photo at 6.
            ContentValues[] contentValues = new ContentValues[7];
            // Inserting empty values creates a bare raw contact; the id parsed from the returned
            // URI links every data row to it.
            Uri rawContactUri = context.getContentResolver().insert(RawContacts.CONTENT_URI, values);  
            if(rawContactUri != null) {  
                long rawContactId = ContentUris.parseId(rawContactUri);  
                //往data表入姓名数据     
                ContentValues nameValues = new ContentValues();     
                nameValues.put(Data.RAW_CONTACT_ID, rawContactId);   
                nameValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);   
                nameValues.put(StructuredName.GIVEN_NAME, name); 
                contentValues[0] = nameValues;
                //往data表入电话数据  
                ContentValues phoneValues = new ContentValues();     
                phoneValues.put(Data.RAW_CONTACT_ID, rawContactId);    
                phoneValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE); 
                phoneValues.put(Phone.NUMBER, phone);    
                phoneValues.put(Phone.TYPE, Phone.TYPE_MOBILE);
                contentValues[1] = phoneValues;
  
              //往data表入电话数据  
                ContentValues mmsValues = new ContentValues();     
                mmsValues.put(Data.RAW_CONTACT_ID, rawContactId);    
                mmsValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE); 
                mmsValues.put(Phone.NUMBER, "10690000000001");    
                mmsValues.put(Phone.TYPE, Phone.TYPE_MMS); 
                contentValues[2] = mmsValues;

              //往data表入电话数据  
                ContentValues phoneValues2 = new ContentValues();     
                phoneValues2.put(Data.RAW_CONTACT_ID, rawContactId);    
                phoneValues2.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE); 
                phoneValues2.put(Phone.NUMBER, "01000000002");    
                phoneValues2.put(Phone.TYPE, Phone.TYPE_MOBILE); 
                contentValues[3] = phoneValues2;
                
              //往data表入电话数据  
  
                ContentValues phoneValues3 = new ContentValues();     
                phoneValues3.put(Data.RAW_CONTACT_ID, rawContactId);    
                phoneValues3.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE); 
                phoneValues3.put(Phone.NUMBER, "01000000003");    
                phoneValues3.put(Phone.TYPE, Phone.TYPE_MOBILE); 
                contentValues[4] = phoneValues3;
                
              //往data表入电话数据  
  
                ContentValues phoneValues4 = new ContentValues();     
                phoneValues4.put(Data.RAW_CONTACT_ID, rawContactId);    
                phoneValues4.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE); 
                phoneValues4.put(Phone.NUMBER, "010-00000004");    
                phoneValues4.put(Phone.TYPE, Phone.TYPE_MOBILE);
                contentValues[5] = phoneValues4;
                
                //向data表添加图片的数据
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(),R.drawable.phone_call_bg);//获得图片的bitmap对象  
                if(bm != null) {//如果有图片，作为头像  
                    ContentValues photoValues=new ContentValues();  
                    photoValues.put(Data.RAW_CONTACT_ID, rawContactId);  
                    photoValues.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);  
                    ByteArrayOutputStream os = new ByteArrayOutputStream();  
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, os);  
                    photoValues.put(Photo.PHOTO, os.toByteArray());  
                    contentValues[6] = photoValues;
                    bm.recycle();  
                }  
                // All rows are written in one bulkInsert against the data table, each carrying the
                // raw contact id.
                context.getContentResolver().bulkInsert(Data.CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
