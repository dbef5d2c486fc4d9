/*
 * Binds a list of prescription drug entries to card rows, one row per entry. The list and a
 * numeric type are shared state: addData and resetData swap the list and ask the view to redraw,
 * and getView reads both on each bind. Each row shows the drug image, name, a specification cut to
 * fit, manufacturer, and the recommended and actually bought quantities. Which labels show depends
 * on stock status, the type and the logged-in user type. Tapping the name area opens a detail
 * dialog built from the row's fields, and subclasses must supply onClickRemind.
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

/**
 * 药品卡片listadapter
 */
public abstract class MediecDetialCardAdapter extends android.widget.BaseAdapter {

    /**
     * Backing rows. The three-argument constructor and resetData replace this by reference, so it
     * may be a list the caller also holds.
     */
    private List<MediceDetialResponse.Data.RecipeDetailList> mLists = new ArrayList<>();
    private Context mContext;
    /**
     * Display mode read in getView; the value 4 hides the actual-purchase label.
     */
    private int type;


    /**
     * Adopts data without copying, so later changes to the caller's list appear after the next
     * notifyDataSetChanged. data must not be null, since getCount and addData dereference it.
     */
    public MediecDetialCardAdapter(Context mContext, List<MediceDetialResponse.Data.RecipeDetailList> data, int type) {
        this.mContext = mContext;
        this.mLists = data;
        this.type = type;
    }


    /**
     * Leaves the list empty and type at 0 until addData supplies both.
     */
    public MediecDetialCardAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Replaces the rows rather than appending. The argument is copied before clear because it may
     * be the very list held here, for instance the one returned by getData; clearing first would
     * empty the source and leave the adapter with no rows.
     */
    public void addData(List<MediceDetialResponse.Data.RecipeDetailList> mLists, int type) {
        List<MediceDetialResponse.Data.RecipeDetailList> copy = new ArrayList<>(mLists);
        this.mLists.clear();
        this.mLists.addAll(copy);
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<MediceDetialResponse.Data.RecipeDetailList> getData() {
        return mLists;
    }

    /**
     * Null or empty input gives a fresh empty list instead of a null one; any other list is
     * adopted by reference. Type is left unchanged.
     */
    public void resetData(List<MediceDetialResponse.Data.RecipeDetailList> data) {
        if (data == null || data.isEmpty()) {
            mLists = new ArrayList<>();
        } else {
            this.mLists = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the ViewHolder stored in a recycled row's tag, so findViewById only runs when a
        // row is first inflated.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout root's layout params are not applied from a
            // parent here.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mediec_card_detial, null);
            holder.iv_medie         = (ImageView)  view.findViewById(R.id.iv_medie);
            holder.tvName           = (TextView)   view.findViewById(R.id.tvName);
            holder.tvNum            = (TextView)   view.findViewById(R.id.tvNum);
            holder.tvCompany        = (TextView)   view.findViewById(R.id.tvCompany);
            holder.tvHaveBuy        = (TextView)   view.findViewById(R.id.tvHaveBuy);
            holder.tvNeedBy         = (TextView)   view.findViewById(R.id.tvNeedBy);
            holder.name_layout      = (LinearLayout)view.findViewById(R.id.name_layout);
            holder.tvRemind         = (TextView)   view.findViewById(R.id.tvRemind);
            holder.empty_rep_tv     = (TextView)   view.findViewById(R.id.empty_rep_tv);
            view                    .setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null entry leaves the recycled row showing whatever it last displayed.
        final MediceDetialResponse.Data.RecipeDetailList item = mLists.get(i);
        if (item != null) {
            final String picture         = item.goodsImageUrl;
            final String name            = item.goodsTitle;
            String standardPrice   = item.goodsPackSpecification;
            String company         = item.goodsManufacturer;
            String goodsSpecification    = item.goodsSpecification;
            final int needBuyNum         = item.goodsNumber;
            int realBuyNum         = item.buyNumber;
            String unit            = item.goodsPackUnit;
            // TextUtils.isEmpty also covers null, so a missing unit becomes "" rather than the
            // text "null" in the quantity labels.
            if (TextUtils.isEmpty(unit)) {
                unit = "";
            }
            int periodTimes              = item.periodTimes;
            String periodUnit            = item.periodUnit;
            Object quantity              = item.doseQuantity;
            int periodNum                = item.periodNum;
            String doseUnit              = item.doseUnit;

            // The same failure drawable is passed for both drawable arguments of the loader.
            CustomImagerLoader.getInstance().loadImage(holder.iv_medie, picture, R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);
            // Both branches set visibility, so a recycled row that showed the out-of-stock label
            // is reset for an in-stock item.
            if(item.outOfStore){
                holder.empty_rep_tv.setVisibility(View.VISIBLE);
            }else{
                holder.empty_rep_tv.setVisibility(View.GONE);
            }
            holder.tvName.setText(name);

            // 规格按GBK字节长度截断
            try {
                // GBK counts each Chinese character as 2 bytes and each ASCII character as 1, so
                // the 12-byte limit is about six Chinese characters. For example, "每片含0.5g" is 6+4
                // = 10 bytes and is shown whole, followed by two spaces and the pack spec. A spec
                // of seven Chinese characters is 14 bytes and goes to the else branch, which takes
                // CommonUtils.getSubString's result for a limit of 11 and appends "...".
                String spec = goodsSpecification != null ? goodsSpecification : "";
                int realLength = spec.getBytes("GBK").length;
                if (realLength <= 12) {
                    holder.tvNum.setText(spec + "  " + standardPrice);
                } else {
                    String leftText = CommonUtils.getSubString(spec, 11, "GBK");
                    leftText += "...";
                    holder.tvNum.setText(leftText + "  " + standardPrice);
                }

            } catch (UnsupportedEncodingException e) {
                // If the encoding step fails, tvNum keeps the text it already had.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.tvCompany.setText(company);// 设置生产商
            // The count and unit are joined directly; for example, 2 with a unit of "盒" gives
            // "2盒".
            holder.tvNeedBy.setText(needBuyNum + unit); // 设置推荐购买
            // A zero or negative actual purchase hides the label. A positive count shows "实购" plus
            // the count and unit, except in type 4, where the label stays hidden.
            if (realBuyNum <= 0) {
                holder.tvHaveBuy.setVisibility(View.GONE);
            } else {
                holder.tvHaveBuy.setText("实购"+realBuyNum+unit);
                if(4 == type){
                    holder.tvHaveBuy.setVisibility(View.GONE);
                }else{
                    holder.tvHaveBuy.setVisibility(View.VISIBLE);
                }
            }

            // A recommended quantity of zero or less hides the label.
            if (needBuyNum > 0) {
                holder.tvNeedBy.setVisibility(View.VISIBLE);
            } else {
                holder.tvNeedBy.setVisibility(View.GONE);
            }

            int days = 0;
            String using = null;
            String masses = null;
            if(item.doseDays > 0) {
                days = item.doseDays;
            }
            if(!TextUtils.isEmpty(item.doseMothod)) {
                using = "，"+item.doseMothod;
            }
            masses = item.patients;

            String unit_days_time = null;
            if(days>0){
                 unit_days_time = "，建议用药"+days+"天";
            }

            String masses_people = null;
            if(!TextUtils.isEmpty(masses)){
                masses_people = masses+"，";
            }

            String unit_days = "";
            if("1".equals(UserInfo.getInstance(mContext).getUserType())){
                unit_days = (masses_people!=null?masses_people:"")+(using!=null?using:"")+(unit_days_time!=null?unit_days_time:"");
            }

            final int valid = item.valid;
            final int hasPoints = item.hasPoints;
            // Copies the row's fields into a MedicineInfo for the detail dialog; the dialog object
            // is built on every bind, not only when tapped.
            MedicineInfo medicineinfo = new MedicineInfo();
            medicineinfo.goods$image = picture;
            medicineinfo.title = name;
            medicineinfo.goods$specification = goodsSpecification;
            medicineinfo.goods$pack_specification = standardPrice;
            medicineinfo.indicationsDes = item.indicationsText;
            medicineinfo.goods$form = medicineinfo.new GoodForm();
            medicineinfo.goods$form.name = item.formText;
            medicineinfo.generalUsageDes = item.generalUsageDes;
            medicineinfo.goods$number = item.number;
            medicineinfo.manual = item.manual;
            medicineinfo.goods$manufacturer = company;
            // mContext is cast to Activity, so the adapter must be built with an Activity context
            // or this throws ClassCastException.
            GetMedieDetaiInfo info = new GetMedieDetaiInfo((Activity) mContext, medicineinfo);
            // Setting a new listener replaces the one bound for the row's previous item, so a
            // recycled row opens the dialog for its current entry.
            holder.name_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    info.ShowDialog();
                }
            });
            // User type "3" hides the remind control.
            String usertype = UserInfo.getInstance(mContext).getUserType();
            if ("3".equals(usertype)) {
                holder.tvRemind.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Caches the row's child views; stored as the inflated view's tag.
     */
    class ViewHolder {
        ImageView iv_medie;
        TextView tvName;
        TextView tvNum;
        TextView tvCompany;
        TextView tvHaveBuy;
        TextView tvNeedBy;
        LinearLayout name_layout;
        TextView tvRemind;
        TextView empty_rep_tv;
    }

    //点击提醒
    public abstract void onClickRemind(MediceDetialResponse.Data.RecipeDetailList item);
}
