/*
 * Fills a given horizontal LinearLayout with one equal-width cell per label in the
 * community_about_me_count array, each showing the label and a count. Tapping a cell opens an
 * activity chosen by comparing its label text with string resources, so the labels in the array
 * must match those strings. setAboutMeCounts later updates the counts by index, in the same order
 * as the labels.
 */
package com.bellalia.community.views;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.community.R;
import com.bellalia.community.activity.MyCollectActivity;
import com.bellalia.community.activity.MyCommentActivity;
import com.bellalia.community.activity.MyFansAndAttenionActivity;

import java.util.ArrayList;
import java.util.List;

public class CommunityAboutMeListView {
	private Context context;
	private LinearLayout view;
	private LayoutInflater inflater;
	private String[] index_str;
	/**
	 * One count TextView per label, in array order, for setAboutMeCounts.
	 */
	private List<TextView> countTxts;

	public CommunityAboutMeListView(Context context, LinearLayout view) {
		this.context = context;
		this.view = view;
		if (view != null) {
			view.removeAllViews();
		}
		this.inflater = LayoutInflater.from(context);
		this.index_str = context.getResources().getStringArray(
				R.array.community_about_me_count);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int[] displaysize = { dm.widthPixels, dm.heightPixels };
		// Screen width is split evenly, e.g. 1080 px over four labels gives 270 px per cell; the
		// height comes from the dp_57 dimension, truncated to whole pixels.
		int singleWith = displaysize[0] / index_str.length;
		countTxts = new ArrayList<TextView>(index_str.length);
		int dp_57 = (int) context.getResources().getDimension(R.dimen.dp_57);
		for (int i = 0; i < index_str.length; i++) {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					singleWith, dp_57);
			View convertView = inflater.inflate(
					R.layout.community_about_me_count_item, null);
			TextView aboutMeType = (TextView) convertView
					.findViewById(R.id.about_me_type_txt);
			TextView aboutMeCount = (TextView) convertView
					.findViewById(R.id.about_me_count_txt);
			RelativeLayout about_me_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.about_me_item_layout);

			aboutMeType.setText(index_str[i]);
			countTxts.add(aboutMeCount);
			// Every cell starts at 0 in the lighter colour until real counts arrive.
			setCount(0l, aboutMeCount);

			// Copied to a final local so the click listener can read this cell's index.
			final int position = i;
			about_me_item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both attention and fans open MyFansAndAttenionActivity, told apart by the
					// type extra 1 or 2; a label matching none of the four strings does nothing on
					// tap.
					if (index_str[position].equals(context.getResources()
							.getString(R.string.community_attention_str))) {
						Intent intent = new Intent(context,
								MyFansAndAttenionActivity.class);
						intent.putExtra("type", 1);
						context.startActivity(intent);
					} else if (index_str[position].equals(context
							.getResources()
							.getString(R.string.community_fans_str))) {
						Intent intent = new Intent(context,
								MyFansAndAttenionActivity.class);
						intent.putExtra("type", 2);
						context.startActivity(intent);
					} else if (index_str[position].equals(context
							.getResources()
							.getString(R.string.community_collect_str))) {
						Intent intent = new Intent(context,
								MyCollectActivity.class);
						context.startActivity(intent);
					} else if (index_str[position].equals(context
							.getResources()
							.getString(R.string.community_comment_str))) {
						Intent intent = new Intent(context,
								MyCommentActivity.class);
						context.startActivity(intent);
					}
				}
			});

			view.addView(convertView, params);
		}
	}

	public void setAboutMeCounts(long[] aboutMeCounts) {
		// Entry i goes to cell i; the array must not be longer than the number of cells, and cells
		// past its end keep their old values.
		for (int i = 0; i < aboutMeCounts.length; i++) {
			TextView countTxt = countTxts.get(i);
			setCount(aboutMeCounts[i], countTxt);
		}
	}

	public void setCount(long count, TextView countTxt) {
		// Zero and negative counts both display as "0" in the lighter colour; only positive counts
		// use the darker one.
		if (count > 0) {
			countTxt.setTextColor(context.getResources().getColor(
					R.color.gray_333333));
			countTxt.setText(count + "");
		} else {
			countTxt.setTextColor(context.getResources().getColor(
					R.color.gray_888888));
			countTxt.setText("0");
		}
	}
}
