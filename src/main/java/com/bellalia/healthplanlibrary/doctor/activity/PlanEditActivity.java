/*
 * Shows one care plan package to a doctor. A header holds the name, price, description, expert
 * group and medication summary, and a paged list of care items sits below it; the doctor can edit,
 * share or send the plan. Intent extras read in onCreate feed initView and initData, which start
 * queryCarePlanByOne, and every network reply comes back through mHandler, keyed by msg.what. The
 * plan reply fills the header, stores data and carePlanId, and resets paging; pulling up then
 * loads further pages by carePlanId and curPage. Editors open for a result, and onActivityResult
 * or a local broadcast runs the same refetch.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.AppConfig;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.BroadcastManager;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanEditAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.doctor.http.bean.CircleFriend;
import com.bellalia.healthplanlibrary.doctor.http.bean.DoctoreRatios;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindCarePlanPageResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanByOrderNewResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.SendPayOrderByNotice3Data;
import com.bellalia.healthplanlibrary.doctor.http.bean.SendPayOrderByNotice3Response;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HealthShareDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PlanEditActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView refreshlistview;
    private PlanEditAdapter adapter;
    private LinearLayout layout_name, layout_price, layout_desc, layout_doctor, layout_drug;
    private TextView tv_name, tv_price, tv_desc, tv_title, tv_right, tv_submit, tv_doctornum, tv_drugnum, tv_drugtxt;
    /**
     * All are read from intent extras in onCreate. packId is the key for every plan query and is
     * sent as the package id. carePlanId stays null until the first plan reply sets it from the
     * template id, and pull-up paging sends it. from selects the read-only mode and the send path,
     * and groupId and patientId feed the send request.
     */
    private String packId, carePlanId, groupId, patientId, from,gid;
    /**
     * Holds the last plan loaded by the QUERYCAREPLANBYONE reply. It is null until then, so the
     * editor, share and medicine taps do nothing before that reply arrives. Each successful
     * refetch replaces it.
     */
    private CareTemplateDetailDataNew data;
    private LinearLayout layout_line_drug;//用药关怀整个

    /**
     * These are the msg.what values passed to HttpCommClient and matched in mHandler; each
     * request's reply comes back under the code it was sent with.
     */
    public static final int PACKCAREADD = 26;
    private final int QUERYCAREPLANBYONE = 232;
    private final int QUERYCARETEMPLATEDETAIL = 2342;
    private final int FINDCAREPLANPAGE = 2343;
    //医生啊列表
    private ImageView img_head1, img_head2, img_head3;//三个头像
    /**
     * Holds the expert group from the last plan reply. The header avatars and the data handed to
     * the doctor manager screen both read it.
     */
    private List<DoctoreRatios> doctoreRatios;
    /**
     * Page number sent with the next pull-up request. The plan reply resets it to 1 and each
     * successful page reply adds one, so the first pull-up after a load asks for "1" and the next
     * for "2".
     */
    private int curPage = 1;
    private View layout_header;
    public static final int SENDPAYORDERBYNOTICE = 2213;
    /**
     * Local broadcast action that makes this screen reload the plan; it is registered in initData
     * and removed in onDestroy.
     */
    public static final String ACTION_RECEIVE_MESSAGE = "plan.edit.recevie";//消息接受

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_edit_layout);
        // The extras must be read before initView and initData, which use from and packId to set
        // up the screen and the first request.
        packId = getIntent().getStringExtra("id");
        groupId = getIntent().getStringExtra("groupId");
        from = getIntent().getStringExtra("from");
        gid = getIntent().getStringExtra("gid");
        patientId = getIntent().getStringExtra("patientId");
        initView();
        initData();
    }

    /**
     * Must run after initView, which creates every view used here. It also relies on packId and
     * from, which onCreate reads first.
     */
    private void initData() {
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
        tv_title.setText("计划详情");
        tv_right.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        layout_name.setOnClickListener(this);
        layout_price.setOnClickListener(this);
        layout_desc.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_submit.setText("发送");
        layout_doctor.setOnClickListener(this);
        layout_drug.setOnClickListener(this);
        // The adapter starts empty; its items come only from the plan reply and the page replies
        // handled in mHandler.
        adapter = new PlanEditAdapter(this.context, this);
        refreshlistview.setAdapter(adapter);

        // When opened from a notification the screen is read-only: the name, price, description
        // and doctor rows are disabled, their arrow drawables are removed, and share and send are
        // hidden.
        if ("HomeNotificationActivity".equals(from)) {
            tv_name.setEnabled(false);
            layout_name.setEnabled(false);
            tv_name.setCompoundDrawables(null,null,null,null);
            layout_doctor.setEnabled(false);
            layout_price.setEnabled(false);
            tv_price.setCompoundDrawables(null,null,null,null);
            tv_desc.setEnabled(false);
            layout_desc.setEnabled(false);
            TextView tv_desc_title = (TextView) PlanEditActivity.this.getViewById(R.id.tv_desc_title);
            tv_desc_title.setCompoundDrawables(null,null,null,null);
            tv_right.setVisibility(View.GONE);//分享按钮
            tv_submit.setVisibility(View.GONE);//发送按钮
        }

        // First load; the reply fills the header and the list through mHandler. The receiver
        // registered next repeats the same load whenever ACTION_RECEIVE_MESSAGE is sent, so other
        // screens can make this one refresh.
        queryCarePlanByOne();
        //注册广播
        BroadcastManager.getInstance(this).addAction(ACTION_RECEIVE_MESSAGE, new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                String command = intent.getAction();
                if (!TextUtils.isEmpty(command)) {
                    if (ACTION_RECEIVE_MESSAGE.equals(command)) {
                        queryCarePlanByOne();
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SENDPAYORDERBYNOTICE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            SendPayOrderByNotice3Response res = (SendPayOrderByNotice3Response) msg.obj;
                            if (res.isSuccess()) {
                                // Patients are split by isIfNewOrder: those without a new order
                                // already use the plan, and the others were sent it. Example: A
                                // with no new order, and B and C with new orders, give "A" plus
                                // the already-in-use text, followed by "B,C" plus the sent text.
                                // The trailing comma of each name list is cut at lastIndexOf(",").
                                String wuxufasong = "";
                                String fasongchenggong = "";
                                for (int i = 0; i < res.getData().size(); i++) {
                                    SendPayOrderByNotice3Data data = res.getData().get(i);
                                    if (!data.isIfNewOrder()) {
                                        wuxufasong += data.getPatient().getUserName() + ",";
                                    } else {
                                        fasongchenggong += data.getPatient().getUserName() + ",";
                                    }
                                }
                                if(!wuxufasong.equals("")) {
                                    wuxufasong = wuxufasong.substring(0, wuxufasong.lastIndexOf(","));
                                    wuxufasong += "正在使用该计划，无需发送。";
                                }
                                if (!fasongchenggong.equals("")) {
                                    fasongchenggong = fasongchenggong.substring(0, fasongchenggong.lastIndexOf(","));
                                    fasongchenggong += "发送成功！";
                                }
                                UIHelper.ToastMessage(PlanEditActivity.this, wuxufasong + fasongchenggong);

                                //发送成功跳转到首页
                                Intent intent = new Intent();
                                intent.setAction("com.bellalia.doctor.ui.MainActivity");
                                intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());//设置要启动包
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("patientFlag", true);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            UIHelper.ToastMessage(PlanEditActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(PlanEditActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                //套餐编辑
                case PACKCAREADD:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                // A successful PACKCAREADD reply only hides the send button;
                                // nothing is reloaded.
                                tv_submit.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PlanEditActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                //套餐下的关怀详情
                case QUERYCAREPLANBYONE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            QueryCarePlanByOrderNewResponse res = (QueryCarePlanByOrderNewResponse) msg.obj;
                            if (res.isSuccess()) {
                                data = res.getData();
                                // The template id becomes carePlanId, the key that later pull-up
                                // pages are fetched with.
                                carePlanId = data.getTemplateId();

                                // Any status other than "1" leaves the plan viewable but hides
                                // share and turns the send button into a disabled gray notice,
                                // with a toast that explains it. The header fields below are still
                                // filled.
                                if(!data.getStatus().equals("1")){
                                    tv_right.setVisibility(View.GONE);//分享按钮
                                    tv_submit.setText("计划暂时无法使用");
                                    tv_submit.setEnabled(false);
                                    tv_submit.setBackgroundResource(R.color.gray_999999);
                                    UIHelper.ToastMessage(PlanEditActivity.this,"计划暂时无法使用，计划可能被集团禁止使用，或您已退出集团。");
                                }

                                tv_name.setText(data.getCareName());
                                // The price arrives as a string in fen. Null or empty counts as 0.
                                // It is shown with two decimal places, so "1999" shows as ￥19.99. A
                                // non-numeric string makes Integer.valueOf throw.
                                int price = 0;
                                if (data.getPrice() == null || data.getPrice().equals("")) {
                                    price = Integer.valueOf("0");
                                } else {
                                    price = Integer.valueOf(data.getPrice());
                                }
                                tv_price.setText("￥" + BigDecimal.valueOf(price, 2).toPlainString());
                                tv_desc.setText(data.getCareDesc());
                                tv_drugnum.setText("用药关怀（" + data.getCount() + "）");
                                tv_drugtxt.setText(data.getMedicalName());

                                // A fresh plan replaces the list: items are cleared, paging
                                // restarts at curPage 1, and pull-up is turned back on, because an
                                // earlier short page may have set the mode to DISABLED.
                                adapter.removeAll();
                                curPage = 1;
                                refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                adapter.addData(data.getCareItemList());
                                adapter.notifyDataSetChanged();
                                //图像，数量加点击
                                img_head1.setVisibility(View.GONE);
                                img_head2.setVisibility(View.GONE);
                                img_head3.setVisibility(View.GONE);
                                doctoreRatios = data.getDoctoreRatios();
                                if (doctoreRatios != null && doctoreRatios.size() > 0) {
                                    // The group title uses the first member whose groupType is 1,
                                    // plus the member count. If no member has that type,
                                    // tv_doctornum keeps its previous text.
                                    for (DoctoreRatios b : doctoreRatios) {
                                        if (b.getGroupType()==1) {   //是负责人
                                            tv_doctornum.setText(b.getDoctoreName() + "专家组 (" + doctoreRatios.size() + ")");
                                            break;
                                        }
                                    }
                                    // Avatars fill from the right. One doctor uses img_head3, and
                                    // two use img_head2 and img_head3. Three or more show the
                                    // first three in img_head1 to img_head3, so a group of five
                                    // shows members 0, 1 and 2.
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
                            } else {
                                UIHelper.ToastMessage(PlanEditActivity.this, String.valueOf(msg.obj));
                            }
                        } else {
                            UIHelper.ToastMessage(PlanEditActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(PlanEditActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                //保存详情数据
                case QUERYCARETEMPLATEDETAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            // A successful save shows a toast and reloads the plan, so the header
                            // shows the new values.
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(PlanEditActivity.this, "修改成功！");
                                queryCarePlanByOne();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PlanEditActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case FINDCAREPLANPAGE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // The pull indicator is stopped before the reply is checked, so it also stops
                    // when the request fails.
                    refreshlistview.onRefreshComplete();
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            FindCarePlanPageResponse res = (FindCarePlanPageResponse) msg.obj;
                            if (res.isSuccess()) {
                                // A page with fewer than 50 items, or with none, is taken as the
                                // last one and turns pull-up off; a full page of 50 keeps it on.
                                // Each successful reply appends its items to the list and advances
                                // curPage.
                                if (res.getData() == null || res.getData().size() < 50) {
                                    refreshlistview.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                                curPage++;
                                adapter.addData(res.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            UIHelper.ToastMessage(PlanEditActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(PlanEditActivity.this, String.valueOf(msg.obj));
                    }
                    break;

            }
        }
    };

    //上拉加载更多
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (mDialog != null) {
                mDialog.show();
            }
            HttpCommClient.getInstance().findCarePlanPage(context, mHandler, FINDCAREPLANPAGE, carePlanId, "" + curPage);
        }
    };

    private void initView() {
        tv_submit = (TextView) getViewById(R.id.tv_submit);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_right = (TextView) getViewById(R.id.tv_right);
        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
        // The plan summary is a separate layout, inflated without a parent and added as the list's
        // header view, so it scrolls with the care items. Its fields are looked up inside
        // layout_header, not in the activity layout.
        layout_header = LayoutInflater.from(this).inflate(R.layout.health_plan_edit_head_layout, null);
        getViewById(layout_header, R.id.img_doczoom_right).setVisibility(View.GONE);
        tv_name = (TextView) getViewById(layout_header, R.id.tv_name);
        layout_name = (LinearLayout) getViewById(layout_header, R.id.layout_name);
        tv_price = (TextView) getViewById(layout_header, R.id.tv_price);
        layout_price = (LinearLayout) getViewById(layout_header, R.id.layout_price);
        tv_desc = (TextView) getViewById(layout_header, R.id.tv_desc);
        layout_desc = (LinearLayout) getViewById(layout_header, R.id.layout_desc);
        img_head1 = (ImageView) getViewById(layout_header, R.id.img_head1);
        img_head2 = (ImageView) getViewById(layout_header, R.id.img_head2);
        img_head3 = (ImageView) getViewById(layout_header, R.id.img_head3);
        tv_doctornum = (TextView) getViewById(layout_header, R.id.tv_doctornum);
        layout_doctor = (LinearLayout) getViewById(layout_header, R.id.layout_doctor);
        layout_drug = (LinearLayout) getViewById(layout_header, R.id.layout_drug);
        tv_drugnum = (TextView) getViewById(layout_header, R.id.tv_drugnum);
        tv_drugtxt = (TextView) getViewById(layout_header, R.id.tv_drugtxt);
        layout_line_drug = (LinearLayout) getViewById(layout_header, R.id.layout_line_drug);

        // Pull-up loading is on from the start. A short page switches it off, and each plan reload
        // switches it back on.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshlistview.setOnRefreshListener(onRefreshListener2);
        // The header is added here, before initData calls setAdapter. On ListView before Android
        // 4.4, adding a header after setAdapter throws.
        refreshlistview.getRefreshableView().addHeaderView(layout_header);
        tv_submit.setVisibility(View.VISIBLE);
    }

    //查询计划下面的详细关怀
    private void queryCarePlanByOne() {
        // Shows the loading dialog when the base class provides one; the QUERYCAREPLANBYONE branch
        // of mHandler dismisses it.
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().findCarePlanByPack(context, mHandler, QUERYCAREPLANBYONE, packId);
    }

    /**
     * Back action of the title bar; closes the screen without setting a result.
     */
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {//发送到具体病人
            // Send path. When opened from ServicePackageActivity with a known patientId, the plan
            // goes to that patient at once and the reply comes back under SENDPAYORDERBYNOTICE.
            // With no patientId, a patient picker opens with the package and group ids. From any
            // other screen the picker opens without groupId.
            if("ServicePackageActivity".equals(from)){
                if(patientId != null){
                    if (mDialog != null) {
                        mDialog.show();
                    }
                    HttpCommClient.getInstance().sendPayOrderByNotice3(context,mHandler,SENDPAYORDERBYNOTICE,String.valueOf(packId),patientId,groupId,"4");
                }else{
                    Intent intent1 = new Intent(PlanEditActivity.this, HealthPatientActivity.class);
                    intent1.putExtra("packId", String.valueOf(packId));
                    intent1.putExtra("from", PlanEditActivity.class.getSimpleName());
                    intent1.putExtra("groupId", groupId);
                    startActivity(intent1);

                    // The click is counted as an analytics event only when AppConfig reports the
                    // production environment.
                    if (AppConfig.isProEnv(PlanEditActivity.this)) {
                        MobclickAgent.onEvent(PlanEditActivity.this.context, "ys_sy_jkgh_fsjh_click");
                    }
                }
            }else{
                Intent intent1 = new Intent(PlanEditActivity.this, HealthPatientActivity.class);
                intent1.putExtra("packId", String.valueOf(packId));
                intent1.putExtra("from", PlanEditActivity.class.getSimpleName());
                startActivity(intent1);

                if (AppConfig.isProEnv(PlanEditActivity.this)) {
                    MobclickAgent.onEvent(PlanEditActivity.this.context, "ys_sy_jkgh_fsjh_click");
                }
            }
        } else if (id == R.id.layout_name) {//编辑名称
            // Editors need the loaded plan and an id; before the first reply arrives, a tap does
            // nothing. The name and description editors get the price in yuan through
            // Long.valueOf(price) / 100, which throws on a non-numeric price. A null or empty
            // price is passed as 0, as the display path treats it.
            if (data != null && !TextUtils.isEmpty(packId)) {
                Intent intent1 = new Intent(PlanEditActivity.this, PlanEditInfoActivity.class);
                intent1.putExtra("from", "name");
                intent1.putExtra("id", packId);
                intent1.putExtra("groupId", groupId);
                intent1.putExtra("careName", data.getCareName());
                intent1.putExtra("price", String.valueOf(TextUtils.isEmpty(data.getPrice()) ? 0 : Long.valueOf(data.getPrice()) / 100));
                intent1.putExtra("description", data.getCareDesc());
                startActivityForResult(intent1, 100);
            }
        } else if (id == R.id.layout_price) {//编辑价格
            if (data != null && !TextUtils.isEmpty(packId)) {
                Intent intent1 = new Intent(PlanEditActivity.this, PlanEditInfoPriceActivity.class);
                intent1.putExtra("from", "price");
                intent1.putExtra("id", packId);
                intent1.putExtra("groupId", groupId);
                intent1.putExtra("careName", data.getCareName());
                // Unlike the name and description editors, the price editor gets the raw price in
                // fen plus the whole plan object. A null price arrives as the string "null".
                intent1.putExtra("price", String.valueOf(data.getPrice()));//分
                intent1.putExtra("description", data.getCareDesc());
                intent1.putExtra("data", data);
                startActivityForResult(intent1, 100);
            }
        } else if (id == R.id.layout_desc) {//编辑描述
            if (data != null && !TextUtils.isEmpty(packId)) {
                Intent intent1 = new Intent(PlanEditActivity.this, PlanEditInfoActivity.class);
                intent1.putExtra("from", "description");
                intent1.putExtra("id", packId);
                intent1.putExtra("groupId", groupId);
                intent1.putExtra("careName", data.getCareName());
                // Integer division drops the fen: a price of "1999" reaches the editor as "19".
                intent1.putExtra("price", String.valueOf(TextUtils.isEmpty(data.getPrice()) ? 0 : Long.valueOf(data.getPrice()) / 100));
                intent1.putExtra("description", data.getCareDesc());
                startActivityForResult(intent1, 100);
            }
        } else if (id == R.id.layout_doctor) {//转换到CircleFriedns的模式进行传递
            // The expert group is copied into CircleFriend objects, the form the doctor manager
            // screen receives. isReceiveRemind becomes "1" or "0", and getRatioNum must parse as
            // an int, or Integer.parseInt throws. With no plan loaded, or no doctors, the list is
            // empty.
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
                    friend.setFengcheng(Integer.parseInt(bean.getRatioNum()));
                    list.add(friend);
                }
            }
            // The list is handed over twice: cached by CacheManager under
            // PlanDoctorManagerActivity's simple name, and as JSON in the intent. packId goes
            // through a static field of that activity, set before the start call.
            if (!TextUtils.isEmpty(packId)) {
                Intent intent1 = new Intent(PlanEditActivity.this, PlanDoctorManagerActivity.class);
                CacheManager.writeObject(list, PlanDoctorManagerActivity.class.getSimpleName());
                intent1.putExtra("doctors", JsonMananger.beanToJson(list));
                PlanDoctorManagerActivity.packId = String.valueOf(packId);
                startActivityForResult(intent1, PlanDoctorManagerActivity.UDPATE_SUC_CODE);
            }
        } else if (id == R.id.tv_right) {//分享
            if (data!=null){
                // Sharing needs the loaded plan, and the dialog receives it together with packId.
                HealthShareDialog dialog1 = new HealthShareDialog(PlanEditActivity.this,data, String.valueOf(packId));
                dialog1.show();
            }
        } else if (id == R.id.layout_drug) {
            // The medicine manager gets the template id twice, as careItemId and as CarePlanId,
            // plus the plan's execute time, and it is started with request code 126.
            if (data != null) {
                Intent intent1 = new Intent(PlanEditActivity.this, PlanMedicineManagerActivity.class);
                intent1.putExtra("careItemId", data.getTemplateId());
                intent1.putExtra("executeTime", data.getExecuteTime());

                intent1.putExtra("from", PlanEditActivity.class.getSimpleName());
                intent1.putExtra("CarePlanId", data.getTemplateId());
                startActivityForResult(intent1, 126);//操作药品
            }
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        //编辑页返回修改成功时重新查询
        if (arg1 == PlanEditInfoActivity.RESULT_DESC) {
            queryCarePlanByOne();
        }
        if (arg1 == PlanEditInfoActivity.RESULT_NAME) {
            queryCarePlanByOne();
        }
        if (arg1 == PlanEditInfoPriceActivity.RESULT_PRICE) {
            queryCarePlanByOne();
        }
        if (arg1 == 126) {
            queryCarePlanByOne();
        }
    }


    @Override
    protected void onDestroy() {
        // The receiver registered in initData is removed before the activity is torn down, so a
        // later broadcast cannot reload a destroyed screen.
        BroadcastManager.getInstance(this).destroy(ACTION_RECEIVE_MESSAGE);////注销广播
        super.onDestroy();
    }
}
