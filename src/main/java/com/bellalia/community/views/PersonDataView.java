/*
 * Binds a PersonModel onto an already-inflated profile header layout. The constructor looks up the
 * child views once, and each setPersonalData call fills them in. The header background depends on
 * the app type. User type 1 shows a name and avatar. User type 3 also shows a doctor title and, in
 * the PATEIN app type with a group name, a tappable group label that opens the group detail
 * screen. Other user types change only the background.
 */
package com.bellalia.community.views;

import android.content.Context;
import com.bellalia.common.widget.CircleImageView;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.community.R;
import com.bellalia.community.model.PersonModel;
import com.bellalia.community.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonDataView {
	private LinearLayout view;
	private TextView name_txt;
	private TextView title_txt;
	private TextView hospital_txt;
	private TextView hospital_title_txt;
	private CircleImageView head_img;
	private TextView group_txt;
	private LinearLayout hospital_layout;
	private Context context;
	private ImageView head_bg;

	/**
	 * The layout passed in must contain these ids; a missing one leaves its field null, and
	 * setPersonalData would then fail on it.
	 */
	public PersonDataView(Context context, LinearLayout view) {
		this.context = context;
		this.view = view;
		this.name_txt = (TextView) view.findViewById(R.id.name_txt);
		this.title_txt = (TextView) view.findViewById(R.id.title_txt);
		this.hospital_txt = (TextView) view.findViewById(R.id.hospital_txt);
		this.hospital_title_txt = (TextView) view
				.findViewById(R.id.hospital_title_txt);
		this.group_txt = (TextView) view.findViewById(R.id.group_txt);
		this.head_img = (CircleImageView) view.findViewById(R.id.head_img);
		this.hospital_layout = (LinearLayout) view
				.findViewById(R.id.hospital_layout);
		this.head_bg = (ImageView) view.findViewById(R.id.head_bg);
	}
	public void setPersonalData(final PersonModel item){
		// A null item also falls through to the icon_doctor_bg_d background.
		if (item != null && item.getAppType()==JumpHelper.AppType.PATEIN) {
			head_bg.setBackgroundResource(R.drawable.icon_doctor_bg);
		} else {
			head_bg.setBackgroundResource(R.drawable.icon_doctor_bg_d);
		}
		if(item != null){
			// For a non-null item, getUserInfo() is dereferenced without a check.
			if (item.getUserInfo().getUserType() == 1) {
				name_txt.setText(item.getUserInfo().getName());
				// A null or empty head URL shows the default head; otherwise ImageLoader loads it
				// asynchronously with the shared circle options.
				if(!TextUtils.isEmpty(item.getUserInfo().getHeadPic())){
					ImageLoader.getInstance().displayImage(item.getUserInfo().getHeadPic(), head_img, CommonUtils.getCircleOptions());
				}else{
					head_img.setImageResource(R.drawable.ic_default_head);
				}
			} else if (item.getUserInfo().getUserType() == 3) {
				// This branch is the only place that changes title_txt visibility.
				title_txt.setVisibility(View.VISIBLE);
				name_txt.setText(item.getUserInfo().getName());
				title_txt.setText(item.getUserInfo().getDoctorTitle());
				if(!TextUtils.isEmpty(item.getUserInfo().getHeadPic())){
					ImageLoader.getInstance().displayImage(item.getUserInfo().getHeadPic(), head_img, CommonUtils.getCircleOptions());
				}else{
					head_img.setImageResource(R.drawable.ic_default_head);
				}
				if (item.getAppType() == JumpHelper.AppType.PATEIN
						&& !TextUtils.isEmpty(item.getUserInfo().getGroupName())) {
					String groupName = item.getUserInfo().getGroupName();
					int groupName_length=groupName.length();
					// A group name of 25 characters becomes its first 20 plus "...", 23 in all; a
					// name of exactly 20 is left unchanged.
					if (groupName_length>20){
						groupName = groupName.substring(0,20)+"...";
					}
					group_txt.setText(groupName);
					group_txt.setVisibility(View.VISIBLE);
					// A cert status of "P" adds the verify icon on the left, and the triangle
					// always sits on the right. setCompoundDrawables uses the drawables' own
					// bounds, so each one needs setBounds first or it would not be drawn.
					if (item.getUserInfo().getCertStatus()!=null && "P".equals(item.getUserInfo().getCertStatus())){
						Drawable drawable = context.getResources().getDrawable(R.drawable.icon_doctor_verify);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						Drawable triangleIcon = context.getResources().getDrawable(R.drawable.icon_triangle);
						triangleIcon.setBounds(0, 0, triangleIcon.getMinimumWidth(), triangleIcon.getMinimumHeight());
						group_txt.setCompoundDrawables(drawable,null,triangleIcon,null);
					} else {
						Drawable triangleIcon = context.getResources().getDrawable(R.drawable.icon_triangle);
						triangleIcon.setBounds(0, 0, triangleIcon.getMinimumWidth(), triangleIcon.getMinimumHeight());
						group_txt.setCompoundDrawables(null,null,triangleIcon,null);
					}
					// The click reads the group name and id from the item captured at bind time
					// and hands them to JumpHelper with the target screen's name.
					group_txt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent();
							it.putExtra("groupName", item.getUserInfo().getGroupName());
							it.putExtra("groupId", item.getUserInfo().getGroupId());
							JumpHelper.jump(context,it,"DoctorGroupDetailActivity",0);
						}
					});
				} else {
					// Hiding the label and removing its listener keeps a view rebound to a
					// different person from opening the previous group.
					group_txt.setVisibility(View.GONE);
					group_txt.setOnClickListener(null);
				}

			}
		}
	}

}
