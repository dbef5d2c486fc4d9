/*
 * Shows a bottom-anchored dialog of five share buttons and sends the chosen content through the
 * ShareSDK one-key share. A tap first reports a platform code to the optional ShareCountListener.
 * It then builds the share from the ShareModel given to the constructor, shows it for that one
 * platform, records a click event and closes the dialog. The model and its getData() must be
 * non-null by the time a button is tapped, because showShare reads them without checks.
 */
package com.bellalia.community.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bellalia.community.R;
import com.bellalia.community.http.action.CommunityClick;
import com.bellalia.community.model.ShareModel;

public class CommunityShareDialog extends Dialog implements
		android.view.View.OnClickListener {
	private TextView mWeiXin;
	private TextView mWXCircle;
	private TextView mQq;
	private TextView mWeibo;
	private TextView mQqSpace;
	private ShareModel mShareModel;
	private Context mContext;
	/**
	 * These string codes are what addShareCount receives; they are separate from the ShareSDK
	 * platform names passed to showShare.
	 */
	private final String WEICHAT = "0";
	private final String QQ_PLATFORM = "1";
	private final String WEIBO = "2";
	private final String WEICHAT_CIRCLE = "3";
	private final String QQZONE = "4";
	
	private ShareCountListener mListener;
	
	public interface ShareCountListener {
		void addShareCount(String shareType);
	}
	
	public CommunityShareDialog(Context context, ShareModel model) {
		super(context, R.style.Dialog);
		mContext = context;
		mShareModel = model;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_community_share);
		Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning flags replaces every flag the window had with dimming alone, and dimAmount 0.5
        // half-darkens the screen behind the sheet.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        // setLayout runs after setAttributes so the sheet spans the full screen width while its
        // height wraps the buttons.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		mWeiXin = (TextView)findViewById(R.id.tv_weixin);
		mWXCircle = (TextView)findViewById(R.id.tv_circle);
		mQq = (TextView)findViewById(R.id.tv_qq);
		mWeibo = (TextView)findViewById(R.id.tv_weibo);
		mQqSpace = (TextView)findViewById(R.id.tv_qq_space);

		mWeiXin.setOnClickListener(this);
		mWXCircle.setOnClickListener(this);
		mQq.setOnClickListener(this);
		mWeibo.setOnClickListener(this);
		mQqSpace.setOnClickListener(this);
	}

	/**
	 * Dialog only gets touches that no child view handled, so a tap outside the share buttons
	 * closes the dialog; returning true consumes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}
	
	/**
	 * The count is reported before the share UI opens, so a share the user later cancels is still
	 * counted.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_weixin) {
			if (mListener != null)
				mListener.addShareCount(WEICHAT);
			showShare(Wechat.NAME);
		} else if (id == R.id.tv_circle) {
			if (mListener != null)
				mListener.addShareCount(WEICHAT_CIRCLE);
			showShare(WechatMoments.NAME);
		} else if (id == R.id.tv_qq) {
			if (mListener != null)
				mListener.addShareCount(QQ_PLATFORM);
			showShare(QQ.NAME);
		} else if (id == R.id.tv_weibo) {
			if (mListener != null)
				mListener.addShareCount(WEIBO);
			showShare(SinaWeibo.NAME);
		} else if (id == R.id.tv_qq_space) {
			if (mListener != null)
				mListener.addShareCount(QQZONE);
			showShare(QZone.NAME);
		}
	}
	
	/**
	 * Builds the share for one platform. WeChat Moments uses the share name as its title and the
	 * other platforms use the app name. Weibo's text gets the link appended after the share name,
	 * while the rest send only the name. A null cert path or one starting with "http" goes to
	 * setImageUrl, and anything else, such as "/sdcard/a.jpg", is treated as a local file path.
	 */
	private void showShare(String platform){
		// The SDK is initialised on every share, just before the OnekeyShare is built.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		Resources resources = mContext.getResources();
		if(platform.equals(WechatMoments.NAME)){
			oks.setTitle(mShareModel.getShareName());
		}
		else{
			oks.setTitle(resources.getString(R.string.app_name));
		}
		
		if(platform.equals(SinaWeibo.NAME)){
			oks.setText(mShareModel.getShareName()+" 分享链接："+mShareModel.getData().getUrl());
		}
		else{
			oks.setText(mShareModel.getShareName());
		}
		//分享活动图片
		if (mShareModel.getCertPath() == null
				|| mShareModel.getCertPath().startsWith("http")) {
			oks.setImageUrl(mShareModel.getCertPath());
		} else {
			oks.setImagePath(mShareModel.getCertPath());
		}
		//信息链接
		oks.setUrl(mShareModel.getData()
				.getUrl());
		oks.setTitleUrl(mShareModel.getData().getUrl());
		
		oks.setComment("");
		oks.setSite(mContext.getString(R.string.app_name));
		oks.setSiteUrl(mShareModel.getData().getUrl());
		// Fixing the platform sends the share straight to the tapped target rather than offering a
		// platform choice.
		oks.setPlatform(platform);
		oks.show(mContext);
		// The event is recorded once the share UI is shown, not when the platform confirms a
		// share.
		CommunityClick.onClick(getContext(), CommunityClick.pg_fxcg);
		dismiss();
	}

	public void setShareCountListener(ShareCountListener shareCountListener){
		mListener = shareCountListener;
	}
	
}
