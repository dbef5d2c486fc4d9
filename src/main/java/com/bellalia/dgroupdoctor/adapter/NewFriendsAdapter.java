/*
 * Shows friend applications in which the current user is either the sender or the receiver. The
 * current user id is read once when the adapter is built and compared with each row's sender id to
 * decide which side's name and avatar to show. The status value (1 pending, 2 accepted, 3
 * rejected) then decides which of three status labels is visible. Tapping the receive label either
 * sends an enterprise-contact accept request directly or posts a message to the supplied Handler
 * so its owner can handle the accept.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetNewFriendsData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;

/**
 * 新的朋友
 *
 */
public class NewFriendsAdapter extends BaseAdapter<GetNewFriendsData.PageData> {
	/**
	 * Three status labels share one slot in the row; each getView pass makes at most one of them
	 * visible.
	 */
	class ViewHolder {
		TextView tvTitle,receive_status,verify_status,add_status;
		ImageView avaterImg;
		TextView desp;
	}
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Read once, so a change of logged-in user is not seen until a new adapter is created.
	 */
	private String userId;
	private Handler mHandler;
	/**
	 * Stored and exposed through the accessors only; getView does not read it.
	 */
	private HashSet<String> hashset;

	public NewFriendsAdapter(Context context, Handler handler) {
		super(context);
		layoutInflater = LayoutInflater.from(context);
		userId = UserSp.getInstance(DApplication.getUniqueInstance()).getUserId("");
		mHandler = handler;
		this.mContext = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.circle_newfriends_item, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.receive_status = (TextView) convertView.findViewById(R.id.receive_status);
			viewHolder.verify_status = (TextView) convertView.findViewById(R.id.verify_status);
			viewHolder.add_status = (TextView) convertView.findViewById(R.id.add_status);
			// Saves the label's original layout text before any binding. A recycled row shown as
			// rejected has its text overwritten, and status 2 restores the saved text from this
			// tag.
			viewHolder.add_status.setTag(viewHolder.add_status.getText());
			viewHolder.avaterImg = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.desp = (TextView) convertView.findViewById(R.id.desp);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final GetNewFriendsData.PageData mContent = dataSet.get(position);
		// Rows with a null or empty apply message hide the description line entirely.
		if(mContent.getApplyContent() != null && !mContent.getApplyContent().equals("")) {
			viewHolder.desp.setText(mContent.getApplyContent());
			viewHolder.desp.setVisibility(View.VISIBLE);
		}else {
			viewHolder.desp.setVisibility(View.GONE);
		}
		// status 申请状态： 1.申请中 2.已同意 3.已拒绝
		if (userId.equals(mContent.getFromUserId())) {
			// The current user sent this request, so the recipient's name and avatar are shown,
			// and there is nothing for this user to accept.
			viewHolder.tvTitle.setText(mContent.getToUserName());
			ImageLoader.getInstance().displayImage(mContent.getToHeadPicFileName(), viewHolder.avaterImg);
			viewHolder.receive_status.setVisibility(View.GONE);
			if (mContent.getStatus() == 1) { // 申请中
				viewHolder.receive_status.setVisibility(View.GONE);
				viewHolder.verify_status.setVisibility(View.VISIBLE);
				viewHolder.add_status.setVisibility(View.GONE);
			} else if (mContent.getStatus() == 2) {
				viewHolder.receive_status.setVisibility(View.GONE);
				viewHolder.verify_status.setVisibility(View.GONE);
				viewHolder.add_status.setVisibility(View.VISIBLE);
				viewHolder.add_status.setText((CharSequence) viewHolder.add_status.getTag());
			}
		} else {
			// The current user received this request, so the sender's name and avatar are shown.
			viewHolder.tvTitle.setText(mContent.getFromUserName());
			ImageLoader.getInstance().displayImage(mContent.getFromHeadPicFileName(), viewHolder.avaterImg);
			// A pending incoming request is the only case here that shows the tappable receive
			// label.
			if (mContent.getStatus() == 1) {
				viewHolder.receive_status.setVisibility(View.VISIBLE);
				viewHolder.add_status.setVisibility(View.GONE);
				viewHolder.verify_status.setVisibility(View.GONE);
			} else if (mContent.getStatus() == 2) {
				viewHolder.receive_status.setVisibility(View.GONE);
				viewHolder.add_status.setVisibility(View.VISIBLE);
				viewHolder.verify_status.setVisibility(View.GONE);
				viewHolder.add_status.setText((CharSequence) viewHolder.add_status.getTag());
			} else if (mContent.getStatus() == 3) {
				viewHolder.receive_status.setVisibility(View.GONE);
				viewHolder.add_status.setVisibility(View.VISIBLE);
				viewHolder.verify_status.setVisibility(View.GONE);
				// Overwrites the label text; status 2 rows restore it from the tag saved at
				// inflation.
				viewHolder.add_status.setText("已拒绝");
			}
		}
		// 添加好友
		
		viewHolder.receive_status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends request code 1001 with the application id, the sender id and the value 2
				// straight to the server. It also records locally that the user now has an
				// enterprise friend, before any reply arrives.
				if(mContent.getUserReqType() == 1) {//企业通讯录
					HttpCommClient.getInstance().updateRepresentativeFriendReq(mContext,mHandler, 1001,
							mContent.getId(), mContent.getFromUserId(),2);
					UserSp.getInstance(mContext).setHasEnterpriseFriend(true);
				}else {
					// Message what 80 carries a String array of the application id and the row
					// position as text. The Handler's owner is left to process the accept and
					// update that row.
					Message msg = new Message();
					msg.what = 80;
					String[] bundle = new String[]{dataSet.get(position).getId(),position+""};
					msg.obj = bundle;
					mHandler.sendMessage(msg);
				}
			}
		});
		return convertView;
	}
	public HashSet<String> getHashset() {
		return hashset;
	}
	public void setHashset(HashSet<String> hashset) {
		this.hashset = hashset;
	}


}
