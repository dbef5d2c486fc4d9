/*
 * Binds each blood-test record to a row and reuses recycled rows through a ViewHolder kept in the
 * view tag. Every bind sets the check date and the result text. When the record has images, the
 * bind also shows the upload date and fills an embedded grid through a new BloodNormalImgAdapter.
 * Tapping a grid image starts an implicit viewer action limited to this app's package, passing the
 * tapped index and the record's full image list. The hashset field is only stored and returned
 * here.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.BloodNormalModel;
import com.bellalia.healthplanlibrary.patient.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashSet;

public class BloodNormalAdapter extends BaseAdapter<BloodNormalModel.DataBean> {
    private Context mContext;
    /**
     * Overwritten on every getView call, so it only refers to the row being bound at that moment.
     */
    private ViewHolder holder;
    private HashSet<String> hashset;

    public BloodNormalAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blood_normal, null);
            holder = new ViewHolder();
            holder.check_time = (TextView) convertView.findViewById(R.id.check_time);
            holder.check_content = (TextView) convertView.findViewById(R.id.check_content);
            holder.upload_time = (TextView) convertView.findViewById(R.id.upload_time);
            holder.imgContent = (NoScrollGridView) convertView.findViewById(R.id.imggridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BloodNormalModel.DataBean dataBean = getDataSet().get(position);

        // Rows are recycled, so the no-image branch must hide the grid and upload date, or a
        // reused row would keep the previous record's images.
        if (dataBean.getImageList().size() > 0) {
            holder.imgContent.setVisibility(View.VISIBLE);
            holder.upload_time.setVisibility(View.VISIBLE);
            holder.upload_time.setText("上传时间：" + DateFormat.format("yyyy-MM-dd", dataBean.getUpdateTime()));
            // A fresh image adapter is made on each bind and given its list before
            // notifyDataSetChanged, so the grid redraws with this record's images.
            BloodNormalImgAdapter adapter = new BloodNormalImgAdapter(mContext);
            holder.imgContent.setAdapter(adapter);
            adapter.setDataSet(dataBean.getImageList());
            adapter.notifyDataSetChanged();
            holder.imgContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
                    intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
                    intent.putExtra("position", position);
                    // putStringArrayListExtra takes an ArrayList, so the image list is cast to
                    // one.
                    intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) dataBean.getImageList());
                    mContext.startActivity(intent);
                }
            });

        } else {
            holder.imgContent.setVisibility(View.GONE);
            holder.upload_time.setVisibility(View.GONE);
        }

        holder.check_time.setText("检查时间：" + DateFormat.format("yyyy-MM-dd", dataBean.getVisitingTime()));
        holder.check_content.setText(dataBean.getResults());

        return convertView;
    }

    public class ViewHolder {
        TextView check_time,upload_time;
        TextView check_content;
        NoScrollGridView imgContent;

    }

    public HashSet<String> getHashset() {
        return hashset;
    }

    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }
}
