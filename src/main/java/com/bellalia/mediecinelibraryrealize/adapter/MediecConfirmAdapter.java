/*
 * Feeds a list widget with one row per recommended goods item, inflating item_mediec_detial and
 * filling the image, title, specification, manufacturer and needed and bought quantities from each
 * RecomendsGoodsList. Rows reuse recycled views through a ViewHolder stored as the view's tag. The
 * backing list is filled by addData, which copies, or by resetData, which adopts the caller's list
 * and refreshes. getCount, getItem and getView all read that one list. The dosage, reminder,
 * points and no-drug views of the shared layout are hidden on every bind here.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.medicine.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.RecomendsGoodsList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MediecConfirmAdapter extends android.widget.BaseAdapter {

    /**
     * Used by getView to get a LayoutInflater for newly inflated rows.
     */
    private Context mContext;
    /**
     * The single data source for getCount, getItem and getView; null entries are allowed and come
     * back as an unbound row.
     */
    private List<RecomendsGoodsList> mLists = new ArrayList<>();
    /**
     * Compared with 4 in getView: when equal, the bought-quantity label is hidden even if
     * buyNumber is positive.
     */
    private int type ;

    public MediecConfirmAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Copies the input before clearing, so passing the list from getData still works: without the
     * copy, clear would also empty the source and the adapter would end up empty. This method does
     * not call notifyDataSetChanged, so the caller refreshes the view. The argument must be
     * non-null.
     */
    public void addData(List<RecomendsGoodsList> lists) {
        List<RecomendsGoodsList> copy = new ArrayList<>(lists);
        mLists.clear();
        mLists.addAll(copy);
    }

    /**
     * Returns the live backing list, not a copy; changes to it appear at the next refresh.
     */
    public List<RecomendsGoodsList> getData() {
        return mLists;
    }


    /**
     * 刷新数据
     *
     * @param data
     */
    public void resetData(List<RecomendsGoodsList> data) {
        // Keeps a reference to the caller's list rather than a copy, so later changes to that list
        // show here, and a later addData replaces its items. Null or empty input gives a fresh empty
        // list.
        if (data != null && !data.isEmpty()) {
            mLists = data;
        } else {
            mLists = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    /**
     * The id is the position, so ids do not stay with items when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so only new rows are inflated
        // and looked up.
        if (convertView == null) {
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
            viewHolder.empty_rep_tv = (TextView) convertView.findViewById(R.id.empty_rep_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final RecomendsGoodsList data = mLists.get(position);
        // A null item returns the row without binding, so a recycled row keeps the previous item's
        // contents.
        if (data == null) {
            return convertView;
        }

        String goodsImageUrl = data.imageUrl;
        String goodsTitle = data.title;
        String goodsPackSpecification = data.packSpecification;
        String goodsManufacturer = data.manufacturer;
        String goodsSpecification = data.specification;
        int goodsNumber = data.goodsNumber;
        int buyNumber = data.buyNumber;
        String goodsPackUnit = data.packUnitText;
        // A null or empty unit becomes an empty string so the concatenations below never print
        // "null".
        if (TextUtils.isEmpty(goodsPackUnit)) {
            goodsPackUnit = "";
        }
        CustomImagerLoader.getInstance().loadImage(viewHolder.iv_medie, goodsImageUrl, R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);
        // The empty-stock label shows when isOwn is 0 or valid is 1; a null in either field counts
        // as not matching, so two nulls hide it.
        if ((data.isOwn != null && data.isOwn ==0)||(data.valid != null &&data.valid ==1)){
            viewHolder.empty_rep_tv.setVisibility(View.VISIBLE);
        }else {
            viewHolder.empty_rep_tv.setVisibility(View.GONE);
        }
        viewHolder.tvName.setText(goodsTitle);

        String specification = "";
        try {
            // Width is measured in GBK bytes, where a Chinese character takes 2 bytes and ASCII
            // takes 1. Six Chinese characters (12 bytes) fit. Seven (14 bytes) go through
            // CommonUtils.getSubString with 11 and get "..." appended. A null specification is
            // shown as empty.
            if (goodsSpecification == null) {
                goodsSpecification = "";
            }
            int length = goodsSpecification.getBytes("GBK").length;
            if (length <= 12) {
                viewHolder.tvNum.setText(goodsSpecification + "  " + goodsPackSpecification);
            } else {
                specification = CommonUtils.getSubString(goodsSpecification, 11, "GBK");
                specification = specification + "...";
                viewHolder.tvNum.setText(specification + "  " + goodsPackSpecification);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.tvCompany.setText(goodsManufacturer);
        // Shows the needed count followed by the unit, e.g. 3 and 盒 give "3盒".
        viewHolder.tvNeedBy.setText(goodsNumber + goodsPackUnit);

        // A zero or negative bought count hides the label; otherwise it reads "实购" plus count and
        // unit, e.g. 2 and 盒 give "实购2盒", unless type is 4.
        if (buyNumber <= 0) {
            viewHolder.tvHaveBuy.setVisibility(View.GONE);
        } else {
            viewHolder.tvHaveBuy.setText("实购" + buyNumber + goodsPackUnit);
            if (4 == type) {
                viewHolder.tvHaveBuy.setVisibility(View.GONE);
            } else {
                viewHolder.tvHaveBuy.setVisibility(View.VISIBLE);
            }
        }
        if (goodsNumber > 0) {
            viewHolder.tvNeedBy.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvNeedBy.setVisibility(View.GONE);
        }
        // Set on every bind because rows are recycled; these three parts of the shared layout
        // never show in this list.
        viewHolder.ivNoDrug.setVisibility(View.GONE);
        viewHolder.vBottom.setVisibility(View.GONE);
        viewHolder.tvPoints.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row, so later binds skip findViewById.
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
        TextView empty_rep_tv;
    }
}
