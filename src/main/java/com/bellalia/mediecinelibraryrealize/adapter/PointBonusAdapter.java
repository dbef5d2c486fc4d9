/*
 * Feeds a list with one plain TextView for each bonus rule. The rule's name and its points go into
 * that view's text. The list is kept as given, not copied, so its owner must call
 * notifyDataSetChanged after changing it.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.entity.GoodsHasPointResult;

import java.util.List;

/**
 * The bonus rules of a drug that gives points, one line a rule ("购买满3盒  +10积分").
 */
public class PointBonusAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<GoodsHasPointResult.DataEntity.PageDataEntity.BonusListEntity> mData;

    public PointBonusAdapter(Context context, List<GoodsHasPointResult.DataEntity.PageDataEntity.BonusListEntity> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are never asked for a position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and any other view or null gets a new one. The color is
        // set again on each call.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        GoodsHasPointResult.DataEntity.PageDataEntity.BonusListEntity bonus = mData.get(position);
        textView.setTextColor(0xFF666666);
        // A null rule name becomes empty text, so the line starts with the two spaces and "+N积分"
        // instead of "null".
        textView.setText((bonus.getRuleName() == null ? "" : bonus.getRuleName()) + "  +" + bonus.getPointsNum() + "积分");
        return textView;
    }
}
