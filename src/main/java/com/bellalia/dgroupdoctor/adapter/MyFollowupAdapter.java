/*
 * Builds each row of a follow-up patient list from FollowPatient items that BaseAdapter's getItem
 * supplies. getView inflates or recycles a row and caches its views in a ViewHolder stored as the
 * row's tag. It then fills in the title, name, sex and age, time and status, and loads the head
 * picture through the shared ImageLoader. The row button carries the item's issue URL as its tag.
 * A click opens WebActivity through the hosting MyFollowupActivity, passing that URL as the "url"
 * extra.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.FollowPatient;
import com.bellalia.dgroupdoctor.ui.WebActivity;
import com.bellalia.dgroupdoctor.ui.health.MyFollowupActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyFollowupAdapter extends BaseAdapter<FollowPatient> {
	private MyFollowupActivity activity;
	/**
	 * Holder of the row being bound; getView reassigns it on every call, so it only refers to the
	 * current row during that call.
	 */
	private ViewHolder holder;
	private Context mContext;

	public MyFollowupAdapter(Context context, MyFollowupActivity activity) {
		super(context);
		this.activity = activity;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_followup_item_layout, null);
			holder = new ViewHolder();
			holder.tv_taocan = (TextView) convertView
					.findViewById(R.id.tv_taocan);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img_head = (ImageView) convertView
					.findViewById(R.id.img_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_sexage = (TextView) convertView
					.findViewById(R.id.tv_sexage);
			holder.btn_handle = (Button) convertView
					.findViewById(R.id.btn_handle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FollowPatient bean = getItem(position);
		holder.tv_taocan.setText(bean.getTitle());
		holder.tv_name.setText(bean.getPatientName());
		// Blank sex and age are written back into the bean itself, so the label reads e.g. " 0岁"
		// instead of containing "null", and later reads of the same item see these defaults.
		if (TextUtils.isEmpty(bean.getSex())) {
			bean.setSex("");
		}
		if (TextUtils.isEmpty(bean.getAge())) {
			bean.setAge("0");
		}
		holder.tv_sexage.setText(bean.getSex() + " " + bean.getAge() + "岁");
		holder.tv_time.setText(bean.getAddTime());

		// Only status "1" shows the unanswered label on a gray button; any other value, including
		// null, shows the answered label with the start-button selector.
		if ("1".equals(bean.getStatus())) {
			holder.btn_handle.setText("未回答");
			holder.btn_handle
					.setBackgroundResource(R.drawable.corner_gray_btn);
		} else {
			holder.btn_handle.setText("已回答");
			holder.btn_handle.setBackgroundResource(R.drawable.selector_btn_start);
		}
		// The listener reads the URL from the clicked view's tag, so a recycled button opens the
		// URL of the item bound to it last.
		holder.btn_handle.setTag(bean.getIssueUrl());
		holder.btn_handle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, WebActivity.class);
				intent.putExtra("url", String.valueOf(v.getTag()));
				activity.startActivity(intent);
			}
		});
		
		// Image loading goes through the app-wide ImageLoader singleton with the shared
		// head-picture options, so every row uses the same placeholder and caching settings.
		ImageLoader.getInstance().displayImage(bean.getPatientPic(),holder.img_head, CommonUitls.getHeadOptions());
		return convertView;
	}

	public class ViewHolder {
		TextView tv_name;
		TextView tv_sexage;
		TextView tv_taocan;
		TextView tv_time;
		TextView tv_detail;
		TextView tv_statuinfo;
		ImageView img_head;
		LinearLayout layout_detail;
		Button btn_handle;
	}

}
