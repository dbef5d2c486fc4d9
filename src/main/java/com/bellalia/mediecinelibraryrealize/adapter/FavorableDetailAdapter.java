/*
 * Shows a list of FavorableBean promotions, one row per item, in item_favorable_detail_layout.
 * Data comes only through the two-argument constructor; with the one-argument constructor or a
 * null list, the count is 0 and getItem returns null. Each bind sets the status text with a
 * matching icon and colour, then the title, weekly time window, rule and date range.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.FavorableBean;

import java.util.List;

public class FavorableDetailAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    /**
     * May be null; getCount, getItem and getView all check for that rather than requiring a list.
     */
    private List<FavorableBean> mData;

    public FavorableDetailAdapter(Context context) {
        this.mContext = context;
    }

    public FavorableDetailAdapter(Context context, List<FavorableBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder is tagged on first inflation and read back when the row is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_favorable_detail_layout, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.mFavorableStatusIv = (ImageView) convertView.findViewById(R.id.favorable_status_iv);
            holder.mFavorableTv = (TextView) convertView.findViewById(R.id.favorable_tv);
            holder.mFavorableStatusTv = (TextView) convertView.findViewById(R.id.favorable_status_tv);
            holder.mFavorableTimeTv = (TextView) convertView.findViewById(R.id.favorable_time_tv);
            holder.mFavorableRuleTv = (TextView) convertView.findViewById(R.id.favorable_rule_tv);
            holder.mFavorableDataTv = (TextView) convertView.findViewById(R.id.favorable_data_tv);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mData != null) {
            FavorableBean data = mData.get(position);
            if (data != null) {
                holder.mFavorableStatusTv.setText(data.getInActivityString());
                // Only the exact text "活动中" gets the available icon and green text; any other
                // status, including null, gets the disabled icon and grey text. Both are set every
                // time, so a recycled row never keeps the other style.
                if ("活动中".equals(data.getInActivityString())) {
                    holder.mFavorableStatusIv.setImageResource(R.drawable.favorable_available);
                    holder.mFavorableStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_greenline2dp));
                } else {
                    holder.mFavorableStatusIv.setImageResource(R.drawable.favorable_disable);
                    holder.mFavorableStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
                }

                if (null != data.getStartDate() && null != data.getEndDate()) {
                    String[] startS = data.getStartDate().split("-");
                    String[] endS = data.getEndDate().split("-");
                    if (startS.length == 3 && endS.length == 3) {
                        String s = startS[1] + "." + startS[2] + "-" + endS[1] + "." + endS[2] + "  ";
                    }
                }

                // An empty or null activity name leaves the title blank instead of showing "null".
                String title = "";
                title += TextUtils.isEmpty(data.getActivityName()) ? "" : data.getActivityName();
                holder.mFavorableTv.setText(title);
                // For example, start "08:00" and end "20:00" give the week text from
                // StringUtils.getWeekString, two spaces, then "08:00~20:00".
                holder.mFavorableTimeTv.setText(StringUtils.getWeekString(data.getWeek()) + "  " + data.getStartTime() + "~" + data.getEndTime());
                holder.mFavorableRuleTv.setText(data.getServiceRule());
                // Both dates are shown as received, joined by "至".
                holder.mFavorableDataTv.setText(data.getStartDate() + "至" + data.getEndDate());
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView mFavorableStatusIv;
        TextView mFavorableTv;
        TextView mFavorableStatusTv;
        TextView mFavorableTimeTv;
        TextView mFavorableRuleTv;
        TextView mFavorableDataTv;
    }
}
