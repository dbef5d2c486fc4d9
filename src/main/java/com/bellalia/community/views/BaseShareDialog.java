/*
 * Bottom-anchored share dialog that lists platforms in a grid; tapping one dismisses the dialog
 * and shares the ShareModel from setShareData to that single platform with ShareSDK's OnekeyShare.
 * Views are built in the constructor so the chained setters work before show, while onCreate
 * attaches the content view and sizes the window. Share data must be set before a tap, since
 * without it no share UI opens. ShareSDK is initialized on the first share made from each dialog
 * instance.
 */
package com.bellalia.community.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bellalia.common.DCommonSdk;
import com.bellalia.community.R;
import com.bellalia.community.adapter.BaseAdapter;
import com.bellalia.community.model.ShareModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseShareDialog extends Dialog implements AdapterView.OnItemClickListener
{
	protected ImageView ivShareIcon;
	protected TextView tvShareTitle;
	protected GridView gvShare;
	protected LinearLayout llShareTitleContent;
	private View contentView;
	private ShareModel shareData;
	private boolean initShareSDK = false;
	/**
	 * Backs the grid adapter; show fills it with defaults when it is still empty.
	 */
	private List<SharePlafrom> shareItems = new ArrayList<SharePlafrom>();

	public BaseShareDialog(Context context, int theme)
	{
		super(context, theme);
		initView();
	}

	public BaseShareDialog(Context context)
	{
		this(context, R.style.Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(contentView);
		initWindow();
	}

	private void initView()
	{
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_share_base, null);
		ivShareIcon = (ImageView) contentView.findViewById(R.id.iv_share_icon);
		tvShareTitle = (TextView) contentView
				.findViewById(R.id.tv_share_title);
		gvShare = (GridView) contentView.findViewById(R.id.gv_share);
		llShareTitleContent = (LinearLayout) contentView
				.findViewById(R.id.ll_share_title_content);
		gvShare.setAdapter(new InnerAdapter(getContext(), shareItems));
		gvShare.setOnItemClickListener(this);
		gvShare.setSelector(R.drawable.selector_gridview);
		// Default title and a visible header; callers can replace either through the setters.
		setShareTitle("分享到").setTitleVisible(View.VISIBLE);
	}

	public ShareModel getShareData()
	{
		return shareData;
	}

	public BaseShareDialog setShareData(ShareModel shareData)
	{
		this.shareData = shareData;
		return this;
	}

	public BaseShareDialog setShareTitle(String title)
	{
		tvShareTitle.setText(title);
		return this;
	}

	public BaseShareDialog setShareTitle(int res)
	{
		tvShareTitle.setText(res);
		return this;
	}

	public BaseShareDialog setShareIcon(int res)
	{
		ivShareIcon.setBackgroundResource(res);
		return this;
	}

	public BaseShareDialog setTitleVisible(int visible)
	{
		llShareTitleContent.setVisibility(visible);
		return this;
	}

	public BaseShareDialog setGrideViewLine(int lineNum)
	{
		gvShare.setNumColumns(lineNum);
		return this;
	}

	public BaseShareDialog setShareItems(SharePlafrom... items)
	{
		shareItems.clear();
		// Empty arguments just clear the list and return, so show later falls back to the default
		// platforms.
		if (items.length == 0)
		{
			return this;
		}
		shareItems.addAll(Arrays.asList(items));
		((BaseAdapter<SharePlafrom>) gvShare.getAdapter())
				.notifyDataSetChanged();
		return this;
	}

	public void show()
	{
		// Defaults are only added when no items were set, in this order: WEICHAT, WECHATMOMENTS,
		// SINAWEIBO, Q, QZONE.
		if (shareItems.isEmpty())
		{
			shareItems.add(SharePlafrom.WEICHAT);
			shareItems.add(SharePlafrom.WECHATMOMENTS);
			shareItems.add(SharePlafrom.SINAWEIBO);
			shareItems.add(SharePlafrom.Q);
			shareItems.add(SharePlafrom.QZONE);
		}
		super.show();
	}

	private void initWindow()
	{
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Assigning flags replaces every flag in the attributes with FLAG_DIM_BEHIND alone,
		// dimming the content behind at half strength; the window then spans the full width at the
		// bottom and wraps its height.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.5f;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(layoutParams);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Final so that subclasses change behaviour through the protected onItemClick instead; the
	 * dialog closes before sharing starts, and position indexes shareItems in grid order.
	 */
	final public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		dismiss();
		onItemClick(shareItems.get(position), view);
	}

	protected void onItemClick(SharePlafrom platforName, View view)
	{
		OnekeyShare params = getShareParams(platforName);
		share(params);

	}

	protected OnekeyShare getShareParams(SharePlafrom platforName)
	{
		// Null means share does nothing except the one-time ShareSDK setup.
		if (shareData == null)
		{
			return null;
		}
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// Only WECHATMOMENTS uses the share name as title; every other platform gets the app name.
		if (platforName == SharePlafrom.WECHATMOMENTS)
		{
			oks.setTitle(shareData.getShareName());
		}
		else
		{
			oks.setTitle(getContext().getString(R.string.app_name));
		}
		// SINAWEIBO gets the link inside its text; the others get the share name alone.
		if (platforName == SharePlafrom.SINAWEIBO) {
			oks.setText(shareData.getShareName() + " 分享链接："
					+ shareData.getData().getUrl());
		} else {
			oks.setText(shareData.getShareName());
		}
		// Paths starting with http, which also covers https, are loaded as image URLs; empty or
		// other paths are passed as local file paths.
		if (TextUtils.isEmpty(shareData.getCertPath())
				|| !shareData.getCertPath().startsWith("http"))
		{
			oks.setImagePath(shareData.getCertPath()); // 图片本地路径
		}
		else
		{
			oks.setImageUrl(shareData.getCertPath()); // 图片网络路径
		}
		// getData() must be non-null here, as its URL fills the link, title link and site link.
		oks.setUrl(shareData.getData().getUrl());
		oks.setTitleUrl(shareData.getData().getUrl());
		oks.setComment("");
		oks.setSite(DCommonSdk.mContext.getString(R.string.app_name));
		oks.setSiteUrl(shareData.getData().getUrl());
		oks.setPlatform(platforName.plaformName); // 只对某个平台分享
		return oks;
	}

	private void share(OnekeyShare shareParams)
	{
		if (!initShareSDK)
		{
			initShareSDK = true;
			ShareSDK.initSDK(getContext());
		}
		if (shareParams != null)
		{
			shareParams.show(getContext());
		}
	}
	public class InnerAdapter extends BaseAdapter<SharePlafrom>
	{

		public InnerAdapter(Context context)
		{
			super(context);
		}

		public InnerAdapter(Context context, List<SharePlafrom> data)
		{
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			SharePlafrom data = getItem(position);
			// Reuses a recycled item view and inflates only when none is given; each call rebinds
			// the title and icon from the platform at that position.
			if (convertView == null)
			{
				convertView = View.inflate(parent.getContext(),
						R.layout.base_share_item, null);
			}
			TextView itemName = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			itemName.setText(data.title);
			ImageView itenLogo = (ImageView) convertView
					.findViewById(R.id.iv_item_icon);
			itenLogo.setImageResource(data.icon);
			return convertView;
		}
	}
}
