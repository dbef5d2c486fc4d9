/*
 * Fills list rows with DoctorGroupDoctor items taken from the superclass's item list. Each row
 * inflates R.layout.item_doctor_group_expert and keeps its views in a ViewHolder stored as the
 * row's tag. A row can carry an optional header strip above the doctor's avatar, name, position,
 * styled inquiry count, departments and specialty, and the item's show-title, title-image and
 * show-more fields decide that strip. getView runs the same binding steps for a freshly inflated
 * row and for a recycled one, so any change to what a row shows must be made in both branches.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.Logger;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.DoctorGroupDoctor;
import com.bellalia.dgroupdoctor.ui.circle.DoctorGropuInfoActivity;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Items are read through the superclass's getItem(position), and rows are inflated with its
 * mContext. The separately stored context field is the one used to build the count's
 * text-appearance spans.
 */
public class DoctorGroupExpertAdapter2 extends BaseAdapter<DoctorGroupDoctor> {

	private Context context;
	/**
	 * Only the two-argument constructor sets this field; the one-argument constructor leaves it
	 * null.
	 */
	private DoctorGropuInfoActivity activity;

	public DoctorGroupExpertAdapter2(Context mContext, DoctorGropuInfoActivity activity) {
		super(mContext);
		this.context = mContext;
		this.activity = activity;
	}

	public DoctorGroupExpertAdapter2(Context mContext) {
		super(mContext);
		this.context = mContext;
	}

	/**
	 * Every bound view gets a setter on every call, including the hide cases, because a recycled
	 * row still holds the previous item's text and visibility.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		DoctorGroupDoctor doctor = getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_group_expert, null);

			viewHolder.more_layout = (RelativeLayout) convertView.findViewById(R.id.more_layout);
			viewHolder.more_doctor_group_img = (ImageView) convertView.findViewById(R.id.more_doctor_group_img);
			viewHolder.more_doctor_group = (TextView) convertView.findViewById(R.id.more_doctor_group);
			viewHolder.more = (TextView) convertView.findViewById(R.id.more);
			viewHolder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
			viewHolder.free_img = (TextView) convertView.findViewById(R.id.free_img);
			viewHolder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
			viewHolder.doctor_title = (TextView) convertView.findViewById(R.id.doctor_title);
			viewHolder.patient_num = (TextView) convertView.findViewById(R.id.patient_num);
			viewHolder.expert_num = (TextView) convertView.findViewById(R.id.expert_num);
			viewHolder.doctor_introduce = (TextView) convertView.findViewById(R.id.doctor_introduce);
			viewHolder.detail_layout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
			viewHolder.goodat = (TextView) convertView.findViewById(R.id.goodat);
			// A null or empty show-title hides the whole header strip. Otherwise the title is
			// shown, and the title image and the "more" link are decided below.
			if (!TextUtils.isEmpty(doctor.getShowTitle())) {
				viewHolder.more_layout.setVisibility(View.VISIBLE);
				viewHolder.more_doctor_group.setText(doctor.getShowTitle());
				// Only the exact string "false" hides the header image; null, empty or any other
				// value shows it.
				if (!TextUtils.isEmpty(doctor.getShowTitleImg())) {
					if (doctor.getShowTitleImg().equals("false")) {
						viewHolder.more_doctor_group_img.setVisibility(View.GONE);
					} else {
						viewHolder.more_doctor_group_img.setVisibility(View.VISIBLE);
					}
				} else {
					viewHolder.more_doctor_group_img.setVisibility(View.VISIBLE);
				}

				// A new listener bound to this position is set on each bind, so a visible "more"
				// link on a recycled row never reports the previous item.
				if (!TextUtils.isEmpty(doctor.getShowMore())) {
					viewHolder.more.setText(doctor.getShowMore());
					viewHolder.more.setVisibility(View.VISIBLE);
					viewHolder.more.setOnClickListener(new moreClick(viewHolder, position));
				} else {
					viewHolder.more.setVisibility(View.GONE);
				}
			} else {
				viewHolder.more_layout.setVisibility(View.GONE);
			}

			viewHolder.doctor_name.setText(doctor.getDoctorName());

			if (!TextUtils.isEmpty(doctor.getDoctorPath())) {
				// The avatar URL is the stored path with "-small1" appended. With no path, a
				// freshly inflated view keeps whatever image its layout sets.
				ImageLoader.getInstance().displayImage(doctor.getDoctorPath() + "-small1", viewHolder.avatar_img);
			}
			// INVISIBLE hides the free tag but keeps its space in the layout, unlike GONE.
			viewHolder.free_img.setVisibility(View.INVISIBLE);

			Logger.d("expert_adapter", "position===" + doctor.getPosition());

			viewHolder.doctor_title.setText(doctor.getPosition());
			// The text is the inquiry number followed by a three-character suffix. The first span
			// styles everything before the suffix and the second styles the suffix, so 25 gives a
			// five-character string with spans 0–2 and 2–5.
			String patientNum = doctor.getInquiryNum() + "人就诊";
			Spannable WordtoSpan = new SpannableString(patientNum);
			WordtoSpan.setSpan(new TextAppearanceSpan(context, R.style.doctor_group_num_style1), 0, patientNum.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(new TextAppearanceSpan(context, R.style.doctor_group_num_style2), patientNum.length() - 3, patientNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.patient_num.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
			viewHolder.expert_num.setText(doctor.getDepartments());
			// A null or empty specialty still prints the label, followed by a fixed placeholder.
			if (!TextUtils.isEmpty(doctor.getSpecialist())) {
				viewHolder.doctor_introduce.setText("擅长：" + doctor.getSpecialist());
			} else {
				viewHolder.doctor_introduce.setText("擅长：暂无");
			}
			// The recycled branch reads this tag back as its ViewHolder.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			if (!TextUtils.isEmpty(doctor.getShowTitle())) {
				viewHolder.more_layout.setVisibility(View.VISIBLE);
				viewHolder.more_doctor_group.setText(doctor.getShowTitle());
				if (!TextUtils.isEmpty(doctor.getShowTitleImg())) {
					if (doctor.getShowTitleImg().equals("false")) {
						viewHolder.more_doctor_group_img.setVisibility(View.GONE);
					} else {
						viewHolder.more_doctor_group_img.setVisibility(View.VISIBLE);
					}
				} else {
					viewHolder.more_doctor_group_img.setVisibility(View.VISIBLE);
				}

				if (!TextUtils.isEmpty(doctor.getShowMore())) {
					viewHolder.more.setText(doctor.getShowMore());
					viewHolder.more.setVisibility(View.VISIBLE);
					viewHolder.more.setOnClickListener(new moreClick(viewHolder, position));
				} else {
					viewHolder.more.setVisibility(View.GONE);
				}
			} else {
				viewHolder.more_layout.setVisibility(View.GONE);
			}
			viewHolder.doctor_name.setText(doctor.getDoctorName());
			// On a recycled row with no path, any pending load still aimed at this ImageView is
			// cancelled and the image is cleared, so the previous doctor's avatar cannot show or
			// arrive late.
			if (!TextUtils.isEmpty(doctor.getDoctorPath())) {
				ImageLoader.getInstance().displayImage(doctor.getDoctorPath() + "-small1", viewHolder.avatar_img);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatar_img);
				viewHolder.avatar_img.setImageDrawable(null);
			}
			viewHolder.free_img.setVisibility(View.INVISIBLE);

			viewHolder.doctor_title.setText(doctor.getPosition());
			String patientNum = doctor.getInquiryNum() + "人就诊";
			Spannable WordtoSpan = new SpannableString(patientNum);
			WordtoSpan.setSpan(new TextAppearanceSpan(context, R.style.doctor_group_num_style1), 0, patientNum.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(new TextAppearanceSpan(context, R.style.doctor_group_num_style2), patientNum.length() - 3, patientNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.patient_num.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
			viewHolder.expert_num.setText(doctor.getDepartments());
			if (!TextUtils.isEmpty(doctor.getSpecialist())) {
				viewHolder.doctor_introduce.setText("擅长：" + doctor.getSpecialist());
			} else {
				viewHolder.doctor_introduce.setText("擅长：暂无");
			}
		}
		return convertView;
	}

	public class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
		public ImageView avatar_img;
		public TextView free_img;
		public TextView doctor_name;
		public TextView doctor_title;
		public TextView patient_num;
		public TextView expert_num;
		public TextView doctor_introduce;
		public LinearLayout detail_layout;
		public TextView goodat;

		public RelativeLayout more_layout;
		public ImageView more_doctor_group_img;
		public TextView more_doctor_group;
		public TextView more;
	}

	/**
	 * Listener for the "more" link. It resolves its item once, when it is created at bind time.
	 */
	class moreClick implements View.OnClickListener {
		private int position;
		private DoctorGroupDoctor doctor;
		private ViewHolder holder;

		public moreClick(ViewHolder holder, int position) {
			this.position = position;
			this.holder = holder;
			// The item is captured here, so later changes to the adapter's list do not change
			// which item this listener holds.
			doctor = getItem(position);
		}

		@Override
		public void onClick(View v) {
			if (doctor != null) {
			}
		}
	}
}
