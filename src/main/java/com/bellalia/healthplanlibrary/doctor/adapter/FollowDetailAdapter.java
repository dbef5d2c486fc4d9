/*
 * Renders a plan's follow-up items as a list grouped under day headings, with an icon and a
 * trailing arrow chosen by each item's numeric type. A row shows its heading only when its day
 * title differs from the row above, so the data set is expected to be ordered by day. Tapping a
 * row's top area reads the item back from that view's tag and opens the screen for its type
 * through mActivity, which the activity-taking constructors set. As a SectionIndexer it maps a
 * section character to a row by scanning day titles. It offers no section array and puts every
 * position in section 0.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.FollowDetailActivity;
import com.bellalia.healthplanlibrary.doctor.activity.FollowEditActivity;
import com.bellalia.healthplanlibrary.doctor.activity.FollowEditTimeActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;

public class FollowDetailAdapter extends BaseAdapter<Ghnr> implements SectionIndexer {
    private ViewHolder holder;
    private FollowDetailActivity detailActivity;
    private FollowEditActivity editActivity;
    /**
     * Set by the activity-taking constructors and used to start every screen opened from a row
     * click.
     */
    private Activity mActivity;

    public FollowDetailAdapter(Context context, FollowDetailActivity mCotext) {
        super(context);
        this.mActivity = mCotext;
    }

    public FollowDetailAdapter(Context mContext, FollowEditActivity mCotext) {
        super(mContext);
        this.mActivity = mCotext;
    }

    public FollowDetailAdapter(Context mContext, FollowEditTimeActivity mCotext) {
        super(mContext);
        this.mActivity = mCotext;
    }

    /**
     * Leaves mActivity unset, unlike the other constructors.
     */
    public FollowDetailAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_plan_order_item_layout, null);
            holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.layout_item_head = (LinearLayout) convertView.findViewById(R.id.layout_item_head);
            holder.layout_item_top = (LinearLayout) convertView.findViewById(R.id.layout_item_top);
            holder.layout_item_info = (LinearLayout) convertView.findViewById(R.id.layout_item_info);
            // The info section is hidden once at inflation and is not shown again anywhere in this
            // adapter.
            holder.layout_item_info.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Ghnr data = dataSet.get(position);
        // The item is stored on the clickable view and read back in onClick, so a reused row's
        // listener acts on the item bound last.
        holder.layout_item_top.setTag(data);
        holder.layout_item_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ghnr dataitem = (Ghnr) v.getTag();
                // Types 10, 30 and 40 open the item list with title and careItemId. Type 20 opens
                // the medicine manager with careItemId and the plan id, 50 the check item screen, and 70 an
                // implicit action in this package with the article id. Other types, such as 60, do
                // nothing.
                if (dataitem.getType() == 10 || dataitem.getType() == 30 || dataitem.getType() == 40) {
                    Intent intent = new Intent(mActivity, PlanItemListActivity.class);
                    intent.putExtra("title", dataitem.getTitle());
                    intent.putExtra("careItemId", dataitem.getId());
                    mActivity.startActivity(intent);

                }
                if (dataitem.getType() == 20) {

                    Intent intent = new Intent(mActivity, PlanMedicineManagerActivity.class);
                    intent.putExtra("careItemId", dataitem.getId());
                    intent.putExtra("CarePlanId", dataitem.getTemplateId());
                    mActivity.startActivity(intent);
                }
                if (dataitem.getType() == 50) {
                    Intent intent = new Intent(mActivity, PlanCheckItemActivity.class);
                    intent.putExtra("title", dataitem.getTitle());
                    intent.putExtra("careItemId", dataitem.getId());
                    mActivity.startActivity(intent);
                }
                if (dataitem.getType() == 70) {
                    Intent intent = new Intent();
                    intent.setAction("com.bellalia.doctor.ui.education.InformationActivity");
                    intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
                    intent.putExtra("title", dataitem.getTitle());
                    intent.putExtra("articleId", dataitem.getArticleId());
                    mActivity.startActivity(intent);
                }
            }
        });

        // The first row always shows its heading, and later rows compare day titles with the row
        // above. For example, titles A, A, B show headings at rows 0 and 2 only.
        if (position == 0) {
            holder.layout_item_head.setVisibility(View.VISIBLE);
            holder.catalog.setText(data.getDaytitle());
        } else {
            if (dataSet.get(position - 1) != null) {
                String lastCatalog = dataSet.get(position - 1).getDaytitle();

                if (data.getDaytitle().equals(lastCatalog)) {
                    holder.layout_item_head.setVisibility(View.GONE);
                } else {
                    holder.layout_item_head.setVisibility(View.VISIBLE);
                    holder.catalog.setText(data.getDaytitle());
                }
            }
        }
        // Defaults are restored before the type checks because recycled rows may still be
        // single-line or have the arrow hidden from an earlier type.
        holder.tv_item_title.setSingleLine(false);
        holder.img_right.setVisibility(View.VISIBLE);
        if (data.getType() == 10) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
        }
        if (data.getType() == 20) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
        }
        if (data.getType() == 30) {
            holder.item_img.setBackgroundResource(R.drawable.wenzhenbiao_small);
        }
        if (data.getType() == 40) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
        }
        // Check items are clipped to one line that ends in an ellipsis; valueOf("END") resolves to
        // TruncateAt.END.
        if (data.getType() == 50) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
            holder.tv_item_title.setSingleLine(true);
            holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
        // Types 60 and 70 hide the trailing arrow.
        if (data.getType() == 60) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
            holder.img_right.setVisibility(View.GONE);
        }
        if (data.getType() == 70) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_hjzl);
            holder.img_right.setVisibility(View.GONE);
        }
        holder.tv_time.setText(data.getSendTime());
        holder.tv_item_title.setText(data.getTitle());

        return convertView;
    }

    class ViewHolder {
        TextView tv_item_title, tv_time;
        TextView catalog;
        LinearLayout layout_item_head, layout_item_info, layout_item_top;
        ImageView img_right;
        ImageView item_img;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {

        // The '!' section stands for the top of the list and maps to row 0.
        if (section == '!') {
            return 0;
        } else {
            // Scans in order for the first item whose upper-cased day title starts with the
            // section character and returns that index plus one. For example, titles "abc" and
            // "day 2" with section 'D' match at index 1 and return 2. When nothing matches, the
            // method returns -1.
            for (int i = 0; i < getCount(); i++) {
                Ghnr mContent = dataSet.get(i);
                char first = mContent.getDaytitle().toUpperCase().charAt(0);
                if (first == section) {
                    return i + 1;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
