/*
 * Shows and edits a doctor's basic profile: avatar, name, sex, phone, certification state,
 * introduction, occupation and skills. onCreate binds the views, shows the stored avatar or the
 * one on the passed User, then runs init and the certification request; onResume runs init again
 * each time the screen returns. The public updata* methods change both the labels and the shared
 * user and doctor objects. Doctor changes also notify observers through mObserverUtil. A new
 * avatar goes from gallery pick to crop, then compression and upload, then a save request for the
 * returned URL, and finally the URL is cached and MeFragment and the IM SDK are told.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.json.ResultTemplate;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.AuthInfo;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.fragments.MeFragment;
import com.bellalia.dgroupdoctor.http.bean.DocIntroData;
import com.bellalia.dgroupdoctor.http.bean.MyAuth2Bean;
import com.bellalia.dgroupdoctor.http.bean.UpdateUserProfile2Bean;
import com.bellalia.dgroupdoctor.ui.account.MyQRActivity;
import com.bellalia.dgroupdoctor.utils.CameraUtil;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicInfoActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    private static final String TAG = BasicInfoActivity.class.getSimpleName();


    /**
     * Observer message code sent with the cropped photo's Uri once the server accepts a new avatar
     * URL.
     */
    public static final int observer_update_image = 11201;
    public static final String key_image = "key_image";

    /**
     * Observer message code sent with the current user whenever updataDoctor or updataOccupatInfo
     * changes doctor data.
     */
    public static final int msg_observer_modify = 11202;


    /**
     * Intent extra key for the serialized User: openUI puts it in and onCreate reads it back.
     */
    public static final String key_bean = "key_bean";

    @Bind(R.id.fragmentMe_skill_textView)
    @Nullable
    TextView fragmentMe_skill_textView;

    @Bind(R.id.fragmentMe_occupation_textView)
    @Nullable
    TextView fragmentMe_occupation_textView;

    @Bind(R.id.fragmentMe_introduce_textView)
    @Nullable
    TextView fragmentMe_introduce_textView;

    @Bind(R.id.basicInfoActivity_auth_state_value)
    @Nullable
    TextView mAuthStateView;

    @Bind(R.id.basicInfoActivity_tel)
    @Nullable
    TextView mTelephoneView;

    @Bind(R.id.basicInfoActivity_sex_value)
    @Nullable
    TextView mSexView;

    @Bind(R.id.basicInfoActivity_name)
    @Nullable
    TextView mNameView;

    @Bind(R.id.basicInfoActivity_avatar)
    @Nullable
    ImageView mAvatarView;

    @Bind(R.id.donut_progress)
    DonutProgress mDonutProgress;

    /**
     * Set by updataDoctor and read by the introduction and occupation click handlers. It stays
     * null until a User with a doctor is shown or updataDoctor is called.
     */
    Doctor doctor;

    /**
     * Last certification info returned by executeGetAuthInfoTask with resultCode 1. It is written
     * there only.
     */
    AuthInfo authInfo;

    /**
     * Receives a copy of each expertise entry parsed in getResponse. Every intro response appends
     * to it.
     */
    protected List<DocIntroData.Data.Expertise> mItems = new ArrayList<>();

    /**
     * Static handle to the most recently created screen. onCreate sets it and onDestroy clears it
     * when it still points to this screen.
     */
    public static BasicInfoActivity instance;
    /**
     * The User passed under key_bean. When it is null, init leaves name, sex, phone and doctor
     * fields as they are, and the sex dialog does not open.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because bind looks the ids up in
        // it.
        setContentView(R.layout.activity_basic_info);
        ButterKnife.bind(this);
        setTheme(R.style.ActionSheetStyleiOS7);


        instance = this;

        Intent i = getIntent();
        if (i != null) {
            Bundle b = i.getExtras();
            if (b != null) {
                user = (User) b.getSerializable(key_bean); //may be null
                Logger.w(TAG, "user:" + GJson.toJsonString(user));
            }
        }

        // The avatar URL saved after a successful upload wins over the passed User's picture. An
        // empty stored value falls back to user.headPicFileName, and if both are empty the default
        // drawable is shown.
        String avatarUri = UserSp.getInstance(context).getValue("key_user_avatar", "");
        if (TextUtils.isEmpty(avatarUri) && user != null) {
            avatarUri = user.headPicFileName;
        }
        if (avatarUri != null && avatarUri.length() > 0) {
            ImageLoader.getInstance().displayImage(avatarUri, mAvatarView);
        } else {
            mAvatarView.setImageResource(R.drawable.avatar_normal);
        }
        // onResume runs init again right after onCreate returns, so on start the labels are filled
        // and the intro request is sent from both places.
        init();
        executeGetAuthInfoTask(Constants.doctor_getCheckInfo);
    }

    /**
     * Posts the access token to url. When resultCode is 1 and data is non-null, the certification
     * label is set from data.status. Any other code toasts the server message, an unparsable reply
     * does nothing, and a transport error toasts a fixed text. A null url sends nothing.
     */
    protected void executeGetAuthInfoTask(String url) {
        Logger.w(TAG, "url:" + url);
        if (url != null) {
            RequestQueue queue = VolleyUtil.getQueue(ui);
            // Drops every pending request whose tag is this activity before this one is queued.
            queue.cancelAll(this);
            DCommonRequest request = new DCommonRequest(ui, Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    Logger.w(TAG, "result:" + result);
                    MyAuth2Bean bean = GJson.parseObject(result, MyAuth2Bean.class);
                    if (bean != null) {
                        if (bean.resultCode == 1) {
                            authInfo = bean.data;
                            if (authInfo != null) {
                                setAuthStatus(authInfo.status);
                            }
                        } else {
                            ToastUtil.showToast(context, bean.resultMsg);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.showToast(context, "http failed");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                    return map;
                }
            };
            // 10-second timeout, zero retries, no backoff: a slow reply fails once and the error
            // toast shows.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
            queue.add(request);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the intro and redisplays the passed User whenever the screen comes back, for
        // example from the skill editor opened by onClick_skill_llayout.
        init();
    }

    @Override
    protected void onDestroy() {
        // The static handle is cleared only when it still points here, so a newer instance created
        // before this one is destroyed keeps its handle.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Starts the intro request, then fills name, sex and phone from the passed User. When the User
     * has a doctor, it also fills the introduction and occupation. The skill label is filled later
     * by the intro response. Because updataDoctor broadcasts msg_observer_modify, each init with a
     * doctor notifies observers.
     */
    protected void init() {
        getIntro();

        if (user != null) {
            setMyName(user.name);
            setSex(user.sex);
            mTelephoneView.setText(user.telephone);
            if (user.doctor != null) {
                updataIntroduction(user.doctor.introduction);
                updataDoctor(user.doctor);
            }
        }
    }

    /**
     * Posts the access token and stored user id to the intro URL and hands the reply text to
     * getResponse. A transport failure shows the network error toast.
     */
    public void getIntro() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Cancels a pending intro request tagged with this activity before queuing a new one. A
        // pending avatar save, which carries the same tag, is left alone.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> r) {
                return r.getTag() == BasicInfoActivity.this && Constants.GET_DOC_INTRO.equals(r.getUrl());
            }
        });
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST, Constants.GET_DOC_INTRO, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Logger.e(TAG, "response:" + result);
                getResponse(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(BasicInfoActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("userId", UserSp.getInstance(context).getUserId(""));
                return map;
            }
        };
        // 5-second timeout with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag, together with the URL, is what the filter above matches, so a later getIntro
        // replaces this request.
        request.setTag(this);
        queue.add(request);
    }

    /**
     * Builds the skill label from expertise names joined by "、", followed directly by the skill
     * text. The reply's skill is saved to UserSp first and then read back. Example: names A and B
     * with skill X make the loop produce "、A、B", then "A、B", then "A、BX". When resultCode is not 1
     * or data is null, str stays empty and updataSpeciality keeps the old label.
     */
    protected void getResponse(String result) {
        if (result != null) {
            DocIntroData data = GJson.parseObject(result, DocIntroData.class);
            String str = "";
            if (data.resultCode == 1 && data.data != null) {
                UserSp.getInstance(context).setSkill(data.data.skill);
                if (data.data.expertise != null) {
                    for (DocIntroData.Data.Expertise e : data.data.expertise) {
                        DocIntroData.Data.Expertise item = new DocIntroData.Data.Expertise();
                        item.name = e.name;
                        item.id = e.id;
                        item.department = e.department;
                        mItems.add(item);
                        str += "、" + item.name;
                    }
                    // Removes the separator the loop puts before the first name. With an empty
                    // expertise list there is nothing to remove.
                    if (str.contains("、")) {
                        str = str.substring(1);
                    }
                }
                str += UserSp.getInstance(context).getSkill();
            }
            updataSpeciality(str);
        }
    }

    /**
     * Maps the server status code to a label. Code 7 has a fixed label. Any other code indexes the
     * string array at status - 1, so status 1 shows the first entry and status 3 shows the third;
     * status 0 (not applied) shows the last entry, 未认证.
     */
    public void setAuthStatus(int status) {
        String[] my_certification_status = context.getResources().getStringArray(R.array.my_certification_status);
        if (my_certification_status != null) {
            // Code 7 is checked before the array is indexed, so it never selects an array entry.
            if (status == 7) {
                mAuthStateView.setText("认证中");
            } else {
                mAuthStateView.setText(my_certification_status[status > 0 ? status - 1 : my_certification_status.length - 1]);
            }
        }
    }

    protected void setMyName(String name) {
        mNameView.setText(name);
    }

    /**
     * Updates the label and the User object that this screen passes on to the QR and certification
     * screens.
     */
    public void updataMyName(String name) {
        setMyName(name);
        if (user != null) {
            user.name = name;
        }
    }

    /**
     * Keeps the label, doctor and user.doctor in step. After updataDoctor has run, doctor and
     * user.doctor are the same object, so the second write repeats the first. During init this
     * runs before updataDoctor, so doctor may still be null.
     */
    public void updataIntroduction(String str) {
        fragmentMe_introduce_textView.setText(str);
        if (doctor != null) {
            doctor.introduction = str;
        }

        if (user != null) {
            if (user.doctor != null) {
                user.doctor.introduction = str;
            }
        }
    }

    /**
     * Shows "hospital, departments, title" only when all three are non-empty. Otherwise the label
     * is cleared unless the stored status is "1" or "2", in which case the earlier text stays. A
     * null d still replaces doctor and user.doctor and still sends msg_observer_modify.
     */
    public void updataDoctor(Doctor d) {
        if (d != null) {
            if (!TextUtils.isEmpty(d.hospital) && !TextUtils.isEmpty(d.departments) && !TextUtils.isEmpty(d.title)) {
                fragmentMe_occupation_textView.setText(d.hospital + ", " + d.departments + ", " + d.title);
            } else {
                // With no status stored, the default "0" applies, and that clears the label.
                String statu = UserSp.getInstance(context).getStatus("0");
                if (!statu.equals("1") && !statu.equals("2")) {
                    fragmentMe_occupation_textView.setText("");
                }
            }
        }
        this.doctor = d;

        if (user != null) {
            user.doctor = d;
        }
        mObserverUtil.sendObserver(BasicInfoActivity.class, msg_observer_modify, user);
    }

    /**
     * Unlike updataDoctor, this checks only for null, so empty strings are shown. It copies the
     * three occupation fields into the existing user.doctor rather than replacing it, does not
     * reassign doctor, and does nothing for a null d.
     */
    public void updataOccupatInfo(Doctor d) {
        if (d != null) {
            if (d.hospital != null && d.departments != null && d.title != null) {
                fragmentMe_occupation_textView.setText(d.hospital + ", " + d.departments + ", " + d.title);
            }

            if (user != null && user.doctor != null) {
                user.doctor.hospital = d.hospital;
                user.doctor.departments = d.departments;
                user.doctor.title = d.title;
            }
            mObserverUtil.sendObserver(BasicInfoActivity.class, msg_observer_modify, user);
        }
    }

    /**
     * Null or empty text keeps the current label, so an empty result from getResponse does not
     * blank it.
     */
    public void updataSpeciality(String str) {
        if (str != null && !str.isEmpty()) {
            fragmentMe_skill_textView.setText(str);
        }
    }

    /**
     * Code 1 shows 男 and code 2 shows 女. Any other value, including 0, shows an empty label.
     */
    protected void setSex(int sex) {
        String localSex = "";
        if (1 == sex) {
            localSex = "男";
        } else if (2 == sex) {
            localSex = "女";
        }

        mSexView.setText(localSex);
    }

    /**
     * Runs after the server accepts the change. Besides the label and the User, it updates
     * MeFragment when that static instance exists.
     */
    public void updataSex(int sex) {
        setSex(sex);
        if (user != null) {
            user.sex = sex;
        }
        if (MeFragment.instance != null) {
            MeFragment.instance.updataSex(sex);
        }
    }


    @Deprecated
    public void updataAuthInfo(AuthInfo info) {
        if (user != null && user.doctor != null) {
            user.doctor.check = info;

            if (MeFragment.instance != null) {
                MeFragment.instance.updataAuthInfo(info);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. The User travels as the
     * key_bean extra that onCreate reads back with getSerializable.
     */
    public static void openUI(Context context, User user) {
        Intent i = new Intent(context, BasicInfoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(key_bean, user);
        context.startActivity(i);
    }

    public void updateAvatar(String uri) {
        if (uri != null)
            ImageLoader.getInstance().displayImage(uri, mAvatarView);
    }

    @Nullable
    @OnClick(R.id.basicInfoActivity_back_btn)
    void onBackBtnClicked() {
        finish();
    }

    /**
     * Shows the progress dialog, then posts the token and the sex code to the user update URL.
     * Only resultCode 1 updates the label, the User and MeFragment. The dialog is dismissed on
     * every reply and on error, before the reply is parsed.
     */
    protected void executeModifySexTask(final int sex) {
        Logger.w(TAG, "sex:" + sex);
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(ui);
        // Drops every pending request tagged with this activity before sending.
        queue.cancelAll(this);
        String url = Constants.USER_UPDATE;
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                mDialog.dismiss();
                Logger.w(TAG, "executeChangeSexTask result:" + result);
                UpdateUserProfile2Bean bean = GJson.parseObject(result, UpdateUserProfile2Bean.class);
                if (bean != null) {
                    if (bean.resultCode == 1) {
                        updataSex(sex);
                        ToastUtil.showToast(context, "成功");
                    } else {
                        ToastUtil.showToast(context, bean.resultMsg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showToast(context, "http failed");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(getApplicationContext()).getAccessToken(""));
                map.put("sex", String.valueOf(sex));
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
        queue.add(request);
    }


    /**
     * Button index 0 (男) sends code 1 and index 1 (女) sends code 2, the same codes setSex
     * displays. Cancel and dismiss do nothing.
     */
    private void openSexDialog(int sex) {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("男", "女")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(
                            ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(
                            ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            executeModifySexTask(1);

                        }
                        if (index == 1) {
                            executeModifySexTask(2);
                        }
                    }
                }).show();
    }

    @Nullable
    @OnClick(R.id.basicInfoActivity_sex_layout)
    void onSexLayoutClicked() {
        // Without a User the sheet does not open.
        if (user != null) {
            openSexDialog(user.sex);
        }
    }

    @Nullable
    @OnClick(R.id.basicInfoActivity_qr)
    void onClickMyQR() {
        // The User goes under the "user" key and may be null.
        Intent intent = new Intent(this, MyQRActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.basicInfoActivity_auth_state)
    void onAuthStateLayoutClicked() {
        MyAuthUI.openUI(context, user);
    }

    @Nullable
    @OnClick(R.id.introduce_llayout)
    void onClick_introduce_llayout() {
        // The editor gets the current introduction, or null when no doctor is known yet. The
        // analytics event is sent only in the production environment.
        String introduction = null;
        if (doctor != null) {
            introduction = doctor.introduction;
        }
        MyIntroduceUI.openUI(context, "我的介绍", introduction);

        if (AppConfig.isProEnv(this)) {
            MobclickAgent.onEvent(context, "ys_wo_wdjs_click");
        }
    }

    @Nullable
    @OnClick(R.id.occupation_llayout)
    void onClick_occupation_llayout() {
        MyOccupationUI.openUI(context, doctor);
    }

    @Nullable
    @OnClick(R.id.skill_llayout)
    void onClick_skill_llayout() {
        // Clears the stored "tempSkill" value and then opens the skill editor. The skill label
        // refreshes through onResume on return.
        UserSp.getInstance(context).setValue("tempSkill", "");
        startActivity(new Intent(context,
                MyGoodActivity.class));

        if (AppConfig.isProEnv(this)) {
            MobclickAgent.onEvent(context, "ys_wo_sc_click");
        }
    }


    /*****modify icon**********/

    private File mCurrentFile;

    /**
     * Request codes for onActivityResult, which handles the pick and crop codes.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
    private static final int REQUEST_CODE_CROP_PHOTO = 3;

    /**
     * Crop destination. It is set before cropping starts, read when the crop returns, and read
     * again when the avatar save succeeds.
     */
    private Uri mNewPhotoUri;

    @Nullable
    @OnClick(R.id.basic_info_layout)
    void OnClick_basic_info_layout() {
        // Starts the avatar flow. The chosen path comes back in onActivityResult under
        // REQUEST_CODE_PICK_CROP_PHOTO.
        CustomGalleryActivity.openUi(this,false,REQUEST_CODE_PICK_CROP_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        Logger.w(TAG, "onActivityResult():requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Two steps. First, the first entry of "allPath" is sent to the crop screen with a new
        // output Uri in mNewPhotoUri. Then the crop result uploads that file. A cancelled step or
        // an empty pick ends the flow silently, and a null crop target shows the crop-failed
        // toast.
        if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                String[] all_path = data.getStringArrayExtra("allPath");
                if (all_path!=null&&all_path.length!=0){
                    String pichPath = all_path[0];
                    Uri outputFileUri = Uri.fromFile(new File(pichPath));
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, CameraUtil.MEDIA_TYPE_IMAGE);
                    CameraUtil.cropImage(this, outputFileUri,
                            mNewPhotoUri, REQUEST_CODE_CROP_PHOTO,
                            1, 1, 300,
                            300);
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    Logger.e(TAG, "mNewPhotoUri:" + mNewPhotoUri);
                    Logger.e(TAG, "mCurrentFile:" + mCurrentFile);
                    executeUploadAvatarTask(mCurrentFile);
                } else {
                    ToastUtil.showToast(context, R.string.c_crop_failed);
                }
            }
        }
    }

    private void executeUploadAvatarTask(File file) {
        // A missing file does nothing. Otherwise the dialog is shown and the image is compressed
        // with FileUtil before upload. A compression failure dismisses the dialog, shows the
        // failure toast and stops.
        if (file.exists()) {
            mDialog.show();

            File compressedFile;
            try {
                compressedFile = FileUtil.compressImageToFile(file.getPath(), 50);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mDialog.dismiss();
                ToastUtil.showToast(context, R.string.upload_avatar_failed);
                return;
            }
            UploadEngine7Niu.UploadObserver7Niu onUploadObserver = new UploadEngine7Niu.UploadObserver7Niu() {
                @Override
                public void onUploadSuccess(String url) {
                    // The ring hides here, but the dialog stays open until setHeadPicToServer gets
                    // the server's reply.
                    onUploadComplete(url);
                    setHeadPicToServer(url);
                }

                @Override
                public void onUploadFailure(String error) {
                    // An upload failure dismisses the dialog but leaves the avatar dimmed with the
                    // ring visible, because onUploadComplete is not called.
                    mDialog.dismiss();
                    ToastUtil.showToast(context, R.string.upload_avatar_failed);
                }
            };
            UploadEngine7Niu.UploadProgress7Niu onUploadProgressListener = new UploadEngine7Niu.UploadProgress7Niu() {
                @Override
                public void onProgress(double progress) {
                    onUploadProgress(progress);
                }
            };
            // The dimmed local preview and the visible ring are set up before the upload starts,
            // so progress callbacks update a ring that is already on screen.
            onUploadStart(compressedFile.getAbsolutePath());
            UploadEngine7Niu.uploadFileCommon(compressedFile.getPath(), onUploadObserver, "avatar", onUploadProgressListener);
        }
    }

    /**
     * Saves the uploaded URL as the user's head picture. Only on resultCode 1 is the URL cached
     * under key_user_avatar (which onCreate reads next time) and passed to the IM SDK, and the
     * local crop Uri sent to MeFragment and to observers. Any other reply, an unparsable one, or a
     * transport error dismisses the dialog and shows the failure toast.
     */
    private void setHeadPicToServer(final String url) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResultTemplate<Object> res = JSON.parseObject(response,
                        new TypeReference<ResultTemplate<Object>>() {
                        });
                if (res != null && res.resultCode == 1) {
                    mDialog.dismiss();

                    UserSp.getInstance(context).setValue("key_user_avatar", url);
                    ImSdk.getInstance().changeAvatar(url);
                    ToastUtil.showToast(context, R.string.upload_avatar_success);
                    // Only the MeFragment update depends on this check. The observer message below
                    // goes out even when mNewPhotoUri is null.
                    if (mNewPhotoUri != null && !mNewPhotoUri.toString().isEmpty())
                        if (MeFragment.instance != null) {
                            MeFragment.instance.updateAvatar(mNewPhotoUri.toString());
                        }
                    mObserverUtil.sendObserver(BasicInfoActivity.class, observer_update_image, mNewPhotoUri);
                } else {
                    mDialog.dismiss();
                    ToastUtil.showToast(context, R.string.upload_avatar_failed);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mDialog.dismiss();
                ToastUtil.showToast(context, R.string.upload_avatar_failed);
            }
        };
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST,
                Constants.USER_UPDATE, listener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("headPicFileName", url);
                return map;
            }
        };
        RequestQueue queue = VolleyUtil.getQueue(mThis);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // It is tagged with this activity but uses a different URL from the intro request, so
        // getIntro's filter leaves it queued.
        request.setTag(this);
        queue.add(request);
    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        Logger.w(TAG, "onOtherButtonClick():index:" + index);
        // Index 0 takes a photo, and any other index picks from the gallery.
        if (index == 0) {
            takePhoto();
        } else {
            selectPhoto();
        }
    }



    private void takePhoto() {
        // The camera target is stored in mNewPhotoUri before the camera is launched.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context,
                1);
        CameraUtil.captureImage(this, mNewPhotoUri,
                REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    private void selectPhoto() {
        CameraUtil.pickImageSimple(this,
                REQUEST_CODE_PICK_CROP_PHOTO);
    }

    protected void onUploadStart(String localPath) {
        // The avatar is dimmed to 0.4 opacity while uploading, and onUploadComplete restores it to
        // 1.0.
        this.mAvatarView.setAlpha(0.4f);
        ImageLoader.getInstance().displayImage("file://" + localPath, this.mAvatarView);
        this.mDonutProgress.setVisibility(View.VISIBLE);
    }

    protected void onUploadProgress(double progress) {
        // Progress is treated as a fraction: 0.375 × 100 = 37.5, which truncates to 37.
        int intProgress = (int) (progress * 100);
        this.mDonutProgress.setProgress(intProgress);
    }

    protected void onUploadComplete(String url) {
        // Undoes onUploadStart by restoring full opacity and hiding the ring.
        this.mAvatarView.setAlpha(1.0f);
        this.mDonutProgress.setVisibility(View.GONE);
    }
}
