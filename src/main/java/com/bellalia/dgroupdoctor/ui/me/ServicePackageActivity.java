/*
 * Shows a doctor's service packages and lets the doctor open each one, or pick one and return it
 * to the calling screen. On every resume, two HttpCommClient requests are sent, and their replies
 * come back to handler tagged SEL_SERV_PACKAGE or BOOK_SERV_PACKAGE. The package-list reply
 * replaces mItems and calls updateView. The booking reply fills the mBook* fields that onClick
 * later forwards. mItems is shared by updateView and selectServicePackage. When the int extra
 * under INTENT_EXTRA_DO_WHAT is 1, tapping a consultation row returns the matching package through
 * setResult instead of opening its detail screen.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.AppointmentServiceResponse;
import com.bellalia.dgroupdoctor.http.bean.PackageItem;
import com.bellalia.dgroupdoctor.http.bean.ServPackageQuBean;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultPackListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.HealthCareMainActivity;

import java.util.ArrayList;
import java.util.List;

public class ServicePackageActivity extends BaseActivity implements
        View.OnClickListener {
    public static final int RESULT_CODE_HEALTH_CARE = 4;
    public static final int RESULT_CODE_FOLLOW = 3;
    /**
     * Key of the int extra read into mDoWhat. A value of 1 switches the graphic and telephone rows
     * into selection mode.
     */
    public static final String INTENT_EXTRA_DO_WHAT = "intent_extra_do_what";
    public static final int RESULT_CODE_PACKAGE = 2;
    /**
     * Selector codes passed to selectServicePackage. They are not item packType values:
     * PACKAGE_TELETEXT matches packType 1 and PACKAGE_TEL matches packType 2.
     */
    private static final int PACKAGE_TELETEXT = 2;// 图文
    private static final int PACKAGE_TEL = 3;// 电话
    private static final int PACKAGE_HEALTH_CARE = 4;// 健康关怀
    private static final int PACKAGE_HEALTH_FOLL = 5;// 健康随访
    @Nullable
    @Bind(R.id.graphic_provide)
    TextView graphicProvide;
    @Nullable
    @Bind(R.id.telephone_provide)
    TextView telProvide;
    @Nullable
    @Bind(R.id.tv_health)
    TextView tv_health;

    @Nullable
    @Bind(R.id.tv_follow)
    TextView tv_follow;

    @Nullable
    @Bind(R.id.integration_lay)
    LinearLayout integration_lay;
    @Nullable
    @Bind(R.id.tv_integration)
    TextView tv_integration;
    @Nullable
    @Bind(R.id.health_follow_layout)
    LinearLayout health_follow_layout;
    //专家会诊
    @Nullable
    @Bind(R.id.tv_expert)
    TextView tv_expert;
    @Nullable
    @Bind(R.id.expert_consultate_layout)
    LinearLayout expert_consultate_layout;
    //appointment doctor fee / 预约医生费用提供
    private LinearLayout appointment_doctor_layout;
    private TextView tv_appointment_doctor;
    private PackageItem grapPackageItem;
    private PackageItem telPackageItem;

    /**
     * The mBook* fields are filled from the booking reply and passed as extras to
     * BookServiceActivity. Each is zero or null until that reply succeeds with isOpen "1".
     */
    private int mBookStatus;//0 未提供 1提供
    private String mBookPrice;
    private int mBookId;
    private String mBookDescription;

    /**
     * Replaced outright by res.data on a successful list reply, so it can become null. updateView
     * and selectServicePackage both check for null or empty.
     */
    protected List<PackageItem> mItems = new ArrayList<>();
    private static final String TAG = ServicePackageActivity.class.getSimpleName();
    /**
     * Values of msg.what that tell handler which of the two requests a reply belongs to.
     */
    private final int SEL_SERV_PACKAGE = 111;
    private final int BOOK_SERV_PACKAGE = 112;
    private int mDoWhat = 0;
    private String gid;
    private String userId;

    /**
     * Set only in updateView, to true when any item has packType 12.
     */
    private boolean isTurnOnIntegral = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_packages);
        // Binding has to happen before initView, which reads the bound health_follow_layout.
        ButterKnife.bind(this);
        gid = getIntent().getStringExtra("gid");
        userId = getIntent().getStringExtra("userId");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dialog is shown before both requests, but only the SEL_SERV_PACKAGE reply dismisses
        // it.
        if (null != mDialog) {
            mDialog.show();
        }

        // Sent on every resume rather than once in onCreate, so the rows refresh when the doctor
        // comes back from a package screen.
        HttpCommClient.getInstance().getServPackage(context, handler,
                SEL_SERV_PACKAGE, UserSp.getInstance(context).getUserId(""));

        //获取用户的companyId
        User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
        // Stays empty when no local user matches the stored id, and the booking request is then
        // sent with an empty company id.
        String companyId = "";
        if (user != null) {
            companyId = user.getCompanyId();
        }
        HttpCommClient.getInstance().getBookServPackage(context, handler,
                BOOK_SERV_PACKAGE, UserSp.getInstance(context).getUserId(""), companyId);
    }

    protected void initView() {
        // Overwrites the tv_expert reference ButterKnife already bound, with the view found under
        // the same id.
        tv_expert = (TextView) getViewById(R.id.tv_expert);
        appointment_doctor_layout = (LinearLayout) getViewById(R.id.appointment_doctor_layout);
        appointment_doctor_layout.setOnClickListener(this);
        tv_appointment_doctor = (TextView) getViewById(R.id.tv_appointment_doctor);
        mDoWhat = getIntent().getIntExtra(INTENT_EXTRA_DO_WHAT, 0);
        // TextUtils.isEmpty treats null and "" alike, so a non-empty value in either extra hides
        // the health follow section.
        if (!TextUtils.isEmpty(gid) || !TextUtils.isEmpty(userId)) {
            health_follow_layout.setVisibility(View.GONE);
        }
    }

    @Nullable
    @OnClick(R.id.back_btn)
    void onBackBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.graphic_consultation_layout)
    void onClickGrapConsult() {
        // In selection mode this ends the activity with a result instead of opening a detail
        // screen.
        if (mDoWhat == 1) {
            selectServicePackage(PACKAGE_TELETEXT);
        } else {
            Intent intent = new Intent(this, TelConsultActivity.class);
            // Can be null when no packType 1 item has loaded yet, because updateView resets this
            // reference before scanning.
            intent.putExtra("packageItem", grapPackageItem);
            // Both consultation rows open TelConsultActivity, and this packType extra (1 here, 2
            // for telephone) tells them apart.
            intent.putExtra("packType", 1);
            startActivity(intent);
        }
    }

    @Nullable
    @OnClick(R.id.telephone_consultation_layout)
    void onClickTelConsult() {

        if (mDoWhat == 1) {
            selectServicePackage(PACKAGE_TEL);
        } else {
            Intent intent = new Intent(this, TelConsultActivity.class);
            intent.putExtra("packageItem", telPackageItem);
            intent.putExtra("packType", 2);
            startActivity(intent);
        }
    }

    //专家会诊
    @Nullable
    @OnClick(R.id.expert_layout)
    void onClickExpertLayout() {
        Intent intentFriend = new Intent(this, ConsultPackListActivity.class);
        intentFriend.putExtra("type", 2);
        startActivity(intentFriend);
    }

    @Nullable
    @OnClick(R.id.health_layout)
    void onClickHealthLayout() {
        Intent intent = new Intent(this, HealthCareMainActivity.class);
        intent.putExtra("sendFlag", false);
        // The health row and the follow row open the same screen and differ only in this index: 0
        // here, 1 in onClickFollowLayout.
        intent.putExtra("index", 0);
        intent.putExtra("from", ServicePackageActivity.class.getSimpleName());
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.integration_lay)
    void onClickIntegrationLayout() {
        Intent intent = new Intent(this, IntegralInquiryActivity.class);
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.follow_layout)
    void onClickFollowLayout() {
        Intent intent = new Intent(this, HealthCareMainActivity.class);
        intent.putExtra("sendFlag", false);
        intent.putExtra("index", 1);
        intent.putExtra("from", ServicePackageActivity.class.getSimpleName());
        startActivity(intent);
    }

    /**
     * Resets every row to "未提供" in gray and then colours rows from mItems. For packType 1 and 2,
     * the last matching item wins. Example: items [type 1, status 1, price "2000"], [type 3,
     * status 1], [type 3, status 2], [type 8], [type 8] give graphic "￥20", health "1" and expert
     * "2".
     */
    private void updateView() {
        telProvide.setText("未提供");
        telProvide.setTextColor(getResources().getColor(R.color.gray));

        graphicProvide.setText("未提供");
        graphicProvide.setTextColor(getResources().getColor(R.color.gray));

        tv_health.setText("未提供");
        tv_health.setTextColor(getResources().getColor(R.color.gray));

        tv_integration.setText(R.string.no_turn_on);
        tv_integration.setTextColor(getResources().getColor(R.color.gray));

        grapPackageItem = null;
        telPackageItem = null;
        isTurnOnIntegral = false;
        int count = 0;
        //专家会诊
        int consultCount = 0;
        if (null != mItems && mItems.size() > 0) {
            for (PackageItem item : mItems) {
                if (item.packType == 1) {
                    // 图文
                    grapPackageItem = item;
                    if (item.status == 1) {
                        // price is parsed as an integer and divided by 100 with integer division,
                        // so "1990" shows "￥19". A price that is not a whole number throws
                        // NumberFormatException.
                        graphicProvide.setText("￥" + Integer.parseInt(item.price) / 100);
                        graphicProvide.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
                    }
                } else if (item.packType == 2) {
                    // 电话
                    telPackageItem = item;
                    if (item.status == 1) {
                        // With price "3000" and timeLimit 15 the row reads "￥30/15分钟".
                        telProvide.setText("￥" + Integer.parseInt(item.price) / 100 + "/" + item.timeLimit + "分钟");
                        telProvide.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
                    }
                } else if (item.packType == 3) {
                    // 健康关怀
                    if (item.status == 1) {
                        // Only health-care items with status 1 are counted, whereas packType 8
                        // items count whatever their status.
                        count++;
                    }
                } else if (item.packType == 8) {
                    consultCount++;
                } else if (item.packType == 12) {
                    //积分增值 已开通
                    isTurnOnIntegral = true;
                    tv_integration.setText(R.string.already_turn_on);
                    tv_integration.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
                }
            }
            // integration_lay's visibility is only set inside this non-empty branch. With an empty
            // or null list it keeps its previous visibility even though its text was reset above.
            if (isTurnOnIntegral) {
                integration_lay.setVisibility(View.VISIBLE);
            } else {
                integration_lay.setVisibility(View.GONE);
            }
        }
        if (count > 0) {
            tv_health.setText(String.valueOf(count));
            tv_health.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
        }
        //展示专家会诊处理
        if (consultCount > 0) {
            expert_consultate_layout.setVisibility(View.VISIBLE);
            tv_expert.setText(String.valueOf(consultCount));
            tv_expert.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
        } else {
            expert_consultate_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first item with status other than 2 whose packType matches the selector. For
     * telephone, the price must also be not exactly "0". With a null or empty list it returns
     * without finishing. Otherwise it always sets RESULT_CODE_PACKAGE and finishes, even when no
     * item matched and the extra is null.
     */
    private void selectServicePackage(int packageType) {
        PackageItem item = null;
        if (null == mItems || mItems.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        for (PackageItem packageItem : mItems) {

            // 未开通的暂不显示
            if (packageItem.status == 2) {
                continue;
            }

            // Selectors other than PACKAGE_TELETEXT and PACKAGE_TEL match nothing, so item stays
            // null through the whole loop.
            switch (packageType) {
                case PACKAGE_TELETEXT:
                    if (packageItem.packType == 1) {
                        item = packageItem;
                    }
                    break;
                case PACKAGE_TEL:
                    if (packageItem.packType == 2
                            && !packageItem.price.equals("0")) {
                        item = packageItem;
                    }
                    break;
            }
            if (null != item) {
                break;
            }
        }
        setResult(RESULT_CODE_PACKAGE, intent);
        intent.putExtra("service_package", item);
        finish();

    }

    /**
     * Each reply carries arg1 == 1 with a response bean in obj on success. Any other arg1 is
     * treated as failure, and obj is shown as a toast through String.valueOf.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEL_SERV_PACKAGE:
                    // Dismissed before the outcome is checked, so the dialog closes on success and
                    // on failure alike.
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            ServPackageQuBean res = (ServPackageQuBean) msg.obj;
                            if (res.resultCode == 1) {
                                mItems = res.data;
                                updateView();
                            } else {
                                Toast.makeText(ServicePackageActivity.this,
                                        res.resultMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(ServicePackageActivity.this,
                                String.valueOf(msg.obj));
                    }
                    break;

                case BOOK_SERV_PACKAGE:
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            AppointmentServiceResponse res = (AppointmentServiceResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    // Only isOpen equal to "1" shows the appointment row. Any
                                    // other value hides it, and the mBook* fields keep their
                                    // earlier values.
                                    if (res.getData().getIsOpen().equals("1")) {
                                        appointment_doctor_layout.setVisibility(View.VISIBLE);
                                        mBookStatus = res.getData().getPack().getStatus();
                                        mBookPrice = res.getData().getPack().getPrice();
                                        mBookId = res.getData().getPack().getId();
                                        mBookDescription = res.getData().getPack().getDescription();
                                        if (mBookStatus == 1) {
                                            // Same cents-to-yuan integer division as in
                                            // updateView: "5000" shows "￥50".
                                            tv_appointment_doctor.setText("￥" + (Integer.parseInt(mBookPrice) / 100 + ""));
                                            tv_appointment_doctor.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
                                        } else {
                                            tv_appointment_doctor.setText("未提供");
                                            tv_appointment_doctor.setTextColor(getResources().getColor(R.color.gray));
                                        }
                                    } else {
                                        appointment_doctor_layout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Toast.makeText(ServicePackageActivity.this,
                                        res.getResultMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(ServicePackageActivity.this,
                                String.valueOf(msg.obj));
                    }
                    break;
            }

        }
    };

    /**
     * Handles only appointment_doctor_layout, registered in initView. The booking id goes out as a
     * string, and packType is fixed at 9.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appointment_doctor_layout:
                Intent intent = new Intent(this, BookServiceActivity.class);
                intent.putExtra("status", mBookStatus);
                intent.putExtra("packType", 9);
                intent.putExtra("price", mBookPrice);
                intent.putExtra("id", mBookId + "");
                intent.putExtra("description", mBookDescription);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
