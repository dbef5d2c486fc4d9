/*
 * Binds each fan entry to a row showing the user's name and avatar, plus a title and a badge for
 * user type 3, reusing inflated rows through a view holder.
 */
package com.bellalia.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.community.R;
import com.bellalia.community.model.results.FansResult;
import com.bellalia.community.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FansAdapter extends BaseAdapter<FansResult.DataBean.PageDataBean> {

    private ViewHolder holder;
    private Context context;

    public FansAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public class ViewHolder {
        CircleImageView head_img;
        TextView name_txt;
        TextView title_txt;
        ImageView position_img;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fans_item_layout, null);
            holder.name_txt = getViewById(convertView, R.id.name_txt);
            holder.title_txt = getViewById(convertView, R.id.title_txt);
            holder.head_img = getViewById(convertView, R.id.head_img);
            holder.position_img = getViewById(convertView, R.id.position_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FansResult.DataBean.PageDataBean pageData = dataSet.get(position);
        // With a null entry or null user detail, nothing in the row is rebound.
        if(pageData != null && pageData.getUserDetail() != null) {
            // Every field is set in both branches, as empty text or a hidden badge where needed,
            // so that a recycled row never shows the previous user's values.
            if(!TextUtils.isEmpty(pageData.getUserDetail().getName())) {
                holder.name_txt.setText(pageData.getUserDetail().getName());
            } else {
                holder.name_txt.setText("");
            }
            // user type 3 is a doctor
            if(pageData.getUserDetail().getUserType() == 3) {
                if(!TextUtils.isEmpty(pageData.getUserDetail().getDoctorTitle())) {
                    holder.title_txt.setText(pageData.getUserDetail().getDoctorTitle());
                } else {
                    holder.title_txt.setText("");
                }
                holder.position_img.setVisibility(View.VISIBLE);
            } else {
                holder.title_txt.setText("");
                holder.position_img.setVisibility(View.GONE);
            }

            // A missing head picture falls back to the default drawable. A present one loads with
            // the circle display options from CommonUtils.
            if(!TextUtils.isEmpty(pageData.getUserDetail().getHeadPic())) {
                ImageLoader.getInstance().displayImage(pageData.getUserDetail().getHeadPic(), holder.head_img, CommonUtils.getCircleOptions());
            } else {
                holder.head_img.setImageResource(R.drawable.ic_default_head);
            }
        }
        return convertView;
    }
}
