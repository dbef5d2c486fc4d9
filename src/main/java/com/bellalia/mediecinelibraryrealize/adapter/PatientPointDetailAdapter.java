/*
 * Shows a paged points history list, one row per PageDataEntity. Each row is labelled as a
 * deduction or an addition and shows the signed amount, the remark and the creation time. The list
 * is held directly and changed by setData, addData and removeAllData, none of which redraws, so
 * callers follow them with notifyDataSetChanged.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.PatientPointsDetail;

import java.util.ArrayList;
import java.util.List;

public class PatientPointDetailAdapter extends android.widget.BaseAdapter {

    /**
     * Starts as an empty list so addData works before any setData call; setData can later replace
     * it with the caller's list or null.
     */
    private List<PatientPointsDetail.DataEntity.PageDataEntity> mData = new ArrayList<PatientPointsDetail.DataEntity.PageDataEntity>();
    private Context mContext;

    public PatientPointDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public PatientPointDetailAdapter(Context mContext, List<PatientPointsDetail.DataEntity.PageDataEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public List<PatientPointsDetail.DataEntity.PageDataEntity> getData() {
        return mData;
    }

    /**
     * Adopts the given list by reference. Passing null makes getCount report zero and makes
     * addData and removeAllData do nothing.
     */
    public void setData(List<PatientPointsDetail.DataEntity.PageDataEntity> mData) {
        this.mData = mData;
    }

    /**
     * Appends a page to the end of the current rows; data itself must not be null, since addAll
     * rejects it.
     */
    public void addData(List<PatientPointsDetail.DataEntity.PageDataEntity> data) {
        if(mData != null) {
            mData.addAll(data);
        }
    }

    public void removeAllData(){
        if(mData != null){
            mData.clear();
        }
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mData != null ? mData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_patient_point_detail, null);
            view.setTag(holder);
            holder.titleTv = (TextView) view.findViewById(R.id.title_tv);
            holder.resTv = (TextView) view.findViewById(R.id.res_tv);
            holder.pointTv = (TextView) view.findViewById(R.id.point_tv);
            holder.timeTv = (TextView) view.findViewById(R.id.time_tv);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // No null guard here, but getCount returns 0 for a null list, so no row is requested in
        // that case.
        final PatientPointsDetail.DataEntity.PageDataEntity data = mData.get(i);
        if(data != null){
            // Type 1 is a deduction: type 1 with 20 points shows "积分扣除" and "-20" in color_333333.
            // Any other type, such as 2 with 5 points, shows "积分增加" and "+5" in color_ff9d6a.
            holder.titleTv.setText(data.getType() == 1 ? "积分扣除" : "积分增加");
            holder.resTv.setText(data.getRemark());
            holder.pointTv.setText(data.getType() == 1 ? "-"+data.getPointsNum() : "+"+data.getPointsNum());
            holder.pointTv.setTextColor(data.getType() == 1 ? mContext.getResources().getColor(R.color.color_333333) : mContext.getResources().getColor(R.color.color_ff9d6a));

            // createdDate is turned into display text by TimeUtils.s_long_2_str.
            String time = TimeUtils.s_long_2_str(data.getCreatedDate());
            holder.timeTv.setText(time);
        }

        return view;
    }

    class ViewHolder {
        TextView titleTv;
        TextView resTv;
        TextView pointTv;
        TextView timeTv;
    }
}
