/*
 * Shows drug usage options as rows with a single-choice marker: the row whose index equals
 * selPosition gets the selected drawable and every other row gets the unselected one. Each row's
 * text is the summary from getTitle, placed with the patients value into the plan_drug_format
 * resource and rendered as HTML.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.doctor.http.bean.Usages;

public class EditDrugAdapter extends BaseAdapter<FindPackDrugViewData> {
    private ViewHolder holder;
    /**
     * -1 means no row is chosen, since no row index equals it.
     */
    private int selPosition = -1;

    public EditDrugAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_med_sug_usage, null);
            holder.usage_txt = (TextView) convertView.findViewById(R.id.usage_txt);
            holder.ischosen = (ImageView) convertView.findViewById(R.id.ischosen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FindPackDrugViewData data = dataSet.get(position);

        String usage = getTitle(data);
        usage = mContext.getResources().getString(R.string.plan_drug_format, data.getUsage().getPatients(), usage);
        holder.usage_txt.setText(Html.fromHtml(usage));

        if(selPosition==position){
            holder.ischosen.setBackgroundResource(R.drawable.pay_selected);
        }else{
            holder.ischosen.setBackgroundResource(R.drawable.pay_unselect);
        }

        return convertView;
    }

    /**
     * Joins method, period, times and quantity. For example, method 口服, period 1 with unit 天, 3
     * times and quantity 1片 give "口服, 1天3次, 每次1片". Null data yields an empty string.
     */
    public String getTitle(FindPackDrugViewData data) {
        String usage = "";
        if (data != null) {
            Usages su = data.getUsage();
            usage = su.getMethod() + ", " + su.getPeriodNum() + su.getPeriodUnit() + su.getTimes() + "次, " + "每次" + su.getQuantity();
        }
        return usage;
    }

    class ViewHolder {
        TextView usage_txt;
        ImageView ischosen;
    }

    public int getSelPosition() {
        return selPosition;
    }

    /**
     * Only stores the index; rows pick it up the next time getView runs, for example after
     * notifyDataSetChanged.
     */
    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
    }
}
