/*
 * Binds one paid-income record per row: the settle table name, the actual amount turned from a
 * long in hundredths into a two-decimal string followed by 元, and the creation time with its
 * dashes replaced by dots. Rows are recycled through a ViewHolder kept in the view's tag, so the
 * three findViewById lookups run only when a row is first inflated.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.IncomePaidListDetails;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class DoctorIncomePaidListAdapter extends BaseAdapter<IncomePaidListDetails> {
    public DoctorIncomePaidListAdapter(Context context) {
        super(context);
    }

    public DoctorIncomePaidListAdapter(Context context, List<IncomePaidListDetails> dataSet) {
        super(context, dataSet);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row gets its holder attached as the tag before the lookups. A recycled row skips
        // straight to reading that tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_income_detail,null);
            convertView.setTag(holder);
            holder.tvTableName =
                    (TextView)convertView.findViewById(R.id.package_name);
            holder.tvMoney =
                    (TextView)convertView.findViewById(R.id.price);
            holder.tvTime =
                    (TextView)convertView.findViewById(R.id.income_time);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        IncomePaidListDetails incomePaidListDetails =
                (IncomePaidListDetails)dataSet.get(position);
        holder.tvTableName.setText(incomePaidListDetails.getSettleTableName());
        long totalMoneyNumber = incomePaidListDetails.getActualMoney();
        // The long is read as having two implied decimals, so 1234 becomes 12.34 and 5 becomes
        // 0.05. The "0.00" pattern then always prints two fraction digits, so 1200 shows as 12.00.
        BigDecimal money = BigDecimal.valueOf(totalMoneyNumber, 2);
        DecimalFormat df = new DecimalFormat("0.00");
        String totalMoney = "" + df.format(money);
        holder.tvMoney.setText(totalMoney + "元");
        // Every "-" in the string from TimeUtils becomes ".", so a dash-separated date is shown
        // with dots.
        holder.tvTime.setText(TimeUtils.s_long_2_str(incomePaidListDetails.getCreateTime()).replace("-", "."));

        return convertView;
    }

    /**
     * Holds the row's three text views and is stored as the row view's tag.
     */
    class ViewHolder{
        TextView tvTableName;
        TextView tvMoney;
        TextView tvTime;
    }
}
