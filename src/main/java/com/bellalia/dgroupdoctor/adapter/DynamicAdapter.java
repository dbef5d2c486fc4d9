/*
 * Lists doctor posts in two styles chosen by getStyleType. Style 0 shows collapsible text plus an
 * image grid. Style 1 shows a link card with an image, title and summary, and tapping it opens
 * WebActivity. Every row also shows a round avatar, a name and a time string, and its delete
 * control passes the post id to DynamicActivity.deleteDynamic. Per-position expanded state lives
 * in a SparseBooleanArray handed to ExpandableTextView, and rows reuse a ViewHolder kept in the
 * view's tag.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.DynamicModel;
import com.bellalia.dgroupdoctor.ui.WebActivity;
import com.bellalia.dgroupdoctor.ui.advice.DynamicActivity;
import com.bellalia.dgroupdoctor.widget.ExpandableTextView;
import com.bellalia.dgroupdoctor.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DynamicAdapter extends BaseAdapter<DynamicModel> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Avatar options use RGB_565, memory and disc caching, and clearing before each load. A
     * rounded displayer with radius 360 makes the image circular, and the default head image shows
     * for empty, failed or pending loads.
     */
    private DisplayImageOptions mAvatarCircleImageOptions;
    /**
     * A new image adapter is created for each style-0 row that has images, so this field holds
     * only the most recently bound one.
     */
    private PatientdetailNewImgAdapter mImgAdapter;
    private ViewHolder holder;
    private DynamicActivity mActivity;
    /**
     * Keyed by list position rather than post id, so the expanded flags stay with positions if the
     * data order changes.
     */
    private SparseBooleanArray mExpanded = new SparseBooleanArray();

    public DynamicAdapter(Context context, DynamicActivity activity) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        mInflater = LayoutInflater.from(mContext);
        mAvatarCircleImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .showImageForEmptyUri(R.drawable.ic_default_head)
                .showImageOnFail(R.drawable.ic_default_head)
                .showImageOnLoading(R.drawable.ic_default_head).build();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.doctor_dynamic_item, null);
            holder.doctor_avatar = (ImageView) convertView.findViewById(R.id.doctor_avatar);
            holder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
            holder.doctor_time = (TextView) convertView.findViewById(R.id.doctor_time);
            holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            holder.web_lay = (LinearLayout) convertView.findViewById(R.id.web_lay);
            holder.advice_title = (TextView) convertView.findViewById(R.id.advice_title);
            holder.advice_detail = (TextView) convertView.findViewById(R.id.advice_detail);
            holder.advice_img = (ImageView) convertView.findViewById(R.id.advice_img);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.txt_lay = (LinearLayout) convertView.findViewById(R.id.txt_lay);
            holder.expandableTextView = (ExpandableTextView) convertView.findViewById(R.id.etv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DynamicModel bean = dataSet.get(position);
        // A style type other than 0 or 1 leaves these three sections as the reused view last had
        // them.
        if (bean.getStyleType() == 0) {
            holder.web_lay.setVisibility(View.GONE);
            // The text section is hidden when the content is empty, but the setText below still
            // runs with that empty content.
            if (!TextUtils.isEmpty(bean.getContent())) {
                holder.txt_lay.setVisibility(View.VISIBLE);
            } else {
                holder.txt_lay.setVisibility(View.GONE);
            }
            // The shared map and the position go along with the text, so the expanded state is
            // looked up per list row rather than per reused view.
            holder.expandableTextView.setText(bean.getContent(), mExpanded, position);
            if(bean.getImageList()!=null && bean.getImageList().size()>0){
                holder.gridview.setVisibility(View.VISIBLE);
                // A fresh adapter on every bind means a recycled grid never keeps the previous
                // post's images.
                mImgAdapter = new PatientdetailNewImgAdapter(mContext);
                holder.gridview.setAdapter(mImgAdapter);
                mImgAdapter.setDataSet(bean.getImageList());
                mImgAdapter.notifyDataSetChanged();
            }else{
                holder.gridview.setVisibility(View.GONE);
            }

        } else if (bean.getStyleType() == 1) {
            holder.web_lay.setVisibility(View.VISIBLE);
            // The grid and text section are hidden explicitly, because a recycled view may have
            // shown them for a style-0 post.
            holder.gridview.setVisibility(View.GONE);
            holder.txt_lay.setVisibility(View.GONE);
            // The card image loads from getContentUrl with the loader's default options, not the
            // circular avatar options.
            ImageLoader.getInstance().displayImage(bean.getContentUrl(), holder.advice_img);
            holder.advice_title.setText(bean.getTitle());
            holder.advice_detail.setText(bean.getContentShow());
        }

        ImageLoader.getInstance().displayImage(bean.getHeadImage(), holder.doctor_avatar, mAvatarCircleImageOptions);
        holder.doctor_name.setText(bean.getName());
        holder.doctor_time.setText(TimeUtils.getChatGroupTimeStr(bean.getCreateTime()));

        // The post is stored in the tag, and the listener reads it at click time. This keeps the
        // link tied to whatever post the reused view shows now.
        holder.web_lay.setTag(bean);
        holder.web_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicModel data = (DynamicModel) view.getTag();
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", data.getUrl());
                intent.putExtra("title", data.getTitle());
                intent.putExtra("from", "dynamicList");
                mContext.startActivity(intent);
            }
        });

        // The id goes into the tag and is cast back to String on click, so getId must yield a
        // String.
        holder.delete.setTag(bean.getId());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = (String) view.getTag();
                mActivity.deleteDynamic(id);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView doctor_avatar,advice_img;
        TextView doctor_name, doctor_time,advice_title,advice_detail,delete
                , txt_expand, txt_hide, txt_more;
        ImageView iv_more;
        NoScrollGridView gridview;
        LinearLayout web_lay, txt_lay;
        RelativeLayout expand_lay, hide_lay;
        ExpandableTextView expandableTextView;
    }

}
