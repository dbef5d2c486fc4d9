/*
 * Binds each check item to a row with its name, result text, visit time and a grid of images. The
 * result text, the image grid and the info block around them are each hidden when there is nothing
 * to show. Tapping an image opens MultiImageViewerActivity with the item's full image list and the
 * tapped index.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.ChecksItem;
import com.bellalia.healthplanlibrary.doctor.adapter.GridImgAdapter;
import com.bellalia.projectshare.ui.MultiImageViewerActivity;

import java.util.ArrayList;

public class HealthCheckItemAdapter extends BaseAdapter<ChecksItem> {

    private ViewHolder holder;
    /**
     * Replaced by a new GridImgAdapter on every bind that has images, so it always belongs to the
     * most recently bound row.
     */
    private GridImgAdapter imgAdapter;

    public HealthCheckItemAdapter(Context context) {
        super(context);
    }


    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_check_item_child, null);

            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_item_txt = (TextView) convertView.findViewById(R.id.tv_item_txt);
            holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
            holder.layout_checkInfo = (LinearLayout) convertView.findViewById(R.id.layout_checkInfo);
            holder.itemgridview = (NoScrollerGridView) convertView.findViewById(R.id.itemgridview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChecksItem mItem = dataSet.get(position);

        holder.tv_item_name.setText(mItem.getName());
        holder.tv_item_txt.setText(mItem.getResults());
        // An empty visit time clears the text left from the view's last bind.
        if (!TextUtils.isEmpty(mItem.getVisitingTimeStr())) {
            holder.tv_item_time.setText(mItem.getVisitingTimeStr());
        } else {
            holder.tv_item_time.setText("");
        }
        // 设置值
        if (TextUtils.isEmpty(mItem.getResults())) {
            holder.tv_item_txt.setVisibility(View.GONE);
        } else {
            holder.tv_item_txt.setVisibility(View.VISIBLE);
        }


        // A fresh grid adapter per bind keeps image lists from different rows apart when views are
        // recycled.
        if (mItem.getImages() != null && mItem.getImages().size() > 0) {
            imgAdapter = new GridImgAdapter(mContext);
            imgAdapter.setDataSet(mItem.getImages());
            holder.itemgridview.setAdapter(imgAdapter);
            imgAdapter.notifyDataSetChanged();
            holder.itemgridview.setVisibility(View.VISIBLE);
            holder.itemgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is read from the clicked grid rather than from the field,
                    // because the field may by then belong to a row bound later.
                    GridImgAdapter imgAdapter = (GridImgAdapter) parent.getAdapter();
                    Intent i = new Intent(mContext, MultiImageViewerActivity.class);
                    // This position is the image's index within the grid. It shadows the row
                    // position of getView.
                    i.putExtra("position", position);
                    // NEW_TASK lets startActivity work when mContext is not an Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putStringArrayListExtra("imageUrls", (ArrayList<String>) imgAdapter.getDataSet());
                    mContext.startActivity(i);
                }
            });
        } else {
            holder.itemgridview.setVisibility(View.GONE);
        }

        // The block hides only when results and images are both missing. For example, empty
        // results with two images keep it visible, showing just the grid.
        if (TextUtils.isEmpty(mItem.getResults()) && (mItem.getImages() == null || mItem.getImages().size() <=0) ) {
            holder.layout_checkInfo.setVisibility(View.GONE);
        } else {
            holder.layout_checkInfo.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_item_name;
        TextView tv_item_txt;
        TextView tv_item_time;
        LinearLayout layout_checkInfo;
        NoScrollerGridView itemgridview;

    }

}
