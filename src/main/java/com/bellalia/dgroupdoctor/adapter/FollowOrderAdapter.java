/*
 * Shows an order's plan items (Ghnr) as rows grouped under date headers; types 10, 30, 40 and 50
 * also fill a detail block with reply text, a count, a level label and an image grid. getView
 * resets the scratch fields reply, imglist, count and level, fills them from the item's
 * type-specific sub-object, and passes them to showItemInfo, which writes into the current holder.
 * A row click goes to handlerItemData, which picks a screen from type and status, and a header
 * click asks FollowOrderActivity to update that schedule date. The session status, group id and
 * order id must be set before rows are bound or clicked.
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

import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.ChecksItem;
import com.bellalia.dgroupdoctor.http.bean.Ghnr;
import com.bellalia.dgroupdoctor.ui.education.InformationActivity;
import com.bellalia.dgroupdoctor.ui.health.FollowOrderActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanCheckItemActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanFeedbackActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanItemListActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanMedicineManagerActivity;

import java.util.ArrayList;
import java.util.List;

public class FollowOrderAdapter extends BaseAdapter<Ghnr> implements
		SectionIndexer {
	/**
	 * Holder of the row currently being bound; getView reassigns it and showItemInfo writes
	 * through it.
	 */
	private ViewHolder holder;
	/**
	 * Defaults to 0, which takes the branch for statuses other than 15, 4 and 5 in getView.
	 */
	private int sessionStatus;
	private String groupId;
	private String orderid;
	/**
	 * Replaced by a new adapter on each showItemInfo call that has images.
	 */
	private GridImgAdapter imgAdapter;
	/**
	 * Scratch values for the row being bound; they are reset at the top of each getView so one
	 * row's data cannot carry into the next.
	 */
	private String reply = "";
	private List<String> imglist = null;
	private String count = "";
	private String level = "";
	private FollowOrderActivity mActivity;

	public FollowOrderAdapter(Context context, FollowOrderActivity activity) {
		super(context);
		this.mActivity = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.health_plan_order_item_layout, null);
			holder.tv_item_title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			holder.item_img = (ImageView) convertView
					.findViewById(R.id.item_img);
			holder.img_right = (ImageView) convertView
					.findViewById(R.id.img_right);
			holder.img_day_arrow = (ImageView) convertView
					.findViewById(R.id.img_day_arrow);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_statu = (TextView) convertView.findViewById(R.id.tv_statu);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_error = (TextView) convertView.findViewById(R.id.tv_error);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.layout_item_top = (LinearLayout) convertView
					.findViewById(R.id.layout_item_top);
			holder.layout_item_head = (LinearLayout) convertView
					.findViewById(R.id.layout_item_head);
			holder.layout_item_info = (LinearLayout) convertView
					.findViewById(R.id.layout_item_info);
			holder.itemGridView = (NoScrollerGridView) convertView
					.findViewById(R.id.itemGridView);

			// The grid is made non-focusable, disabled and non-clickable so it does not take focus
			// or clicks itself.
			holder.itemGridView.setFocusable(false);
			holder.itemGridView.setEnabled(false);
			holder.itemGridView.setClickable(false);
			holder.itemGridView.setPressed(false);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Ghnr data = dataSet.get(position);
		reply = "";
		imglist = null;
		count = "";
		level = "";
		// Grouping compares getDaytitle but writes getFullDateStr as the header text; for example,
		// day titles [A, A, B] put headers on rows 0 and 2.
		if (position == 0) {
			holder.layout_item_head.setVisibility(View.VISIBLE);
			holder.catalog.setText(data.getFullDateStr());
		} else {
			if (dataSet.get(position - 1) != null) {
				String lastCatalog = dataSet.get(position - 1).getDaytitle();
				if (data.getDaytitle().equals(lastCatalog)) {
					holder.layout_item_head.setVisibility(View.GONE);
				} else {
					holder.layout_item_head.setVisibility(View.VISIBLE);
					holder.catalog.setText(data.getFullDateStr());
				}
			}
		}

		holder.layout_item_top.setTag(data);
		holder.layout_item_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Ghnr dataitem = (Ghnr) v.getTag();
				handlerItemData(dataitem);
			}
		});

		// A header shows only on the first item of its day group, so the tag here is that item,
		// and a click sends its schedule plan id and full date to the activity; with a null
		// activity the click does nothing.
		holder.layout_item_head.setTag(data);
		holder.layout_item_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Ghnr itemdata = (Ghnr) v.getTag();
				if (mActivity != null) {
					mActivity.updateScheduleDate(itemdata.getSchedulePlanId(),itemdata.getFullDateStr());
				}
			}
		});

		// Resets the single-line mode and the right arrow before the type checks below change them
		// for types 50, 60 and 70.
		holder.tv_item_title.setSingleLine(false);
		holder.img_right.setVisibility(View.VISIBLE);

		if (data.getType() == 10) {// 病情跟进
			holder.item_img
					.setBackgroundResource(R.drawable.ic_health_illness_following);
			// showItemInfo runs only when the sub-object exists; otherwise the reply, count and
			// grid views are not rewritten for this row.
			if (data.getIllnessTrack() != null) {
				count = data.getIllnessTrack().getMessageCount();
				level = data.getIllnessTrack().getLevel();
				// Images and reply come only from the patient message; without one, imglist stays
				// null and reply stays empty, so showItemInfo hides the grid and the reply.
				if (data.getIllnessTrack().getPatientMessage() != null) {
					imglist = data.getIllnessTrack().getPatientMessage()
							.getImages();
					reply = data.getIllnessTrack().getPatientMessage()
							.getMessage();
				}
				showItemInfo(reply, count, level, imglist);
			}
		}

		if (data.getType() == 20) {// 服药情况
			holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
		}

		if (data.getType() == 30) {// 生活量表
			holder.item_img
					.setBackgroundResource(R.drawable.ic_health_liangbiao);
			if (data.getLifeScaleItem() != null) {
				count = data.getLifeScaleItem().getMessageCount();
				level = data.getLifeScaleItem().getLevel();
				if (data.getLifeScaleItem().getPatientMessage() != null) {
					imglist = data.getLifeScaleItem().getPatientMessage()
							.getImages();
					reply = data.getLifeScaleItem().getPatientMessage()
							.getMessage();
				}
				showItemInfo(reply, count, level, imglist);
			}
		}

		if (data.getType() == 40) {// 问卷调查
			holder.item_img
					.setBackgroundResource(R.drawable.ic_health_investigation);
			if (data.getSurveyItem() != null) {
				count = data.getSurveyItem().getMessageCount();
				level = data.getSurveyItem().getLevel();
				if (data.getSurveyItem().getPatientMessage() != null) {
					imglist = data.getSurveyItem().getPatientMessage()
							.getImages();
					reply = data.getSurveyItem().getPatientMessage()
							.getMessage();
				}
				showItemInfo(reply, count, level, imglist);
			}
		}

		if (data.getType() == 50) {// 上传报告
			holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
			holder.tv_item_title.setSingleLine(true);
			holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			if (data.getCheckItem() != null) {
				// Merges the images of every check into one list; for example, checks with 2, 0
				// and 3 images give 5 thumbnails and a count of "3".
				imglist = new ArrayList<String>();
				List<ChecksItem> itemList = data.getCheckItem().getChecks();
				if (itemList != null) {
					if (itemList.size() > 0) {
						for (ChecksItem item : itemList) {
							if (item.getImages() != null) {
								if (item.getImages().size() > 0) {
									imglist.addAll(item.getImages());
								}
							}
						}
					}
				}
				// count is the number of checks, not images, and level stays "" for this type, so
				// no label is set.
				count = String.valueOf(itemList != null ? itemList.size() : 0);
				reply = data.getCheckItem().getReminders();
				showItemInfo(reply, count, level, imglist);
			}
		}

		if (data.getType() == 60) {// 注意事项
			holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
			holder.img_right.setVisibility(View.GONE);
		}

		if (data.getType() == 70) {// 慧疗之路
			holder.item_img.setBackgroundResource(R.drawable.ic_health_hjzl);
			holder.img_right.setVisibility(View.GONE);
		}

		holder.tv_time.setText(data.getSendTime());
		holder.tv_item_title.setText(data.getTitle());
		// Restores the default header color and hides the info block before the session-status
		// check decides whether to show them.
		holder.catalog.setTextColor(mContext.getResources().getColor(
				R.color.gray_333333));
		holder.layout_item_info.setVisibility(View.GONE);

		// For session status 15, 4 or 5, the header takes the action-bar color and the day arrow
		// replaces the right arrow. The detail block then appears only for item status 2 ("已提交")
		// or 3 ("医生已查看"). In any other session status the block stays hidden, so whatever
		// showItemInfo wrote is not visible.
		if (sessionStatus == 15
				|| sessionStatus == 4
				|| sessionStatus == 5) {
			holder.catalog.setTextColor(mContext.getResources().getColor(
					R.color.action_bar_bg_color));
			holder.img_right.setVisibility(View.GONE);
			holder.img_day_arrow.setVisibility(View.VISIBLE);
			if (data.getStatus() == 2) {
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("已提交");
			}
			if (data.getStatus() == 3) {
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("医生已查看");
			}
		} else {
			// Shows the right arrow for every type here, including types 60 and 70, which hid it
			// above.
			holder.img_right.setVisibility(View.VISIBLE);
			holder.img_day_arrow.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout layout_item_top;
		LinearLayout layout_item_head;
		LinearLayout layout_item_info;
		TextView catalog, tv_item_title, tv_time, tv_num, tv_error, tv_statu,
				tv_reply;
		ImageView item_img, img_right, img_day_arrow;
		NoScrollerGridView itemGridView;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// '!' maps to 0; otherwise this returns the index plus one of the first row whose
		// upper-cased day title starts with the section character, or -1 if none does. An empty
		// day title would throw at charAt(0).
		if (section == '!') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				Ghnr mContent = dataSet.get(i);
				String sortStr = mContent.getDaytitle().toUpperCase();
				char firstChar = sortStr.charAt(0);
				if (firstChar == section) {
					return i + 1;
				}
			}
			return -1;
		}

	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}

	/**
	 * Writes into holder, the row currently being bound, so it must only be called from getView
	 * after holder is set. Only level "2" or "3" sets label text; other levels clear it.
	 */
	private void showItemInfo(String reply, String count, String level,
			List<String> imglist) {
		holder.tv_reply.setText(reply);
		holder.tv_num.setText(count);
		holder.tv_error.setText("");
		if ("2".equals(level)) {
			holder.tv_error.setText("警告");
		}
		if ("3".equals(level)) {
			holder.tv_error.setText("异常");
		}
		// A fresh GridImgAdapter is built on each bind and given the list directly.
		if (imglist != null && imglist.size() > 0) {
			holder.itemGridView.setVisibility(View.VISIBLE);
			imgAdapter = new GridImgAdapter(mContext);
			imgAdapter.setDataSet(imglist);
			holder.itemGridView.setAdapter(imgAdapter);
			imgAdapter.notifyDataSetChanged();
		} else {
			holder.itemGridView.setVisibility(View.GONE);
		}

		// A null or empty reply hides the reply view.
		if (TextUtils.isEmpty(reply)) {
			holder.tv_reply.setVisibility(View.GONE);
		} else {
			holder.tv_reply.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据条目类型和状态跳转到对应页面
	 * 
	 * @param dataitem
	 */
	private void handlerItemData(Ghnr dataitem) {
		// Within these types, status 0 or 1 opens the form list and status 2 or 3 opens the
		// feedback screen; any other status opens nothing. Type 60 and unlisted types also start
		// nothing.
		if (dataitem.getType() == 10 || dataitem.getType() == 30
				|| dataitem.getType() == 40) {
			// 类型为10、30或40的按状态进入表单列表页或反馈页
			if (dataitem.getStatus() == 0 || dataitem.getStatus() == 1) {
				Intent intent = new Intent(mActivity, PlanItemListActivity.class);
				intent.putExtra("title", dataitem.getTitle());
				intent.putExtra("careItemId", dataitem.getId());
				mActivity.startActivity(intent);
			}
			if (dataitem.getStatus() == 2 || dataitem.getStatus() == 3) {
				Intent intent = new Intent(mActivity, PlanFeedbackActivity.class);
				intent.putExtra("title", dataitem.getTitle());
				intent.putExtra("careItemId", dataitem.getId());
				// Sends groupId and orderid as the setters left them, which is null if they were
				// never set.
				intent.putExtra("groupId", groupId);
				intent.putExtra("orderId", orderid);
				mActivity.startActivity(intent);
			}
		}

		if (dataitem.getType() == 20) {
			// 跳转至用药管理页面
			Intent intent = new Intent(mActivity,PlanMedicineManagerActivity.class);
			intent.putExtra("careItemId", dataitem.getId());
			mActivity.startActivity(intent);
		}

		if (dataitem.getType() == 50) {
			// 跳转至报告页面
			Intent intent = new Intent(mActivity, PlanCheckItemActivity.class);
			intent.putExtra("title", dataitem.getTitle());
			intent.putExtra("careItemId", dataitem.getId());
			mActivity.startActivity(intent);
		}

		if (dataitem.getType() == 70) {
			// 跳转至文章页面
			Intent intent = new Intent(mActivity, InformationActivity.class);
			intent.putExtra("title", dataitem.getTitle());
			intent.putExtra("articleId", dataitem.getArticleId());
			mActivity.startActivity(intent);
		}
	}

	public int getSessionStatus() {
		return sessionStatus;
	}

	/**
	 * getView reads this on every bind, so a change shows only when the list rebinds its rows.
	 */
	public void setSessionStatus(int sessionStatus) {
		this.sessionStatus = sessionStatus;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
