/*
 * Builds one list row per answered health-condition question: the question title, an optional tip,
 * an optional thumbnail of the question's pictures and a nested list of the answers given. Each
 * call to getView creates a fresh HealthConditionItemAdapter for the row. It hands that adapter
 * the whole AnswerDetailData, so the item adapter can colour answers and show answer pictures,
 * plus the list of answer strings to display. Tapping the thumbnail opens MultiImageViewerActivity
 * on the full question picture list.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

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
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailData;
import com.bellalia.healthplanlibrary.patient.projectshare.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthConditionAdapter extends BaseAdapter<AnswerDetailData> {


    public HealthConditionAdapter(Context context) {
        super(context);
    }
    /**
     * Shared across calls and overwritten on every getView; each row's own holder lives in its
     * view tag, so only the tag copy is tied to a particular row.
     */
    private ViewHolder holder;
    class ViewHolder {
        TextView tv_item_name;
        LinearLayout layout_tips;
        TextView tv_tips;
        FrameLayout layout_img;
        ImageView img_question;
        TextView tv_imgnum;
        NoScrollerListView health_condition_item_list;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available: inflate the layout, look up each
        // child once and cache them in the tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.patient_health_condition_item, null);
            holder.tv_item_name = (TextView)convertView.findViewById(R.id.tv_item_name);
            holder.layout_tips = (LinearLayout)convertView.findViewById(R.id.layout_tips);
            holder.tv_tips = (TextView)convertView.findViewById(R.id.tv_tips);
            holder.layout_img = (FrameLayout)convertView.findViewById(R.id.layout_img);
            holder.img_question = (ImageView)convertView.findViewById(R.id.img_question);
            holder.tv_imgnum = (TextView)convertView.findViewById(R.id.tv_imgnum);
            holder.health_condition_item_list = (NoScrollerListView)convertView.findViewById(R.id.health_condition_item_list);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AnswerDetailData data = dataSet.get(position);

        // A new item adapter is built per bind rather than reused, so a recycled row never keeps
        // the answers of the question it showed before.
        HealthConditionItemAdapter healthConditionItemAdapter = new HealthConditionItemAdapter(mContext);
        healthConditionItemAdapter.setAnswerDetailData(data);

        // Question type "4" is treated as multi-choice: the list of answer strings is shown as is,
        // and the title gets the suffix added below.
        if (data.getQuestionType() != null && data.getQuestionType().equals("4")) {
            healthConditionItemAdapter.setDataSet(data.getAnswerStrs());

        } else {
            // Otherwise a single answer string, when present, is wrapped in a one-element list;
            // answerStrs is only a fallback when getAnswer is null, and if both are null no data
            // set is given to the item adapter.
            if (data.getAnswer() != null) {
                List<String> ls = new ArrayList<String>();
                ls.add(data.getAnswer());
                healthConditionItemAdapter.setDataSet(ls);

            } else {
                if (data.getAnswerStrs() != null) {
                    healthConditionItemAdapter.setDataSet(data.getAnswerStrs());
                }
            }
        }
        holder.health_condition_item_list.setAdapter(healthConditionItemAdapter);
        if (data.getQuestionType() != null && data.getQuestionType().equals("4")) {
            holder.tv_item_name.setText(data.getQuestionName()+"（多选）");

        } else {
            holder.tv_item_name.setText(data.getQuestionName());
        }
        List<String> list = data.getQuestionPicUrls();
        // Only the first picture URL is loaded as the thumbnail; the counter shows the total, so 3
        // URLs display "3" followed by the fixed suffix.
        if (list != null && list.size() > 0) {
            holder.layout_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(list.get(0), holder.img_question, CommonUitls.getOptions());
            holder.tv_imgnum.setVisibility(View.VISIBLE);
            holder.tv_imgnum.setText(list.size() + "张图");
            // Drawable alpha runs 0–255, so 100 leaves the counter background roughly 39% opaque.
            holder.tv_imgnum.getBackground().setAlpha(100);

        } else {
            holder.layout_img.setVisibility(View.GONE);
        }
        // Set even when the image frame is GONE; a gone view takes no taps, so the listener only
        // fires when pictures exist.
        holder.layout_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
                intent.putExtra("position", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The cast requires getQuestionPicUrls to return an ArrayList at runtime; the
                // viewer always starts at index 0.
                intent.putStringArrayListExtra("imageUrls",(ArrayList<String>) data.getQuestionPicUrls());
                mContext.startActivity(intent);
            }
        });

        // TextUtils.isEmpty treats both null and "" as no tip, and in that case the tips block is
        // hidden.
        if (!TextUtils.isEmpty(data.getTips())) {
            holder.layout_tips.setVisibility(View.VISIBLE);
            holder.tv_tips.setText(data.getTips());
            
        } else {
            holder.layout_tips.setVisibility(View.GONE);
        }

        return convertView;
    }

}
