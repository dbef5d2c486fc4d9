/*
 * Renders the doctors attached to an order, showing name, title, hospital and department, avatar,
 * group label and a role badge. The badge and the group label text depend on each doctor's role
 * together with the order status given at construction. One adapter instance therefore applies the
 * same status rules to every row.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.OrderDoctorBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderDoctorAdapter extends BaseAdapter<OrderDoctorBean> {
	public Context mContext;
	private LayoutInflater inflater;
	/**
	 * Fixed in the constructor, so a different status needs a new adapter.
	 */
	private int mOrderStatus;
	
	public OrderDoctorAdapter(Context context,int status) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.mOrderStatus = status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		Holder mHolder = null;
		// Row views are looked up once per inflation and cached in the tag, so recycled rows reuse
		// them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_doctor_item, null);
			mHolder = new Holder();
			mHolder.item_lay = (LinearLayout) convertView.findViewById(R.id.item_lay);
			mHolder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
			mHolder.name = (TextView) convertView.findViewById(R.id.name);
			mHolder.hospital = (TextView) convertView.findViewById(R.id.hospital);
			mHolder.price = (TextView) convertView.findViewById(R.id.price);
			mHolder.position = (TextView) convertView.findViewById(R.id.position);
			mHolder.group_certify = (TextView) convertView.findViewById(R.id.group_certify);
			mHolder.level = (TextView) convertView.findViewById(R.id.level);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		OrderDoctorBean bean = dataSet.get(position);
		mHolder.name.setText(bean.getName());
		mHolder.position.setText(bean.getTitle());
		// Hospital and department are joined with " | ", and string concatenation shows a null
		// part as the text "null".
		mHolder.hospital.setText(bean.getHospital()+" | "+bean.getDepartments());
		
		
		String headPicFileName = bean.getHeadPicFilleName();
		// The avatar URL is built from the user id and the head picture file name. An empty result
		// shows the default doctor drawable instead of starting a load.
		String url = StringUtils.getAvatarUrl(bean.getUserId() + "", headPicFileName);
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, mHolder.avatar_img);
		}else{
			mHolder.avatar_img.setImageResource(R.drawable.doctor_normal);
		}
		
		// The group text is reset on every bind, so a recycled row never keeps a suffix added
		// below. Visibility follows the bare group name, so if the name is empty the label stays
		// hidden even when status 7 and role 1 append the expert suffix.
		mHolder.group_certify.setText(bean.getGroupName());
		if(TextUtils.isEmpty(bean.getGroupName())){
			mHolder.group_certify.setVisibility(View.GONE);
		}else{
			mHolder.group_certify.setVisibility(View.VISIBLE);
		}
		// Under status 7, role 1 gets a green badge and the group label gains the expert suffix,
		// and role 2 gets a yellow badge. Under status 7, any other role hides the badge.
		// Under status 4, only role 1 gets a badge. Every other status hides
		// the badge.
		if(7 == mOrderStatus ){
			if(bean.getDoctorRole() == 1){
				mHolder.level.setBackgroundResource(R.drawable.patient_corner_green_btn);
				mHolder.level.setText("会诊医生");
				mHolder.level.setVisibility(View.VISIBLE);
				mHolder.group_certify.setText(bean.getGroupName()+"认证专家");
			}else if(bean.getDoctorRole() == 2){
				mHolder.level.setBackgroundResource(R.drawable.corner_yellow_btn);
				mHolder.level.setText("主诊医生");
				mHolder.level.setVisibility(View.VISIBLE);
			}else{
				mHolder.level.setVisibility(View.GONE);
			}
		}else if(4 == mOrderStatus){
			if(bean.getDoctorRole() == 1){
				mHolder.level.setBackgroundResource(R.drawable.corner_yellow_btn);
				mHolder.level.setText("主医生");
				mHolder.level.setVisibility(View.VISIBLE);
			}else{
				mHolder.level.setVisibility(View.GONE);
			}
		}else{
			mHolder.level.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public class Holder {
		LinearLayout item_lay;
		ImageView avatar_img;
		TextView name;
		TextView position;
		TextView hospital;
		TextView price;
		TextView group_certify;
		TextView level;
	}
}
