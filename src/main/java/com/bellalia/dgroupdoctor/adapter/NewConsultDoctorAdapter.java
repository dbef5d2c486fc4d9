/*
 * Lists incoming consultation friend applications as rows showing the applicant's name, title,
 * department, hospital, formatted apply time and avatar. Each row has three actions. The remark
 * arrow opens ConsultDoctorDetailActivity with the row's fields passed as intent extras. The
 * ignore and accept buttons pass the row's consultation apply id back to the owning
 * NewConsultDoctorActivity, which performs the request. Each row's index is stored in the clicked
 * view's tag and read back when the click happens.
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
import android.widget.TextView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.ApplyFriendPageData;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultDoctorDetailActivity;
import com.bellalia.dgroupdoctor.ui.consultation.NewConsultDoctorActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewConsultDoctorAdapter extends BaseAdapter<ApplyFriendPageData> {
	private LayoutInflater inflater;
	public Context mContext;
	/**
	 * Opaque value from the caller that is only forwarded as the "title" extra to the detail
	 * screen.
	 */
	private int mTitle;
	/**
	 * Target for the ignore and accept callbacks, which this adapter does not handle itself.
	 */
	private NewConsultDoctorActivity mActivity;

	public NewConsultDoctorAdapter(Context context, int title, NewConsultDoctorActivity activity) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.mTitle = title;
		this.mActivity = activity;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder ;
		if (null == view) {
			view = inflater.inflate(R.layout.item_requirement, null);
			holder = new Holder();
			holder.avatar_img = (ImageView) view.findViewById(R.id.avatar_img);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.position = (TextView) view.findViewById(R.id.position);
			holder.department = (TextView) view.findViewById(R.id.department);
			holder.hospital = (TextView) view.findViewById(R.id.hospital);
			holder.time_txt = (TextView) view.findViewById(R.id.time_txt);
			holder.remark_arrow = (TextView) view.findViewById(R.id.remark_arrow);
			holder.ignore_btn = (Button) view.findViewById(R.id.ignore_btn);
			holder.accept_btn = (Button) view.findViewById(R.id.accept_btn);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		ApplyFriendPageData bean = dataSet.get(position);
		holder.name.setText(bean.getName());
		holder.position.setText(bean.getTitle());
		holder.department.setText(bean.getDepartments());
		holder.hospital.setText(bean.getHospital());
		// The raw apply time is first turned into a string by f_long_2_str and then reformatted
		// for display.
		String time = TimeUtils.getFormaterSimpleDate(TimeUtils.f_long_2_str(bean.getApplyTime()));
		holder.time_txt.setText(time);
		String headPicFileName = bean.getHeadPicFilleName();
		// The URL is built from the doctor id and the head picture file name; when it comes back
		// empty, the bundled default doctor image is used instead of loading anything.
		String url = StringUtils.getAvatarUrl(bean.getDoctorId(), headPicFileName);
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, holder.avatar_img);
		}else {
			holder.avatar_img.setImageResource(R.drawable.doctor_normal);
		}

		
		//查看备注详情
		holder.remark_arrow.setTag(position);
		// The listener reads the index from the view's tag rather than from the position
		// parameter, because position is not final and cannot be captured. The tag is set again on
		// every bind, so a recycled row always reports its current index.
		holder.remark_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds a boxed Integer, so it is turned into a String and then parsed
				// back to an int.
				int postion = Integer.parseInt(String.valueOf(v.getTag()));
				Intent intent = new Intent(mContext,ConsultDoctorDetailActivity.class);
				intent.putExtra("title", mTitle);
				intent.putExtra("name", dataSet.get(postion).getName());
				intent.putExtra("position", dataSet.get(postion).getTitle());
				intent.putExtra("department", dataSet.get(postion).getDepartments());
				intent.putExtra("hospital", dataSet.get(postion).getHospital());
				// The unformatted apply time is passed so the detail screen can format it itself.
				intent.putExtra("time", dataSet.get(postion).getApplyTime());
				intent.putExtra("headPicFileName", dataSet.get(postion).getHeadPicFilleName());
				// The consultation apply id identifies this application on the detail screen,
				// alongside the doctor id passed below.
				intent.putExtra("consultationId", dataSet.get(postion).getConsultationApplyFriendId());
				intent.putExtra("applyMessage", dataSet.get(postion).getApplyMessage());
				intent.putExtra("doctorId", dataSet.get(postion).getDoctorId());
				mContext.startActivity(intent);
			}
		});
		
		//忽略消息
		holder.ignore_btn.setTag(position);
		holder.ignore_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int postion = Integer.parseInt(String.valueOf(v.getTag()));
				// The adapter only forwards the id; it does not remove the row or refresh the list
				// itself.
				mActivity.ignoreApply(dataSet.get(postion).getConsultationApplyFriendId());
			}
		});
		
		//同意请求
		holder.accept_btn.setTag(position);
		holder.accept_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int postion = Integer.parseInt(String.valueOf(v.getTag()));
				// As with ignore, the activity is responsible for sending the accept request and
				// updating the list.
				mActivity.acceptApply(dataSet.get(postion).getConsultationApplyFriendId());

			}
		});
		return view;
	}

	public class Holder {
		ImageView avatar_img;
		TextView name;
		TextView position;
		TextView department;
		TextView hospital;
		TextView time_txt;
		TextView remark_arrow;
		Button ignore_btn;
		Button accept_btn;
	}

}
