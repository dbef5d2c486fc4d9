/*
 * Lists ArticleModel items with an optional cover image, a title and a description, reusing rows
 * through a holder stored as the row's tag.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.ArticleData.ArticleModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Education articles: cover, title and summary.
 */
public class CollectAdapter extends BaseAdapter<ArticleModel> {

    public CollectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_collect_article, null);
            holder = new ViewHolder();
            holder.iv_copy = (ImageView) convertView.findViewById(R.id.article_copy_img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.article_title);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.article_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArticleModel model = dataSet.get(position);
        // An article without a copy path hides the image view entirely; visibility is set in both
        // branches so a recycled row never shows or hides its cover by mistake.
        if (!TextUtils.isEmpty(model.getCopyPath())) {
            holder.iv_copy.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(model.getCopyPath(), holder.iv_copy);
        } else {
            holder.iv_copy.setVisibility(View.GONE);
        }
        // Title and description are set as given, and a null value shows an empty text view.
        holder.tv_title.setText(model.getTitle());
        holder.tv_desc.setText(model.getDescription());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_copy;
        TextView tv_title;
        TextView tv_desc;
    }
}
