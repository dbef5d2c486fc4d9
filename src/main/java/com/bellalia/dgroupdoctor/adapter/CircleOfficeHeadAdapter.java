/*
 * Binds a list of OfficeHead items to rows, each with the item's title on a button and an image.
 * The last row is styled apart from the others: its image is hidden and its title is gray. Every
 * other row shows the image and uses the action-bar color. Rows are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.OfficeHead;

public class CircleOfficeHeadAdapter extends BaseAdapter<OfficeHead> {
    private Context context;
    private ViewHolder holder;
    private String from;

    public CircleOfficeHeadAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public CircleOfficeHeadAdapter(Context context, String from) {
        super(context);
        this.from = from;
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its two views are looked up once, then stored in the tag so
        // that recycled rows skip findViewById.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.circle_office_head_item, null);
            holder.tv_item_title = (Button) convertView.findViewById(R.id.tv_item_title);
            holder.tv_item_img = (ImageView) convertView.findViewById(R.id.tv_item_img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        OfficeHead data = dataSet.get(position);
        // Both branches set visibility, and both set color below, because a recycled row may
        // arrive from any position. With three items, position 2 hides the image and turns gray,
        // while positions 0 and 1 show the image.
        if(position==dataSet.size()-1){
        	holder.tv_item_img.setVisibility(View.GONE);
        }else{
        	holder.tv_item_img.setVisibility(View.VISIBLE);
        }
        holder.tv_item_title.setText(data.getTitle());
        if(position==dataSet.size()-1){
            holder.tv_item_title.setTextColor(context.getResources().getColor(R.color.gray_686868));
        }else{
            holder.tv_item_title.setTextColor(context.getResources().getColor(R.color.action_bar_bg_color));
        }


        return convertView;
    }

    class ViewHolder {
        Button tv_item_title;
        ImageView tv_item_img;
    }
}
