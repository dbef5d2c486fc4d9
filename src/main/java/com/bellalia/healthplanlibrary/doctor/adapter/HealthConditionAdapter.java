/*
 * Renders each AnswerDetailData as a question row with the question name, an optional tip, an
 * optional thumbnail of its question pictures and a nested non-scrolling list of its answers. On
 * every bind a fresh HealthConditionItemAdapter is built and given the answer strings and the
 * whole AnswerDetailData. That adapter is then set on the nested list, which colours the answers
 * and shows answer pictures by position. Tapping the picture area starts the multi-image viewer by
 * its action string inside the app's own package, passing all question picture URLs.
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
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.AnswerDetailData;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthConditionAdapter extends BaseAdapter<AnswerDetailData>{
	private ViewHolder holder;
	public HealthConditionAdapter(Context context) {
		 super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView( final int position,  View convertView,  ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_condition_item, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.layout_tips = (LinearLayout) convertView.findViewById(R.id.layout_tips);
			holder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
			holder.layout_img = (FrameLayout) convertView.findViewById(R.id.layout_img);
			holder.img_question = (ImageView) convertView.findViewById(R.id.img_question);
			holder.tv_imgnum = (TextView) convertView.findViewById(R.id.tv_imgnum);
			holder.health_condition_item_list = (NoScrollerListView) convertView.findViewById(R.id.health_condition_item_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AnswerDetailData data = dataSet.get(position);
		// A new inner adapter is created on each bind instead of being kept in the holder, so a
		// recycled row never keeps the answers of the question it showed before.
		HealthConditionItemAdapter healthConditionItemAdapter = new HealthConditionItemAdapter(mContext);
		// Question type "4" always uses the answer string list. For other types a single answer is
		// preferred over the list and is wrapped in a one-item list. If neither exists, setDataSet
		// is not called.
		if(data.getQuestionType() != null && data.getQuestionType().equals("4")){
			healthConditionItemAdapter.setDataSet(data.getAnswerStrs());
		}else if(data.getAnswer() != null ){
			List<String> ls = new ArrayList<>();
			ls.add(data.getAnswer());
			healthConditionItemAdapter.setDataSet(ls);
		}else if(data.getAnswerStrs() != null ){
			healthConditionItemAdapter.setDataSet(data.getAnswerStrs());
		}
		// The inner adapter reads levels and answer picture URLs from this object while it binds
		// rows, so this must be set before the nested list draws.
		healthConditionItemAdapter.setAnswerDetailData(data);
		holder.health_condition_item_list.setAdapter(healthConditionItemAdapter);
		// The same type "4" test appends a suffix to the question name that marks it as
		// multi-select.
		if(data.getQuestionType() != null && data.getQuestionType().equals("4")){
			holder.tv_item_name.setText(data.getQuestionName()+"（多选）");
		}else{
			holder.tv_item_name.setText(data.getQuestionName());
		}
		
		final List<String> list = data.getQuestionPicUrls();
		// When there are pictures, only the first URL is loaded into the thumbnail and the counter
		// shows the total. For example, three URLs show the first image and a count of 3.
		if (list != null && list.size() > 0) {
			holder.layout_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(list.get(0),holder.img_question, CommonUitls.getOptions());
			holder.tv_imgnum.setVisibility(View.VISIBLE);
			holder.tv_imgnum.setText(list.size() + "张图");
			// Setting the background alpha to 100 out of 255 makes the counter semi-transparent
			// over the image.
			holder.tv_imgnum.getBackground().setAlpha(100);
		} else {
			holder.layout_img.setVisibility(View.GONE);
		}
		// The listener captures this row's data, so a tap opens the pictures of the question bound
		// now, starting at index 0. FLAG_ACTIVITY_NEW_TASK allows the start from a context that
		// may not be an activity.
		holder.layout_img.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
			    intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
			    intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
			    intent.putExtra("position", 0);
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>)data.getQuestionPicUrls());
				mContext.startActivity(intent);
			}
		});
		// TextUtils.isEmpty treats null and "" alike, so the tip area is hidden in both cases.
		if (!TextUtils.isEmpty(data.getTips())) {
			holder.layout_tips.setVisibility(View.VISIBLE);
			holder.tv_tips.setText(data.getTips());
		} else {
			holder.layout_tips.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_item_name;
		TextView tv_tips;
		TextView tv_imgnum;
		ImageView img_question;
		FrameLayout layout_img;
		LinearLayout layout_tips;
		NoScrollerListView health_condition_item_list;
	}
 
}
