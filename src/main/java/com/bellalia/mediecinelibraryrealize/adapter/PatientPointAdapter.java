/*
 * Lists a patient's points balance per goods entry, taking one row per element of a
 * PatientPointsItem's userGoodsPointsList. getCount, getItem and getView all treat a null item or
 * null list as no rows. Each row shows title, manufacturer and remaining points, and tapping it
 * opens PatientPointDetailActivity. A nested horizontal list shows linked doctors, each of which
 * starts a consult screen when tapped, and the first community entry's name is shown when present.
 * setData swaps the item without redrawing, so callers follow it with notifyDataSetChanged.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.media.view.HorizontalListView;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.activity.PatientPointDetailActivity;
import com.bellalia.mediecinelibraryrealize.entity.DoctorInfo;
import com.bellalia.mediecinelibraryrealize.entity.PatientPointsItem;

import java.util.List;

public class PatientPointAdapter extends android.widget.BaseAdapter {

    private final Context mContext;
    /**
     * Single item whose userGoodsPointsList supplies the rows; may be null.
     */
    private PatientPointsItem mData;

    public PatientPointsItem getData() {
        return mData;
    }

    /**
     * Does not call notifyDataSetChanged; the list only redraws when the caller triggers it.
     */
    public void setData(PatientPointsItem mData) {
        this.mData = mData;
    }


    public PatientPointAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public PatientPointAdapter(Context mContext, PatientPointsItem mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null item or null list counts as zero rows; for example, setData(null) gives an empty
        // list.
        return mData != null && mData.userGoodsPointsList != null ? mData.userGoodsPointsList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null instead of throwing when there is no data; a position past the end of a
        // present list still throws.
        return mData != null && mData.userGoodsPointsList != null ? mData.userGoodsPointsList.get(i) : null;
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_patient_points, null);
            // Tagging before the fields are filled works because the tag holds the same holder
            // object that is filled next.
            view.setTag(holder);
            holder.pointLayout = (RelativeLayout) view.findViewById(R.id.point_layout);
            holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
            holder.companyTv = (TextView) view.findViewById(R.id.company_tv);
            holder.pointTv = (TextView) view.findViewById(R.id.point_tv);
            holder.doctorLayout = (LinearLayout) view.findViewById(R.id.doctor_layout);
            holder.doctorListView = (HorizontalListView) view.findViewById(R.id.doctor_list_view);
            holder.communityLayout = (RelativeLayout) view.findViewById(R.id.community_layout);
            holder.communityNameTv = (TextView) view.findViewById(R.id.community_name_tv);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Guards the same nulls as getCount.
        if (mData != null && mData.userGoodsPointsList != null) {
            final PatientPointsItem.Data data = mData.userGoodsPointsList.get(i);
            if(data != null) {
                holder.nameTv.setText(data.title);
                holder.companyTv.setText(data.manufacturer);
                holder.pointTv.setText(String.valueOf(data.leftPointsNum));

                // Passes userPointsId as "id" and title as "title". Starting an activity from
                // mContext without a new-task flag needs an Activity context.
                holder.pointLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, PatientPointDetailActivity.class);
                        intent.putExtra("id", data.userPointsId);
                        intent.putExtra("title", data.title);
                        mContext.startActivity(intent);
                    }
                });

                // A new PointDoctorAdapter is built on each bind, so the nested list always
                // reflects the current row's diagnoseInfos. Rows with no doctors hide the doctor
                // area, which also resets recycled rows.
                if(data.diagnoseInfos != null && data.diagnoseInfos.size() > 0){
                    holder.doctorLayout.setVisibility(View.VISIBLE);
                    PointDoctorAdapter adapter = new PointDoctorAdapter(mContext, data.diagnoseInfos);
                    holder.doctorListView.setAdapter(adapter);
                    // infos and data are captured per bind, so a click uses the doctors of the row
                    // it was bound to, and pos indexes the same list the nested adapter received.
                    final List<DoctorInfo> infos = data.diagnoseInfos;
                    holder.doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                            DoctorInfo doctorInfo = infos.get(pos);
                            Intent intent = new Intent();
                            // Targets the activity by explicit package and class name, so
                            // startActivity throws ActivityNotFoundException if that component is
                            // not present. The doctor id is sent as a string by prefixing "", and
                            // the "method" and "from" extras are fixed values.
                            intent.setClassName("com.bellalia.dgrouppatient","com.bellalia.dgrouppatient.ui.doctor.ConsultServiceActivity");
                            intent.putExtra("avatarUrl", doctorInfo.getHeadPicFileName());
                            intent.putExtra("name", doctorInfo.getDoctorName());
                            intent.putExtra("position", doctorInfo.getDepartments());
                            intent.putExtra("doctorId", "" + doctorInfo.getDoctorId());
                            intent.putExtra("method", "integral");
                            intent.putExtra("from", "PatientPointsNewActivity");
                            intent.putExtra("goodsGroupId", data.goodsGroupId);
                            mContext.startActivity(intent);
                        }
                    });
                }else{
                    holder.doctorLayout.setVisibility(View.GONE);
                }

                // Only the first community entry is shown, even when the list holds more.
                if(data.communityColumn != null && data.communityColumn.size() > 0){
                    holder.communityLayout.setVisibility(View.VISIBLE);
                    PatientPointsItem.Data.CommunityData communityData = data.communityColumn.get(0);
                    holder.communityNameTv.setText(communityData.name);
                }else{
                    holder.communityLayout.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    /**
     * Holds the row's child views, stored as the row's tag.
     */
    class ViewHolder {
        RelativeLayout pointLayout;
        TextView companyTv;
        RelativeLayout communityLayout;
        TextView nameTv;
        TextView pointTv;
        LinearLayout doctorLayout;
        HorizontalListView doctorListView;
        TextView communityNameTv;
    }
}
