/*
 * Binds searched shops to rows with name, address and logo, and colours the part of the name that
 * matches the stored search text. resetData swaps in the list that getView reads by position.
 * setSearchStr stores the text without refreshing, so it has to be set before resetData or be
 * followed by another refresh.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.medicine.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;

import java.util.ArrayList;
import java.util.List;

public class SearchShopAdapter extends BaseAdapter<RecomendData> {

    private Context context;
    /**
     * Shared holder field, reassigned at the start of each getView call before any use.
     */
    private ViewHolder holder;
    private int greenColor;
    private String searchStr;

    public SearchShopAdapter(Context context) {
        super(context);
        this.context = context;
        greenColor = context.getResources().getColor(R.color.color_23BA91);
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    @Override
    public void resetData(List<RecomendData> dataSet) {
        if (dataSet != null && !dataSet.isEmpty()) {
            this.dataSet = dataSet;
        } else {
            this.dataSet = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup par) {
        if ((convertView == null)) {
            holder = new ViewHolder();
            convertView = (LayoutInflater.from(context)).inflate(
                    R.layout.mediec_search_shop_item, null);
            holder.shop_name_txt = (TextView) getViewById(convertView, R.id.shop_name_txt);
            holder.shop_address_txt = (TextView) getViewById(convertView, R.id.shop_address_txt);
            holder.shop_img = (ImageView) getViewById(convertView, R.id.shop_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecomendData item = dataSet.get(position);
        if (item != null) {

            // Empty fields are written as empty text instead of being skipped, so a recycled row
            // does not keep the previous shop's name or address.
            if (!TextUtils.isEmpty(item.name)) {
                if(!TextUtils.isEmpty(searchStr)){
                    holder.shop_name_txt.setText(CommonUtils.getColorSpannBuilder(greenColor, item.name, searchStr));
                }else{
                    holder.shop_name_txt.setText(item.name);
                }
            } else {
                holder.shop_name_txt.setText("");
            }

            if (!TextUtils.isEmpty(item.address)) {
                holder.shop_address_txt.setText(item.address);
            } else {
                holder.shop_address_txt.setText("");
            }

            // With a logo URL, the loader shows icon_shop while loading and on failure. Without
            // one, the old image is cleared and icon_shop is set as the background.
            if (!TextUtils.isEmpty(item.logoUrl)) {
                CustomImagerLoader.getInstance().loadImage(holder.shop_img,
                        item.logoUrl,
                        R.drawable.icon_shop,
                        R.drawable.icon_shop);
            } else {
                holder.shop_img.setImageDrawable(null);
                holder.shop_img.setBackgroundResource(R.drawable.icon_shop);
            }
        }


        return convertView;
    }

    public class ViewHolder {
        ImageView shop_img;
        TextView shop_name_txt;
        TextView shop_address_txt;
    }
}
