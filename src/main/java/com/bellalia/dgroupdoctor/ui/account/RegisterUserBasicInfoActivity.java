/*
 * Collects a doctor's basic profile (name, institution, department, title and an optional avatar)
 * and submits it before moving on to RegisterUploadActivity. When started from login or with the
 * onlyHospital extra, it prefills the fields from the stored User; after a fresh registration it
 * instead shows a success dialog for two seconds. The institution, department and title come back
 * from chooser screens through the shared static ObserverUtil, whose onEvent callback writes the
 * chosen names and ids; this instance stays subscribed from onCreate to onDestroy. Avatar images
 * are cropped, compressed and uploaded, and the uploaded URL lands in headPicFileName. A counter
 * of running uploads holds back submission until each upload ends.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ObserverUtil;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.ui.ChooseDepartmentUI;
import com.bellalia.dgroupdoctor.ui.ChooseJobTitleUI;
import com.bellalia.dgroupdoctor.ui.ChooseOrganizationUI;
import com.bellalia.dgroupdoctor.ui.InputHospitalActivity;
import com.bellalia.dgroupdoctor.ui.me.SearchHospitalActivity;
import com.bellalia.dgroupdoctor.utils.CameraUtil;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.FileUtil;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonObjectRequest;
import com.bellalia.dgroupdoctor.widget.RegisterSuccessDialog;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.projectshare.ui.ChooseAreaUI;
import com.bellalia.projectshare.ui.ChooseItemUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegisterUserBasicInfoActivity extends BaseActivity implements View.OnClickListener, Observer, ActionSheet.ActionSheetListener {
    private static final String TAG = RegisterUserBasicInfoActivity.class.getSimpleName();

    /**
     * The three request codes are 1, 2 and 3, which lets onActivityResult tell the capture, pick
     * and crop steps apart.
     */
    private final static int REQUEST_CODE_CAPTURE_CROP_PHOTO = 0x01;
    private final static int REQUEST_CODE_PICK_CROP_PHOTO = REQUEST_CODE_CAPTURE_CROP_PHOTO + 1;
    private final static int REQUEST_CODE_CROP_PHOTO = REQUEST_CODE_CAPTURE_CROP_PHOTO + 2;

    private String name;
    private String hospital;
    private String hospitalId;
    private String departments;
    private String deptId;
    private String title;
    private String headPicFileName;
    private RegisterSuccessDialog registerSuccessDialog;

    // 是否已经设置了头像
    private boolean headImgFlag = false;

    /**
     * Read from the launching intent; any non-empty value later makes the upload screen start for
     * result 2001 instead of plainly.
     */
    private String onlyHospital = null;
    /**
     * Set only when the intent carries it; "login" turns on prefill and logout-on-back, and
     * "register" shows the success dialog.
     */
    private String from;

    @Nullable
    @Bind(R.id.name_edit)
    EditText mNameEdit;
    @Nullable
    @Bind(R.id.hospital_edit)
    TextView mHospitalTv;
    @Nullable
    @Bind(R.id.department_edit)
    TextView mDepartmentTv;
    @Nullable
    @Bind(R.id.title_edit)
    TextView mTitleTv;
    @Nullable
    @Bind(R.id.next_step_btn)
    Button mNextStepBtn;
    @Nullable
    @Bind(R.id.img_cover)
    ImageView img_cover;
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Bind(R.id.donut_progress)
    DonutProgress mDonutProgress;
    @Bind(R.id.tv_exsample_jump)
    TextView tv_exsample_jump;

    /**
     * Incremented in onUploadStart and decremented on upload success or failure; while it is above
     * zero, onNextStepBtnClicked refuses to submit.
     */
    private int mUploadingPictureCount;
    /**
     * Output target shared by the capture and crop steps; the crop branch of onActivityResult
     * reads it to find the finished image.
     */
    private Uri mNewPhotoUri;
    private File mCurrentFile;

    /**
     * Held statically so that every instance and other classes refer to one registry; the static
     * block below creates it when the class loads.
     */
    public static ObserverUtil mObserverUtil = null;

    static {
        if (mObserverUtil == null) {
            mObserverUtil = new ObserverUtil();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user_basic_info);
        setTheme(R.style.ActionSheetStyleiOS7);
        // Binding runs after setContentView so the layout's views exist when they are looked up.
        ButterKnife.bind(this);

        initView();

        // Registers this instance under six source classes; onDestroy removes exactly the same
        // six, so the two lists must change together or the static registry keeps a destroyed
        // activity.
        mObserverUtil.addObserver(ChooseOrganizationUI.class, this);
        mObserverUtil.addObserver(ChooseDepartmentUI.class, this);
        mObserverUtil.addObserver(ChooseJobTitleUI.class, this);
        mObserverUtil.addObserver(SearchHospitalActivity.class, this);
        mObserverUtil.addObserver(InputHospitalActivity.class, this);
        mObserverUtil.addObserver(InputChooseAreaActivity.class, this);
    }

    private void initView() {
        // getStringExtra gives null when the extra is absent, and every later test goes through
        // TextUtils.isEmpty for that reason.
        onlyHospital = getIntent().getStringExtra("onlyHospital");
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }

        // Prefill runs when from is "login" or onlyHospital is "onlyHospital"; for example, from =
        // "register" without the extra skips prefill and shows the success dialog.
        if ((!TextUtils.isEmpty(from) && from.equals("login")) ||
                (!TextUtils.isEmpty(onlyHospital) && onlyHospital.equals("onlyHospital"))) {
            // The user id defaults to "" when none is stored; if no User is found, the fields keep
            // their layout text.
            User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
            if (user != null) {
                name = user.getName();
                hospital = user.getHospital();
                hospitalId = user.getHospitalId();
                departments = user.getDepartments();
                deptId = user.getDeptId();
                title = user.getTitle();
                headPicFileName = user.getHeadPicFileName();

                // A name identical to the user's telephone is not copied into the field, which
                // then stays empty.
                if (!TextUtils.isEmpty(name) && !name.equals(user.getTelephone())) {
                    mNameEdit.setText(name);

                    Editable etext = mNameEdit.getText();
                    // Puts the cursor after the prefilled name so typing continues at the end.
                    Selection.setSelection(etext, etext.length());
                }
                if (!TextUtils.isEmpty(hospital)) {
                    mHospitalTv.setText(hospital);
                }
                if (!TextUtils.isEmpty(departments)) {
                    mDepartmentTv.setText(departments);
                }
                if (!TextUtils.isEmpty(title)) {
                    mTitleTv.setText(title);
                }
                // Paths containing "/default" are not loaded, so the placeholder drawable stays in
                // the avatar view.
                if (!TextUtils.isEmpty(headPicFileName) && !headPicFileName.contains("/default")) {
                    headImgFlag = true;
                    Uri u = Uri.parse(headPicFileName);
                    ImageLoader.getInstance().displayImage(u.toString(), img_cover, getCircleRoundeOptions(R.drawable.docor_icon));
                }
            }
        } else if (!TextUtils.isEmpty(from) && from.equals("register")) {
            showRegisterSuccessDialog();
        }

        // Filters the name on every change: for example, "Li/Wang?" becomes "LiWang". Writing the
        // filtered text fires onTextChanged again, but that pass finds the text unchanged, so the
        // recursion stops after one round.
        mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = mNameEdit.getText().toString();
                String filtered = stringFilter(editable.toString());
                if (!editable.equals(filtered)) {
                    mNameEdit.setText(filtered);
                    // setText moves the cursor, so it is put back at the end of the filtered text.
                    mNameEdit.setSelection(filtered.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void showRegisterSuccessDialog() {
        // The dialog cannot be closed by an outside touch; it closes only through the delayed
        // dismiss below.
        registerSuccessDialog = new RegisterSuccessDialog.Builder(this).create();
        registerSuccessDialog.setCanceledOnTouchOutside(false);
        registerSuccessDialog.show();
        // The Handler is created on the thread running initView and dismisses the dialog 2000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                registerSuccessDialog.dismiss();
            }
        }, 2000);
    }

    @Nullable
    @OnClick(R.id.tv_exsample_jump)
    void onExsamplePhotoClicked() {
        Intent intent = new Intent(this, ExamplePhotoActivity.class);
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.hospital_edit)
    void onClick_hospital_text() {
        // The chosen institution returns through onEvent as an item of type 1, which fills
        // mHospitalTv and hospitalId.
        ChooseAreaUI.openUI(ui, TAG);
    }

    @Nullable
    @OnClick(R.id.department_edit)
    void onClick_department_text() {
        // The title passed here is the same literal that onNextStepBtnClicked treats as "no
        // department chosen"; the choice comes back through onEvent as type 2.
        ChooseDepartmentUI.openUI(ui, "选择科室", "");
    }

    @Nullable
    @OnClick(R.id.title_edit)
    void onClick_title_text() {
        // As with departments, this title literal doubles as the unselected text checked before
        // submit; the choice comes back as type 3.
        ChooseJobTitleUI.openUI(ui, "选择职称", "222");
    }

    @Nullable
    @OnClick(R.id.img_cover)
    void onClick_img_cover() {
        // The literal 2 has the same value as REQUEST_CODE_PICK_CROP_PHOTO, whose branch in
        // onActivityResult reads the allPath extra.
        CustomGalleryActivity.openUi(this, false, 2);
    }

    @Nullable
    @OnClick(R.id.next_step_btn)
    void onNextStepBtnClicked() {
        // The whole handler is skipped when CommonUitls.isFastClick reports a click that follows
        // too soon.
        if (!CommonUitls.isFastClick()) {
            String hospital = mHospitalTv.getText().toString();
            String departments = mDepartmentTv.getText().toString();
            String title = mTitleTv.getText().toString();
            String name = mNameEdit.getText().toString();

            // Checks run in order and stop at the first failure, which gets focus and a toast. For
            // example, a valid name with the institution still set to its placeholder text shows
            // the institution error and sends nothing.
            if (!StringUtils.isUserName(name)) {
                mNameEdit.requestFocus();
                ToastUtil.showToast(this, R.string.wrong_user_name);
            } else if (TextUtils.isEmpty(hospital) || "选择医疗机构".equals(hospital)) {
                mHospitalTv.requestFocus();
                ToastUtil.showToast(this, R.string.institution_empty_error);
            } else if (TextUtils.isEmpty(departments) || "选择科室".equals(departments)) {
                mDepartmentTv.requestFocus();
                ToastUtil.showToast(this, R.string.department_empty_error);
            } else if (TextUtils.isEmpty(title) || "选择职称".equals(title)) {
                mTitleTv.requestFocus();
                ToastUtil.showToast(this, R.string.title_empty_error);
            } else if (mUploadingPictureCount > 0) {
                ToastUtil.showToast(this, R.string.uploading_picture_tips);
            } else {
                // Sends the current headPicFileName, which may be a just-uploaded URL, the
                // prefilled value or null; in the null case registerBasicInfo omits the field.
                setHeadPicToServer(headPicFileName);
            }
        }
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        // A user who came from login is logged out and sent to LoginActivity instead of returning
        // to the previous screen.
        if (!TextUtils.isEmpty(from) && from.equals("login")) {
            logout();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same rule as the on-screen back button.
        doBack();
    }

    private void doBack() {
        if (!TextUtils.isEmpty(from) && from.equals("login")) {
            logout();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * These keep the last sender and item that onEvent received.
     */
    protected Object __observer;
    protected ChooseItemUI.Item __item = null;

    @Override
    public void onEvent(Object observer, int what, int arg1, int arg2, Object dataObject) {
        if (observer != null) {
            __observer = observer;
            __item = (ChooseItemUI.Item) dataObject;
            Log.w(TAG, "onEvent():observer:" + observer.getClass().getName() + ",what:" + what
                    + ",arg1:" + arg1 + ",arg2:" + arg2);

            if (__item != null) {
                if (__item.type == 1) {
                    mHospitalTv.setText(__item.name);
                    if (!TextUtils.isEmpty(__item.id)) {
                        hospitalId = __item.id;
                    } else {
                        hospitalId = "";
                    }
                } else if (__item.type == 2) {
                    mDepartmentTv.setText(__item.name);
                    if (!TextUtils.isEmpty(__item.id)) {
                        deptId = __item.id;
                    } else {
                        deptId = "";
                    }
                } else if (__item.type == 3) {
                    mTitleTv.setText(__item.name);
                }
            }
        }
    }

    /*  头像显示配置 */
    public static DisplayImageOptions getCircleRoundeOptions(int resId) {
        // Corners are rounded with a radius of 15, the given drawable shows for an empty URI or a
        // failed load, and images are cached both in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .displayer(new RoundedBitmapDisplayer(15))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    protected void onDestroy() {
        // Mirrors the six registrations made in onCreate; it runs before super.onDestroy.
        mObserverUtil.removeObserver(ChooseOrganizationUI.class, this);
        mObserverUtil.removeObserver(ChooseDepartmentUI.class, this);
        mObserverUtil.removeObserver(ChooseJobTitleUI.class, this);
        mObserverUtil.removeObserver(SearchHospitalActivity.class, this);
        mObserverUtil.removeObserver(InputHospitalActivity.class, this);
        mObserverUtil.removeObserver(InputChooseAreaActivity.class, this);
        super.onDestroy();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 captures with the camera; every other index picks from storage.
        if (index == 0) {// 拍照
            takePhoto();
        } else {
            selectPhoto();
        }
    }

    private void takePhoto() {
        // The output URI is stored before the camera starts so that the later steps know where the
        // image was written.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, CameraUtil.MEDIA_TYPE_IMAGE);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    private void selectPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {

                // A missing or empty path array returns without starting a crop.
                String[] all_path = data.getStringArrayExtra("allPath");
                if (all_path == null || all_path.length == 0) {
                    return;
                }

                // Only the first chosen path is used.
                String path = all_path[0];
                Uri o = Uri.fromFile(new File(path));
                // A fresh output URI replaces any earlier one; its crop result returns with
                // REQUEST_CODE_CROP_PHOTO.
                mNewPhotoUri = CameraUtil.getOutputMediaFileUri(context, CameraUtil.MEDIA_TYPE_IMAGE);
                CameraUtil.cropImage(this, o, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // Without an output URI the cropped file cannot be located, so a crop-failure
                // toast is shown instead.
                if (mNewPhotoUri != null) {
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    ImageLoader.getInstance().displayImage("file://" + mNewPhotoUri.getPath(), img_cover, getCircleRoundeOptions(R.drawable.docor_icon));
                    if (!TextUtils.isEmpty(mNewPhotoUri.getPath())) {
                        headImgFlag = true;
                    }
                    // The upload starts immediately, and the counter it raises holds back
                    // submission until the upload ends.
                    executeUploadAvatarTask(mCurrentFile);
                } else {
                    ToastUtil.showToast(context, R.string.c_crop_failed);
                }
            }
        } else if (requestCode == 2001 && resultCode == 2001) {
            if (data.hasExtra("onlyHospital")) {
                finish();
            }
        }
    }

    private void executeUploadAvatarTask(File file) {
        // A file that does not exist is ignored with no message.
        if (file.exists()) {
            File fileCompress = null;
            try {
                // The upload sends this compressed copy, not the cropped file itself.
                fileCompress = FileUtil.compressImageToFile(file.getPath(), 50);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // onUploadStart has not run yet, so the counter is left unchanged on this path.
                mDialog.dismiss();
                ToastUtil.showToast(context, R.string.upload_avatar_failed);
                return;
            }

            UploadEngine7Niu.UploadObserver7Niu listener = new UploadEngine7Niu.UploadObserver7Niu() {

                @Override
                public void onUploadSuccess(String url) {
                    onUploadComplete(url);
                }

                @Override
                public void onUploadFailure(String message) {
                    // Failure restores the avatar view and lowers the counter, but leaves
                    // headPicFileName at its previous value.
                    mUploadingPictureCount--;
                    img_cover.setAlpha(1f);
                    mDonutProgress.setVisibility(View.GONE);
                    mDialog.dismiss();
                    ToastUtil.showToast(context, R.string.upload_avatar_failed);
                }
            };

            UploadEngine7Niu.UploadProgress7Niu uploadProgressListener = new UploadEngine7Niu.UploadProgress7Niu() {
                @Override
                public void onProgress(double progress) {
                    onUploadProgress(progress);
                }
            };

            // The counter rises before the upload call, so it is already positive when any
            // callback lowers it.
            onUploadStart(fileCompress.getAbsolutePath());
            UploadEngine7Niu.uploadFileCommon(fileCompress.getPath(), listener, "avatar", uploadProgressListener);
        }
    }

    private void setHeadPicToServer(String url) {
        // The dialog shown here is dismissed on every response path in registerBasicInfo.
        mDialog.show();
        String hospital = mHospitalTv.getText().toString();
        String departments = mDepartmentTv.getText().toString();
        String title = mTitleTv.getText().toString();
        String name = mNameEdit.getText().toString();
        // headPicFileName is replaced with the argument, so passing headPicFileName itself keeps
        // it unchanged.
        headPicFileName = url;
        registerBasicInfo(hospital, departments, title, name);
    }

    private void registerBasicInfo(final String hospital, final String departments, final String title, final String name) {
        // The ids and the avatar URL are added only when non-empty; the other fields are always
        // sent, and access_token comes from UserSp.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("doctor.hospital", hospital);
        if (!TextUtils.isEmpty(hospitalId)) {
            params.put("doctor.hospitalId", hospitalId);
        }
        params.put("doctor.departments", departments);
        if (!TextUtils.isEmpty(deptId)) {
            params.put("doctor.deptId", deptId);
        }
        params.put("doctor.title", title);
        params.put("access_token", UserSp.getInstance(DApplication.getUniqueInstance()).getAccessToken(""));
        if (!TextUtils.isEmpty(headPicFileName)) {
            params.put("headPicFileName", headPicFileName);
        }
        // Uses the same tag the new request receives below, so an earlier pending registration
        // under that tag is targeted before the new one is added.
        cancelAll("registerbasicinfo");
        StringJsonObjectRequest<Void> request = new StringJsonObjectRequest<Void>(this,
                Constants.USER_UPDATE,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        mDialog.dismiss();
                        ToastUtil.showErrorNet(RegisterUserBasicInfoActivity.this);
                    }
                },
                new StringJsonObjectRequest.Listener<Void>() {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // A result code of 1 means success. The avatar URL is then saved under
                        // "key_user_avatar", the stored User is updated and the IM avatar is
                        // changed before the next screen opens.
                        if (result.getResultCode() == 1) {
                            UserSp
                                    .getInstance(context).setValue("key_user_avatar", headPicFileName);
                            User user = UserDao.getInstance().getUserByUserId(
                                    UserSp.getInstance(context).getUserId(""));
                            if (user != null) {
                                user.setName(name);
                                user.setHospitalName(hospital);
                                user.setHospital(hospital);
                                user.setDepartments(departments);
                                user.setTitle(title);
                                UserDao.getInstance().saveUserLogin(user);
                            }
                            ImSdk.getInstance().changeAvatar(headPicFileName);

                            // With onlyHospital set, the upload screen starts for result 2001, and
                            // the 2001 branch of onActivityResult can then finish this screen too.
                            if (!TextUtils.isEmpty(onlyHospital)) {
                                Intent intent = new Intent(RegisterUserBasicInfoActivity.this, RegisterUploadActivity.class);
                                intent.putExtra("onlyHospital", "onlyHospital");
                                startActivityForResult(intent, 2001);
                                mDialog.dismiss();
                            } else {
                                startActivity(new Intent(RegisterUserBasicInfoActivity.this, RegisterUploadActivity.class));
                                mDialog.dismiss();
                            }
                        } else {
                            mDialog.dismiss();
                            // The server's message is preferred; a local error string is shown
                            // only when that message is empty.
                            if (TextUtils.isEmpty(result.getResultMsg()))
                                ToastUtil.showToast(RegisterUserBasicInfoActivity.this, R.string.register_baseinfo_error);
                            else
                                ToastUtil.showToast(RegisterUserBasicInfoActivity.this, result.getResultMsg());
                        }
                    }
                }, Void.class, params);
        // Volley's policy here is a 10000 ms timeout, one retry and a backoff multiplier of 0, so
        // the timeout does not grow on the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 0));
        request.setTag("registerbasicinfo");
        addDefaultRequest(request);
    }

    public static String stringFilter(String str) throws PatternSyntaxException {
        // Inside the character class, "\\:" is an escaped colon, so the pattern removes / : * ? <
        // > | " plus newline and tab; for example, " a:b\t" becomes "ab" after the trim.
        String regEx = "[/\\:*?<>|\"\n\t]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }

    private void logout() {
        // Clears the stored user info, logs out of the IM SDK and then opens LoginActivity.
        UserSp.getInstance(DApplication.getUniqueInstance()).clearUserInfo();
        Intent intent = new Intent(context, LoginActivity.class);
        ImSdk.getInstance().logout();
        startActivity(intent);
        AppManager.getAppManager().showActivity(LoginActivity.class);
    }

    protected void onUploadStart(String localPath) {
        mUploadingPictureCount++;

        // The avatar is dimmed to 0.4 alpha and the progress ring is shown until onUploadComplete
        // or the failure callback resets both.
        img_cover.setAlpha(0.4f);
        mDonutProgress.setVisibility(View.VISIBLE);
    }

    protected void onUploadProgress(double progress) {
        // The progress is scaled by 100 and truncated; for example, 0.375 becomes 37.
        int intProgress = (int) (progress * 100);
        mDonutProgress.setProgress(intProgress);
    }

    protected void onUploadComplete(String url) {
        // The uploaded URL becomes the value that the next submit sends as headPicFileName.
        headPicFileName = url;
        mUploadingPictureCount--;

        img_cover.setAlpha(1f);
        mDonutProgress.setVisibility(View.GONE);
    }
}
