/*
 * Binds prescription detail items to rows of item_mediec_detial: goods image and text, needed and
 * bought quantities, a composed dosage line, a reminder button, a points badge and a no-drug icon.
 * getView binds each row through a recycled ViewHolder and decides visibility in stages: first
 * from the item, then overridden by type, and finally by the user type from UserInfo. The bottom
 * bar's clickability is then read from the resulting reminder visibility. Tapping the name opens a
 * detail dialog built from the item, and tapping the clickable bottom bar calls onClickRemind,
 * which a subclass supplies.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.app.Activity;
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
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.medicine.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;
import com.bellalia.mediecinelibraryrealizedoctor.activity.GetMedieDetaiInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class MediecDetialAdapter extends android.widget.BaseAdapter {

    /**
     * Inflates rows and reads UserInfo, and getView casts it to Activity for the detail dialog, so
     * it must be an Activity.
     */
    private Context mContext;
    private List<MediceDetialResponse.Data.RecipeDetailList> mLists = new ArrayList<>();
    /**
     * Display mode read by getView: 1 hides the bottom bar, 4 hides the bought quantity, and -1
     * hides points and the no-drug icon. It is set by the three-argument constructor or addData
     * and is 0 otherwise.
     */
    private int type ;

    public MediecDetialAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the given list itself, so a later addData clears and refills the caller's list. The
     * list must be non-null because getCount calls size on it.
     */
    public MediecDetialAdapter(Context applicationContext, List<MediceDetialResponse.Data.RecipeDetailList> recipeDetailList, int type) {
        this.mContext = applicationContext;
        this.mLists = recipeDetailList;
        this.type = type;
    }

    /**
     * Clears and appends in place, then refreshes. Passing the list from getData leaves the
     * adapter empty, since clear empties that same object before addAll reads it.
     */
    public void addData(List<MediceDetialResponse.Data.RecipeDetailList> recipeDetailList,int type) {
        mLists.clear();
        mLists.addAll(recipeDetailList);
        this.type =type;
        super.notifyDataSetChanged();
    }

    public List<MediceDetialResponse.Data.RecipeDetailList> getData() {
        return mLists;
    }


    /**
     * 刷新数据
     *
     * @param data
     */
    public void resetData(List<MediceDetialResponse.Data.RecipeDetailList> data) {
        // Adopts the caller's list instead of copying it; null or empty input gives a fresh empty
        // list, so getCount always has a list to size.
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
     * The position doubles as the id, so ids do not stay with items when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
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

        final MediceDetialResponse.Data.RecipeDetailList data = mLists.get(position);
        // A null item leaves the row as inflated or recycled, without binding or new listeners.
        if (data == null) {
            return convertView;
        }

        String goodsImageUrl = data.goodsImageUrl;
        String goodsTitle = data.goodsTitle;
        String goodsPackSpecification = data.goodsPackSpecification;
        String goodsManufacturer = data.goodsManufacturer;
        String goodsSpecification = data.goodsSpecification;
        int goodsNumber = data.goodsNumber;
        int buyNumber = data.buyNumber;
        String goodsPackUnit = data.goodsPackUnit;
        // A null or empty unit becomes an empty string so the concatenations below never print
        // "null".
        if (TextUtils.isEmpty(goodsPackUnit)) {
            goodsPackUnit = "";
        }
        int periodTimes = data.periodTimes;
        String periodUnit = data.periodUnit;
        // doseQuantity is untyped and only reaches the screen through CommonUtils.doubleTrans.
        Object doseQuantity = data.doseQuantity;
        int periodNum = data.periodNum;
        String doseUnitName = data.doseUnit;
        CustomImagerLoader.getInstance().loadImage(viewHolder.iv_medie, goodsImageUrl, R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);
        // In this list, outOfStore alone decides the empty-stock label.
        if (data.outOfStore){
            viewHolder.empty_rep_tv.setVisibility(View.VISIBLE);
        }else {
            viewHolder.empty_rep_tv.setVisibility(View.GONE);
        }
        viewHolder.tvName.setText(goodsTitle);

        String specification = "";
        viewHolder.tvNum.setText(goodsPackSpecification);
        try {
            // Specifications over 12 GBK bytes (more than six Chinese characters) are shortened
            // via CommonUtils.getSubString with 11 and end in "...". A null value is caught, and
            // tvNum shows only the pack specification.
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
        viewHolder.tvNeedBy.setText(goodsNumber + goodsPackUnit);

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

        // Optional pieces carry their own full-width commas so they can be joined directly:
        // doseDays 7 gives "，建议用药7天" and 0 gives nothing, a method gives "，" plus the method, and
        // patients get a trailing comma.
        String doseDaysMsg = data.doseDays > 0 ? data.doseDays + "" : "";
        String method = TextUtils.isEmpty(data.doseMothod) ? "" : "，" + data.doseMothod;
        String doseDays = "";
        if (!TextUtils.isEmpty(doseDaysMsg)) {
            doseDays = doseDaysMsg;
            doseDays = "，建议用药" + doseDays + "天";
        }
        String patients = "";
        if (!TextUtils.isEmpty(data.patients)) {
            patients = data.patients + "，";
        }
        // For user type "1" the patient prefix is dropped from the dosage line.
        String userTypeMsg = UserInfo.getInstance(mContext).getUserType();
        if ("1".equals(userTypeMsg)) {
            patients = "";
        }
        // Worked example: empty patients, periodNum 1, periodUnit 天, periodTimes 3, formatted
        // quantity 2, unit 片, no method and doseDays 7 give "用法用量：  每1天3次，每次2片，建议用药7天". When the
        // formatted quantity contains 适量, the dose unit is left out. An empty periodUnit shows the
        // no-usage text instead.
        if (!TextUtils.isEmpty(periodUnit)) {
            String doseQuantityMessage3 = CommonUtils.doubleTrans(doseQuantity);
            if (doseQuantityMessage3.contains("适量")) {
                viewHolder.tvMediceTimes.setText("用法用量：  " + patients + "每" + periodNum + periodUnit + periodTimes + "次，每次" + CommonUtils.doubleTrans(doseQuantity) + method + doseDays);
            } else {
                if (TextUtils.isEmpty(doseUnitName)) {
                    doseUnitName = "";
                }

                viewHolder.tvMediceTimes.setText("用法用量：  " + patients + "每" + periodNum + periodUnit + periodTimes + "次，每次" + CommonUtils.doubleTrans(doseQuantity) + doseUnitName + method + doseDays);
            }

        } else {
            viewHolder.tvMediceTimes.setText("用法用量:  无");
        }

        // valid 0 hides the no-drug icon and any other value shows it, until mode -1 overrides
        // this below.
        int valid = data.valid;
        if (valid == 0) {
            viewHolder.ivNoDrug.setVisibility(View.GONE);
        } else {
            viewHolder.ivNoDrug.setVisibility(View.VISIBLE);
        }
        // In mode 1 the whole bottom bar is hidden and the reminder logic is skipped.
        if (type == 1) {
            viewHolder.vBottom.setVisibility(View.GONE);
        } else {
            viewHolder.vBottom.setVisibility(View.VISIBLE);
            viewHolder.tvMediceTimes.setVisibility(View.VISIBLE);
            //当有实购时，才有提醒
            if (buyNumber > 0) {
                viewHolder.tvRemind.setVisibility(View.VISIBLE);
                // 仅当 periodUnit 为“天”时显示提醒按钮
                if (TextUtils.isEmpty(periodUnit)) {
                    viewHolder.tvRemind.setVisibility(View.GONE);
                } else {
                    if (!"天".equals(periodUnit)) {
                        viewHolder.tvRemind.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvRemind.setVisibility(View.VISIBLE);
                        // Button colour is gray whenever doseReminderState is 1. Otherwise it is
                        // green only when isSetDoseReminder and doseReminderStatus are both 1, and
                        // gray in every other case. The text is the same in all cases.
                        int needShowReminderBtn = data.isSetDoseReminder;
                        int reminderStatus = data.doseReminderStatus;
                        int currentState = data.doseReminderState;
                        if (currentState == 1) {
                            //灰色
                            viewHolder.tvRemind.setText("提醒我");
                            viewHolder.tvRemind.setBackgroundResource(R.drawable.shape_text_gray);
                        } else {
                            if (needShowReminderBtn == 1) {
                                if (reminderStatus == 1) {
                                    //绿色
                                    viewHolder.tvRemind.setText("提醒我");
                                    viewHolder.tvRemind.setBackgroundResource(R.drawable.shape_text_green);
                                } else {
                                    //灰色
                                    viewHolder.tvRemind.setText("提醒我");
                                    viewHolder.tvRemind.setBackgroundResource(R.drawable.shape_text_gray);
                                }
                            } else {
                                //灰色
                                viewHolder.tvRemind.setText("提醒我");
                                viewHolder.tvRemind.setBackgroundResource(R.drawable.shape_text_gray);
                            }
                        }
                    }
                }
            } else {
                viewHolder.tvRemind.setVisibility(View.GONE);
            }
        }

        // hasPoints 1 shows the points badge, though later steps can still hide it.
        int hasPoints = data.hasPoints;
        if (1 == hasPoints) {
            viewHolder.tvPoints.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvPoints.setVisibility(View.GONE);
        }

        // Runs after the item-based settings, so mode -1 wins over hasPoints and valid.
        if (-1 == type) {
            viewHolder.tvPoints.setVisibility(View.GONE);
            viewHolder.ivNoDrug.setVisibility(View.GONE);
        }
        // The dialog data is rebuilt from this row's item on every bind, so a recycled row opens
        // the current item's details.
        MedicineInfo info = new MedicineInfo();
        info.goods$image = goodsImageUrl;
        info.title = goodsTitle;
        info.goods$specification = goodsSpecification;
        info.goods$pack_specification = goodsPackSpecification;
        info.indicationsDes = data.indicationsText;
        // GoodForm is an inner class of MedicineInfo and needs an enclosing instance, hence
        // info.new.
        info.goods$form = Objects.requireNonNull(info).new GoodForm();
        info.goods$form.name = data.formText;
        info.generalUsageDes = data.generalUsageDes;
        info.goods$number = data.number;
        info.manual = data.manual;
        info.goods$manufacturer = goodsManufacturer;
        // The cast requires the adapter to be built with an Activity; any other Context type
        // throws ClassCastException here.
        final GetMedieDetaiInfo info_obj = new GetMedieDetaiInfo((Activity) mContext, info);
        viewHolder.name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info_obj.ShowDialog();
            }
        });

        // User type "3" hides points and the reminder last, overriding every earlier visibility
        // choice for them.
        String userType = UserInfo.getInstance(mContext).getUserType();
        if ("3".equals(userType)) {
            viewHolder.tvPoints.setVisibility(View.GONE);
            viewHolder.tvRemind.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so a recycled row reports the item it now shows.
        viewHolder.vBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRemind(data);
            }
        });
        // Must come after the listener is set, because setOnClickListener makes the view
        // clickable, and after every tvRemind visibility change. The bar is clickable only when
        // the reminder button ended up visible.
        if (viewHolder.tvRemind.getVisibility() == View.VISIBLE) {
            viewHolder.vBottom.setClickable(true);
        } else {
            viewHolder.vBottom.setClickable(false);
        }

        return convertView;
    }

    /**
     * Subclass hook, run with the row's item when the clickable bottom bar is tapped.
     */
    public abstract void onClickRemind(MediceDetialResponse.Data.RecipeDetailList data);

    /**
     * Child views cached once per inflated row and stored as the row's tag.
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
