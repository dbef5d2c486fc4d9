/*
 * Binds each RecipeDetailList to a row with picture, name and specification, manufacturer and
 * usage text, over a list it holds by reference. btnOnClick, set through setBtnOnClick, decides
 * both whether the delete button shows and whether its click removes the row. A removal edits the
 * caller's list in place and refreshes this adapter.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.RecipeDetailList;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Suggested medicines of a record or summary: picture, name, maker and usage; while the buttons
 * are on, a row's delete button removes it.
 */
public class MedSuggestAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<RecipeDetailList> datas;
    /**
     * On at first, so rows start deletable; after setBtnOnClick the caller needs
     * notifyDataSetChanged for the button visibility to change.
     */
    private boolean btnOnClick = true;

    public MedSuggestAdapter(Context context, List<RecipeDetailList> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setBtnOnClick(boolean btnOnClick) {
        this.btnOnClick = btnOnClick;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.health_med_suggest_item, null);
            holder.head_img = (ImageView) convertView.findViewById(R.id.head_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            holder.tvUsageDes = (TextView) convertView.findViewById(R.id.tvUsageDes);
            holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecipeDetailList data = datas.get(position);
        // Example: title X with specification Y shows "X  Y" with two spaces between; an empty
        // specification shows just "X".
        holder.tv_name.setText(data.getGoodsTitle() + (TextUtils.isEmpty(data.getGoodsSpecification()) ? "" : "  " + data.getGoodsSpecification()));
        holder.tv_company.setText(data.getGoodsManufacturer());
        // The item's own usage text is used when set; the general usage text is the fallback when
        // it is empty.
        holder.tvUsageDes.setText(TextUtils.isEmpty(data.getUsageDesp()) ? data.getGeneralUsageDes() : data.getUsageDesp());
        ImageLoader.getInstance().displayImage(data.getImageUrl(), holder.head_img, CommonUitls.getOptions());
        holder.img_delete.setVisibility(btnOnClick ? View.VISIBLE : View.GONE);
        // The listener is set again on each bind so it captures this row's current position, not
        // the one a recycled view was first built for.
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is checked again at click time and the index is bounds-checked, so a
                // click after the buttons are turned off, or on a position past the list's end,
                // does nothing.
                if (btnOnClick && position < datas.size()) {
                    datas.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView head_img;
        TextView tv_name;
        TextView tv_company;
        TextView tvUsageDes;
        ImageView img_delete;
    }
}
