/*
 * Renders blood check records. Each row shows the check date, the result text when there is one,
 * and, for records with images, the upload date and a grid of thumbnails. Tapping a thumbnail
 * opens MultiImageViewerActivity with the tapped position and the record's whole image list. Rows
 * are recycled through a ViewHolder stored as the view tag. The hashset getter and setter are not
 * read by getView.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.entity.BloodNormalModel;
import com.bellalia.healthplanlibrary.patient.projectshare.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashSet;

public class BloodNormalAdapter extends BaseAdapter<BloodNormalModel.DataBean>  {
    /**
     * Reassigned at the start of every getView, so it only describes the row being bound during
     * that call.
     */
    private ViewHolder holder;
    private Context mContext;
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
        // getImageList must not be null, because size() is called on it directly.
        final BloodNormalModel.DataBean dataBean = getDataSet().get(position);
        // Each branch sets the visibility of both the grid and the upload date, because a recycled
        // row may still show the previous record's state.
        if (dataBean.getImageList().size()>0){
        	holder.imgContent.setVisibility(View.VISIBLE);
        	holder.upload_time.setVisibility(View.VISIBLE);
        	holder.upload_time.setText("上传时间："+ DateFormat.format("yyyy-MM-dd", dataBean.getUpdateTime()));
            // A new thumbnail adapter is created on every bind, so a recycled grid never keeps the
            // previous record's images.
            BloodNormalImgAdapter imgAdapter=new BloodNormalImgAdapter(mContext);
            holder.imgContent.setAdapter(imgAdapter);
            imgAdapter.setDataSet(dataBean.getImageList());
            imgAdapter.notifyDataSetChanged();
			// Inside the listener, position is the tapped thumbnail's index in the grid, not the
			// row's. The image list is cast to ArrayList to pass it as an extra, so getImageList
			// must return an ArrayList.
			holder.imgContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
					//通过Intent的方式将点击位置和图片imageUrls传递给查看大图Activity
					intent.putExtra("position", position);
					intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) dataBean.getImageList());
					mContext.startActivity(intent);
				}
			});
        }else {
        	holder.imgContent.setVisibility(View.GONE);
        	holder.upload_time.setVisibility(View.GONE);
		}
       
        // The check date is set on every row, always in the "yyyy-MM-dd" pattern.
        holder.check_time.setText("检查时间："+DateFormat.format("yyyy-MM-dd", dataBean.getVisitingTime()));
        // A null or empty result hides the text view, so no blank line is left in the row.
        if (!TextUtils.isEmpty(dataBean.getResults())){
            holder.check_content.setVisibility(View.VISIBLE);
            holder.check_content.setText(dataBean.getResults());
    	}else {
    		holder.check_content.setVisibility(View.GONE);
		}
      
        return convertView;
    }

    public HashSet<String> getHashset() {
        return hashset;
    }

    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }

    public class ViewHolder {
        TextView check_time;
        TextView upload_time;
        NoScrollGridView imgContent;
        TextView check_content;

    }
}
