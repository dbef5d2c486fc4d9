/*
 * Shows a doctor's certification screen. It loads the review status and profile fields from the
 * server and lets the user switch to edit mode to change the name, hospital, department, title,
 * avatar and certificate photos, then submits everything back. The choosing screens report picks
 * through the shared observer utility to onEvent, which updates both the text views and the cached
 * authInfo. Picked photos pass through the gallery and crop activities to onActivityResult. An
 * avatar uploads at once; each certificate photo uploads on its own with per-cell progress, and on
 * success its local path is swapped for the returned URL in selectedPicture and mNetImageUrls.
 * updateBasicInfo submits authInfo, headPicFileName and the joined certificate URLs, and the
 * submit button refuses to run while mUploadingPictureCount is above zero.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.AuthInfo;
import com.bellalia.dgroupdoctor.entity.CherkImg;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.entity.event.VerifiedEvent;
import com.bellalia.dgroupdoctor.fragments.MeFragment;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.CertPathResponse;
import com.bellalia.dgroupdoctor.http.bean.MyAuth2Bean;
import com.bellalia.dgroupdoctor.ui.ChooseDepartmentUI;
import com.bellalia.dgroupdoctor.ui.ChooseJobTitleUI;
import com.bellalia.dgroupdoctor.ui.ChooseOrganizationUI;
import com.bellalia.dgroupdoctor.ui.InputHospitalActivity;
import com.bellalia.dgroupdoctor.ui.account.InputChooseAreaActivity;
import com.bellalia.dgroupdoctor.ui.account.LoginActivity;
import com.bellalia.dgroupdoctor.utils.CameraUtil;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonObjectRequest;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.dgroupdoctor.adapter.GridImgAdapter;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.ChooseAreaUI;
import com.bellalia.projectshare.ui.ChooseItemUI;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAuthUI extends BaseActivity implements Observer, ActionSheet.ActionSheetListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener {

    @Nullable @Bind(R.id.ui_auth_status_back) Button ui_auth_status_back;
    @Nullable @Bind(R.id.ui_auth_status_edit_or_sumbit) Button ui_auth_status_edit_or_sumbit;
    @Nullable @Bind(R.id.ui_auth_status_result_layout) LinearLayout ui_auth_status_result_layout;
    @Nullable @Bind(R.id.ui_auth_status_result_imageView) ImageView ui_auth_status_result_imageView;
    @Nullable @Bind(R.id.ui_auth_status_result) TextView ui_auth_status_result;
    @Nullable @Bind(R.id.ui_auth_status_cause_failed) TextView ui_auth_status_cause_failed;
    @Nullable @Bind(R.id.img_avatar_layout) RelativeLayout img_avatar_layout;
    @Nullable @Bind(R.id.basicInfoActivity_avatar) ImageView basicInfoActivity_avatar;
    @Nullable @Bind(R.id.img_avatar_arrow) ImageView img_avatar_arrow;
    @Nullable @Bind(R.id.ui_auth_status_name_value) TextView ui_auth_status_name_value;
    @Nullable @Bind(R.id.ui_auth_status_name_arrow) ImageView ui_auth_status_name_arrow;
    @Nullable @Bind(R.id.ui_auth_status_hospital_value) TextView ui_auth_status_hospital_value;
    @Nullable @Bind(R.id.ui_auth_status_hospital_arrow) ImageView ui_auth_status_hospital_arrow;
    @Nullable @Bind(R.id.ui_auth_status_departments_value) TextView ui_auth_status_departments_value;
    @Nullable @Bind(R.id.ui_auth_status_departments_arrow) ImageView ui_auth_status_departments_arrow;
    @Nullable @Bind(R.id.ui_auth_status_job_value) TextView ui_auth_status_job_value;
    @Nullable @Bind(R.id.ui_auth_status_job_arrow) ImageView ui_auth_status_job_arrow;
    @Nullable @Bind(R.id.gridview) GridView gridView;
    /**
     * Progress ring for the avatar upload: onUploadStart shows it, onUploadProgress fills it and
     * onUploadComplete hides it. Grid cells have their own donut_progress views, which are found
     * by tag.
     */
    @Bind(R.id.donut_progress) DonutProgress mDonutProgress;
    /**
     * Assigned in onCreate before init runs, because init passes it to the grid adapter as its
     * context.
     */
    public static MyAuthUI instance;
    private static final String TAG = MyAuthUI.class.getSimpleName();
    /**
     * Extra read into from by init. A nonzero value makes back navigation log out to the login
     * screen, and makes a successful submit reload the status instead of finishing.
     */
    public static final String key_from = "key_from";
    private int from = 0;
    public static final String key_bean = "key_bean";
    /**
     * Codes sent through mObserverUtil under MyAuthUI.class after a successful submit:
     * observer_update_image carries the new avatar Uri and msg_observer_modify carries the updated
     * authInfo.
     */
    public static final int observer_update_image = 11301;
    public static final int msg_observer_modify = 11302;
    /**
     * onActivityResult handles only the pick and crop codes; a result for the capture code falls
     * to its default branch.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1000;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2000;
    private static final int REQUEST_CODE_CROP_PHOTO = 3000;
    /**
     * Server copy of the certification data. onEvent and the updata methods write edits into it,
     * and updateBasicInfo reads name, hospital, departments and title from it. It stays null until
     * the info request succeeds.
     */
    AuthInfo authInfo;
    boolean isEdit = false;
    /**
     * Entries shown in the certificate grid: server URLs, plain local paths of pictures being
     * uploaded, and the ADDPIC placeholder, which sits last while in edit mode with fewer than
     * three entries.
     */
    private List<String> selectedPicture;
    private List<String> urlArray;//传送给服务端的证书照片
    private GridImgAdapter adapter;
    /**
     * Set once in init. Any entry equal to this string is the add cell, so it must be set before
     * any list is compared with it.
     */
    private String ADDPIC;
    /**
     * Index of the grid cell tapped last. The gallery result, action sheet, photo viewer and
     * delete dialog all act on it, and it is saved across recreation.
     */
    private int clickPosition;
    private String headPicFileName;
    /**
     * onActivityResult uses this value to route crops: 1 crops a square 300x300 avatar and uploads
     * it, any other value makes a free crop for the tapped certificate cell.
     */
    public int avatarOrAuth = 0; //Edit mode - 0: select auth;1: select avatar;
    public int haveAvatar = 0; //0:no;1: yes.
    /**
     * Cropped avatar file, handed to the avatar upload; leaving edit mode sets it back to null.
     */
    private File mCurrentFile;
    /**
     * mNewPhotoUri is the fresh crop output for each pick; mAvatarPhotoUri keeps the last avatar
     * crop so the submit callback can broadcast it.
     */
    private Uri mNewPhotoUri, mAvatarPhotoUri;
    protected Object __observer;
    protected ChooseItemUI.Item __item = null;
    /**
     * Id of the chosen hospital, or the user's stored hospital id from init. It is sent as
     * doctor.hospitalId only when it is non-empty.
     */
    protected String __hospitalId = null;
    private String doctorsImage;
    private int qiniuNum = 0;
    private boolean updateAvater = false;
    private boolean updateCert = false;
    /**
     * URLs of certificate pictures that are on the server. updateBasicInfo joins this list, not
     * selectedPicture, into doctorsImage. Successful uploads append to it or replace an entry, and
     * deletions remove entries.
     */
    private List<String> mNetImageUrls = new ArrayList<String>();
    /**
     * setContentView must come before ButterKnife.bind so the views exist. instance must be set
     * before init, which hands it to the adapter. onDestroy removes the six observer registrations
     * made here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_auth_status);
        ButterKnife.bind(this);
        instance = this;
        mObserverUtil.addObserver(ChooseOrganizationUI.class, this);
        mObserverUtil.addObserver(ChooseDepartmentUI.class, this);
        mObserverUtil.addObserver(ChooseJobTitleUI.class, this);
        mObserverUtil.addObserver(SearchHospitalActivity.class, this);
        mObserverUtil.addObserver(InputHospitalActivity.class, this);
        mObserverUtil.addObserver(InputChooseAreaActivity.class, this);
        // Sets the ActionSheet style theme, which the grid's action sheet is shown with.
        setTheme(R.style.ActionSheetStyleiOS7);

        init();
    }

    private boolean isTakePicture = false;

    /**
     * Saves the grid list (placeholder included), the tapped index, the avatar/certificate mode
     * and the edit mode, so a recreation during the gallery or crop activity can resume. The list
     * is copied because putStringArrayList needs an ArrayList.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        ArrayList<String> list = new ArrayList<String>();
        list.addAll(selectedPicture);
        savedInstanceState.putStringArrayList("pictureList", list);
        savedInstanceState.putInt("clickPosition", clickPosition);
        savedInstanceState.putInt("avatarOrAuth", avatarOrAuth);
        savedInstanceState.putBoolean("isEdit", isEdit);
        Logger.v("InstanceStateLog", "onSaveInstanceState ; "+isEdit);
        Logger.v("InstanceStateLog", "onSaveInstanceState ; "+clickPosition);
        Logger.v("InstanceStateLog", "onSaveInstanceState ; "+avatarOrAuth);
        Logger.v("InstanceStateLog", "onSaveInstanceState ; "+selectedPicture.size());
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Runs after onCreate, so init has already built the adapter and ADDPIC. The trailing
     * placeholder is stripped and then setEditStatus adds one back when needed: saved [a, b,
     * ADDPIC] becomes [a, b], then [a, b, ADDPIC] again in edit mode.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedPicture = savedInstanceState.getStringArrayList("pictureList");
        clickPosition = savedInstanceState.getInt("clickPosition", 0);
        avatarOrAuth = savedInstanceState.getInt("avatarOrAuth", 0);
        // Defaults to edit mode when the key is missing.
        isEdit = savedInstanceState.getBoolean("isEdit", true);
        if (selectedPicture.size() > 0 && ADDPIC.equals(selectedPicture.get(selectedPicture.size() - 1))) {
            selectedPicture.remove(selectedPicture.size() - 1);
        }
        adapter.setDataSet(selectedPicture);
        adapter.notifyDataSetChanged();
        setEditStatus(isEdit);
        Logger.v("InstanceStateLog", "onRestoreInstanceState ; "+isEdit);
        Logger.v("InstanceStateLog", "onRestoreInstanceState ; "+clickPosition);
        Logger.v("InstanceStateLog", "onRestoreInstanceState ; "+avatarOrAuth);
        Logger.v("InstanceStateLog", "onRestoreInstanceState ; "+selectedPicture.size());
    }

    /**
     * Each choosing screen sends a ChooseItemUI.Item, and its type picks the field: 1 is hospital,
     * 2 department, 3 job title. dataObject must be an Item or null, or the cast fails. The
     * observer argument must be non-null for anything to happen.
     */
    @Override
    public void onEvent(Object observer, int what, int arg1, int arg2, Object dataObject) {
        if (observer != null) {
            __observer = observer;
            __item = (ChooseItemUI.Item) dataObject;
            Logger.w(TAG, "onEvent():observer:" + observer.getClass().getName() + ",what:" + what + ",arg1:" + arg1 + ",arg2:" + arg2);
            if (__item != null) {
                if (__item.type == 1) {
                    //选择医院
                    if (!TextUtils.isEmpty(__item.id)) {
                        __hospitalId = __item.id;
                    } else {
                        __hospitalId = "";
                    }
                    updataAuthHospital(__item.name);
                } else if (__item.type == 2) {
                    //选择科室
                    updataAuthDepartments(__item.name);
                } else if (__item.type == 3) {
                    //选择职称
                    updataAuthJob(__item.name);
                }
            }
        }
    }


    /**
     * Unregisters the six classes registered in onCreate so the shared observer utility stops
     * calling into this finished activity.
     */
    @Override
    protected void onDestroy() {
        mObserverUtil.removeObserver(ChooseOrganizationUI.class, this);
        mObserverUtil.removeObserver(ChooseDepartmentUI.class, this);
        mObserverUtil.removeObserver(ChooseJobTitleUI.class, this);
        mObserverUtil.removeObserver(SearchHospitalActivity.class, this);
        mObserverUtil.removeObserver(InputHospitalActivity.class, this);
        mObserverUtil.removeObserver(InputChooseAreaActivity.class, this);
        super.onDestroy();
    }

    /**
     * Reads the from extra and builds the grid with its adapter and listeners. It then fires two
     * independent requests: the auth info through Volley, and the certificate paths through
     * HttpCommClient, whose reply reaches handler as GET_CERT_PATH. Finally it shows the stored
     * avatar.
     */
    protected void init() {
        Intent i = getIntent();
        if (i != null) {
            Bundle b = i.getExtras();
            if (b != null) {
                from = b.getInt(key_from);
            }
        }
        ADDPIC = "drawable://" + R.drawable.add_pic;
        selectedPicture = new ArrayList<String>();
        urlArray = new ArrayList<String>();
        adapter = new GridImgAdapter(instance);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setAdapter(adapter);
        executeGetAuthInfoTask(Constants.doctor_getCheckInfo);
        // Keeps a hospital id already stored for the logged-in user, so a submit without a new
        // hospital choice still sends it.
        User mUser = UserDao.getInstance().getUserByUserId(UserSp.getInstance(instance).getUserId(""));
        if(mUser != null && !TextUtils.isEmpty(mUser.getHospitalId())){
            __hospitalId = mUser.getHospitalId();
        }
        HttpCommClient.getInstance().getCertPath(this, handler, GET_CERT_PATH);
        Logger.v("InstanceStateLog", "initisSaveInstance ; "+isEdit);
        // On first creation isEdit is still false, so this sets the view-mode label and hides the
        // arrows; onRestoreInstanceState applies a restored edit mode afterwards.
        setEditStatus(isEdit);
        // A successful submit rewrites key_user_avatar, so this shows the last avatar that was
        // saved locally.
        headPicFileName = UserSp.getInstance(context).getValue("key_user_avatar","");
        Logger.e(TAG, "avatarUri:" + headPicFileName);
        if (headPicFileName != null && headPicFileName.length() > 0) {
            ImageLoader.getInstance().displayImage(headPicFileName, basicInfoActivity_avatar);
            haveAvatar = 1;
            if(!headPicFileName.contains("/default")) {
                haveAvatar = 1;
            }
        }

    }

    protected void setMyName(String name) {
        ui_auth_status_name_value.setText(name);
    }

    public void updataMyName(String name) {
        setMyName(name);
        if (authInfo != null) {
            authInfo.name = name;
        }
    }

    /**
     * Each updata method keeps the text view and authInfo in step, because updateBasicInfo submits
     * authInfo, not the text views. An edit made before authInfo has loaded changes only the
     * screen.
     */
    public void updataAuthHospital(String name) {
        ui_auth_status_hospital_value.setText(name);
        if (authInfo != null) {
            authInfo.hospital = name;
        }
    }

    public void updataAuthDepartments(String name) {
        ui_auth_status_departments_value.setText(name);
        if (authInfo != null) {
            authInfo.departments = name;
        }
    }

    public void updataAuthJob(String name) {
        ui_auth_status_job_value.setText(name);
        if (authInfo != null) {
            authInfo.title = name;
        }
    }

    /**
     * Stores the status, mirrors it to BasicInfoActivity, and shows its text and icon. Status 7
     * has fixed text. Any other status from 1 to the array length indexes the string array at
     * status - 1; 0 (not applied) shows the last entry, 未认证.
     */
    protected void setAuthStatusText(int status) {
        String[] my_certification_status = context.getResources().getStringArray(R.array.my_certification_status);
        // The status is stored in UserSp as a string and pushed to BasicInfoActivity when that
        // screen exists, before any view here changes.
        UserSp.getInstance(context).setStatus(status + "");
        if (BasicInfoActivity.instance != null) {
            BasicInfoActivity.instance.setAuthStatus(status);
        }
        if (status == 7) {
            ui_auth_status_result.setText("平台未认证");
            ui_auth_status_cause_failed.setVisibility(View.GONE);
            ui_auth_status_result_imageView.setImageResource(R.drawable.validation_waiting);
        } else {
            if (my_certification_status != null) {
                // For example, status 3 shows array entry 2 and status 0 shows the last entry.
                ui_auth_status_result.setText(my_certification_status[status > 0 ? status - 1 : my_certification_status.length - 1]);
            }
            if (status == 1) {
                ui_auth_status_cause_failed.setVisibility(View.GONE);
                ui_auth_status_result_imageView.setImageResource(R.drawable.validation_success);
            } else if (status == 2) {
                ui_auth_status_cause_failed.setVisibility(View.GONE);
                ui_auth_status_result_imageView.setImageResource(R.drawable.validation_waiting);
            } else if (status == 3) {
                // Statuses 3, 4 and 5 each show the failure icon and, once authInfo has loaded,
                // its remark as the cause.
                if (authInfo != null) {
                    ui_auth_status_cause_failed.setVisibility(View.VISIBLE);
                    ui_auth_status_cause_failed.setText(authInfo.remark);
                }
                ui_auth_status_result_imageView.setImageResource(R.drawable.validation_failure);

            } else if (status == 4) {
                if (authInfo != null) {
                    ui_auth_status_cause_failed.setVisibility(View.VISIBLE);
                    ui_auth_status_cause_failed.setText(authInfo.remark);
                }
                ui_auth_status_result_imageView.setImageResource(R.drawable.validation_failure);
            } else if (status == 5) {
                if (authInfo != null) {
                    ui_auth_status_cause_failed.setVisibility(View.VISIBLE);
                    ui_auth_status_cause_failed.setText(authInfo.remark);
                }
                ui_auth_status_result_imageView.setImageResource(R.drawable.validation_failure);
            }
        }
    }

    /**
     * The edit/submit button is visible only for statuses 2, 3 and 7. Statuses 1, 4, 5 and any
     * other value hide it, so the user cannot tap into edit mode in those states.
     */
    protected void setEditButton(int status) {
        if (status == 2) {
            ui_auth_status_edit_or_sumbit.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            ui_auth_status_edit_or_sumbit.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            ui_auth_status_edit_or_sumbit.setVisibility(View.GONE);
        } else if (status == 4) {
            ui_auth_status_edit_or_sumbit.setVisibility(View.GONE);
        } else if (status == 5) {
            ui_auth_status_edit_or_sumbit.setVisibility(View.GONE);
        } else if (status == 7) {
            ui_auth_status_edit_or_sumbit.setVisibility(View.VISIBLE);
        } else {
            ui_auth_status_edit_or_sumbit.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the button between 提交 (submit) and 编辑 (edit), shows or hides the row arrows, and
     * adds or removes the trailing add placeholder. Entering edit mode appends ADDPIC when there
     * are fewer than three entries: [a, b] becomes [a, b, ADDPIC], while [a, b, c] gets no add
     * cell. Leaving edit mode removes a trailing placeholder and drops the pending avatar file.
     */
    protected void setEditStatus(boolean edit) {
        if (edit) {
            ui_auth_status_edit_or_sumbit.setText("提交");
            ui_auth_status_name_arrow.setVisibility(View.VISIBLE);
            ui_auth_status_hospital_arrow.setVisibility(View.VISIBLE);
            ui_auth_status_departments_arrow.setVisibility(View.VISIBLE);
            ui_auth_status_job_arrow.setVisibility(View.VISIBLE);
            img_avatar_arrow.setVisibility(View.VISIBLE);
            if (selectedPicture.size() < 3) {
                selectedPicture.add(ADDPIC);
                adapter.setDataSet(selectedPicture);
                adapter.notifyDataSetChanged();
                Logger.v("InstanceStateLog", "setEditStatustrue ; "+selectedPicture.size());
            }
        } else {
            ui_auth_status_edit_or_sumbit.setText("编辑");
            ui_auth_status_name_arrow.setVisibility(View.GONE);
            ui_auth_status_hospital_arrow.setVisibility(View.GONE);
            ui_auth_status_departments_arrow.setVisibility(View.GONE);
            ui_auth_status_job_arrow.setVisibility(View.GONE);
            img_avatar_arrow.setVisibility(View.GONE);
            mCurrentFile = null;
            updateCert = false;
            updateAvater = false;
            if (selectedPicture.size() > 0) {
                if (ADDPIC.equals(selectedPicture.get(selectedPicture.size() - 1))) {
                    selectedPicture.remove(selectedPicture.size() - 1);
                    adapter.setDataSet(selectedPicture);
                    adapter.notifyDataSetChanged();
                    Logger.v("InstanceStateLog", "setEditStatusfalse ; "+selectedPicture.size());
                }
            }
        }
        isEdit = edit;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. This overload leaves
     * from at 0, so back simply finishes.
     */
    public static void openUI(Context context, User mHealthUser) {
        Intent i = new Intent(context, MyAuthUI.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(key_bean, mHealthUser);
        context.startActivity(i);
    }

    public static void openUI(Context context, User mHealthUser, int from) {
        Intent i = new Intent(context, MyAuthUI.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(key_bean, mHealthUser);
        i.putExtra(key_from, from);
        context.startActivity(i);
    }

    /**
     * The gallery returns paths in the allPath extra, and only the first one is used. Avatars are
     * cropped square to 300x300 and certificates without a fixed size, both into a fresh
     * mNewPhotoUri, with the result coming back under REQUEST_CODE_CROP_PHOTO. A cancel or an
     * empty pick resets avatarOrAuth to 0, so the next pick defaults to a certificate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.w(TAG, "onActivityResult():requestCode:" + requestCode + ",resultCode:" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_PICK_CROP_PHOTO: {//从相册
                if (resultCode != Activity.RESULT_OK) {
                    avatarOrAuth = 0;
                } else {
                    String[] all_path = data.getStringArrayExtra("allPath");
                    if (all_path != null && all_path.length != 0) {
                        String path = all_path[0];
                        Uri fileUri = Uri.fromFile(new File(path));
                        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, CameraUtil.MEDIA_TYPE_IMAGE);
                        if (avatarOrAuth == 1) {
                            CameraUtil.cropImage(this, fileUri, mNewPhotoUri, MyAuthUI.REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                        } else {
                            CameraUtil.cropImageNoOutputXY(this, fileUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 0, 0);
                        }
                    } else {
                        avatarOrAuth = 0;
                    }
                }
                break;
            }
            case REQUEST_CODE_CROP_PHOTO: {
                if (resultCode != Activity.RESULT_OK) {
                    avatarOrAuth = 0;
                }
                if (resultCode == Activity.RESULT_OK) {
                    isTakePicture = false;
                    Logger.v("InstanceStateLog", "CameraUtil ; "+clickPosition);
                    Logger.v("InstanceStateLog", "CameraUtil ; "+avatarOrAuth);
                    Logger.v("InstanceStateLog", "CameraUtil ; "+selectedPicture.size());
                    if (mNewPhotoUri != null) {
                        Logger.e(TAG, "--------mNewPhotoUri:" + mNewPhotoUri);
                        // An avatar crop is shown and uploaded at once, and avatarOrAuth goes back
                        // to 0. A certificate crop goes to saveLocalPath for the tapped cell.
                        if (avatarOrAuth == 1) {
                            ImageLoader.getInstance().displayImage(mNewPhotoUri.toString(), basicInfoActivity_avatar);
                            mCurrentFile = new File(mNewPhotoUri.getPath());
                            mAvatarPhotoUri = mNewPhotoUri;
                            setAvatarOrAuth(0);
                            haveAvatar = 1;
                            executeUploadAvatarTask(mCurrentFile);
                        } else {
                            saveLocalPath(mNewPhotoUri.toString());
                        }
                    } else {
                        ToastUtil.showToast(context, R.string.c_crop_failed);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Puts the cropped file's plain path into the tapped cell, re-adds the placeholder when there
     * is room, then starts the upload. For example, with [a, ADDPIC] and clickPosition 1 the list
     * becomes [a, /x.jpg] and then [a, /x.jpg, ADDPIC]. The stored path is also the key that
     * addListPic searches for and the tag that the progress updates look up.
     */
    private void saveLocalPath(String localPath) {
        if (localPath.contains("file://")) {
            localPath = localPath.replace("file://", "");
        }
        selectedPicture.set(clickPosition, localPath);
        if (selectedPicture.size() < 3) {
            if (!ADDPIC.equals(selectedPicture.get(selectedPicture.size() - 1))) {
                selectedPicture.add(ADDPIC);
            }
        }
        adapter.setDataSet(selectedPicture);
        adapter.notifyDataSetChanged();
        uploadImage(localPath);
    }

    /**
     * Acts only in edit mode, and passes the loaded name, or null before authInfo arrives.
     */
    @Nullable
    @OnClick(R.id.ui_auth_status_name_layout)
    void ui_auth_status_name_layout() {
        if (isEdit) {
            String name = null;
            if (authInfo != null) {
                name = authInfo.name;
            }
            MyModifyNameUI.openUI(context,"修改姓名",name,1);
        }
    }

    /**
     * Marks the next pick as an avatar, so onActivityResult crops it square and uploads it as the
     * avatar.
     */
    @Nullable
    @OnClick(R.id.img_avatar_layout)
    void onClick_img_avatar_layout() {
        if (isEdit) {
            setAvatarOrAuth(1);
            CustomGalleryActivity.openUi(this, false,REQUEST_CODE_PICK_CROP_PHOTO);
        }
    }

    @Nullable
    @OnClick(R.id.ui_auth_status_hospital_layout)
    void onClick_ui_auth_status_hospital_layout() {
        if (isEdit) {
            // The choosing screens opened by these row handlers report back through the observers
            // registered in onCreate, and the result lands in onEvent.
            ChooseAreaUI.openUI(ui, TAG);
        }
    }

    @Nullable
    @OnClick(R.id.ui_auth_status_departments_layout)
    void onClick_ui_auth_status_departments_layout() {
        if (isEdit) {
            ChooseDepartmentUI.openUI(ui, "选择科室", "");
        }
    }

    @Nullable
    @OnClick(R.id.ui_auth_status_job_layout)
    void onClick_ui_auth_status_job_layout() {
        if (isEdit) {
            ChooseJobTitleUI.openUI(ui, "选择职称", "222");
        }
    }

    /**
     * When the screen was opened with a nonzero from, leaving it logs out instead of returning.
     */
    @Nullable
    @OnClick(R.id.ui_auth_status_back)
    void onClick_back() {
        if (from != 0) {
            logout();
        } else {
            finish();
        }
    }

    /**
     * In view mode this only enters edit mode. In edit mode it refuses while any avatar or
     * certificate upload is pending, then requires all four text fields and at least one real
     * picture. The list must be non-empty and must not start with the placeholder, so [ADDPIC]
     * fails and [a, ADDPIC] passes.
     */
    @Nullable
    @OnClick(R.id.ui_auth_status_edit_or_sumbit)
    void onClick_switchEditStatus() {
        if (isEdit) {
            if (mUploadingPictureCount > 0) {
                ToastUtil.showToast(this, R.string.uploading_picture_tips);
            } else {
                if (TextUtils.isEmpty(ui_auth_status_name_value.getText().toString())) {
                    ToastUtil.showToast(this, "请完善所有资料");
                } else if (TextUtils.isEmpty(ui_auth_status_hospital_value.getText().toString())) {
                    ToastUtil.showToast(this, "请完善所有资料");
                } else if (TextUtils.isEmpty(ui_auth_status_departments_value.getText().toString())) {
                    ToastUtil.showToast(this, "请完善所有资料");
                } else if (TextUtils.isEmpty(ui_auth_status_job_value.getText().toString())) {
                    ToastUtil.showToast(this, "请完善所有资料");
                } else {
                    if (selectedPicture.size() < 1 || ADDPIC.equals(selectedPicture.get(0))) {
                        ToastUtil.showToast(this, "请完善所有资料");
                    } else {
                        // A null or empty hospital id becomes an empty string, which
                        // updateBasicInfo then leaves out of the request.
                        if (__hospitalId == null || __hospitalId.length() <= 0) {
                            __hospitalId = "";
                        }
                        // updateBasicInfo replaces this message with its own right away.
                        if (!mDialog.isShowing()) {
                            mDialog.setMessage("正在上传");
                            mDialog.show();
                        }
                        if (mCurrentFile != null) {
                        }
                        updateBasicInfo();
                    }
                }
            }
        } else {
            setEditStatus(true);
        }
    }

    /**
     * Posts the access token to url. On resultCode 1 it stores the returned AuthInfo and fills in
     * the status text, the edit button, the name and the three fields; any other code shows the
     * server message. A null url does nothing, and a null parse result shows nothing.
     */
    protected void executeGetAuthInfoTask(String url) {
        Logger.w(TAG, "url:" + url);
        if (url != null) {
            RequestQueue queue = VolleyUtil.getQueue(ui);
            // Volley's cancelAll cancels queued requests tagged with this activity before the new
            // one is added.
            queue.cancelAll(this);
            DCommonRequest request = new DCommonRequest(ui, Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Logger.w(TAG, "result:" + response);
                    MyAuth2Bean bean = GJson.parseObject(response, MyAuth2Bean.class);
                    if (bean != null) {
                        if (bean.resultCode == 1) {
                            authInfo = bean.data;
                            if (authInfo != null) {
                                setAuthStatusText(authInfo.status);
                                setEditButton(authInfo.status);
                                setMyName(authInfo.name);
                                if (authInfo != null) {
                                    ui_auth_status_hospital_value.setText(authInfo.hospital);
                                    ui_auth_status_departments_value.setText(authInfo.departments);
                                    ui_auth_status_job_value.setText(authInfo.title);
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
            // Waits 10 seconds with no retries and no backoff.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
            queue.add(request);
        }
    }

    public void setAvatarOrAuth(int what) {
        this.avatarOrAuth = what;
    }


    /**
     * Built as a field while the activity is constructed, so it uses the main looper and
     * handleMessage runs on the UI thread. arg1 == 1 means obj holds a CertPathResponse; otherwise
     * obj holds an error message string.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_CERT_PATH:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        CertPathResponse res = (CertPathResponse) msg.obj;
                        if (res.isSuccess()) {
                            if (res.getData() != null) {
                                // Replaces the whole grid list with server pictures; the
                                // placeholder is added back in edit mode.
                                selectedPicture.removeAll(selectedPicture);
                                // Each server picture is recorded in three places: its URL in the
                                // grid list and in mNetImageUrls, and its id in urlArray.
                                for (CherkImg cherkImg : res.getData()) {
                                    selectedPicture.add(cherkImg.getUrl());
                                    mNetImageUrls.add(cherkImg.getUrl());
                                    urlArray.add(cherkImg.getId());
                                }
                                if (isEdit && selectedPicture.size() < 3) {
                                    selectedPicture.add(ADDPIC);
                                }
                                adapter.setDataSet(selectedPicture);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showToast(MyAuthUI.this, res.getResultMsg());
                        }
                    } else {
                        UIHelper.ToastMessage(MyAuthUI.this, (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Message code passed to getCertPath and matched in handler.
     */
    private static final int GET_CERT_PATH = 111;
    /**
     * Number of uploads in flight, avatar and certificates together. It goes up at upload start
     * and down on success or failure, and submit is refused while it is above zero.
     */
    private int mUploadingPictureCount;
    /**
     * URL of the picture that a modify action replaces. uploadImage hands it to the listener and
     * clears it, so the next upload counts as a new picture.
     */
    private String mCurrentUpdateImageUrl;

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Index 0 (modify) remembers the cell's current URL and opens the gallery. Index 1 (delete) is
     * refused while the list has two or fewer entries, placeholder included: [a, ADDPIC] and [a,
     * b] cannot delete, while [a, b, ADDPIC] can. Index 2 shows the picture full size.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (index == 0) {
            mCurrentUpdateImageUrl = selectedPicture.get(clickPosition);
            CustomGalleryActivity.openUi(MyAuthUI.this, false,MyAuthUI.REQUEST_CODE_PICK_CROP_PHOTO);
        } else if (index == 1) {
            if (selectedPicture != null && selectedPicture.size() <= 2){
                ToastUtil.showToast(context, "上传证书不能少于一张");
            }else {
                delDialog();
            }
        } else if (index == 2) {
            photoViewer();
        }
    }

    private void takePhoto() {
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, CameraUtil.MEDIA_TYPE_IMAGE);
        CameraUtil.captureImage(this, mNewPhotoUri,
                REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }
    private void selectPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    /**
     * Mirrors the back button: logs out when opened with a nonzero from, otherwise finishes.
     */
    @Override
    public void onBackPressed() {
        if (from != 0) {
            logout();
        } else {
            finish();
        }
    }
    /**
     * Logs out of the IM SDK, clears the stored user info, then starts LoginActivity and asks
     * AppManager to show it.
     */
    private void logout() {
        ImSdk.getInstance().logout();
        UserSp.getInstance(DApplication.getUniqueInstance()).clearUserInfo();
        Intent intent = new Intent(context,LoginActivity.class);
        startActivity(intent);
        AppManager.getAppManager().showActivity(LoginActivity.class);
    }
    /**
     * clickPosition is stored first so the gallery result, action sheet and viewer all act on this
     * cell. In edit mode the add cell opens the gallery for a new picture and any other cell opens
     * the action sheet; outside edit mode every cell opens the viewer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = adapter.getDataSet().get(position);
        clickPosition = position;
        if (isEdit) {
            if (url.equals(ADDPIC)) {
                mCurrentUpdateImageUrl = null;
                CustomGalleryActivity.openUi(MyAuthUI.this, false,REQUEST_CODE_PICK_CROP_PHOTO);
            } else {
                ActionSheet.createBuilder(this,
                        this.getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("修改", "删除", "查看大图")
                        .setCancelableOnTouchOutside(true).setListener(this)
                        .show();
            }
        } else {
            photoViewer();
        }

    }

    /**
     * Long presses are not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    public void photoViewer() {
        String imgPath = selectedPicture.get(clickPosition);
        if (!imgPath.contains("http://") && !imgPath.contains("file://")) {
            imgPath = "file://" + imgPath;
        }

        Intent intent = new Intent(this, PhotoViewerActivity.class);
        intent.putExtra("intent_extra_image_url", imgPath);
        startActivity(intent);
    }

    /**
     * On confirm it removes the tapped entry and its URL from mNetImageUrls (nothing happens there
     * for a local path), then restores a trailing placeholder when fewer than three remain. For
     * example, [a, b, c] minus b gives [a, c, ADDPIC].
     */
    public void delDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String imageUrl = selectedPicture.remove(clickPosition);
                        mNetImageUrls.remove(imageUrl);
                        if (selectedPicture.size() == 0) {
                            selectedPicture.add(ADDPIC);
                        } else if (selectedPicture.size() < 3 && selectedPicture.size() > 0) {
                            if (!ADDPIC.equals(selectedPicture.get(selectedPicture.size() - 1))) {
                                selectedPicture.add(ADDPIC);
                            }
                        }
                        adapter.setDataSet(selectedPicture);
                        adapter.notifyDataSetChanged();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Deprecated
    private void executeUploadAvatarTask2(File file) {
        if (file.exists()) {
            File fileCompress = null;
            try {
                fileCompress = FileUtil.compressImageToFile(file.getPath(), 50);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.upload_avatar_failed);
                return;
            }

            UploadEngine7Niu.UploadObserver7Niu listener = new UploadEngine7Niu.UploadObserver7Niu() {
                @Override
                public void onUploadSuccess(String url) {
                    setHeadPicToServer(url);
                }

                @Override
                public void onUploadFailure(String message) {
                    mDialog.dismiss();
                    ToastUtil.showToast(context, R.string.upload_avatar_failed);
                }
            };
            UploadEngine7Niu.uploadFileCommon(fileCompress.getPath(), listener, "avatar");
        }
    }

    /**
     * Only records the uploaded avatar URL; the server receives it with the next updateBasicInfo
     * submit.
     */
    private void setHeadPicToServer(String url) {
        headPicFileName = url;
        updateAvater = true;
    }

    private void checkNeedUpload(String filePath) {
        if (filePath.contains("http://")) {
            urlArray.add(filePath);
            qiniuNum++;
            if (qiniuNum >= selectedPicture.size()-1) {
                if (qiniuNum == 3 || qiniuNum == 1) {
                    doctorsImage = "";
                    for (String returnUrl : urlArray) {
                        doctorsImage += returnUrl + ",";
                    }
                    if (!TextUtils.isEmpty(doctorsImage)) {
                        doctorsImage = doctorsImage.substring(0,
                                doctorsImage.lastIndexOf(","));
                    }
                    updateCert = true;
                    updateBasicInfo();
                }
                if (qiniuNum == 2) {
                    if(selectedPicture.get(qiniuNum).equals(ADDPIC)){
                        doctorsImage = "";
                        for (String returnUrl : urlArray) {
                            doctorsImage += returnUrl + ",";
                        }
                        if (!TextUtils.isEmpty(doctorsImage)) {
                            doctorsImage = doctorsImage.substring(0,
                                    doctorsImage.lastIndexOf(","));
                        }
                        updateCert = true;
                        updateBasicInfo();
                    }else{
                        String path = selectedPicture.get(qiniuNum);
                        if(!path.equals(ADDPIC)){
                            if (path.contains("file://")) {
                                path = path.replace("file://", "");
                            }
                            checkNeedUpload(path);
                        }
                    }
                }
            } else {
                String path = selectedPicture.get(qiniuNum);
                if(!path.equals(ADDPIC)){
                    if (path.contains("file://")) {
                        path = path.replace("file://", "");
                    }
                    checkNeedUpload(path);
                }
            }
        } else {
            uploadImage(filePath);
        }
    }

    /**
     * Counts the upload as pending, compresses the picture and uploads the compressed file. The
     * listeners are keyed by the original path, because that string is what selectedPicture holds.
     * If compression throws, the original file is uploaded. mCurrentUpdateImageUrl is used here
     * and cleared, so only this upload is treated as a replacement.
     */
    private void uploadImage(String filePath) {
        mUploadingPictureCount++;

        String origPath = filePath;
        try {
            File file = FileUtil.compressImageToFile2(filePath, 70);
            filePath = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        UploadEngine7Niu.uploadPatientFile(filePath, new FileUpListener(origPath, mCurrentUpdateImageUrl),
                new FileProgressListener(origPath));
        mCurrentUpdateImageUrl = null;
    }

    /**
     * Holds the local path and the replaced URL of one certificate upload, because the engine's
     * callback supplies only the resulting URL.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
        String path;
        String updateImageUrl;

        public FileUpListener(String path, String updateImageUrl) {
            this.path = path;
            this.updateImageUrl = updateImageUrl;
        }

        /**
         * uploadComplete finds the cell by the local path, then addListPic swaps that path for the
         * URL in the list.
         */
        @Override
        public void onUploadSuccess(String url) {
            uploadComplete(path);
            addListPic(url, path, updateImageUrl);
        }

        /**
         * After a failed upload the local path stays in the grid, but it never enters
         * mNetImageUrls, so it is not submitted.
         */
        @Override
        public void onUploadFailure(String msg) {
            uploadFailure(path);
            ToastUtil.showToast(context, "上传证书失败");
        }
    }

    /**
     * Swaps the local path for the uploaded URL in the grid list. If the upload was a "modify" of
     * a network image, it replaces that image's URL at the same position in mNetImageUrls;
     * otherwise it appends the URL, unless the picture has left the grid.
     */
    private void addListPic(String url, String localPath, String updateImageUrl) {
        int index = selectedPicture.indexOf(localPath);
        if (index != -1) {
            selectedPicture.set(index, url);
        } else {
            return;
        }
        // For example, modifying cell 1 of [u1, u2] uploads /x.jpg with updateImageUrl u2; on
        // success both the grid and mNetImageUrls have u2 replaced by the new URL.
        if(updateImageUrl != null){
            int index2 = mNetImageUrls.indexOf(updateImageUrl);
            if(index2 != -1){
                mNetImageUrls.set(index2, url);
            }
        }else{
            mNetImageUrls.add(url);
        }
    }

    /**
     * Sends the progress of one certificate upload to its grid cell, which is found by the local
     * path tag.
     */
    private class FileProgressListener implements UploadEngine7Niu.UploadProgress7Niu {
        private String mLocalPath;

        public FileProgressListener(String localPath) {
            mLocalPath = localPath;
        }

        @Override
        public void onProgress(double progress) {
            updateProgressBar(mLocalPath, progress);
        }
    }

    /**
     * Decrements the pending count and restores the cell to full opacity with the ring hidden.
     * When no view carries the tag, for example because it scrolled off, only the count changes.
     */
    private void uploadComplete(String url) {
        mUploadingPictureCount--;

        View convertView = gridView.findViewWithTag(url);
        if (convertView != null) {
            ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            iv_pic.setAlpha(1.0f);
            DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
            donutProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Decrements the pending count and hides the ring, but keeps the alpha that updateProgressBar
     * set on the picture.
     */
    private void uploadFailure(String url) {
        mUploadingPictureCount--;

        View convertView = gridView.findViewWithTag(url);
        if (convertView != null) {
            DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
            donutProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Treats progress as a fraction from 0 to 1, so 0.374 becomes 37 after the multiply and cast.
     */
    private void updateProgressBar(String url, double dProgress) {
        int progress = (int) (dProgress * 100);
        View convertView = gridView.findViewWithTag(url);
        if (convertView != null) {
            ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            iv_pic.setAlpha(0.4f);
            DonutProgress donutProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
            donutProgress.setVisibility(View.VISIBLE);
            donutProgress.setProgress(progress);
        }
    }

    /**
     * Joins the entries with commas and no trailing comma: [u1, u2] gives "u1,u2", while an empty
     * list or null gives an empty string.
     */
    private String makeImageUrls(List<String> imageList) {
        if (imageList == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        int size = imageList.size();
        for (int i = 0; i < size; i++) {
            sb.append(imageList.get(i));
            if (i < size - 1) {
                sb.append(",");
            }

        }
        return sb.toString();
    }

    /**
     * Sends the profile in one request: the authInfo fields (all left out while authInfo is null),
     * hospitalId when known, the access token, the avatar URL when set, and the certificate URLs
     * when there are any. Any earlier dialog message is replaced by the submitting message.
     */
    private void updateBasicInfo() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.setMessage("正在提交");
        mDialog.show();

        HashMap<String, String> params = new HashMap<String, String>();
        if (authInfo != null) {
            params.put("name", authInfo.name);
            params.put("doctor.hospital", authInfo.hospital);
            if (!TextUtils.isEmpty(__hospitalId)) {
                params.put("doctor.hospitalId", __hospitalId);
            }
            params.put("doctor.departments", authInfo.departments);
            params.put("doctor.title", authInfo.title);
        }
        params.put("access_token", UserSp.getInstance(DApplication.getUniqueInstance()).getAccessToken(""));

        if (!TextUtils.isEmpty(headPicFileName)) {
            params.put("headPicFileName", headPicFileName);
        }
        if (!mNetImageUrls.isEmpty()) {
            params.put("doctorsImage", makeImageUrls(mNetImageUrls));
        }
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(this, Constants.USER_UPDATE,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialog.dismiss();
                        ToastUtil.showErrorNet(MyAuthUI.this);
                    }
                }, new StringJsonObjectRequest.Listener<Void>() {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result.getResultCode() == 1) {
                    mDialog.dismiss();
                    // The avatar URL is saved locally, passed to the IM SDK and shown here and in
                    // MeFragment, even when this edit did not change it.
                    UserSp.getInstance(context).setValue("key_user_avatar", headPicFileName);
                    ImSdk.getInstance().changeAvatar(headPicFileName);
                    ImageLoader.getInstance().displayImage(headPicFileName, basicInfoActivity_avatar);
                    if (headPicFileName != null && !headPicFileName.isEmpty() && MeFragment.instance != null) {
                        MeFragment.instance.updateAvatar(headPicFileName);
                    }
                    if (mAvatarPhotoUri != null) {
                        mObserverUtil.sendObserver(MyAuthUI.class, observer_update_image, mAvatarPhotoUri);
                    }

                    // Only for status 2 is the new name sent to observers, BasicInfoActivity and
                    // the local user database.
                    if (authInfo != null && authInfo.status == 2) {
                        mObserverUtil.sendObserver(MyAuthUI.class, msg_observer_modify, authInfo);
                        if (BasicInfoActivity.instance != null) {
                            BasicInfoActivity.instance.updataMyName(authInfo.name);
                        }
                        User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
                        if (user != null) {
                            user.setName(authInfo.name);
                            UserDao.getInstance().updateName(user.getUserId(), user.getName());
                        }
                    }
                    ToastUtil.showToast(context, "提交成功");


                    // Leaving edit mode removes the placeholder; the screen then either reloads
                    // the status (opened with a nonzero from) or closes.
                    setEditStatus(false);
                    EventBus.getDefault().post(new VerifiedEvent("2"));
                    if (from != 0) {
                        executeGetAuthInfoTask(Constants.doctor_getCheckInfo);
                    } else {
                        finish();
                    }
                } else {
                    mDialog.dismiss();
                    ToastUtil.showToast(MyAuthUI.this, result.getResultMsg());
                }
            }
        }, Void.class, params);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        addDefaultRequest(request);
    }

    /**
     * Compresses the cropped avatar, shows it dimmed with the progress ring, and uploads it. On
     * success the URL is only stored for the next submit. onUploadStart and onUploadComplete
     * bracket the upload, so the pending count blocks submit until it ends. A missing file does
     * nothing, and a compression failure shows a toast before the count changes.
     */
    private void executeUploadAvatarTask(File file) {
        if (file.exists()) {
            File fileCompress = null;
            try {
                fileCompress = FileUtil.compressImageToFile(file.getPath(), 50);//压缩文档
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.upload_avatar_failed);
                return;
            }

            UploadEngine7Niu.UploadObserver7Niu listener = new UploadEngine7Niu.UploadObserver7Niu() {
                @Override
                public void onUploadSuccess(String url) {
                    onUploadComplete(url);
                    setHeadPicToServer(url);
                }

                @Override
                public void onUploadFailure(String message) {
                    onUploadComplete(null);
                    ToastUtil.showToast(context, R.string.upload_avatar_failed);
                }
            };

            UploadEngine7Niu.UploadProgress7Niu uploadProgressListener = new UploadEngine7Niu.UploadProgress7Niu() {
                @Override
                public void onProgress(double progress) {
                    onUploadProgress(progress);
                }
            };

            onUploadStart(fileCompress.getAbsolutePath());
            UploadEngine7Niu.uploadFileCommon(fileCompress.getPath(), listener, "avatar", uploadProgressListener);
        }
    }

    protected void onUploadStart(String localPath) {
        mUploadingPictureCount++;
        basicInfoActivity_avatar.setAlpha(0.4f);
        ImageLoader.getInstance().displayImage("file://" + localPath, basicInfoActivity_avatar);
        mDonutProgress.setVisibility(View.VISIBLE);
    }

    protected void onUploadProgress(double progress) {
        int intProgress = (int) (progress * 100);
        mDonutProgress.setProgress(intProgress);
    }

    /**
     * Runs on both success and failure (with null on failure). It does not read url, so the avatar
     * view keeps the local image.
     */
    protected void onUploadComplete(String url) {
        mUploadingPictureCount--;
        basicInfoActivity_avatar.setAlpha(1.0f);
        mDonutProgress.setVisibility(View.GONE);
    }
}
