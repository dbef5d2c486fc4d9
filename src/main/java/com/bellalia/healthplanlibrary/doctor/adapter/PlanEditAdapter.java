/*
 * Renders a list of care items grouped under date headers, and turns a tap on a row into opening
 * the screen for that item's type code. getView fills each row from dataSet, reusing the recycled
 * row's ViewHolder. It shows the catalog header only where an item's date sequence differs from
 * the previous row's, picks an icon by type, and takes the row text from getTitle. The click
 * listener reads the item back from the row's tag and starts most screens through mActivity, which
 * only the two activity-taking constructors set.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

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

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemsActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanDetailActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanEditActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;

import java.io.Serializable;
import java.util.HashMap;

public class PlanEditAdapter extends BaseAdapter<CareTemplateDetailDataNewCareItems> implements SectionIndexer
{

	/**
	 * Shared across calls and reassigned on every getView, so it only refers to the row currently
	 * being bound.
	 */
	private ViewHolder holder;
	/**
	 * Launching context for the item list, medication, and single-check screens; set to whichever
	 * activity the constructor received.
	 */
	private Activity mActivity;
	private PlanDetailActivity planDetailActivity;
	private PlanEditActivity planEditActivity;
	public PlanEditAdapter(Context context)
	{
		super(context);
	}
	public PlanEditAdapter(Context context , PlanDetailActivity planDetailActivity)
	{
		super(context);
		this.mActivity = planDetailActivity;
		this.planDetailActivity = planDetailActivity;
	}
	public PlanEditAdapter(Context context , PlanEditActivity planEditActivity)
	{
		super(context);
		this.mActivity = planEditActivity;
		this.planEditActivity = planEditActivity;
	}
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 显示效果
		if (convertView == null) {
			// Inflation and view lookups happen once per new row; recycled rows get their cached
			// views back from the tag instead.
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_plan_order_item_layout, null);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.layout_item_head = (LinearLayout) convertView.findViewById(R.id.layout_item_head);
			holder.layout_item_top = (LinearLayout) convertView.findViewById(R.id.layout_item_top);
			holder.layout_item_info = (LinearLayout) convertView.findViewById(R.id.layout_item_info);
			// Hidden only when the row is created; nothing in this adapter shows it again, so
			// recycled rows keep it hidden.
			holder.layout_item_info.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final CareTemplateDetailDataNewCareItems data = dataSet.get(position);
		// The tag is overwritten on every bind, so a recycled row's listener always acts on the
		// item it currently shows.
		holder.layout_item_top.setTag(data);
		holder.layout_item_top.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				CareTemplateDetailDataNewCareItems dataitem = (CareTemplateDetailDataNewCareItems) v.getTag();
				// The type checks below are separate ifs, but the codes are distinct, so a tap
				// matches at most one branch; an unmatched code does nothing.
				if(dataitem.getType()==10 || dataitem.getType()==30 || dataitem.getType()==40){
					Intent intent = new Intent(mActivity, PlanItemListActivity.class);
					intent.putExtra("title", getTitle(dataitem));
					intent.putExtra("careItemId", dataitem.getId());
					mActivity.startActivity(intent);
				}
				if (dataitem.getType()==20) {//用药关怀
					Intent intent = new Intent(mActivity, PlanMedicineManagerActivity.class);
					intent.putExtra("careItemId", dataitem.getId());
					intent.putExtra("CarePlanId", dataitem.getCarePlanId());
					mActivity.startActivity(intent);
				}
				// A type 50 item only navigates when its check list is non-empty; with a null or
				// empty list the tap does nothing.
				if (dataitem.getType()==50 && (dataitem.getCheckItem()!=null&&dataitem.getCheckItem().getChecks()!=null&&dataitem.getCheckItem().getChecks().size()>0)) {//检验提醒
					HashMap<String, String> map = new HashMap<String, String>(); 
					map.put("checkItemId", ((ChecksItem) dataitem.getCheckItem().getChecks().get(0)).getCheckItemId());
					// Several checks open the multi-check screen with the whole list passed as a
					// Serializable extra; for example, 3 checks go there, while exactly 1 opens
					// the single-check screen by careItemId.
					if (dataitem.getCheckItem().getChecks().size()>1) {
						Intent intent = new Intent(mContext, PlanCheckItemsActivity.class);
						intent.putExtra("isHaveCheckBillId",false);
						intent.putExtra("listChecks", (Serializable) dataitem.getCheckItem().getChecks());
						mContext.startActivity(intent);
					}else{
						Intent intent = new Intent(mActivity, PlanCheckItemActivity.class);
						intent.putExtra("title", getTitle(dataitem));
						intent.putExtra("careItemId", dataitem.getId());
						mActivity.startActivity(intent);
					}
				}
				// Starts the web screen through an implicit action limited by setPackage to this
				// app's own package, passing the document's url and title with caching turned off.
				if (dataitem.getType()==80) {
					Intent intent = new Intent();
					intent.setAction("com.bellalia.ui.WebActivity");
					intent.addCategory(Intent.CATEGORY_DEFAULT)
							.setPackage(getContext().getPackageName());
					intent.putExtra("url", dataitem.getDocumentItem().getUrl());
					intent.putExtra("title", dataitem.getDocumentItem().getTitle());
					intent.putExtra("noCache", true);
					mContext.startActivity(intent);
				}
			}
		});
		// The first row always shows a header; later rows show one only when getDateSeq differs
		// from the previous item's. For example, date sequences 1, 1, 2 give headers at rows 0 and
		// 2. Comparison uses getDateSeq, but the shown text is getDateSeqStr.
		if (position == 0) {
			holder.layout_item_head.setVisibility(View.VISIBLE);
			holder.catalog.setText(data.getDateSeqStr());
		} else {
			if (dataSet.get(position - 1) != null) {
				String lastCatalog = dataSet.get(position - 1).getDateSeq();
				if (data.getDateSeq().equals(lastCatalog)) {
					holder.layout_item_head.setVisibility(View.GONE);
				} else {
					holder.layout_item_head.setVisibility(View.VISIBLE);
					holder.catalog.setText(data.getDateSeqStr());
				}
			}
		}
		// 显示图标
		holder.tv_item_title.setSingleLine(false);
		holder.img_right.setVisibility(View.VISIBLE);
		if (data.getType() == 10) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
		}
		if (data.getType() == 20) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
		}
		if (data.getType() == 30) {
			holder.item_img.setBackgroundResource(R.drawable.wenzhenbiao_small);
		}
		if (data.getType() == 40) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
		}
		if (data.getType() == 50) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
			holder.tv_item_title.setSingleLine(true);
			holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		}
		if (data.getType() == 60) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
			holder.img_right.setVisibility(View.GONE);
		}
		if (data.getType() == 70) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_hjzl);
		}
		if (data.getType() == 80) {
			holder.item_img.setBackgroundResource(R.drawable.article_icon);
		}
		holder.tv_time.setText(data.getSendTime());
		holder.tv_item_title.setText(getTitle(data));
		return convertView;
	}
	
	/**
	 * Types 10 and 20 get fixed labels; the other known types read the title from their own
	 * sub-object, which must be non-null for that type. Any other code yields an empty string.
	 */
	private String getTitle(CareTemplateDetailDataNewCareItems dataitem){
		String title = "";
		if (dataitem.getType() == 10) {
			title = "病情跟踪";
		}
		if (dataitem.getType() == 20) {
			title = "用药关怀";
		}
		if (dataitem.getType() == 30) {
			title = dataitem.getLifeScaleItem().getLifeScaleName();
		}
		if (dataitem.getType() == 40) {
			title = dataitem.getSurveyItem().getSurveyName();
		}
		if (dataitem.getType() == 50) {
			title = dataitem.getCheckItem().getCheckName();
		}
		if (dataitem.getType() == 60) {
			title = dataitem.getOtherRemind().getContent();
		}
		if (dataitem.getType() == 70) {
			title = dataitem.getArticleItem().getArticleName();
		}
		if (dataitem.getType() == 80) {
			title = dataitem.getDocumentItem().getTitle();
		}
		return title;
	}

	/**
	 * Caches the row's child views so binding skips findViewById on recycled rows.
	 */
	static class ViewHolder
	{
		TextView tv_item_title, tv_time,catalog;
		ImageView item_img, img_right;
		LinearLayout layout_item_head,layout_item_top,layout_item_info;
	}
	@Override
	public int getSectionForPosition(int section) {
		return 0;
	}
	/**
	 * The section '!' maps to 0. Otherwise the method returns one past the index of the first item
	 * whose getDateSeq starts, uppercased, with that character, or -1 if none does. For example,
	 * sequences "a1" and "b2" with section 'B' match at i=1 and return 2. Every getDateSeq must be
	 * non-empty.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section == '!') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				CareTemplateDetailDataNewCareItems mContent =dataSet.get(i);
				char firstChar = mContent.getDateSeq().toUpperCase().charAt(0);
				if (firstChar == section) {
					return i+1;
				}
			}
		}
		return -1;
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}

}
