/*
 * Binds recommended goods entries to rows built from item_meidicine_info. addDrugData copies a new
 * batch into the adapter's own list and notifies the list. getView reuses rows through a
 * ViewHolder tag, then fills the image, name, badges, specification, manufacturer and prices. Each
 * badge and price view is set either visible or gone on every bind, so a recycled row never
 * carries the previous item's state, and the label container follows whichever badges end up
 * visible.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.medicine.common.utils.StringUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.RecomendsGoodsList;

import java.util.ArrayList;
import java.util.List;

public class DrugItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Only cleared and refilled, never reassigned, so getCount is 0 until the first batch arrives.
     */
    private List<RecomendsGoodsList> mRecomendsGoodsLists = new ArrayList<RecomendsGoodsList>();

    public DrugItemAdapter(Context context){
        this.mContext = context;

    }

    /**
     * Because the entries are copied, the caller may reuse its list afterwards; a null argument
     * throws from addAll.
     */
    public void addDrugData(List<RecomendsGoodsList> receList){
        mRecomendsGoodsLists.clear();
        mRecomendsGoodsLists.addAll(receList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRecomendsGoodsLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecomendsGoodsLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meidicine_info,null);
            viewHolder.ivMedicine = (ImageView) convertView.findViewById(R.id.ivMedicine);
            viewHolder.tvCert = (TextView) convertView.findViewById(R.id.tvCert);
            viewHolder.tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvNoDrug = (TextView) convertView.findViewById(R.id.tvNoDrug);
            viewHolder.tvPoints = (TextView) convertView.findViewById(R.id.tvPoints);
            viewHolder.tvSpecification = (TextView) convertView.findViewById(R.id.tvSpecification);
            viewHolder.tvEmptyRep = (TextView) convertView.findViewById(R.id.empty_rep_tv);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.price_tv);
            viewHolder.tvOriginPrice = (TextView) convertView.findViewById(R.id.original_price_tv);
            viewHolder.layoutLabel = (LinearLayout) convertView.findViewById(R.id.label_layout);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The entry is dereferenced straight away, so a null element in the list throws here.
        RecomendsGoodsList recomendsGoodsList = mRecomendsGoodsLists.get(position);
        String picture = recomendsGoodsList.imageUrl;
        String name = recomendsGoodsList.title;
        Integer imgisReplacable = recomendsGoodsList.isOwn;
        String goodsSpecification = recomendsGoodsList.specification;
        String goodsPackSpecification = recomendsGoodsList.packSpecification;
        String goodsManufacturer = recomendsGoodsList.manufacturer;
        String isCert = recomendsGoodsList.isCert;

        // 药品图片
        CustomImagerLoader.getInstance().loadImage(viewHolder.ivMedicine, picture, R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);
        // 药品名称
        viewHolder.tvName.setText(name);
        // 判断是否有可替代或者可以下架
        if((imgisReplacable != null && imgisReplacable == 0) || (recomendsGoodsList.valid != null && recomendsGoodsList.valid == 1)){
            // Shown when isOwn is exactly 0 or valid is exactly 1; each null check comes first so
            // unboxing never meets null, and a null field counts as no match.
            viewHolder.tvEmptyRep.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvEmptyRep.setVisibility(View.GONE);
        }
        // Calling equals on the literal keeps a null isCert from throwing; any value other than 9
        // hides the badge.
        if ("9".equals(isCert)) {
            viewHolder.tvCert.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvCert.setVisibility(View.GONE);
        }
        if(1 == recomendsGoodsList.hasPoints){
            viewHolder.tvPoints.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.tvPoints.setVisibility(View.GONE);

        }
        // Must run after both badge blocks because it reads the visibilities they just set: the
        // label row is hidden only when the cert and points badges are both gone.
        viewHolder.layoutLabel.setVisibility(viewHolder.tvCert.getVisibility() == View.GONE && viewHolder.tvPoints.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
        try {
            // If getLengthString throws, the specification line is not updated and a recycled row
            // keeps its old text.
            String str = CommonUtils.getLengthString(goodsSpecification, 12);
            viewHolder.tvSpecification.setText(str + "  " + goodsPackSpecification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.tvCompany.setText(goodsManufacturer);
        // 显示原价，后加删除线
        viewHolder.tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        viewHolder.tvPrice.setText("￥" + StringUtils.getDecimalFormatMoney(recomendsGoodsList.price));
        viewHolder.tvOriginPrice.setText("￥" + StringUtils.getDecimalFormatMoney(recomendsGoodsList.originalPrice));
        // 两个都为￥0.00的时候,不显示
        if("￥0.00".equals(viewHolder.tvPrice.getText()) && "￥0.00".equals(viewHolder.tvOriginPrice.getText())){
            // Both prices are hidden only when both rendered texts equal exactly ￥0.00; if only
            // one of them reads ￥0.00, both stay visible.
            viewHolder.tvPrice.setVisibility(View.GONE);
            viewHolder.tvOriginPrice.setVisibility(View.GONE);
        }else{
            viewHolder.tvPrice.setVisibility(View.VISIBLE);
            viewHolder.tvOriginPrice.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvCert;
        ImageView ivMedicine;
        TextView tvName;
        TextView tvNoDrug;
        TextView tvCompany;
        TextView tvSpecification;
        TextView tvPoints;
        LinearLayout layoutLabel;
        TextView tvEmptyRep;
        TextView tvPrice;
        TextView tvOriginPrice;
    }


}
