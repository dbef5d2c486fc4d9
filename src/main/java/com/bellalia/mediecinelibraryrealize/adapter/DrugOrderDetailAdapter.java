/*
 * Binds order drug entries to rows built from item_drug_detial, including a usage line assembled
 * from the dose and period fields. setData only stores the list reference, which may be null, so
 * the caller must call notifyDataSetChanged afterwards. getCount and getItem treat a null list as
 * empty. getView reuses rows through a ViewHolder tag and skips binding when the list or the entry
 * is null.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.DrugBean;

import java.util.List;

public class DrugOrderDetailAdapter extends BaseAdapter {

    private Context mContext;

    private List<DrugBean> mData;

    public DrugOrderDetailAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than throwing.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drug_detial, null);
            holder = new ViewHolder();
            holder.mDrugIv = (ImageView) convertView.findViewById(R.id.drug_iv);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.mNumberTv = (TextView) convertView.findViewById(R.id.number_tv);
            holder.mCompanyTv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.mNeedByTv = (TextView) convertView.findViewById(R.id.need_by_tv);
            holder.mUseTv = (TextView) convertView.findViewById(R.id.use_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mData != null) {
            DrugBean data = mData.get(position);

            if (data != null) {
                //药品图片
                ImageLoaderHelper.getInstance().displayImage(data.getGoodsImageUrl(), holder.mDrugIv);
                // 药品名称
                holder.mNameTv.setText(data.getGoodsTitle());
                // 药品规格
                holder.mNumberTv.setText((TextUtils.isEmpty(data.getGoodsSpecification())? "": data.getGoodsSpecification())
                        + "  " + (TextUtils.isEmpty(data.getGoodsPackSpecification())? "":data.getGoodsPackSpecification()));
                // 药品厂商
                holder.mCompanyTv.setText(data.getGoodsManufacturer());
                // 药品需购数量
                holder.mNeedByTv.setText(data.getGoodsNumber() + data.getGoodsPackUnit());

                // With a period unit, the line gives periodNum, periodUnit and periodTimes, then
                // the dose and its unit, then the optional method and day suffixes. For example,
                // 1, 天, 3, a dose that doubleTrans renders as 2, unit 片, no method and 7 days give
                // 用法用量：  每1天3次，每次2片，建议用药7天.
                int periodTimes = data.getPeriodTimes();
                String periodUnit = data.getPeriodUnit();
                Object doseQuantity = data.getDoseQuantity();
                int periodNum = data.getPeriodNum();
                String doseUnitName = data.getDoseUnit();
                //建议用药x天
                int doseDays = 0;    //默认用药天数是0天
                // Zero or negative days stay at 0, which drops the day suffix below.
                if (data.getDoseDays() > 0) {
                    doseDays = data.getDoseDays();
                }
                //补充说明
                String doseMothod = "";
                // The method is added, led by a full-width comma, only when it is non-empty.
                if (!TextUtils.isEmpty(data.getDoseMothod())) {
                    doseMothod = "，" + data.getDoseMothod();
                }
                String daysStr = "";
                if (doseDays > 0) {
                    daysStr = "，建议用药" + doseDays + "天";
                }
                // Without a period unit, every other dose field is ignored and a fixed no-usage
                // text is shown.
                if(!TextUtils.isEmpty(periodUnit)){
                    // When the formatted dose already contains 适量, the dose unit is left out.
                    if(CommonUtils.doubleTrans(doseQuantity).contains("适量")) {
                        holder.mUseTv.setText("用法用量："+"  每"+periodNum+periodUnit+periodTimes+"次，每次"+ CommonUtils.doubleTrans(doseQuantity)+doseMothod+daysStr);
                    }
                    else{
                        // An empty unit becomes an empty string so the text never shows null.
                        if(TextUtils.isEmpty(doseUnitName))
                            doseUnitName = "";
                        holder.mUseTv.setText("用法用量："+"  每"+periodNum+periodUnit+periodTimes+"次，每次"+ CommonUtils.doubleTrans(doseQuantity)+doseUnitName+doseMothod+daysStr);
                    }
                }
                else{
                    holder.mUseTv.setText("用法用量:  无");
                }
            }

        }
        return convertView;
    }


    /**
     * Keeps the caller's list by reference and does not notify, so later changes to that list
     * appear when the rows are next rebuilt.
     */
    public void setData(List<DrugBean> data) {
        this.mData = data;
    }

    static class ViewHolder {
        ImageView mDrugIv;
        TextView mNameTv;
        TextView mNumberTv;
        TextView mCompanyTv;
        TextView mNeedByTv;
        TextView mUseTv;
    }
}
