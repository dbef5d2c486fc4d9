/*
 * Renders a flat list of Options rows in which consecutive rows with the same parent name form one
 * group. Only the first row of each group shows the group header: the parent name, a "（多选）" suffix
 * for parent type "4", and the first parent picture with a picture count. Each row also shows its
 * option title with a letter taken from seq 1–15 and an optional score, except for parent types
 * "2" and "3", plus the option's first picture. Tapping either picture opens an image-viewer
 * intent at index 0 with the full URL list. SectionIndexer support looks up rows by the first
 * letter of the parent name.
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
import com.bellalia.healthplanlibrary.doctor.http.bean.Options;
import com.bellalia.healthplanlibrary.doctor.http.bean.QuestionOption;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InterrogationPlanItemAdapter extends BaseAdapter<Options> implements SectionIndexer {
	private ViewHolder holder;
	private PlanItemChildAdapter childAdapter;

	public InterrogationPlanItemAdapter(Context context) {
		super(context);

	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_plan_item_layout, null);
			// 问诊项目目录
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_letter = (TextView) convertView.findViewById(R.id.tv_item_letter);
			// 问答项标题
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.view_line = (LinearLayout) convertView.findViewById(R.id.view_line);
			holder.itemListview = (NoScrollerListView) convertView.findViewById(R.id.itemListview);
			// 目录图片
			holder.layout_img = (FrameLayout) convertView.findViewById(R.id.layout_img);
			holder.img_question = (ImageView) convertView.findViewById(R.id.img_question);
			holder.tv_imgnum = (TextView) convertView.findViewById(R.id.tv_imgnum);
			// 问答项图片
			holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Options data = dataSet.get(position);
		// The picture layout's tag carries a "has parent pictures" flag from here to the header
		// decision further down. It is reset to false first so a recycled view does not keep an
		// old true.
		holder.layout_img.setTag(false);
		final List<String> list = data.getParentPicUrls();
		if (list != null && list.size() > 0) {
			holder.layout_img.setTag(true);
			ImageLoader.getInstance().displayImage(list.get(0), holder.img_question, CommonUitls.getOptions());
			holder.tv_imgnum.setVisibility(View.VISIBLE);
			// For example, three URLs show "3张图". The badge background alpha is set to 100 out of
			// 255.
			holder.tv_imgnum.setText(list.size() + "张图");
			holder.tv_imgnum.getBackground().setAlpha(100);
		}
		// Attached on every bind, but it can only be tapped while the picture layout is visible.
		holder.layout_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
				intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
				intent.putExtra("position", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) data.getParentPicUrls());
				mContext.startActivity(intent);
			}
		});
		// getParentType must not be null. Types "2" and "3" hide the option title.
		if (!data.getParentType().equals("3") && !data.getParentType().equals("2")) {
			holder.tv_item_title.setVisibility(View.VISIBLE);
			// seq 1 to 15 maps to A to O. Any other seq leaves whatever text the letter view
			// already had.
			if (data.getSeq() == 1) {
				holder.tv_item_letter.setText("A");
			}
			if (data.getSeq() == 2) {
				holder.tv_item_letter.setText("B");
			}
			if (data.getSeq() == 3) {
				holder.tv_item_letter.setText("C");
			}
			if (data.getSeq() == 4) {
				holder.tv_item_letter.setText("D");
			}
			if (data.getSeq() == 5) {
				holder.tv_item_letter.setText("E");
			}
			if (data.getSeq() == 6) {
				holder.tv_item_letter.setText("F");
			}
			if (data.getSeq() == 7) {
				holder.tv_item_letter.setText("G");
			}
			if (data.getSeq() == 8) {
				holder.tv_item_letter.setText("H");
			}
			if (data.getSeq() == 9) {
				holder.tv_item_letter.setText("I");
			}
			if (data.getSeq() == 10) {
				holder.tv_item_letter.setText("J");
			}
			if (data.getSeq() == 11) {
				holder.tv_item_letter.setText("K");
			}
			if (data.getSeq() == 12) {
				holder.tv_item_letter.setText("L");
			}
			if (data.getSeq() == 13) {
				holder.tv_item_letter.setText("M");
			}
			if (data.getSeq() == 14) {
				holder.tv_item_letter.setText("N");
			}
			if (data.getSeq() == 15) {
				holder.tv_item_letter.setText("O");
			}
			// For example, seq 2, name "X" and score "5" give "B X (5分)". With no score, the text
			// in brackets is left off.
			String title = holder.tv_item_letter.getText().toString() + " " + data.getName();
			if (!TextUtils.isEmpty(data.getScore())) {
				title = title + " (" + data.getScore() + "分)";
			}
			holder.tv_item_title.setText(title);
		} else {
			holder.tv_item_title.setVisibility(View.GONE);
		}
		// Only the first option picture is shown, but a tap passes the whole list to the viewer.
		final List<String> list1 = data.getPicUrls();
		if (list1 != null && list1.size() > 0) {
			ImageLoader.getInstance().displayImage(list1.get(0), holder.img_item, CommonUitls.getOptions());
			holder.img_item.setVisibility(View.VISIBLE);
		} else {
			holder.img_item.setVisibility(View.GONE);
		}
		holder.img_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
				intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
				intent.putExtra("position", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) data.getPicUrls());
				mContext.startActivity(intent);
			}
		});
		String s="（选项"+holder.tv_item_letter.getText()+"追加）";
		// The first row always starts a group, so it shows the header and never the divider above
		// it.
		if (position == 0) {
			holder.view_line.setVisibility(View.GONE);
			holder.tv_item_name.setVisibility(View.VISIBLE);
			if(data.getParentType().equals("4")){
				holder.tv_item_name.setText(data.getParentName()+"（多选）");
				holder.layout_img.setVisibility(View.GONE);
			}else{
				holder.tv_item_name.setText(data.getParentName());
			}
			// Reads the flag stored in the tag earlier; the picture layout is shown only when the
			// group has pictures.
			boolean flag = Boolean.valueOf(holder.layout_img.getTag().toString());
			if (flag) {
				holder.layout_img.setVisibility(View.VISIBLE);
			} else {
				holder.layout_img.setVisibility(View.GONE);
			}

		} else {
			// Groups are found only by comparing with the row directly above. Rows with the same
			// parent name that are not next to each other each get their own header.
			String lastCatalog = dataSet.get(position - 1).getParentName();
			if (data.getParentName().equals(lastCatalog)) {
				// 当问诊目录相同的时候隐藏问诊目录
				holder.tv_item_name.setVisibility(View.GONE);
				holder.view_line.setVisibility(View.GONE);
				holder.layout_img.setVisibility(View.GONE);
			} else {
				holder.view_line.setVisibility(View.VISIBLE);
				holder.tv_item_name.setVisibility(View.VISIBLE);
				if(data.getParentType().equals("4")){
					holder.tv_item_name.setText(data.getParentName()+"（多选）");
				}else{
					holder.tv_item_name.setText(data.getParentName());
				}
				boolean flag = Boolean.valueOf(holder.layout_img.getTag().toString());
				if (flag) {
					holder.layout_img.setVisibility(View.VISIBLE);
				} else {
					holder.layout_img.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * '!' maps to row 0. For any other section, it returns one past the index of the first row
	 * whose upper-cased parent name starts with that character, or -1 if there is none. For
	 * example, section 'B' with parents ["Apple","Banana"] returns 2. Every parent name must be
	 * non-empty, or charAt(0) throws.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section == '!') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				Options mContent = dataSet.get(i);
				String l = mContent.getParentName();
				char firstChar = l.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i + 1;
				}
			}
			return -1;
		}
	}

	/**
	 * Every position reports section 0, and getSections returns null, so no section labels are
	 * offered.
	 */
	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Flattens each parent's child options into one list, stamping every child in place with its
	 * parent's name and seq. A null or empty input, or parents with no options, add nothing.
	 */
	@SuppressWarnings("unused")
	private List<QuestionOption> handlerData(List<QuestionOption> appendQuestions) {
		List<QuestionOption> reslutList = new ArrayList<QuestionOption>();
		if (appendQuestions != null && appendQuestions.size() > 0) {
			for (QuestionOption options : appendQuestions) {
				if (options.getOptions() != null && options.getOptions().size() > 0) {
					for (QuestionOption child : options.getOptions()) {
						child.setParentName(options.getName());
						child.setParentSeq(options.getSeq());
						reslutList.add(child);
					}
				}
			}
		}
		return reslutList;
	}

	class ViewHolder {
		TextView tv_item_name;
		TextView tv_item_letter;// 问诊项的字母下标 A B C D
		TextView tv_item_title;
		NoScrollerListView itemListview;
		ImageView img_item;
		FrameLayout layout_img;
		ImageView img_question;
		TextView tv_imgnum;
		LinearLayout view_line;
	}
}
