/*
 * Lists goods that carry points, with each row showing an image, name, specification, maker,
 * points and a nested list of bonus rules. The list stays null until setData or addData is called,
 * and getCount treats null as empty. setData, addData and clear change the data without notifying,
 * so callers must call notifyDataSetChanged afterwards.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.GoodsHasPointResult;

import java.util.ArrayList;
import java.util.List;

public class GoodsHasPointsAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    /**
     * setData stores the caller's list itself, so later addData or clear calls change that same
     * list.
     */
    private List<GoodsHasPointResult.DataEntity.PageDataEntity> mData;

    public GoodsHasPointsAdapter(Context context) {
        this.mContext = context;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_has_points_layout, null);
            holder = new ViewHolder();
            holder.mPicIv = (ImageView) convertView.findViewById(R.id.drug_pic_iv);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.drug_name_tv);
            holder.mUnitTv = (TextView) convertView.findViewById(R.id.unit_tv);
            holder.mCompanyTv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.mRuleList = (NoScrollerListView) convertView.findViewById(R.id.rule_list_view);
            holder.mPointTv = (TextView) convertView.findViewById(R.id.point_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mData != null) {
            GoodsHasPointResult.DataEntity.PageDataEntity data = mData.get(position);
            if (data != null) {
                ImageLoaderHelper.getInstance().displayImage(data.getImageUrl(), holder.mPicIv);
                holder.mNameTv.setText(data.getTitle());
                // Specification and pack specification are joined by two spaces.
                holder.mUnitTv.setText(data.getSpecification() + "  " + data.getPackSpecification());
                holder.mCompanyTv.setText(data.getManufacturer());
                // Appending "" makes the argument a String, so setText shows the value as text
                // whatever the getter's type.
                holder.mPointTv.setText(data.getPointsNum() + "");

                // A new PointBonusAdapter is built on every bind, so the nested rule list always
                // shows this row's bonus list.
                holder.mRuleList.setAdapter(new PointBonusAdapter(mContext, data.getBonusList()));
            }
        }
        return convertView;
    }

    public void setData(List<GoodsHasPointResult.DataEntity.PageDataEntity> data) {
        this.mData = data;
    }

    public List<GoodsHasPointResult.DataEntity.PageDataEntity> getData() {
        return mData;
    }

    /**
     * Creates the list on first use, so paging can start from addData alone; a null argument makes
     * addAll throw.
     */
    public void addData(List<GoodsHasPointResult.DataEntity.PageDataEntity> data) {
        if (mData == null) {
            mData = new ArrayList<GoodsHasPointResult.DataEntity.PageDataEntity>();
        }
        mData.addAll(data);
    }

    /**
     * Keeps the list object and only empties it; an adapter that was never filled is left as is.
     */
    public void clear() {
        if (mData != null) {
            mData.clear();
        }
    }

    class ViewHolder {
        ImageView mPicIv;
        TextView mNameTv;
        TextView mUnitTv;
        TextView mCompanyTv;
        NoScrollerListView mRuleList;
        TextView mPointTv;
    }
}
