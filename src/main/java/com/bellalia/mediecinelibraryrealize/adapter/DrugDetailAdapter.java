/*
 * Binds a list of DrugDetailInfo entries to rows built from item_mediec_detial. The entries live
 * in mLists. addData refills it by copying and does not notify the list, while resetData replaces
 * it by reference and then calls notifyDataSetChanged, so after addData the caller must notify for
 * the rows to redraw. getView reuses a recycled row through the ViewHolder kept in its tag. It
 * then fills the image, name, a specification trimmed by GBK byte length, the manufacturer and the
 * needed count, and hides three optional views on every bind.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.medicine.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.DrugDetailInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DrugDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount is 0 before any data arrives, and resetData never leaves it null.
     */
    private List<DrugDetailInfo> mLists = new ArrayList<DrugDetailInfo>();

    public DrugDetailAdapter(Context context){
        this.mContext = context;

    }

    /**
     * Copies the entries into the existing list, so later changes to the caller's list are not
     * seen here; a null argument throws from addAll.
     */
    public void addData(List<DrugDetailInfo> lists){
        mLists.clear();
        mLists.addAll(lists);
    }

    /**
     * Returns the live list itself, so edits made through it change what the adapter shows.
     */
    public List<DrugDetailInfo> getData(){
        return mLists;
    }

    public void setBuyNumber(String type, TextView tvBuy) {
    }


    /**
     * 根据列表的数据是否为空,更新整个列表
     */
    public void resetData(List<DrugDetailInfo> list) {
        // A null or empty argument gets a fresh list; otherwise the caller's list is kept by
        // reference, not copied.
        if(list == null || list.isEmpty()){
            mLists = new ArrayList<DrugDetailInfo>();
        }else {
            mLists = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once; reused rows get them back from the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mediec_detial, null);
            viewHolder.iv_medie = (ImageView) convertView.findViewById(R.id.iv_medie);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            viewHolder.tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
            viewHolder.tvHaveBuy = (TextView) convertView.findViewById(R.id.tvHaveBuy);
            viewHolder.tvNeedBy = (TextView) convertView.findViewById(R.id.tvNeedBy);
            viewHolder.tvMediceTimes = (TextView) convertView.findViewById(R.id.tvMediceTimes);
            viewHolder.ivNoDrug = (ImageView) convertView.findViewById(R.id.ivNoDrug);
            viewHolder.tvPoints = (TextView) convertView.findViewById(R.id.tvPoints);
            viewHolder.name_layout = (LinearLayout) convertView.findViewById(R.id.name_layout);
            viewHolder.tvRemind = (TextView) convertView.findViewById(R.id.tvRemind);
            viewHolder.vBottom = (RelativeLayout) convertView.findViewById(R.id.vBottom);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all binding, so a recycled row keeps whatever the previous item wrote
        // into it.
        final DrugDetailInfo drugDetailInfo = mLists.get(position);
        if (drugDetailInfo != null) {
            String picture = drugDetailInfo.getImageUrl();
            String name = drugDetailInfo.getTitle();
            String goodsPackSpecification = drugDetailInfo.getPackSpecification();
            String goodsManufacturer = drugDetailInfo.getManufacturer();
            String goodsSpecification = drugDetailInfo.getSpecification();
            int goodsNumber = drugDetailInfo.getGoodsNumber();
            String goodsPackUnit = drugDetailInfo.getPackUnitText();
            // Keeps the count text free of a literal null: a count of 3 with no unit shows as 3.
            if(TextUtils.isEmpty(goodsPackUnit))
                goodsPackUnit = "";

            CustomImagerLoader.getInstance().loadImage(viewHolder.iv_medie, picture, R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);
            viewHolder.tvName.setText(name);
            try {
                // The 12 limit counts GBK bytes. A Chinese character takes 2 and ASCII takes 1, so
                // 6 Chinese characters or 12 ASCII characters still fit untrimmed. A null
                // specification is shown as empty, so tvNum never keeps its old text.
                if (goodsSpecification == null)
                    goodsSpecification = "";
                int goodsSpeciLength = goodsSpecification.getBytes("GBK").length;
                if (goodsSpeciLength <= 12) {
                    viewHolder.tvNum.setText(goodsSpecification + "  " + goodsPackSpecification);
                } else {
                    // Over 12 bytes, for example 7 Chinese characters at 14 GBK bytes, the text is
                    // cut by CommonUtils.getSubString with an 11 byte argument and an ellipsis is
                    // appended.
                    String goodsSpecificationString = CommonUtils.getSubString(goodsSpecification, 11, "GBK");

                    goodsSpecificationString += "...";
                    viewHolder.tvNum.setText(goodsSpecificationString + "  " + goodsPackSpecification);
                }
            } catch (UnsupportedEncodingException e) {
                // If encoding or trimming fails, tvNum is left as it was, so a recycled row can
                // still show the old specification.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.tvCompany.setText(goodsManufacturer);
            viewHolder.tvNeedBy.setText(goodsNumber + goodsPackUnit);

            // tvHaveBuy is hidden on every bind, and the buy count text is passed to setBuyNumber
            // only when getBuyNumber is non-null and positive; the null check comes first so the
            // comparison never unboxes null.
            viewHolder.tvHaveBuy.setVisibility(View.GONE);
            if (drugDetailInfo.getBuyNumber() != null && drugDetailInfo.getBuyNumber() > 0) {
                String giveStr = "实购" + drugDetailInfo.getBuyNumber() + goodsPackUnit;
                setBuyNumber(giveStr, viewHolder.tvHaveBuy);
            }
            // A needed count of zero or less hides the count view.
            if (goodsNumber > 0) {
                viewHolder.tvNeedBy.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvNeedBy.setVisibility(View.GONE);
            }

            // These three views are hidden on every bind in this adapter, so no recycled row can
            // show them.
            viewHolder.ivNoDrug.setVisibility(View.GONE);
            viewHolder.vBottom.setVisibility(View.GONE);
            viewHolder.tvPoints.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * 药品信息Item项
     */
    class ViewHolder {
        ImageView iv_medie;
        TextView tvName;
        TextView tvNum;
        TextView tvCompany;
        TextView tvHaveBuy;
        TextView tvNeedBy;
        TextView tvMediceTimes;
        ImageView ivNoDrug;
        TextView tvPoints;
        LinearLayout name_layout;
        TextView tvRemind;
        RelativeLayout vBottom;

    }




}
