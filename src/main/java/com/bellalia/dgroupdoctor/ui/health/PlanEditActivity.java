/*
 * Loads one care plan, chosen by the "id" extra, shows it, and lets the user edit its name, price,
 * description, doctor team and help count, share it, or go on to send it to patients. onCreate
 * binds the views and starts a query through HttpCommClient. Each response arrives on mHandler,
 * keyed by msg.what. The load branch fills the screen and stores data, doctoreRatios and
 * imagePath, which the click handlers later read. Edits happen in other activities, in a picker
 * dialog or through a broadcast, and each path ends by calling queryCarePlanByOne again so the
 * screen is rebuilt from the server.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.BroadcastManager;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.Md5Util;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PlanEditAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailData;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.dgroupdoctor.http.bean.CircleFriend;
import com.bellalia.dgroupdoctor.http.bean.DoctoreRatios;
import com.bellalia.dgroupdoctor.ui.home.HomeNotificationActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.FileUtils;
import com.bellalia.dgroupdoctor.widget.dialog.DrugDayDialog;
import com.bellalia.dgroupdoctor.widget.dialog.HealthShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Network results are delivered to mHandler, which is built with no looper argument while the
 * activity is being created, so its branches touch views directly; clicks on the header, rows and
 * send button are all routed to onClick.
 */
public class PlanEditActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_desc;
    private TextView tv_doctornum;
    private TextView tv_helpnum;
    private TextView tv_submit;

    private LinearLayout layout_name;
    private LinearLayout layout_price;
    private LinearLayout layout_desc;
    private LinearLayout layout_doctor;
    private LinearLayout layout_help;

    private ImageView img_head1;
    private ImageView img_head2;
    private ImageView img_head3;

    private NoScrollerListView refreshlistview;

    /**
     * Replaced on each successful load and read by the doctor-team click; it stays null until a
     * load sets it, and then the click passes an empty list on.
     */
    private List<DoctoreRatios> doctoreRatios;
    private PlanEditAdapter adapter;

    /**
     * These codes are passed to HttpCommClient and come back as msg.what to pick a branch in
     * mHandler; QUERYCARETEMPLATEDETAIL also tags the help-count update response.
     */
    private final int QUERYCAREPLANBYONE = 232;
    private final int QUERYCARETEMPLATEDETAIL = 2342;
    /**
     * Selects the mHandler branch that hides the send button when a successful response arrives.
     */
    public final static int PACKCAREADD = 26;
    /**
     * Null until the first successful load, which is why the share and edit clicks check it before
     * use.
     */
    private CareTemplateDetailData data;
    /**
     * Plan key sent with every query and update, and passed on as packId to the send and doctor
     * screens.
     */
    private String id;
    private String groupId;
    private String from;
    /**
     * Source handed to the share dialog: it starts as the plan's remote thumbnail path, then
     * becomes a local file path or the default icon path once the image callbacks run.
     */
    private String imagePath;
    private ScrollView scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_edit_layout);
        id = getIntent().getStringExtra("id");
        groupId = getIntent().getStringExtra("groupId");
        from = getIntent().getStringExtra("from");
        scrollview = (ScrollView) getViewById(R.id.scrollview);

        tv_title = (TextView) getViewById(R.id.tv_title);
        // Giving the title focus in touch mode means it, and not a row further down, holds the
        // initial focus.
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
        tv_right = (TextView) getViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_right.setVisibility(View.GONE);
        tv_name = (TextView) getViewById(R.id.tv_name);
        layout_name = (LinearLayout) getViewById(R.id.layout_name);
        layout_name.setOnClickListener(this);
        tv_price = (TextView) getViewById(R.id.tv_price);
        layout_price = (LinearLayout) getViewById(R.id.layout_price);
        layout_price.setOnClickListener(this);
        tv_desc = (TextView) getViewById(R.id.tv_desc);
        layout_desc = (LinearLayout) getViewById(R.id.layout_desc);
        layout_desc.setOnClickListener(this);
        tv_submit = (TextView) getViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_submit.setText("发送");
        tv_submit.setVisibility(View.VISIBLE);

        img_head1 = (ImageView) getViewById(R.id.img_head1);
        img_head2 = (ImageView) getViewById(R.id.img_head2);
        img_head3 = (ImageView) getViewById(R.id.img_head3);
        tv_doctornum = (TextView) getViewById(R.id.tv_doctornum);
        layout_doctor = (LinearLayout) getViewById(R.id.layout_doctor);
        layout_doctor.setOnClickListener(this);
        tv_helpnum = (TextView) getViewById(R.id.tv_helpnum);
        layout_help = (LinearLayout) getViewById(R.id.layout_help);
        layout_help.setOnClickListener(this);
        adapter = new PlanEditAdapter(context, this);
        refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
        refreshlistview.setAdapter(adapter);

        // Opened from the notification screen, the plan is read-only for the name, price and
        // description rows, and sending is hidden.
        if (HomeNotificationActivity.class.getSimpleName().equals(from)) {
            tv_name.setEnabled(false);
            layout_name.setEnabled(false);
            layout_price.setEnabled(false);
            tv_desc.setEnabled(false);
            layout_desc.setEnabled(false);
            tv_submit.setVisibility(View.GONE);
        }
        // Returns the view to the top; the load handler repeats this after every response, because
        // refilling the list can move the scroll position.
        scrollview.smoothScrollTo(0, 0);

        // First load. Until its response arrives, data is null and the share button stays hidden.
        queryCarePlanByOne();

        // Any broadcast sent with ACTION_RECEIVE_MESSAGE reloads the plan; onDestroy removes this
        // registration under the same action.
        BroadcastManager.getInstance(this).addAction(ACTION_RECEIVE_MESSAGE, new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String command = intent.getAction();
                if (!TextUtils.isEmpty(command) && ACTION_RECEIVE_MESSAGE.equals(command)) {
                    queryCarePlanByOne();
                }
            }
        });
    }

    private void queryCarePlanByOne() {
        // The progress dialog stays up until the matching branch in mHandler dismisses it.
        if (mDialog != null) {
            mDialog.show();
        }
        // The result is posted to mHandler with what set to QUERYCAREPLANBYONE.
        HttpCommClient.getInstance().queryCarePlanByOne(context, mHandler, QUERYCAREPLANBYONE, id);
    }

    public void onLeftClick(View v) {
        finish();
    }

    /**
     * 接受消息广播地址
     */
    public static final String ACTION_RECEIVE_MESSAGE = "plan.edit.recevie";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERYCAREPLANBYONE:
                    // The dialog is dismissed before the outcome is checked, so it closes on
                    // failure too.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // An arg1 of 1 carries a parsed response in obj. Any other value sends obj to
                    // a toast as text, and a null obj shows as "null".
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            CareTemplateDetailResponse res = (CareTemplateDetailResponse) msg.obj;
                            if (res.isSuccess()) {
                                data = res.getData();
                                // Status "0" disables sending and keeps the share button hidden;
                                // any other status shows the share button.
                                if (data.getStatus().equals("0")) {
                                    tv_right.setVisibility(View.GONE);
                                    tv_submit.setText("计划暂时无法使用");
                                    tv_submit.setEnabled(false);
                                    tv_submit.setBackgroundResource(R.color.gray_999999);
                                    UIHelper.ToastMessage(PlanEditActivity.this, "计划暂时无法使用，计划可能被集团禁止使用，或您已退出集团。");
                                } else {
                                    tv_right.setVisibility(View.VISIBLE);
                                }
                                tv_title.setText(data.getCareName());
                                tv_name.setText(data.getCareName());
                                // The stored price is in hundredths of the shown unit and shown with
                                // two decimal places; for example, 5050 shows as ￥50.50. The editor
                                // extras below get it divided by 100.
                                tv_price.setText("￥" + BigDecimal.valueOf(data.getPrice(), 2).toPlainString());
                                tv_desc.setText(data.getCareDesc());
                                // helpTimes is a string, and the help-count click parses it back
                                // to an int.
                                tv_helpnum.setText(data.getHelpTimes() + "次");
                                adapter.setDataSet(CommonUitls.getGhnrList(data));
                                adapter.notifyDataSetChanged();

                                // All three avatars are hidden first, so a reload with fewer
                                // doctors does not leave stale pictures from the previous load.
                                img_head1.setVisibility(View.GONE);
                                img_head2.setVisibility(View.GONE);
                                img_head3.setVisibility(View.GONE);
                                doctoreRatios = data.getDoctoreRatios();
                                if (doctoreRatios != null && doctoreRatios.size() > 0) {
                                    // The label uses the first doctor whose groupType is 1 and
                                    // counts the whole list. If none matches, the label keeps its
                                    // previous text.
                                    for (DoctoreRatios ratio : doctoreRatios) {
                                        if (ratio.getGroupType() == 1) {
                                            tv_doctornum.setText(ratio.getDoctoreName() + "专家组" + " (" + doctoreRatios.size() + ")");
                                            break;
                                        }
                                    }
                                    // Avatars fill from the right: one doctor uses head3, two use
                                    // head2 and head3, and three or more show only the first three
                                    // in head1, head2 and head3.
                                    if (doctoreRatios.size() == 1) {
                                        img_head3.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage(doctoreRatios.get(0).getDoctorePic(), img_head3, CommonUitls.getPlanOptions());
                                    }
                                    if (doctoreRatios.size() == 2) {
                                        img_head2.setVisibility(View.VISIBLE);
                                        img_head3.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage(doctoreRatios.get(0).getDoctorePic(), img_head2, CommonUitls.getPlanOptions());
                                        ImageLoader.getInstance().displayImage(doctoreRatios.get(1).getDoctorePic(), img_head3, CommonUitls.getPlanOptions());
                                    }

                                    if (doctoreRatios.size() >= 3) {
                                        img_head1.setVisibility(View.VISIBLE);
                                        img_head2.setVisibility(View.VISIBLE);
                                        img_head3.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage(doctoreRatios.get(0).getDoctorePic(), img_head1, CommonUitls.getPlanOptions());
                                        ImageLoader.getInstance().displayImage(doctoreRatios.get(1).getDoctorePic(), img_head2, CommonUitls.getPlanOptions());
                                        ImageLoader.getInstance().displayImage(doctoreRatios.get(2).getDoctorePic(), img_head3, CommonUitls.getPlanOptions());
                                    }
                                }

                                // Until a load callback below runs, sharing uses this remote path
                                // as it stands; if the path is empty, no download starts and
                                // imagePath stays empty.
                                imagePath = data.getThumPath();
                                if (!TextUtils.isEmpty(imagePath)) {
                                    // 计划请求默认头像参数
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(R.drawable.ic_launcher)
                                            .showImageOnFail(R.drawable.ic_launcher)
                                            .displayer(new RoundedBitmapDisplayer(6))
                                            .cacheInMemory(true)
                                            .cacheOnDisc(false).build();
                                    // The throwaway ImageView is never attached to the screen; it
                                    // only drives the download so the callbacks receive the
                                    // bitmap.
                                    ImageLoader.getInstance().displayImage(imagePath, new ImageView(mThis), options, new ImageLoadingListener() {

                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            imagePath = initImagePath();//从网上加载失败，使用默认的
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {
                                            try {
                                                // The MD5 of the remote path names the cached file,
                                                // so the same thumbnail maps to the same file name
                                                // on every load.
                                                String fileName = Md5Util.toMD5(data.getThumPath()) + ".jpg";
                                                boolean flag = FileUtils.getInstance(mThis).saveFile(loadedImage, fileName);
                                                // When saveFile returns false, imagePath keeps the
                                                // remote path; only an exception falls back to the
                                                // default icon.
                                                if (flag) {
                                                    imagePath = FileUtils.getInstance(mThis).getFilePath(fileName);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                imagePath = initImagePath();//保存失败，使用默认的
                                            }
                                        }
                                    });
                                }
                            } else {
                                UIHelper.ToastMessage(PlanEditActivity.this, msg.obj + "");
                            }
                        } else {
                            UIHelper.ToastMessage(PlanEditActivity.this, msg.obj + "");
                        }
                    } else {
                        UIHelper.ToastMessage(PlanEditActivity.this, msg.obj + "");
                    }
                    scrollview.smoothScrollTo(0, 0);
                    break;
                // Response to the help-count update sent from the picker dialog.
                case QUERYCARETEMPLATEDETAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            // A successful update reloads the whole plan. A delivered but
                            // unsuccessful response shows no message, and the help count keeps the
                            // value the picker already wrote.
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(PlanEditActivity.this, "修改成功！");
                                queryCarePlanByOne();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PlanEditActivity.this, msg.obj + "");
                    }
                    break;
                // A successful response hides the send button; failures are shown as a toast.
                case PACKCAREADD:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                tv_submit.setVisibility(View.GONE);//隐藏发送
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PlanEditActivity.this, msg.obj + "");
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Sends the plan to HealthPatientActivity, which receives the plan id as packId
                // and this class's simple name as from.
                Intent intent1 = new Intent(this, HealthPatientActivity.class);
                intent1.putExtra("packId", String.valueOf(id));
                intent1.putExtra("from", PlanEditActivity.class.getSimpleName());
                startActivity(intent1);
                break;
            case R.id.tv_right:
                // Does nothing before the first successful load, since the dialog needs data.
                if (data != null) {
                    //分享
                    HealthShareDialog hsd = new HealthShareDialog(this, data, imagePath, String.valueOf(id));
                    hsd.show();
                }
                break;
            case R.id.layout_desc:
                // The name, price and description rows all open PlanEditInfoActivity with the same
                // extras. Only the from value differs, and it names the field to edit. The request
                // code is 100, but onActivityResult looks only at the result code.
                if (data != null && !TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(this, PlanEditInfoActivity.class);
                    intent.putExtra("from", "description");
                    intent.putExtra("id", id);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("careName", data.getCareName());
                    // Integer division drops the hundredths: a stored 5050 is passed as "50".
                    intent.putExtra("price", data.getPrice() / 100 + "");
                    intent.putExtra("description", data.getCareDesc());
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.layout_name:

                if (data != null && !TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(this, PlanEditInfoActivity.class);
                    intent.putExtra("from", "name");
                    intent.putExtra("id", id);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("careName", data.getCareName());
                    intent.putExtra("price", data.getPrice() / 100 + "");
                    intent.putExtra("description", data.getCareDesc());
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.layout_doctor://指导团队
                // Copies each doctor into a CircleFriend, mapping the receive-remind flag to "1"
                // or "0".
                List<CircleFriend> list = new ArrayList<CircleFriend>();
                if (doctoreRatios != null && doctoreRatios.size() > 0) {
                    for (DoctoreRatios bean : doctoreRatios) {
                        CircleFriend friend = new CircleFriend();
                        friend.setHeadPicFileName(bean.getDoctorePic());
                        friend.setUserId(bean.getUserId());
                        friend.setName(bean.getDoctoreName());
                        if (bean.isReceiveRemind()) {
                            friend.setIsReceiveRemind("1");
                        } else {
                            friend.setIsReceiveRemind("0");
                        }
                        // ratioNum must be an integer string, or parseInt throws and the screen
                        // does not open.
                        friend.setFengcheng(Integer.parseInt(bean.getRatioNum()));
                        list.add(friend);
                    }
                }
                if (!TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(this, PlanDoctorManagerActivity.class);
                    // The same list is handed over twice: cached under PlanDoctorManagerActivity's
                    // simple name and also sent as a JSON extra.
                    CacheManager.writeObject(list, PlanDoctorManagerActivity.class.getSimpleName());
                    intent.putExtra("doctors", JsonMananger.beanToJson(list));
                    // The plan id is passed through a static field that must be set before the
                    // activity starts.
                    PlanDoctorManagerActivity.packId = String.valueOf(id);
                    startActivityForResult(intent, PlanDoctorManagerActivity.UDPATE_SUC_CODE);
                }
                break;
            case R.id.layout_price:
                if (data != null && !TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(this, PlanEditInfoActivity.class);
                    intent.putExtra("from", "price");
                    intent.putExtra("id", id);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("careName", data.getCareName());
                    intent.putExtra("price", data.getPrice() / 100 + "");
                    intent.putExtra("description", data.getCareDesc());
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.layout_help://求助次数
                // Preselects the current help count and uses 0 when no plan is loaded or the count
                // is empty.
                int times = 0;
                if (data != null && !TextUtils.isEmpty(data.getHelpTimes())) {
                    times = Integer.parseInt(data.getHelpTimes());
                }
                // The picker offers 0 to 10, and the chosen index comes back as the confirm view's
                // tag.
                DrugDayDialog dialog = new DrugDayDialog(this, "求助次数", new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}, times);
                dialog.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String helpTime = String.valueOf(view.getTag());
                        // The label changes before the server answers; a successful update then
                        // reloads and overwrites it with the stored value.
                        tv_helpnum.setText(helpTime + "次");
                        //更新
                        if (mDialog != null) {
                            mDialog.show();
                        }
                        // Only the help count is filled in; the null arguments are left unset in
                        // this update.
                        HttpCommClient.getInstance().packCareUpdate(context, mHandler, QUERYCARETEMPLATEDETAIL, id,
                                null, null, null, helpTime);
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        // Result codes 123, 124 and 125 each trigger a reload, and any other result code is
        // ignored whatever the request was.
        if (resultCode == 125) {
            queryCarePlanByOne();
        }
        if (resultCode == 124) {
            queryCarePlanByOne();
        }
        if (resultCode == 123) {
            queryCarePlanByOne();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addAction call in onCreate so the receiver does not outlive the activity.
        BroadcastManager.getInstance(this).destroy(ACTION_RECEIVE_MESSAGE);//注销
        super.onDestroy();
    }

    // 本地图片路径，使用默认头像，保存在本地
    private String initImagePath() {
        // Returns the local path of the default share image, or null if any step throws.
        String shareImage;
        try {
            // The default share image is a PNG of the launcher icon in the share cache folder. It
            // is written when missing or empty, and an existing non-empty file is returned without
            // rewriting.
            String cachePath = com.mob.tools.utils.R.getCachePath(this, null);
            shareImage = cachePath + "ic_launcher.png";
            File file = new File(shareImage);
            // A zero-length file is treated like a missing one, so a file left empty by an earlier
            // failed write is written again.
            if (!file.exists() || file.length() == 0) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 does not change the output.
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // The caller stores this null in imagePath, so the share dialog then receives null.
            shareImage = null;
        }
        return shareImage;
    }
}
