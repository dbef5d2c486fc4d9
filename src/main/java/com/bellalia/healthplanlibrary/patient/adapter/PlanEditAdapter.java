/*
 * Lists a care template's items grouped into date sections. Consecutive items with the same
 * getDateSeq form one group, and a header with getDateSeqStr shows above the first item of each
 * group. Each row's icon and title depend on the type code (10 to 80); getTitle reads the name
 * from the nested object for that type. A partial SectionIndexer maps a section character to a
 * list index.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.activity.PlanEditActivity;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailDataNewCareItems;

// 查看计划内内容
public class PlanEditAdapter extends BaseAdapter<CareTemplateDetailDataNewCareItems> implements SectionIndexer {

	private PlanEditActivity planEditActivity;
	public PlanEditAdapter(Context context, PlanEditActivity planEditActivity) {
		super(context);
		this.planEditActivity = planEditActivity;
	}

	private ViewHolder holder;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.patient_health_plan_edit_item_layout, null);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.layout_item_head = (LinearLayout) convertView.findViewById(R.id.layout_item_head);
			holder.layout_item_info = (LinearLayout) convertView.findViewById(R.id.layout_item_info);
			// The info block is hidden only when the row is first inflated; binds never change it
			// afterwards.
			holder.layout_item_info.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CareTemplateDetailDataNewCareItems data = dataSet.get(position);
		// The first row always shows a header. Each later row compares its date sequence with the
		// previous row's and shows a header only when it changes. Example: sequences "1","1","2"
		// give headers at rows 0 and 2. getDateSeq must be non-null, since equals is called on it.
		if (position == 0) {
			holder.layout_item_head.setVisibility(View.VISIBLE);
			holder.catalog.setText(data.getDateSeqStr());
		} else {
			CareTemplateDetailDataNewCareItems preData = dataSet.get(position - 1);
			String preCatalog = preData.getDateSeq();
			String currentCatalog = data.getDateSeq();
			if (currentCatalog.equals(preCatalog)) {
				holder.layout_item_head.setVisibility(View.GONE);
			} else {
				holder.layout_item_head.setVisibility(View.VISIBLE);
				holder.catalog.setText(data.getDateSeqStr());
			}
		}

		// Multi-line is restored on every bind, because type 50 switches the title to a single
		// line and a recycled row would otherwise keep that.
		holder.tv_item_title.setSingleLine(false);
		// The icon is chosen by type, type 70 included, so a recycled row never keeps another's icon.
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
			// Check titles are cut to one line with an ellipsis at the end; valueOf("END")
			// resolves to TruncateAt.END.
			holder.tv_item_title.setSingleLine(true);
			holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		}
		if (data.getType() == 60) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
		}
		if (data.getType() == 70) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_hjzl);
		}
		if (data.getType() == 80) {
			holder.item_img.setBackgroundResource(R.drawable.article_icon);
		}
		// The send time is shown as returned, with no formatting.
		holder.tv_time.setText(data.getSendTime());
		holder.tv_item_title.setText(getTitle(data));

		return convertView;
	}
	
	/**
	 * Types 10 and 20 get fixed names; 30 to 80 read the name from their nested object, which must
	 * be non-null for that type. Any other code falls through every check and returns an empty
	 * string.
	 */
	private String getTitle(CareTemplateDetailDataNewCareItems dataitem){
		String title="";
		if (dataitem.getType() == 10) {
			title="病情跟踪";
		}
		if (dataitem.getType() == 20) {
			title="用药关怀";
		}
		if (dataitem.getType() == 30) {
			title=dataitem.getLifeScaleItem().getLifeScaleName();
		}
		if (dataitem.getType() == 40) {
			title=dataitem.getSurveyItem().getSurveyName();
		}
		if (dataitem.getType() == 50) {
			title=dataitem.getCheckItem().getCheckName();
		}
		if (dataitem.getType() == 60) {
			title=dataitem.getOtherRemind().getContent();
		}
		if (dataitem.getType() == 70) {
			title=dataitem.getArticleItem().getArticleName();
		}
		if (dataitem.getType() == 80) {
			title=dataitem.getDocumentItem().getTitle();
		}
		return title;
	}

	class ViewHolder {
		ImageView item_img;
		TextView tv_item_title, tv_time, catalog;
		LinearLayout layout_item_info, layout_item_head;
	}

	@Override
	public int getPositionForSection(int section) {
		// The character '!' maps to the top of the list. Any other section scans for the first
		// item whose uppercased date sequence starts with that character and returns the index
		// after it. Example: for 'A', with item 3 starting 'a', the result is 4. It returns -1
		// when nothing matches; an empty date sequence throws at charAt(0).
		if (section == '!') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				CareTemplateDetailDataNewCareItems mContent = dataSet.get(i);
				String UNciPinyin = mContent.getDateSeq().toUpperCase();
				char firstChar = UNciPinyin.charAt(0);
				if (firstChar == section) {
					return i + 1;
				}
			}
			return -1;
		}
	}

	@Override
	public int getSectionForPosition(int arg0) {
		// Every position reports section 0.
		return 0;
	}

	@Override
	public Object[] getSections() {
		// No section array is given, so the list offers no section labels.
		return null;
	}
}
