/*
 * Renders one answer string per row for a single question. The text is coloured by the matching
 * entry in the question's levels, and the matching answer picture is shown when one exists.
 * getView reads the levels and picture URLs from the AnswerDetailData at the same position as the
 * answer, so setAnswerDetailData must be called before the list binds rows. HealthConditionAdapter
 * creates one of these per question and supplies both the strings and that AnswerDetailData.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.AnswerDetailData;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthConditionItemAdapter extends BaseAdapter<String> {
	private ViewHolder holder;
    /**
     * This is question data shared by every row. The row position indexes its levels list and its
     * answer picture URL list in parallel with the data set.
     */
    private AnswerDetailData answerDetailData;
    public AnswerDetailData getAnswerDetailData() {
		return answerDetailData;
	}
	public void setAnswerDetailData(AnswerDetailData answerDetailData) {
		this.answerDetailData = answerDetailData;
	}
	public HealthConditionItemAdapter(Context context) {
		 super(context);
	}
    
	@SuppressLint("InflateParams")
	@Override
	public View getView( final int position,  View convertView,  ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_condition_item_item, null);
			holder.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
			holder.img_result = (ImageView) convertView.findViewById(R.id.img_result);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String data = dataSet.get(position);
		holder.tv_answer.setText(data);
		// Levels "0" and "1" both give green, "2" gives yellow and "3" gives red. A null or empty
		// levels list, or any other value, falls through to green_39cf63. Each branch repeats the
		// null and size guard before it reads the entry at position.
		if(answerDetailData.getLevels() != null  && answerDetailData.getLevels().size() > 0 && answerDetailData.getLevels().get(position).equals("0")){
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green));
		}else if(answerDetailData.getLevels() != null  && answerDetailData.getLevels().size() > 0 && answerDetailData.getLevels().get(position).equals("1")){
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green));
		}else if(answerDetailData.getLevels() != null  && answerDetailData.getLevels().size() > 0 && answerDetailData.getLevels().get(position).equals("2")){
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.yellow));
		}else if(answerDetailData.getLevels() != null  && answerDetailData.getLevels().size() > 0 && answerDetailData.getLevels().get(position).equals("3")){
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.red));
		}else{
			holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
		}
		
		final List<String> list = answerDetailData.getAnswerPicUrls();
		if(list  != null  &&  list.size()>0){
			// A picture shows only when the URL list reaches this position and the entry is not
			// empty. For example, with two URLs rows 0 and 1 can show images while row 2 hides its
			// image. Hiding the image in every other branch keeps a recycled row from showing an
			// earlier row's picture.
			if(position <= list.size() - 1  &&  !list.get(position).equals("")){
				ImageLoader.getInstance().displayImage(list.get(position),holder.img_result, CommonUitls.getOptions());
				holder.img_result.setVisibility(View.VISIBLE);
			}else{
				holder.img_result.setVisibility(View.GONE);
			}
		}else{
			holder.img_result.setVisibility(View.GONE);
		}
		
		// A tap opens the image viewer with a one-element list that holds only this row's URL, so
		// the viewer starts at index 0.
		holder.img_result.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
			    intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
			    intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
			    intent.putExtra("position", 0);
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    List<String> lsStr = new ArrayList<>();
			    lsStr.add(list.get(position));
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>)lsStr);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_answer;
		ImageView img_result;
	}
 
}
