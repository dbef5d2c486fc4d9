/*
 * Shows a care plan's QR code in a centered, dimmed dialog and lets the user share the plan to
 * WeChat friends, WeChat Moments or QQ through ShareSDK's OnekeyShare, or send it in the app by
 * opening a contacts screen. onCreate binds the buttons to onClick, which dispatches on the view
 * id. Each share builds a fresh OnekeyShare from the CareTemplateDetailDataNew passed in. Any
 * touch that no view inside the dialog handles closes it.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.doctor.activity.PlanEditActivity;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HealthShareDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView tv_submit;

    private ImageView img_qrcode;
    private TextView tv_msg;

    private CareTemplateDetailDataNew data;

    private String packId;

    /**
     * data must be non-null, since onCreate and every share button read it. packId is passed to the
     * contacts screen; shares carry the plan's thumbnail.
     */
    public HealthShareDialog(Context context, CareTemplateDetailDataNew data, String packId) {
        super(context, R.style.health_dialog);
        this.mContext = context;
        this.packId = packId;
        this.data = data;
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_health_share);
        Window dialogWindow = this.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Plain assignment replaces the window's flags with dim-behind alone, rather than adding
        // that flag to the ones already set.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;// 设置昏暗度为0.5

        // 将属性设置给窗体
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // -2 is WRAP_CONTENT for both width and height, so the dialog takes the size of its
        // layout.
        dialogWindow.setLayout(-2, -2);

        img_qrcode = (ImageView) findViewById(R.id.img_qrcode);

        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_weixin.setOnClickListener(this);
        tv_circle = (TextView) findViewById(R.id.tv_circle);
        tv_circle.setOnClickListener(this);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_qq.setOnClickListener(this);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        // data is first read here, when the dialog is first shown, not in the constructor; the
        // image loading options come from CommonUitls.
        ImageLoader.getInstance().displayImage(data.getQrCodePath(),
                img_qrcode, CommonUitls.getOptions());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog calls this only for touches that no view inside it consumed, such as taps outside
        // the window; returning true marks the event as handled.
        this.dismiss();
        return true;
    }

    private TextView tv_weixin;
    private TextView tv_circle;
    private TextView tv_qq;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button returns at once; the other ids are each tested in turn, and an id that
        // matches none of them does nothing.
        if (id == R.id.tv_submit) {
            dismiss();
            return;
        }
        if (id == R.id.tv_weixin) {// 微信好友
            showShare(Wechat.NAME);
        }

        if (id == R.id.tv_circle) {
            showShare(WechatMoments.NAME);
        }

        if (id == R.id.tv_qq) {
            showShare(QQ.NAME);
        }

        if (id == R.id.tv_msg) {
            Intent intent = new Intent();
            // The target screen is named by a text class name, so a renamed class is not caught at
            // compile time; the name must resolve to an activity in the running app.
            intent.setClassName(mContext, "com.bellalia.dgroupdoctor.ui.circle.FriendsContactsActivity");
            intent.putExtra("from", PlanEditActivity.class.getSimpleName());
            // String.valueOf turns a null packId into the text "null", so the extra is always a
            // non-null string.
            intent.putExtra("packId", String.valueOf(packId));
            mContext.startActivity(intent);
        }
    }

    // 可以显示单项分享
    private void showShare(String platform) {
        // Title example: careName "Plan" with price "1990" gives "Plan ￥19.90", since
        // BigDecimal.valueOf(1990, 2) is 19.90.
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // The title is the care name, then the currency sign, then the price (fen) in yuan.
        oks.setTitle(data.getCareName() + " ￥" + (TextUtils.isEmpty(data.getPrice()) ? "0" : BigDecimal.valueOf(Long.parseLong(data.getPrice()), 2).toPlainString()));

        // One address, the share link, fills the title link, the page link and the site link.
        oks.setTitleUrl(data.getShareLinkPath());

        oks.setText(data.getCareDesc());
        oks.setImageUrl(data.getThumPath());
        oks.setUrl(data.getShareLinkPath());

        oks.setComment("");
        oks.setSite(mContext.getString(R.string.app_name));

        oks.setSiteUrl(data.getShareLinkPath());

        oks.setPlatform(platform);
        oks.show(mContext);
    }
}
