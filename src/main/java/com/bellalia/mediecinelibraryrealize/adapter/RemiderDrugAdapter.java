/*
 * Shows a list of goods from a reminder as rows with picture, name, specification, maker, prices
 * and label badges, and opens a detail dialog when a row is tapped. A caller fills the list
 * through addDrugData, which replaces the whole content and refreshes the view. getView then binds
 * each row through a cached ViewHolder. A tap on a row's vAll layout posts that goods id with the
 * user's session token to the goods endpoint, and a successful ViewGoodsEntity reply is copied
 * into a MedicineInfo and shown by GetMedieDetaiInfo. The constructor's context inflates rows,
 * reads the session and hosts that dialog, so it must be an Activity.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.medicine.common.utils.StringUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.ReminderInfoEntity;
import com.bellalia.mediecinelibraryrealize.entity.ViewGoodsEntity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.GetMedieDetaiInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemiderDrugAdapter extends android.widget.BaseAdapter {

    /**
     * Rows are read from this list by position; it is only refilled in place and never reassigned,
     * so the adapter keeps the same list object for its whole life.
     */
    private List<ReminderInfoEntity.Data.RelevantGoods> mRecomendsGoodsLists = new ArrayList<>();

    private Context mContext;

    public RemiderDrugAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Replaces rather than appends: the old rows are dropped before the new ones are copied in,
     * and the refresh redraws the list at once.
     */
    public void addDrugData(List<ReminderInfoEntity.Data.RelevantGoods> recomendsGoodsList) {
        mRecomendsGoodsLists.clear();
        mRecomendsGoodsLists.addAll(recomendsGoodsList);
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
        // Item ids are plain positions, so they shift when the list is refilled and do not
        // identify goods.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates its layout and caches its child views in a ViewHolder stored as the
        // view's tag, while a recycled row takes the holder back from the tag. Because rows are
        // reused, every visibility below is set in both branches to clear what the row showed
        // before.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_meidicine_info, null);
            holder.ivMedicine = (ImageView) convertView
                    .findViewById(R.id.ivMedicine);
            holder.tvCert = (TextView) convertView.findViewById(R.id.tvCert);
            holder.tvCompany = (TextView) convertView
                    .findViewById(R.id.tvCompany);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvNoDrug = (TextView) convertView
                    .findViewById(R.id.tvNoDrug);
            holder.tvPoints = (TextView) convertView
                    .findViewById(R.id.tvPoints);
            holder.tvSpecification = (TextView) convertView
                    .findViewById(R.id.tvSpecification);
            holder.vAll = (LinearLayout) convertView.findViewById(R.id.vAll);
            holder.tvEmptyRep = (TextView) convertView.findViewById(R.id.empty_rep_tv);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.price_tv);
            holder.tvOriginPrice = (TextView) convertView.findViewById(R.id.original_price_tv);
            holder.layoutLabel = (LinearLayout) convertView.findViewById(R.id.label_layout);
            convertView.setTag(holder);
        } else {
            holder = (RemiderDrugAdapter.ViewHolder) convertView.getTag();
        }
        final ReminderInfoEntity.Data.RelevantGoods relevantGoods = mRecomendsGoodsLists.get(position);

        String imageUrl  = relevantGoods.imageUrl;
        String title   = relevantGoods.title;
        String specification = relevantGoods.specification;
        String packSpecification  = relevantGoods.packSpecification;
        String manufacturer = relevantGoods.manufacturer;
        String hasPoints  = relevantGoods.hasPoints;
        Integer isOwn = relevantGoods.isOwn;


        CustomImagerLoader.getInstance().loadImage(holder.ivMedicine, imageUrl,
                R.drawable.image_download_fail_icon,
                R.drawable.image_download_fail_icon);
        holder.tvName.setText(title);
        // tvEmptyRep shows when isOwn is 0 or valid is 1; both values are boxed, and the null
        // checks count a missing value as not matching instead of letting the unboxing throw.
        if ((isOwn != null && isOwn == 0) || (relevantGoods.valid != null && 1 == relevantGoods.valid)) {
            holder.tvEmptyRep.setVisibility(View.VISIBLE);
        } else {
            holder.tvEmptyRep.setVisibility(View.GONE);
        }
        if ("1".equals(hasPoints)) {
            holder.tvPoints.setVisibility(View.VISIBLE);
        } else {
            holder.tvPoints.setVisibility(View.GONE);
        }
        // A certState of 9 shows tvCert; any other value hides it.
        holder.tvCert.setVisibility(9 == relevantGoods.certState ? View.VISIBLE : View.GONE);
        // This line must come after both badges are set because it reads their visibility: the
        // label row hides only when tvCert and tvPoints are both gone.
        holder.layoutLabel.setVisibility(holder.tvCert.getVisibility() == View.GONE && holder.tvPoints.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
        try {
            // The specification is shortened by CommonUtils.getLengthString with a limit of 12 and
            // joined to the pack specification by two spaces; any exception from it is only
            // printed.
            String length = CommonUtils.getLengthString(specification, 12);
            holder.tvSpecification.setText(length + "  " + packSpecification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tvCompany.setText(manufacturer);
        holder.vAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // relevantGoods is final, so the listener captures the goods of this bind. A
                // recycled row gets a new listener on each bind, so a tap uses the row's current
                // goods.
                getViewGoods(relevantGoods.id);
            }
        });
        // Strike-through marks the original price, and anti-aliasing is passed in the same call
        // because setFlags replaces the whole flag set.
        holder.tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.tvPrice.setText("￥" + StringUtils.getDecimalFormatMoney(relevantGoods.price));
        holder.tvOriginPrice.setText("￥" + StringUtils.getDecimalFormatMoney(relevantGoods.originalPrice));
        // When both formatted prices read ￥0.00, for example when price and originalPrice are both
        // zero, the price pair is hidden; otherwise both are shown, so a single zero price still
        // appears.
        if("￥0.00".equals(holder.tvPrice.getText()) && "￥0.00".equals(holder.tvOriginPrice.getText())){
            holder.tvPrice.setVisibility(View.GONE);
            holder.tvOriginPrice.setVisibility(View.GONE);
        } else {
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvOriginPrice.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * Holds the child views found once per inflated row, so rebinding a recycled row skips the
     * lookups.
     */
    class ViewHolder {
        ImageView ivMedicine;
        TextView tvCert;
        TextView tvCompany;
        TextView tvName;
        TextView tvNoDrug;
        TextView tvPoints;
        TextView tvSpecification;
        LinearLayout vAll;
        TextView tvEmptyRep;
        TextView tvPrice;
        TextView tvOriginPrice;
        LinearLayout layoutLabel;
    }


    /**
     * Builds the form body from the session token and the goods id and posts it; the reply is
     * parsed as ViewGoodsEntity.
     */
    private void getViewGoods(String id) {
        HashMap<String, String> params = new HashMap<>();
        String access_token = UserInfo.getInstance(mContext).getSesstion();
        params.put("access_token", access_token);
        params.put("id", id);

        HttpManager<Result> httpManager = new HttpManager<>();
        httpManager.post(mContext, Constants.GET_VIEW_GOODS, ViewGoodsEntity.class, params, new HttpManager.OnHttpListener<Result>() {
            @Override
            public void onSuccess(ArrayList<Result> result) {

            }

            @Override
            public void onSuccess(Result result) {
                // Only a result code of 1 with a ViewGoodsEntity and non-null data opens the
                // dialog; any other reply, the list callback and onFailure leave the screen
                // unchanged.
                if (result != null && result.getResultCode() == 1) {
                    if (result instanceof ViewGoodsEntity) {
                        ViewGoodsEntity viewGoodsEntity = (ViewGoodsEntity) result;
                        ViewGoodsEntity.Data data = viewGoodsEntity.data;
                        if (data != null) {
                            MedicineInfo goods = new MedicineInfo();
                            goods.goods$image = data.imageUrl;
                            goods.title = data.title;
                            goods.goods$specification = data.specification;
                            goods.goods$pack_specification = data.packSpecification;
                            goods.indicationsDes = data.indicationsText;

                            // GoodForm is an inner class of MedicineInfo, so it is created through
                            // the goods instance before the form text is stored in it.
                            MedicineInfo.GoodForm goodsForm = goods.new GoodForm();
                            goodsForm.name = data.formText;
                            goods.goods$form = goodsForm;

                            goods.generalUsageDes = data.generalUsageDes;
                            goods.goods$number = data.number;
                            goods.manual = data.manual;
                            goods.goods$manufacturer = data.manufacturer;
                            // mContext is cast to Activity, so the adapter must be built with an
                            // Activity, or this tap throws ClassCastException.
                            GetMedieDetaiInfo getMedieDetaiInfo = new GetMedieDetaiInfo((Activity) mContext, goods);
                            getMedieDetaiInfo.ShowDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg, int code) {

            }
        }, false, 1);
    }
}
