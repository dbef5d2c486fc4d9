/*
 * Shows a dialog at the bottom of the screen that describes one drug from the DrugBean passed in.
 * A fixed header shows the image, title, specification and maker. A ScrollTabView holds two pages:
 * basic information fields and an HTML manual in a WebView. onCreate builds the views first and
 * then sizes and dims the window. showDialog opens the dialog on its first tab, and closeDialog or
 * either close control dismisses it.
 */
package com.bellalia.mediecinelibraryrealize.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.medicine.view.ScrollTabView;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.DrugBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 药品详情弹窗
 */

public class GetDrugDetailDialog extends Dialog implements View.OnClickListener, ScrollTabView.OnInitView, HttpManager.OnHttpListener {
    private Activity mActivity;
    private ScrollTabView mScrollTabView;
    private TextView tv_classes;//分类
    private TextView tv_sellclass;//销售分类
    private TextView tv_specification;//规格
    private TextView tv_packaging;//包装
    private TextView tv_num;//药品批准文号
    private TextView tv_generalname;//通用名
    private TextView tv_indication;//适应症
    private TextView tv_use;//使用方法
    /**
     * Source of every value shown. Both initView methods read it, so it must be non-null when
     * onCreate runs.
     */
    private DrugBean info;
    /**
     * The WebView for the manual page. It is assigned once the ScrollTabView hands over its page
     * views.
     */
    private WebView wv;

    public GetDrugDetailDialog(Activity context, DrugBean info) {
        super(context, R.style.dialog_with_alpha);
        this.mActivity = context;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets the content view first; initConfig then changes the window's layout
        // attributes.
        initView();
        initConfig();
    }

    private void initConfig() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This plain assignment replaces every other window flag with FLAG_DIM_BEHIND. dimAmount
        // 0.5 dims the content behind the dialog by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        // Together with the layout below, this gives a full-width panel at the bottom of the
        // screen. It wraps its content height.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back key and taps outside the dialog both close it.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    private void initView() {
        // Builds the tab view from the dialog_drug_detail layout; its page-selected callback does
        // nothing.
        mScrollTabView = new ScrollTabView(mActivity, R.layout.dialog_drug_detail, 2, true, new ScrollTabView.OnViewPagerSelectedListener() {
            @Override
            public void onPageSelected(int position) {

            }
        });
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mScrollTabView, lp);
        // The two layouts become the pager pages. The callback receives a list of views and passes
        // its second and third entries to initView(View, View) as the info page and the manual
        // page.
        mScrollTabView.setViewPagerItemView(new int[]{R.layout.layout_basemedieinfo_dialog, R.layout.layout_specification}, new ScrollTabView.OnInitView() {
            @Override
            public void onInit(ArrayList<View> view) {
                initView(view.get(1), view.get(2));
            }
        });
        // These header views are looked up through the dialog, which searches the ScrollTabView
        // set as its content.
        ImageView drugImg = (ImageView) findViewById(R.id.iv_pic);
        TextView drugName = (TextView) findViewById(R.id.tv_name);
        TextView drugWeight = (TextView) findViewById(R.id.tv_weight);
        TextView drugCompany = (TextView) findViewById(R.id.tv_company);
        ImageLoaderHelper.getInstance().displayImage(info.getGoodsImageUrl(), drugImg);
        drugName.setText(info.getGoodsTitle());
        // Joins the specification and the pack specification with two spaces, using "" for an
        // empty value. For example, "10mg" and "24 tablets" give "10mg  24 tablets", and if both
        // are empty the text is just the two spaces.
        drugWeight.setText((TextUtils.isEmpty(info.getGoodsSpecification()) ? "" : info.getGoodsSpecification()) + "  " + (TextUtils.isEmpty(info.getGoodsPackSpecification()) ? "" : info.getGoodsPackSpecification()));
        drugCompany.setText(info.getGoodsManufacturer());
        findViewById(R.id.iv_closed).setOnClickListener(this);
        findViewById(R.id.ll_cancel).setOnClickListener(this);
    }

    /**
     * Fills the info page, showing "无" for each empty value, and sets up the manual WebView.
     */
    private void initView(View infoView, View manualView) {
        tv_classes = (TextView) infoView.findViewById(R.id.tv_classes);
        tv_sellclass = (TextView) infoView.findViewById(R.id.tv_sellclass);
        tv_specification = (TextView) infoView.findViewById(R.id.tv_specification);
        tv_packaging = (TextView) infoView.findViewById(R.id.tv_packaging);
        tv_num = (TextView) infoView.findViewById(R.id.tv_num);
        tv_generalname = (TextView) infoView.findViewById(R.id.tv_generalname);
        tv_indication = (TextView) infoView.findViewById(R.id.tvIndicationDes);
        tv_use = (TextView) infoView.findViewById(R.id.tv_use);
        tv_indication.setText(TextUtils.isEmpty(info.getIndicationsText()) ? "无" : info.getIndicationsText());
        tv_sellclass.setText(TextUtils.isEmpty(info.getFormText()) ? "无" : info.getFormText());
        tv_use.setText(TextUtils.isEmpty(info.getGeneralUsageDes())?"无":info.getGeneralUsageDes());
        tv_num.setText(TextUtils.isEmpty(info.getNumber())?"无":info.getNumber());
        wv = (WebView) manualView.findViewById(R.id.wv_advertise_detail);
        WebSettings webSettings = wv.getSettings();
        // JavaScript is enabled before any content is loaded, so scripts in the manual HTML can
        // run.
        webSettings.setJavaScriptEnabled(true);

        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // 按屏幕密度设置默认缩放
        if (mDensity == DisplayMetrics.DENSITY_LOW) {
            wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        // Loads the manual as an HTML string with a null base URL, and only when it is non-empty,
        // so an empty manual leaves the page blank.
        if (!TextUtils.isEmpty(info.getManual()))
            wv.loadDataWithBaseURL(null, "" + info.getManual(), "text/html", "UTF-8", null);
    }

    public void getData(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
    }

    @Override
    public void onInit(ArrayList<View> view) {

    }

    @Override
    public void onClick(View view) {
        // Both close controls lead to closeDialog.
        if (view.getId() == R.id.ll_cancel) {
            closeDialog();
        } else if (view.getId() == R.id.iv_closed) {
            closeDialog();
        }
    }

    public void showDialog() {
        // Does nothing if the dialog is already showing. The tab reset comes after show, so every
        // opening starts on the first page.
        if (!this.isShowing()) {
            this.show();
            if (mScrollTabView != null) {
                mScrollTabView.setSelectedTab(0);
            }
        }
    }

    public void closeDialog() {
        // Guarded by isShowing, so calling it while the dialog is hidden does nothing.
        if (this.isShowing()) dismiss();
    }

    @Override
    public void onSuccess(Result result) {
    }

    @Override
    public void onSuccess(ArrayList response) {
    }

    @Override
    public void onFailure(Exception ex, String message, int what) {
    }
}
