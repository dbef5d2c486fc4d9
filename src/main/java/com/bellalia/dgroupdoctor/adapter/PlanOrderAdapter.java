/*
 * Renders a care plan's Ghnr items as a day-grouped timeline. getView resets a recycled row, then
 * picks the icon and detail content from the item's type code, a status label from its status, and
 * header styling from the session status set by the host screen. Reply text, count, level and
 * images go into scratch fields and are pushed into the row by showItemInfo through the shared
 * holder field, so that method only means something during getView. A tap on a row body goes to
 * handlerItemData, which opens a screen chosen by type and status; a tap on a day header asks
 * PlanOrderActivity to reschedule that day. setPlanOrderActivity, and for feedback screens
 * setGroupId and setOrderid, need to be called before rows are tapped.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.ChecksItem;
import com.bellalia.dgroupdoctor.http.bean.Ghnr;
import com.bellalia.dgroupdoctor.ui.health.PlanCheckItemActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanFeedbackActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanItemListActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanMedicineManagerActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanOrderActivity;

import java.util.ArrayList;
import java.util.List;

public class PlanOrderAdapter extends BaseAdapter<Ghnr> implements SectionIndexer {
	
	private PlanOrderActivity planOrderActivity;
	/**
	 * Values 15, 4 or 5 show the day arrow and tint the header, and 4 also disables the header
	 * tap.
	 */
	private int sessionStatus;
	/**
	 * reply, imglist, count and level are per-bind scratch values; every getView clears them
	 * before a type branch fills them.
	 */
	private String reply = "";
	private GridImgAdapter imgAdapter;
	private List<String> imglist = null;
	private String count = "";
	private String level = "";
	private String orderid;
	private String groupId;
	
	public PlanOrderAdapter(Context context) {
		super(context);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_plan_order_item_layout, null);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
			holder.img_day_arrow = (ImageView) convertView.findViewById(R.id.img_day_arrow);
			holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_statu = (TextView) convertView.findViewById(R.id.tv_statu);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_error = (TextView) convertView.findViewById(R.id.tv_error);
			holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
			holder.catalog=(TextView)convertView.findViewById(R.id.catalog);
			holder.layout_item_top = (LinearLayout) convertView.findViewById(R.id.layout_item_top);
			holder.layout_item_head = (LinearLayout) convertView.findViewById(R.id.layout_item_head);
			holder.layout_item_info = (LinearLayout) convertView.findViewById(R.id.layout_item_info);
			holder.itemGridView = (NoScrollerGridView) convertView.findViewById(R.id.itemGridView);
			// The thumbnail grid is made non-interactive so it takes no focus or clicks inside the
			// row.
			holder.itemGridView.setFocusable(false);
			holder.itemGridView.setEnabled(false);
			holder.itemGridView.setClickable(false);
			holder.itemGridView.setPressed(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Ghnr data = dataSet.get(position);
		// Calling showItemInfo with the cleared values blanks the reply, count and badge text and
		// hides the grid and reply, so a recycled row shows nothing of its previous item until a
		// type branch refills it.
		reply = "";
		imglist = null;
		count = "";
		level = "";
		showItemInfo(reply, count, level, imglist);
		holder.tv_endtime.setText("");
		holder.tv_time.setText(data.getSendTime());
		holder.tv_item_title.setText(data.getTitle());
		holder.tv_item_title.setSingleLine(false);
		holder.img_right.setVisibility(View.VISIBLE);
		holder.img_day_arrow.setVisibility(View.GONE);
		holder.layout_item_info.setVisibility(View.GONE);
		// Both colors are reset on every bind because the level badge and the session-status
		// branch change them on recycled rows.
		holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.yellow));
		holder.catalog.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
		holder.layout_item_top.setTag(data);
		// The listener reads the item back from the tag set just above.
		holder.layout_item_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Ghnr dataitem = (Ghnr) view.getTag();
				handlerItemData(dataitem);
			}
		});
		// A day header appears on the first row and wherever the daytitle differs from the
		// previous row's; daytitles A, A, B put headers at positions 0 and 2. getDaytitle must be
		// non-null, since equals is called on it.
		if (position == 0) {
			holder.layout_item_head.setVisibility(View.VISIBLE);
			holder.catalog.setText(data.getFullDateStr());
		} else if (dataSet.get(position - 1) != null) {
			String lastCatalog = dataSet.get(position - 1).getDaytitle();
			if (data.getDaytitle().equals(lastCatalog)) {
				holder.layout_item_head.setVisibility(View.GONE);
			} else {
				holder.layout_item_head.setVisibility(View.VISIBLE);
				holder.catalog.setText(data.getFullDateStr());
			}
		}
		holder.layout_item_head.setTag(data);
		holder.layout_item_head.setEnabled(true);
		// Does nothing until setPlanOrderActivity has been called; after that it passes the item's
		// schedule plan id and full date string for rescheduling.
		holder.layout_item_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Ghnr itemdata = (Ghnr) v.getTag();
				if (planOrderActivity != null) {
					planOrderActivity.updateScheduleDate(itemdata.getSchedulePlanId(), itemdata.getFullDateStr());
				}
			}
		});
		if (data.getType() == 10) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
			if (data.getIllnessTrack() != null) {
				count = data.getIllnessTrack().getMessageCount();
				level = data.getIllnessTrack().getLevel();
				if (data.getIllnessTrack().getPatientMessage() != null) {
					imglist = data.getIllnessTrack().getPatientMessage().getImages();
					reply = data.getIllnessTrack().getPatientMessage().getMessage();
					// The upload time is shown only for status 2 or 3, and only when a patient
					// message exists.
					if (data.getStatus() == 2 || data.getStatus() == 3) {
						holder.tv_endtime.setText("上传于 " + TimeUtils.getFormaterSimpleDate(TimeUtils.f_long_2_str(data.getIllnessTrack().getPatientMessage().getCreateTime())));
					}
				}
				// This second showItemInfo call, with the filled values, replaces the blank pass
				// made at the top.
				showItemInfo(reply, count, level, imglist);
			}
		}
		if (data.getType() == 20) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
		}
		if (data.getType() == 30) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_liangbiao);
			if (data.getLifeScaleItem() != null) {
				count = data.getLifeScaleItem().getMessageCount();
				level = data.getLifeScaleItem().getLevel();
				if (data.getLifeScaleItem().getPatientMessage() != null) {
					imglist = data.getLifeScaleItem().getPatientMessage().getImages();
					reply = data.getLifeScaleItem().getPatientMessage().getMessage();
				}
				showItemInfo(reply, count, level, imglist);
			}
		}
		if (data.getType() == 40) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
			if (data.getSurveyItem() != null) {
				count = data.getSurveyItem().getMessageCount();
				level = data.getSurveyItem().getLevel();
				if (data.getSurveyItem().getPatientMessage() != null) {
					imglist = data.getSurveyItem().getPatientMessage().getImages();
					reply = data.getSurveyItem().getPatientMessage().getMessage();
				}
				showItemInfo(reply, count, level, imglist);
			}
		}
		if(data.getType()==50){
			holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
			holder.tv_item_title.setSingleLine(true);
			holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			if(data.getCheckItem()!=null){
				// Images from all checks are merged in order, but one is added only while the list
				// holds at most four, so sizes 0 through 4 each admit one more and at most five
				// are kept.
				imglist=new ArrayList<String>();
				List<ChecksItem> itemList=data.getCheckItem().getChecks();
				if(itemList!=null && itemList.size()>0){
					for(ChecksItem item:itemList){
						if(item.getImages()!=null && item.getImages().size()>0){
							for(String imgurl:item.getImages()){
								if(imglist.size()<=4){
									imglist.add(imgurl);
								}
							}
						}
					}
				}
				// count is the number of checks, or 0 when the list is null. reply comes from the
				// first check's results only when at least one exists. level is still empty here,
				// so this type gets no badge text.
				count=String.valueOf(itemList != null ? itemList.size() : 0);
				if(Integer.parseInt(count)>0){
					reply=data.getCheckItem().getChecks().get(0).getResults();
				}
				showItemInfo(reply, count, level, imglist);
				// Hidden after showItemInfo because that call always makes tv_num visible.
				holder.tv_num.setVisibility(View.GONE);
				if((data.getStatus() == 2 || data.getStatus() == 3) && data.getFullSendTime()>0){
					holder.tv_endtime.setText("上传于 " + TimeUtils.getFormaterSimpleDate(TimeUtils.f_long_2_str(data.getFullSendTime())));
				}
			}
		}
		// Statuses 2 and 3 both reveal the info panel; type 50 gets its own label, and other types
		// get one label per status.
		if (data.getStatus() == 2) {
			if(data.getType()==50){
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("已上传");
			}else{
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("已回答");
			}
		}
		if (data.getStatus() == 3) {
			if(data.getType()==50){
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("已上传");
			}else{
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("已查看");
			}
		}
		// Status 4 changes the row only for type 10, where it also hides the count and the level
		// badge.
		if (data.getStatus() == 4&&data.getType()==10) {
			holder.layout_item_info.setVisibility(View.VISIBLE);
			holder.tv_statu.setText("未回答，已失效");
			holder.tv_num.setVisibility(View.GONE);
			holder.tv_error.setVisibility(View.GONE);
		}
		// The panel was hidden at the top of the bind, so the right arrow disappears only when a
		// status branch revealed it.
		if (holder.layout_item_info.getVisibility() == View.VISIBLE) {
			holder.img_right.setVisibility(View.GONE);
		}
		if (sessionStatus == 15 || sessionStatus == 4 || sessionStatus==5) {
			holder.img_day_arrow.setVisibility(View.VISIBLE);
			holder.catalog.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
		}
		// This runs after the block above, so for session 4 the arrow shown there is hidden again
		// and the header stops taking taps.
		if(sessionStatus==4){//计划单结束
			holder.layout_item_head.setEnabled(false);
			holder.img_day_arrow.setVisibility(View.GONE);
		}
		// Checked after the arrow logic, so notice rows never show the right arrow.
		if(data.getType()==60){
			holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
			holder.img_right.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	
	/**
	 * Writes into the holder of the row getView is binding, so it may only be called from there.
	 * The level badge text is set only for "2" and "3"; any other level clears the text.
	 */
	private void showItemInfo(String reply,String count,String level,List<String> imglist){
		holder.tv_reply.setText(reply);
		holder.tv_num.setText(count);
		holder.tv_num.setVisibility(View.VISIBLE);
		holder.tv_error.setVisibility(View.VISIBLE);
		holder.tv_error.setText("");
		if ("2".equals(level)) {
			holder.tv_error.setText("异常");
			holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.yellow));
		}
		if ("3".equals(level)) {
			holder.tv_error.setText("危险");
			holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		if (imglist != null && imglist.size() > 0) {
			holder.itemGridView.setVisibility(View.VISIBLE);
			// Every call builds a new GridImgAdapter, so no two rows share a grid adapter.
			imgAdapter = new GridImgAdapter(mContext);
			imgAdapter.setDataSet(imglist);
			holder.itemGridView.setAdapter(imgAdapter);
			imgAdapter.notifyDataSetChanged();
		}else{
			holder.itemGridView.setVisibility(View.GONE);
		}
		// TextUtils.isEmpty treats null and "" alike, so a missing message hides the reply line.
		if(TextUtils.isEmpty(reply)){
			holder.tv_reply.setVisibility(View.GONE);
		}else{
			holder.tv_reply.setVisibility(View.VISIBLE);
		}
	}
	
	private ViewHolder holder;
	
	class ViewHolder {
		TextView catalog;
		TextView tv_item_title;
		TextView tv_time;
		TextView tv_statu;
		TextView tv_reply;
		TextView tv_num;
		TextView tv_error;
		TextView tv_endtime;
		NoScrollerGridView itemGridView;
		ImageView item_img;
		ImageView img_right;
		ImageView img_day_arrow;
		LinearLayout layout_item_head;
		LinearLayout layout_item_top;
		LinearLayout layout_item_info;
	}

	/**
	 * No section list is provided; only getPositionForSection does a lookup.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Section 0x21 maps straight to position 0. Any other section returns one past the index
		// of the first item whose uppercased daytitle starts with that character, or -1 if none
		// does; daytitles "b…", "c…" with section 'C' give 2. Each daytitle scanned must be
		// non-empty.
		if (section == 0x21)
			return 0;
		for (int index = 0; index < getCount(); index++) {
			Ghnr mContent = dataSet.get(index);
			char firstChar = mContent.getDaytitle().toUpperCase().charAt(0);
			if (firstChar == section)
				return index + 1;
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
	
	private void handlerItemData(Ghnr dataitem) {
		// Types 10, 30 and 40 open the item list for status 0, 1 or 4, and the feedback screen for
		// status 2 or 3, which also carries the group and order ids set on the adapter. Other
		// statuses open nothing.
		if ((dataitem.getType() == 10 || dataitem.getType() == 30 || dataitem.getType() == 40)) {
			if (dataitem.getStatus() == 0 || dataitem.getStatus() == 1 || dataitem.getStatus() == 4) {
				Intent intent = new Intent(planOrderActivity, PlanItemListActivity.class);
				intent.putExtra("title", dataitem.getTitle());
				intent.putExtra("careItemId", dataitem.getId());
				planOrderActivity.startActivity(intent);
			}
			if (dataitem.getStatus() == 2 || dataitem.getStatus() == 3) {
				Intent intent = new Intent(planOrderActivity, PlanFeedbackActivity.class);
				intent.putExtra("title", dataitem.getTitle());
				intent.putExtra("careItemId", dataitem.getId());
				intent.putExtra("groupId", groupId);
				intent.putExtra("orderId", orderid);
				planOrderActivity.startActivity(intent);
			}
		}
		// Type 20 passes only the care item id, and type 50 passes the title and id; other types,
		// such as 60, open nothing.
		if (dataitem.getType() == 20) {
			Intent intent = new Intent(planOrderActivity, PlanMedicineManagerActivity.class);
			intent.putExtra("careItemId", dataitem.getId());
			planOrderActivity.startActivity(intent);
		}
		if(dataitem.getType()==50){
			Intent intent = new Intent(planOrderActivity, PlanCheckItemActivity.class);
			intent.putExtra("title", dataitem.getTitle());
			intent.putExtra("careItemId", dataitem.getId());
			planOrderActivity.startActivity(intent);
		}
			
	}

	public PlanOrderActivity getPlanOrderActivity() {
		return planOrderActivity;
	}

	public void setPlanOrderActivity(PlanOrderActivity planOrderActivity) {
		this.planOrderActivity = planOrderActivity;
	}
	
	public int getSessionStatus() {
		return sessionStatus;
	}

	public void setSessionStatus(int sessionStatus) {
		this.sessionStatus = sessionStatus;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
