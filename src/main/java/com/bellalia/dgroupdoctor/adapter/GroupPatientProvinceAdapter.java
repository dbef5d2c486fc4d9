/*
 * Lists the provinces from a region response, one per row. An arrow appears only for provinces
 * with at least one city. The row background is highlighted for every position held in a set the
 * caller supplies through setProvinceHashSet.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientRegionResponse;

import java.util.HashSet;

public class GroupPatientProvinceAdapter extends
        BaseAdapter<GroupPatientRegionResponse.DataEntity> {
    private Context mContext;

    /**
     * Returns the same set object the adapter reads, so a caller's changes to it show up the next
     * time rows are bound.
     */
    public HashSet<Integer> getProvinceHashSet() {
        return mProvinceHashSet;
    }

    public void setProvinceHashSet(HashSet<Integer> provinceHashSet) {
        this.mProvinceHashSet = provinceHashSet;
    }

    /**
     * Holds row positions, not province data. When it is null, row backgrounds are left untouched.
     */
    private HashSet<Integer> mProvinceHashSet;

    public GroupPatientProvinceAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classify_mainlist, null);
            viewHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            viewHolder.arrow_img = (ImageView) convertView.findViewById(R.id.arrow_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
// 设置值
        GroupPatientRegionResponse.DataEntity data = dataSet.get(position);
        // A null entry leaves the text and arrow that the recycled view showed before.
        if (data != null) {
            viewHolder.tv_area.setText(data.getProvince());
            // A null or empty city list hides the arrow. For example, a province with 3 cities
            // shows it, and one with 0 does not.
            if (data.getCity() != null && data.getCity().size() > 0) {
                viewHolder.arrow_img.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrow_img.setVisibility(View.GONE);
            }
        }

        // Membership is tested by position: a position in the set gets the press colour, and any
        // other gets white.
        if (mProvinceHashSet != null) {
            if (mProvinceHashSet.contains(position)) {
                viewHolder.tv_area.setBackgroundColor(mContext.getResources().getColor(R.color.press));
            } else {

                viewHolder.tv_area.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_area;
        ImageView arrow_img;
    }
}
