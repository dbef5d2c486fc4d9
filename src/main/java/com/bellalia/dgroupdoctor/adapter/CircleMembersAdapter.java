/*
 * Lists circle doctors with an avatar, a name, a position and a radio button that shows whether
 * each doctor is picked. getView recycles rows through a ViewHolder tag and sets the radio from
 * several inputs. isCreateGroup makes it visible, the hashset list of doctor IDs checks it,
 * isExits disables it, and a from value of "singleSelect" hides it.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.circle.CircleDoctor;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*
 * 圈子医生列表
 */
public class CircleMembersAdapter extends BaseAdapter<CircleDoctor> {

	private ViewHolder holder;
	/**
	 * Doctor IDs shown as checked, matched against getDoctorId; when null, no doctor is checked.
	 */
	private List<String> hashset;
	
	private boolean isCreateGroup;
	
	/**
	 * 来源
	 * singleSelect : 圈子单选
	 */
	private String from;

	public CircleMembersAdapter(Context context) {
		super(context);
	}

	public CircleMembersAdapter(Context context, boolean isCreateGroup) {
		super(context);
		this.isCreateGroup = isCreateGroup;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (null == view) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.circle_member_item, null);
			holder.item_img = (ImageView) view.findViewById(R.id.item_img);
			holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
			holder.tv_item_desc = (TextView) view.findViewById(R.id.tv_item_desc);
			holder.btn_radio = (RadioButton) view.findViewById(R.id.btn_radio);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		CircleDoctor bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getName());
		holder.tv_item_desc.setText(bean.getPosition());

		ImageLoader.getInstance().displayImage(bean.getHeadPicFilePath(), holder.item_img,
				CommonUitls.getHeadOptions());

		// The radio is only made visible here, never hidden. The singleSelect check below runs
		// afterwards and so takes precedence.
		if(isCreateGroup){
			holder.btn_radio.setVisibility(View.VISIBLE);
		}
		// The checked state is set in both branches, so a recycled row does not keep the previous
		// doctor's check state.
		if (null != hashset && hashset.contains(bean.getDoctorId())) {
			holder.btn_radio.setChecked(true);
		} else {
			holder.btn_radio.setChecked(false);
		}
		// Doctors for whom isExits is true get a disabled radio that can't be toggled.
		if(bean.isExits()){
			holder.btn_radio.setEnabled(false);
		}else{
			holder.btn_radio.setEnabled(true);
		}
		//圈子单选隐藏添加按钮
		if("singleSelect".equals(from)){
			// Runs last, so it overrides the visibility set for isCreateGroup.
			holder.btn_radio.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		ImageView item_img;
		TextView tv_item_name, tv_item_desc;
		RadioButton btn_radio;
	}

	public List<String> getHashset() {
		return hashset;
	}

	public void setHashset(List<String> hashset) {
		this.hashset = hashset;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

}
