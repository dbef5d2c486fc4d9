/*
 * Shows the answer strings of one question as a nested list, one row per answer. Row colour and
 * picture come from lists in the AnswerDetailData that run parallel to the answers by index.
 * setAnswerDetailData must be called before the list is drawn, because getView reads levels and
 * answer pictures from it for every row. Tapping a row's picture opens MultiImageViewerActivity
 * with just that one URL.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailData;
import com.bellalia.healthplanlibrary.patient.projectshare.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthConditionItemAdapter extends BaseAdapter<String> {


    public HealthConditionItemAdapter(Context context) {
        super(context);
    }
    private ViewHolder holder;
    class ViewHolder {
        TextView tv_answer;
        ImageView img_result;
       
    }
    /**
     * Source of the per-answer levels and picture URLs; getView indexes both lists with the row
     * position.
     */
    private AnswerDetailData answerDetailData;

    public AnswerDetailData getAnswerDetailData() {
        return answerDetailData;
    }

    public void setAnswerDetailData(AnswerDetailData answerDetailData) {
        this.answerDetailData = answerDetailData;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.patient_health_condition_item_item, null);
            holder.tv_answer = (TextView)convertView.findViewById(R.id.tv_answer);
            holder.img_result = (ImageView)convertView.findViewById(R.id.img_result);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String data = dataSet.get(position);
        holder.tv_answer.setText(data);
        // The level at the same index picks the text colour: "1" gives green_39cf63, "2" gives
        // orange_ffab48 and "3" gives orange_fe6a43.
        if (answerDetailData.getLevels()!=null && answerDetailData.getLevels().size()>0 && answerDetailData.getLevels().get(position).equals("1")) {

            holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));

        } else if (answerDetailData.getLevels()!=null && answerDetailData.getLevels().size()>0 && answerDetailData.getLevels().get(position).equals("2")) {

            holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));

        } else if (answerDetailData.getLevels()!=null && answerDetailData.getLevels().size()>0 && answerDetailData.getLevels().get(position).equals("3")) {

            holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));

        } else {
            // A missing or empty levels list, or any other level value, falls back to the same
            // green as level "1".
            holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
        }
        // Captured as final so the click listener below can read the URL for this row's position.
        final List<String> list = answerDetailData.getAnswerPicUrls();
        if (list != null && list.size() > 0) {
            // A picture shows only if this position has a non-empty URL. With 3 answers and URLs
            // ["a", ""], row 0 shows "a", row 1 is hidden (empty string) and row 2 is hidden
            // (index 2 > size-1 = 1).
            if (position <= list.size()-1 && !list.get(position).equals("")) {
                ImageLoader.getInstance().displayImage(list.get(position), holder.img_result, CommonUitls.getOptions());
                holder.img_result.setVisibility(View.VISIBLE);

            } else {
                holder.img_result.setVisibility(View.GONE);
            }

        } else {
            holder.img_result.setVisibility(View.GONE);
        }
        
        // The listener is attached whether or not the image is visible; a GONE view receives no
        // taps.
        holder.img_result.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
                intent.putExtra("position", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<String> lsStr = new ArrayList<String>();
                // The viewer gets a one-element list holding only this answer's picture, so it
                // opens at index 0 on that image.
                lsStr.add(list.get(position));
                intent.putStringArrayListExtra("imageUrls",(ArrayList<String>)lsStr);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

}
