/*
 * Shows conversations (Friend entries) as rows with an avatar, a name, the last message, a time
 * and an unread badge. The base adapter creates a ViewHolder through getViewHolder and calls
 * fillValues for each position. fillValues writes default values first, then the final avatar,
 * time, content and badge.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.utils.HtmlUtils;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.im.entity.Friend;

import java.util.List;

public class CircleLatestMsgAdapter extends BaseCustomAdapter<Friend> {

	public CircleLatestMsgAdapter(Context context, int resource, Friend[] objects) {
		super(context, resource, objects);
	}

	public CircleLatestMsgAdapter(Context context, int resource, List<Friend> objects) {
		super(context, resource, objects);
	}

	public CircleLatestMsgAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	
	public static class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
		@Nullable
		@Bind(R.id.avatar_img)
		public ImageView avatar_img;
		@Nullable
		@Bind(R.id.num_tv)
		public TextView num_tv;
		@Nullable
		@Bind(R.id.nick_name_tv)
		public TextView nick_name_tv;
		@Nullable
		@Bind(R.id.content_tv)
		public TextView content_tv;
		@Nullable
		@Bind(R.id.time_tv)
		public TextView time_tv;
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void fillValues(BaseViewHolder holder1, int position) {
		ViewHolder holder = (ViewHolder) holder1;
		Friend bean = getItem(position);

		// Default avatar, which the roomFlag checks below may replace. The time and content set
		// next are overwritten further down.
		holder.avatar_img.setImageResource(R.drawable.im_notice);
		holder.nick_name_tv.setText(bean.getShowName());
		holder.content_tv.setText(bean.getContent());
		holder.time_tv.setText("10:50");

		if(bean.getUnReadNum() > 0){
			String num = "";
			// Counts of 99 or more show as "99+": for example, 5 shows "5" and 120 shows "99+".
			// Zero or a negative count hides the badge.
			if(bean.getUnReadNum() >= 99){
				num = "99+";
			}else{
				num = bean.getUnReadNum() + "";
			}
			holder.num_tv.setText(num);
			holder.num_tv.setVisibility(View.VISIBLE);
		}else{
			holder.num_tv.setVisibility(View.GONE);
		}

		// When roomFlag is 0, two specific user IDs get their own drawables. When roomFlag is
		// non-zero and the room creator id is empty, the normal avatar is used. Otherwise the
		// default avatar set above stays.
		if (bean.getRoomFlag() == 0) {
			if(bean.getUserId().equals("10000")){
				holder.avatar_img.setImageResource(R.drawable.im_notice);
			} else if(bean.getUserId().equals("10001")){
				holder.avatar_img.setImageResource(R.drawable.im_new_friends);
			}
		} else if (TextUtils.isEmpty(bean.getRoomCreateUserId())) {
			holder.avatar_img.setImageResource(R.drawable.avatar_normal);
		}
		holder.nick_name_tv.setText(bean.getShowName());
		holder.time_tv.setText(TimeUtils.getFriendlyTimeDesc(mContext, bean.getTimeSend()));
		CharSequence str = null;
		// Messages of type 1 go through StringUtils.replaceSpecialChar and have \n replaced by
		// \r\n before HtmlUtils.transform200SpanString turns them into the CharSequence shown. All
		// other types are shown as their raw content.
		if (bean.getType() == 1) {
			str = HtmlUtils.transform200SpanString(
					StringUtils.replaceSpecialChar(bean.getContent())
					.replaceAll("\n", "\r\n"), true);
		} else {
			str = bean.getContent();
		}
		holder.content_tv.setText(str);
		if(bean.getUnReadNum() > 0){
			String num = "";
			if(bean.getUnReadNum() >= 99){
				num = "99+";
			}else{
				num = bean.getUnReadNum() + "";
			}
			holder.num_tv.setText(num);
			holder.num_tv.setVisibility(View.VISIBLE);
		}else{
			holder.num_tv.setVisibility(View.GONE);
		}
	}


}
