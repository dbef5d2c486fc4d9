/*
 * Shows a list of entries as rows with picture, name, maker, specification and an iv_no_sale mark
 * driven by valid; each entry wraps a DrugData in its goods field. addData replaces the list and
 * deleteItem removes one entry by id, and both refresh the view. getView reads the current list by
 * position through a cached ViewHolder.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.model.results.StandingDrugResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class StandingDrugAdapter extends android.widget.BaseAdapter {

    /**
     * Only cleared, filled and trimmed in place, never reassigned.
     */
    private List<StandingDrugResponse.Data> mDataList = new ArrayList<StandingDrugResponse.Data>();

    private Context mContext;

    public StandingDrugAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * A null list just empties the adapter; either way the view is refreshed.
     */
    public void addData(List<StandingDrugResponse.Data> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);

        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 删除数据
     *
     * @param mid 要删除的药品 id
     */
    public void deleteItem(String mid) {
        // Removes only the first entry whose id equals mid and then stops. An empty list returns
        // without a refresh, while a non-empty list with no match still refreshes. mid is the
        // receiver of equals, so entries with a null id are simply passed over.
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                StandingDrugResponse.Data data = mDataList.get(i);
                String id = data.id;
                if (mid.equals(id)) {
                    mDataList.remove(data);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_stanging_drug, null);
            holder = new StandingDrugAdapter.ViewHolder();
            holder.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvSpecification = (TextView) convertView.findViewById(R.id.tvSpecification);
            holder.tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
            holder.iv_no_sale = (ImageView) convertView.findViewById(R.id.iv_no_sale);
            convertView.setTag(holder);
        } else {
            holder = (StandingDrugAdapter.ViewHolder) convertView.getTag();
        }

        // Binding is skipped when the entry or its goods is null.
        StandingDrugResponse.Data data = mDataList.get(position);
        DrugData drugData = null;
        if (data != null) {
            drugData = data.goods;
        }
        if (drugData != null) {
            String image = drugData.imageUrl;
            String name = drugData.title;
            String specification = drugData.specification;
            String packSpecification = drugData.packSpecification;
            String company = drugData.manufacturer;
            // valid is read as a primitive int: 0 hides iv_no_sale, and any other value shows it.
            int valid = drugData.valid;

            holder.tvName.setText(name);
            holder.tvCompany.setText(company);
            // An empty or null specification shows 无, and the pack specification is left out.
            if (TextUtils.isEmpty(specification)) {
                holder.tvSpecification.setText("无");
            } else {
                try {
                    // Length is counted in GBK bytes, where a Chinese character takes two bytes
                    // and an ASCII character one. For example, 5 Chinese characters make 10 bytes
                    // and are shown whole. 8 Chinese characters make 16 bytes, so
                    // CommonUtils.getSubString cuts the text with a limit of 11, and ... is
                    // appended before the pack specification.
                    int length = specification.getBytes("GBK").length;
                    if (length <= 12) {
                        holder.tvSpecification.setText(specification + "  " + packSpecification);
                    } else {
                        String str = CommonUtils.getSubString(specification, 11, "GBK");
                        str = str + "...";
                        holder.tvSpecification.setText(str + "  " + packSpecification);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }

            }

            CustomImagerLoader.getInstance().loadImage(holder.ivPicture, image,
                    R.drawable.image_download_fail_icon,
                    R.drawable.image_download_fail_icon);

            if (valid == 0) {
                holder.iv_no_sale.setVisibility(View.GONE);
            } else {
                holder.iv_no_sale.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Caches the five child views of each inflated row so recycled rows skip the lookups.
     */
    private class ViewHolder {
        ImageView ivPicture;
        TextView tvName;
        TextView tvSpecification;
        TextView tvCompany;
        ImageView iv_no_sale;
    }
}
