/*
 * Shows plan items (Ghnr) as rows grouped under day headers, with an icon chosen by item type and
 * a click handler on the top area that opens a screen chosen by that type. A header shows on the
 * first row and on each row whose day title differs from the previous non-null item's, so the data
 * set must be ordered by day for each day to get one header. The Activity given to the constructor
 * is used to start those screens. The SectionIndexer methods search the day titles by first
 * character.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.Ghnr;
import com.bellalia.dgroupdoctor.ui.education.InformationActivity;
import com.bellalia.dgroupdoctor.ui.health.FollowDetailActivity;
import com.bellalia.dgroupdoctor.ui.health.FollowEditActivity;
import com.bellalia.dgroupdoctor.ui.health.FollowEditTimeActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanCheckItemActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanItemListActivity;
import com.bellalia.dgroupdoctor.ui.health.PlanMedicineManagerActivity;

public class FollowDetailAdapter extends BaseAdapter<Ghnr> implements
		SectionIndexer {
	/**
	 * Points at the holder of whichever row is being bound; getView reassigns it on every call, so
	 * it holds no per-row state.
	 */
	private ViewHolder holder;
	/**
	 * The click handler builds intents from this and starts screens through it; the Context-only
	 * constructor leaves it null.
	 */
	private Activity mActivity;
	private FollowDetailActivity detailActivity;
	private FollowEditActivity editActivity;

	public FollowDetailAdapter(Context context) {
		super(context);
	}

	public FollowDetailAdapter(Context context, FollowDetailActivity activity) {
		super(context);
		this.mActivity = activity;
	}

	public FollowDetailAdapter(Context context, FollowEditActivity activity) {
		super(context);
		this.mActivity = activity;
	}

	public FollowDetailAdapter(Context context,
			FollowEditTimeActivity activity) {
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
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.layout_item_head = (LinearLayout) convertView
					.findViewById(R.id.layout_item_head);
			holder.layout_item_top = (LinearLayout) convertView
					.findViewById(R.id.layout_item_top);
			holder.layout_item_info = (LinearLayout) convertView
					.findViewById(R.id.layout_item_info);

			// The info block is hidden once at inflation and is never shown by this adapter, so
			// recycled views keep it hidden.
			holder.layout_item_info.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Ghnr data = dataSet.get(position);
		// The item travels on the view's tag, so the click reads the item the row is showing at
		// the moment it is tapped.
		holder.layout_item_top.setTag(data);
		holder.layout_item_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Ghnr dataitem = (Ghnr) v.getTag();

				// Types 10, 30 and 40 share one destination, and each if tests a distinct type, so
				// at most one screen starts per click; type 60 and any unlisted type start
				// nothing.
				if (dataitem.getType() == 10 || dataitem.getType() == 30
						|| dataitem.getType() == 40) {
					// 类型为10、30或40的进入表单列表页
					Intent intent = new Intent(mActivity,
							PlanItemListActivity.class);
					intent.putExtra("title", dataitem.getTitle());
					intent.putExtra("careItemId", dataitem.getId());
					mActivity.startActivity(intent);
				}

				if (dataitem.getType() == 20) {
					// 跳转至用药管理页面
					Intent intent = new Intent(mActivity,
							PlanMedicineManagerActivity.class);
					intent.putExtra("careItemId", dataitem.getId());
					mActivity.startActivity(intent);
				}

				if (dataitem.getType() == 50) {
					// 跳转至报告页面
					Intent intent = new Intent(mActivity,
							PlanCheckItemActivity.class);
					intent.putExtra("title", dataitem.getTitle());
					intent.putExtra("careItemId", dataitem.getId());
					mActivity.startActivity(intent);
				}

				if (dataitem.getType() == 70) {
					// 跳转至文章页面
					Intent intent = new Intent(mActivity,
							InformationActivity.class);
					intent.putExtra("title", dataitem.getTitle());
					intent.putExtra("articleId", dataitem.getArticleId());
					mActivity.startActivity(intent);
				}
			}
		});

		// Header logic example: day titles [A, A, B] show headers on rows 0 and 2 only.
		if (position == 0) {
			holder.layout_item_head.setVisibility(View.VISIBLE);
			holder.catalog.setText(data.getDaytitle());
		} else {
			// If the previous item is null, the header keeps whatever visibility the recycled view
			// had.
			if (dataSet.get(position - 1) != null) {
				String lastCatalog = dataSet.get(position - 1).getDaytitle();
				// equals is called on the current item's day title, so that title must be
				// non-null.
				if (data.getDaytitle().equals(lastCatalog)) {
					holder.layout_item_head.setVisibility(View.GONE);
				} else {
					holder.layout_item_head.setVisibility(View.VISIBLE);
					holder.catalog.setText(data.getDaytitle());
				}
			}
		}
		// Resets the single-line mode and the right arrow first, because type 50 and types 60 and
		// 70 change them and a recycled view may still carry those settings.
		holder.tv_item_title.setSingleLine(false);
		holder.img_right.setVisibility(View.VISIBLE);

		// Types outside 10 to 70 set no icon, leaving the recycled view's previous background.
		if (data.getType() == 10) {// 病情跟进
			holder.item_img
					.setBackgroundResource(R.drawable.ic_health_illness_following);
		}
		if (data.getType() == 20) {// 服药情况
			holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
		}

		if (data.getType() == 30) {// 生活量表
			holder.item_img.setBackgroundResource(R.drawable.ic_health_liangbiao);
		}

		if (data.getType() == 40) {// 问卷调查
			holder.item_img
					.setBackgroundResource(R.drawable.ic_health_investigation);
		}

		if (data.getType() == 50) {// 上传报告
			holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
			holder.tv_item_title.setSingleLine(true);
			// valueOf("END") resolves to TruncateAt.END.
			holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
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
		return convertView;
	}

	class ViewHolder {
		LinearLayout layout_item_top;
		LinearLayout layout_item_head;
		LinearLayout layout_item_info;
		TextView catalog, tv_item_title, tv_time;
		ImageView item_img, img_right;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// '!' maps to position 0. Otherwise the loop finds the first row whose upper-cased day
		// title starts with the section character and returns its index plus one; for example,
		// titles ["a…", "b…"] with section 'B' give 2, and no match gives -1. An empty day title
		// would throw at charAt(0).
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

}
