/*
 * Binds searched locations to rows showing name and address, and colours the part of each name
 * that matches the search text. Rows come from the inherited dataSet. setSearchStr only stores the
 * text, so the caller must refresh the list afterwards for the highlight to change.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.LocationModel;

public class SearchLocationAdapter extends BaseAdapter<LocationModel> {

    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Shared holder field, reassigned at the start of every getView call, so it only ever refers
     * to the row being bound.
     */
    private ViewHolder holder;
    /**
     * Resolved once in the constructor from color_23BA91 and used for every highlighted name.
     */
    private int greenColor;
    private String searchStr;

    public SearchLocationAdapter(Context context) {
        super(context);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        greenColor = mContext.getResources().getColor(R.color.color_23BA91);
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.mediec_search_address_item, null);
            holder = new SearchLocationAdapter.ViewHolder();
            holder.mLocationLayout = (RelativeLayout) convertView
                    .findViewById(R.id.item_location_layout);
            holder.selectedImg = (ImageView) convertView
                    .findViewById(R.id.selected_img);
            holder.locationTitle = (TextView) convertView
                    .findViewById(R.id.location_name);
            holder.locationDetail = (TextView) convertView
                    .findViewById(R.id.location_detail);
            convertView.setTag(holder);
        } else {
            holder = (SearchLocationAdapter.ViewHolder) convertView.getTag();
        }

        final LocationModel bean = dataSet.get(position);
        // An empty or null searchStr shows the plain name; otherwise
        // CommonUtils.getColorSpannBuilder colours searchStr within the name in greenColor.
        if(!TextUtils.isEmpty(searchStr)){
            holder.locationTitle.setText(CommonUtils.getColorSpannBuilder(greenColor, bean.getName(),searchStr));
        }else{
            holder.locationTitle.setText(bean.getName());
        }
        holder.locationDetail.setText(bean.getAddress());

        // The selection mark is hidden on every row, whether fresh or recycled.
        holder.selectedImg.setVisibility(View.GONE);

        return convertView;
    }

    public class ViewHolder {
        RelativeLayout mLocationLayout;
        ImageView selectedImg; // 选择
        TextView locationTitle;// 标题
        TextView locationDetail;// 详细地址
    }
}
