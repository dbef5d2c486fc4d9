package com.bellalia.im.tool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Binds one ChatGroupPo to a reused list row held by the ViewHolder.
 */
public class ImOrderListViewHelper {

	private ViewHolder holder;
	private ChatGroupPo group;
	private Context context;

	public ImOrderListViewHelper(Context context, ViewHolder holder, ChatGroupPo modelEmployee) {
		this.holder = holder;
		group = modelEmployee;
		this.context = context;
	}

	public void fillValues() {
		// The listener is reset on each bind, so a reused row opens the current group.
		holder.getConvertView().setOnClickListener(new ChatGroupClickListener(group));
		// Each view is looked up when this object is created, once per fillValues call.
		LocalViewHolder mHolder = new LocalViewHolder();
		// Only types 1 and 2 load gpic. Other types set a fixed drawable, which also replaces any
		// image left from an earlier use of the row.
		if (group.type == 1
				|| group.type == 2) {
			ImageLoader.getInstance().displayImage(group.gpic, mHolder.im_doctor_patient_session_child_view_avatar_image);
		} else {
			mHolder.im_doctor_patient_session_child_view_avatar_image
					.setImageResource(R.drawable.new_friend);
		}
		// If param is malformed, p stays null, and setOrderNote then hides the need-reply label.
		ChatGroupPo.ChatGroupParam p = null;
		try {
			p = JSON.parseObject(group.param, ChatGroupPo.ChatGroupParam.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setNickName(mHolder, group);
		setMessageContent(mHolder, group.lastMsgContent);
		setMessageTime(mHolder, TimeUtils.getChatGroupTimeStr(group.updateStamp));
		setUnReadMessageCount(mHolder, group.unreadCount);
		setOrderStatus(mHolder, group);
		setOrderType(mHolder, group);
		setOrderNote(mHolder, group, p);
		// Hidden first so a reused row does not keep an old marker. It is shown only when
		// notify_type is 1.
		mHolder.tvAt.setVisibility(View.GONE);
		ChatGroupPo.ChatGroupNotifyParam notifyP = JSON.parseObject(group.notifyParam, ChatGroupPo.ChatGroupNotifyParam.class);
		if (notifyP != null && notifyP.notify_type == 1) {
			mHolder.tvAt.setVisibility(View.VISIBLE);
		}
	}

	protected void setNickName(LocalViewHolder mHolder, ChatGroupPo chatGroup) {
		// Order type 4 rows show the patient's userName from param instead of the group name.
		if (chatGroup.param != null) {
			ChatGroupPo.ChatGroupParam param = JSON.parseObject(chatGroup.param, ChatGroupPo.ChatGroupParam.class);
			if (param != null
					&& param.orderType == 4) {
				mHolder.im_doctor_patient_session_child_view_nick_name
						.setText(param.userName);
				return;
			}
		}
		mHolder.im_doctor_patient_session_child_view_nick_name
				.setText(chatGroup.name);
	}

	protected void setMessageContent(LocalViewHolder mHolder, String message) {
		mHolder.im_doctor_patient_session_child_view_content.setText(message);
	}

	protected void setMessageTime(LocalViewHolder mHolder, String time) {
		mHolder.im_doctor_patient_session_child_view_time.setText(time);
	}

	protected void setOrderStatus(LocalViewHolder mHolder, ChatGroupPo chatGroup) {
		ImageView img_statu = mHolder.img_statu;
		ChatGroupPo.ChatGroupParam p = JSON.parseObject(chatGroup.param,
				ChatGroupPo.ChatGroupParam.class);
		if (p == null) {
			img_statu.setVisibility(View.INVISIBLE);
		} else {
			// This orderType/packType/recordStatus combination takes priority over every bizStatus
			// icon.
			if (p.orderType == 1 &&
					3 == p.packType &&
					p.recordStatus == 3) {
				mHolder.img_statu.setBackgroundResource(R.drawable.treatementconfirm);
				return;
			}
			if (chatGroup.bizStatus == 1) {
				// 待预约
				mHolder.img_statu.setBackgroundResource(R.drawable.report_yuyue_img);
			} else if (chatGroup.bizStatus == 2) {
				// 待付款
				mHolder.img_statu.setBackgroundResource(R.drawable.report_unpay_img);
			} else if (chatGroup.bizStatus == 3) {
				// A type 4 order with price 0 shows "received" rather than "paid".
				if (p.orderType == 4 && p.price == 0) {
					mHolder.img_statu.setBackgroundResource(R.drawable.received);
				} else {
					mHolder.img_statu.setBackgroundResource(R.drawable.report_pay_img);
				}
			} else if (chatGroup.bizStatus == 15) {
				//待审核
				mHolder.img_statu.setBackgroundResource(R.drawable.toexamine);
			} else if (chatGroup.bizStatus == 16) {
				//审核超时
				mHolder.img_statu.setBackgroundResource(R.drawable.toexamine_overtime);
			} else if (chatGroup.bizStatus == 23) {
				//未激活
				mHolder.img_statu.setBackgroundResource(R.drawable.nonactivated);
			} else if (chatGroup.bizStatus == 7) {
				// 待完善
				mHolder.img_statu.setBackgroundResource(R.drawable.daiwanshan);
			} else if(chatGroup.bizStatus == 24) {
				// 待审核
				img_statu.setBackgroundResource(R.drawable.toexamine);
			}
		}
	}

	protected void setUnReadMessageCount(LocalViewHolder mHolder,
										 int unReadMessageNumber) {
		// A count of zero or less hides the badge entirely.
		if (unReadMessageNumber <= 0) {
			// empty unread message count
			mHolder.im_doctor_patient_session_child_view_unread_count.setVisibility(View.GONE);
		} else {
			// show unread message count
			mHolder.im_doctor_patient_session_child_view_unread_count.setVisibility(View.VISIBLE);
			mHolder.im_doctor_patient_session_child_view_unread_count.setText(String
					.valueOf(unReadMessageNumber));
		}
	}

	protected void setOrderType(LocalViewHolder mHolder, ChatGroupPo chatGroup) {
		ChatGroupPo.ChatGroupParam p = JSON.parseObject(chatGroup.param, ChatGroupPo.ChatGroupParam.class);
		mHolder.tv_taocan.setText(getTypeStr(p));
	}

	/**
	 * Returns null for a null param, for an orderType not listed, and for orderType 1 with
	 * packType outside 1–3. setText(null) then shows empty text.
	 */
	private String getTypeStr(ChatGroupPo.ChatGroupParam p) {
		String s = null;
		if (p != null) {
			int packType = p.packType;
			switch (p.orderType) {
				case 1:
					if (packType == 1) {
						s = "免费咨询";
					} else if (packType == 2) {
						s = "图文咨询";
					} else if (packType == 3) {
						s = "电话咨询";
					}
					break;
				case 2:
					s = "患者报到";
					break;
				case 3:
					s = "在线门诊";
					break;
				case 4:
					s = "健康关怀计划";
					break;
				case 5:
					s = "随访计划";
					break;
				case 7:
					s = "远程会诊";
					break;
				case 9:
					s = "预约名医";
					break;
				case 10:
					s = "收费单";
					break;
			}
		}
		return s;
	}

	protected void setOrderNote(LocalViewHolder mHolder, ChatGroupPo chatGroup, ChatGroupPo.ChatGroupParam p) {
		// The remark text is written only when param parsed. An empty remarkName shows "无".
		if (p == null) {
			mHolder.tvNeedReply.setVisibility(View.INVISIBLE);
		} else {
			String s = !TextUtils.isEmpty(p.remarkName) ? p.remarkName : "无";
			mHolder.tv_patient_info.setText("备注:  " + s);
			mHolder.tvNeedReply.setVisibility(p.needReplyRole == 1 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * An inner class, so its field initializers can read the outer holder. All lookups run when
	 * the object is constructed.
	 */
	private class LocalViewHolder {
		public TextView tv_taocan = (TextView) holder.getView(R.id.tv_taocan);
		public ImageView img_statu = (ImageView) holder.getView(R.id.img_statu);
		public ImageView im_doctor_patient_session_child_view_avatar_image = (ImageView) holder
				.getView(R.id.im_doctor_patient_session_child_view_avatar_image);
		public TextView im_doctor_patient_session_child_view_unread_count = (TextView) holder
				.getView(R.id.im_doctor_patient_session_child_view_unread_count);
		public TextView im_doctor_patient_session_child_view_time = (TextView) holder
				.getView(R.id.im_doctor_patient_session_child_view_time);
		public TextView im_doctor_patient_session_child_view_content = (TextView) holder
				.getView(R.id.im_doctor_patient_session_child_view_content);
		public TextView im_doctor_patient_session_child_view_nick_name = (TextView) holder
				.getView(R.id.im_doctor_patient_session_child_view_nick_name);
		public TextView tv_patient_info = (TextView) holder.getView(R.id.tv_patient_info);
		public TextView tvAt = (TextView) holder.getView(R.id.tv_at);
		public TextView tvNeedReply;

		{
			tvNeedReply = (TextView) holder.getView(R.id.tv_need_reply);
		}
	}
}
