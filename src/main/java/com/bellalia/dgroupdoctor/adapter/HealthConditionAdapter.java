/*
 * Shows a list of answered questions, each recycled row with the question, the answer and an
 * optional tip. The answer's color follows the item's level, and the tip block appears only when
 * the item has tip text.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.AnswerDetailData;

public class HealthConditionAdapter extends BaseAdapter<AnswerDetailData> {

    private ViewHolder holder;

    public HealthConditionAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows skip inflation and take their child views from the ViewHolder stored in
        // the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.health_condition_item, null);
            holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            holder.tv_answer = (TextView) view.findViewById(R.id.tv_answer);
            holder.layout_tips = (LinearLayout) view.findViewById(R.id.layout_tips);
            holder.tv_tips = (TextView) view.findViewById(R.id.tv_tips);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AnswerDetailData data = dataSet.get(position);
        holder.tv_item_name.setText(data.getQuestionName());
        holder.tv_answer.setText(data.getAnswer());
        // Levels 0 and 1 color the answer green, 2 yellow and 3 red; any other level sets no
        // color.
        if (data.getLevel() == 0) {
            holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green));
        }
        if (data.getLevel() == 1) {
            holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.green));
        }
        if (data.getLevel() == 2) {
            holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.yellow));
        }
        if (data.getLevel() == 3) {
            holder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the tip
        // block. Both branches set visibility, so a recycled row never keeps another item's tip.
        if (!TextUtils.isEmpty(data.getTips())) {
            holder.layout_tips.setVisibility(View.VISIBLE);
            holder.tv_tips.setText(data.getTips());
        } else {
            holder.layout_tips.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView tv_item_name;
        TextView tv_answer;
        LinearLayout layout_tips;
        TextView tv_tips;
    }
}
