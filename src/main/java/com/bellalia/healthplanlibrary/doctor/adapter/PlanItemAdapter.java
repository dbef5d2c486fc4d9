/*
 * Renders question options grouped by their parent question. Each group's first row shows the
 * parent name, with a multi-select suffix when parentType is 4, plus the parent's picture box.
 * Each option shows a letter taken from its seq, an optional score, and a thumbnail. Tapping a
 * thumbnail opens a multi-image viewer. Appended follow-up questions are flattened by handlerData
 * and shown in a nested list through a new PlanItemChildAdapter. The layout_img tag carries
 * "parent has pictures" from the picture step down to the header step of the same getView call.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.QuestionOption;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PlanItemAdapter extends BaseAdapter<QuestionOption> implements SectionIndexer
{

	/**
	 * Shared across calls and reassigned on every getView; only valid for the row being bound.
	 */
	private ViewHolder holder;
	/**
	 * Replaced whenever a row with appended options is bound, so it holds only the most recently
	 * created child adapter.
	 */
	private PlanItemChildAdapter childAdapter;
	public PlanItemAdapter(Context context)
	{
		super(context);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 显示效果
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_plan_item_layout, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_letter = (TextView) convertView.findViewById(R.id.tv_item_letter);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.view_line = (LinearLayout) convertView.findViewById(R.id.view_line);
			holder.itemListview = (NoScrollerListView) convertView.findViewById(R.id.itemListview);
			holder.layout_img = (FrameLayout) convertView.findViewById(R.id.layout_img);
			holder.img_question = (ImageView) convertView.findViewById(R.id.img_question);
			holder.tv_imgnum = (TextView) convertView.findViewById(R.id.tv_imgnum);
			holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QuestionOption data = dataSet.get(position);
		// The tag is reset to false before the check below, so a recycled row cannot keep true
		// from an earlier item that had pictures.
		holder.layout_img.setTag(false);
		
		List<String> list = data.getParentPicUrls();
		// Only the first parent picture is loaded; the badge shows the total count, for example 3
		// urls give "3张图". Its background alpha is set to 100 out of 255.
		if (list!=null&&list.size()>0) {
			holder.layout_img.setTag(true);
			ImageLoader.getInstance().displayImage(list.get(0), holder.img_question, CommonUitls.getOptions());
			holder.tv_imgnum.setVisibility(View.VISIBLE);
			holder.tv_imgnum.setText(list.size()+"张图");
			holder.tv_imgnum.getBackground().setAlpha(100);
		}
		// FLAG_ACTIVITY_NEW_TASK lets the viewer start even when mContext is not an Activity; the
		// viewer opens at index 0 of the parent's url list.
		holder.layout_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
				intent.addCategory(Intent.CATEGORY_DEFAULT)
						.setPackage(getContext().getPackageName());
				intent.putExtra("position", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) data.getParentPicUrls());
				mContext.startActivity(intent);
			}
		});
		// The letter is cleared first, so parentType 2 or 3, or a seq outside 1 to 15, leaves it
		// empty; the child header text below also reads this letter.
		holder.tv_item_letter.setText("");
		// Parent types 2 and 3 hide the option title line entirely.
		if (data.getParentType()==3 || data.getParentType()==2) {
			holder.tv_item_title.setVisibility(View.GONE);

		}else{
			holder.tv_item_title.setVisibility(View.VISIBLE);
			if (data.getSeq()==1 ) {
				holder.tv_item_letter.setText("A");
			}
			if (data.getSeq()==2 ) {
				holder.tv_item_letter.setText("B");
			}
			if (data.getSeq()==3 ) {
				holder.tv_item_letter.setText("C");
			}
			if (data.getSeq()==4 ) {
				holder.tv_item_letter.setText("D");
			}
			if (data.getSeq()==5 ) {
				holder.tv_item_letter.setText("E");
			}
			if (data.getSeq()==6 ) {
				holder.tv_item_letter.setText("F");
			}
			if (data.getSeq()==7 ) {
				holder.tv_item_letter.setText("G");
			}
			if (data.getSeq()==8 ) {
				holder.tv_item_letter.setText("H");
			}
			if (data.getSeq()==9 ) {
				holder.tv_item_letter.setText("I");
			}
			if (data.getSeq()==10) {
				holder.tv_item_letter.setText("J");
			}
			if (data.getSeq()==11) {
				holder.tv_item_letter.setText("K");
			}
			if (data.getSeq()==12) {
				holder.tv_item_letter.setText("L");
			}
			if (data.getSeq()==13) {
				holder.tv_item_letter.setText("M");
			}
			if (data.getSeq()==14) {
				holder.tv_item_letter.setText("N");
			}
			if (data.getSeq()==15) {
				holder.tv_item_letter.setText("O");
			}
			// For example, seq 2, name "Yes" and score "5" give "B Yes (5分)". A null or empty
			// score adds nothing, since TextUtils.isEmpty covers both.
			String  title =  holder.tv_item_letter.getText().toString() + " " + data.getName();
			if (!TextUtils.isEmpty(data.getScore())) {
				title += " (" + data.getScore() + "分)";
			}
			holder.tv_item_title.setText(title);
		}
		// The option's own first picture is shown as a thumbnail; the view is hidden when the
		// option has none.
		List<String> list1 = data.getPicUrls();
		if (list1!=null&&list1.size()>0) {
			ImageLoader.getInstance().displayImage(list1.get(0), holder.img_item, CommonUitls.getOptions());
			holder.img_item.setVisibility(View.VISIBLE);
		}else{
			holder.img_item.setVisibility(View.GONE);
		}
		holder.img_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
				intent.addCategory(Intent.CATEGORY_DEFAULT)
						.setPackage(getContext().getPackageName());
				intent.putExtra("position", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) data.getPicUrls());
				mContext.startActivity(intent);
			}
		});
		
		// Built from the letter just set, so an option with seq 2 gives "（选项B追加）"; an empty letter
		// leaves the gap empty.
		String  chileTitle = "（选项" + holder.tv_item_letter.getText() + "追加）";
		// A fresh child adapter is created on each bind that has appended options; an empty
		// flattened list hides the nested list instead.
		List<QuestionOption> itemList = handlerData(data.getAppendQuestions());
		if(itemList!=null&&itemList.size()>0){
			  childAdapter = new PlanItemChildAdapter(mContext,chileTitle);
			childAdapter.setDataSet(itemList);
			holder.itemListview.setAdapter(childAdapter);
			childAdapter.notifyDataSetChanged();
			holder.itemListview.setVisibility(View.VISIBLE);
		}else{
			holder.itemListview.setVisibility(View.GONE);
		}

		
		// Row 0 always shows the parent name without the divider. Whatever the parent type, the
		// picture box's final visibility comes from the tag set above.
		if (position == 0) {
			holder.view_line.setVisibility(View.GONE);
			holder.tv_item_name.setVisibility(View.VISIBLE);
			//如果类型为 多选
			if (data.getParentType()==4) {
				holder.tv_item_name.setText(data.getParentName()+"（多选）");
				holder.layout_img.setVisibility(View.GONE);
			}else{
				holder.tv_item_name.setText(data.getParentName());
			}
			boolean flag = Boolean.valueOf(holder.layout_img.getTag().toString());
			if(flag){
				holder.layout_img.setVisibility(View.VISIBLE);
			}else{
				holder.layout_img.setVisibility(View.GONE);
			}
		} else {
			// Later rows compare parentName with the previous option. A match hides the name,
			// divider and picture box, so the parent picture appears once per group; a change
			// shows the divider and the name.
			String lastCatalog = dataSet.get(position - 1).getParentName();
			if (data.getParentName().equals(lastCatalog)) {
				holder.tv_item_name.setVisibility(View.GONE);
				holder.view_line.setVisibility(View.GONE);
				holder.layout_img.setVisibility(View.GONE);
			} else {
				holder.view_line.setVisibility(View.VISIBLE);
				holder.tv_item_name.setVisibility(View.VISIBLE);
				//如果类型为 多选
				if (data.getParentType()==4) {
					holder.tv_item_name.setText(data.getParentName()+"（多选）");
				}else{
					holder.tv_item_name.setText(data.getParentName());
				}
				boolean flag = Boolean.valueOf(holder.layout_img.getTag().toString());
				if(flag){
					holder.layout_img.setVisibility(View.VISIBLE);
				}else{
					holder.layout_img.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	static class ViewHolder
	{
		TextView tv_item_name, tv_item_letter, tv_item_title,tv_imgnum;
		LinearLayout view_line;
		NoScrollerListView itemListview;
		FrameLayout layout_img;
		ImageView img_question,img_item;
	}
	@Override
	public int getSectionForPosition(int section) {
		return 0;
	}
	/**
	 * The section '!' maps to 0. Otherwise the method returns one past the index of the first
	 * option whose parentName starts, uppercased, with that character, or -1 if none does. Every
	 * parentName must be non-empty.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section == '!') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				QuestionOption mContent =dataSet.get(i);
				char firstChar = mContent.getParentName().toUpperCase().charAt(0);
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

	/*************  辅助数据处理，把appendQuetion数组变成一个没有层级关系的数组***********/
	private List<QuestionOption> handlerData(List<QuestionOption> appendQuestions) {
		// Flattens two levels: each appended question's options become rows stamped with that
		// question's name and seq as parentName and parentSeq, which mutates the option objects
		// themselves. For example, Q1 with two options and Q2 with none give two rows, both under
		// Q1. Null or empty input returns an empty list, never null.
		List<QuestionOption> reslutList = new ArrayList<QuestionOption>();
		if(appendQuestions!=null&&appendQuestions.size()>0){
			for(QuestionOption options:appendQuestions){
				if(options.getOptions()!=null&&options.getOptions().size()>0){
					for (QuestionOption child:options.getOptions()) {
						child.setParentName(options.getName());
						child.setParentSeq(options.getSeq());
						reslutList.add(child);
					}
				}
			}
		}

		return reslutList;
	}

}
