/*
 * Lists the service items of a fee bill, one per row. Each row shows the name, a "*count" suffix
 * when the count is above one, the line total and the unit price. Amounts are stored in hundredths
 * and rendered with BigDecimal at scale 2 via toPlainString, prefixed with ¥. Only the first row
 * shows the divide line, and rows reuse a ViewHolder kept in the view's tag.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.QueryFeeBillByOrderData;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.math.BigDecimal;

public class FeeItemDetailAdapter extends BaseAdapter<QueryFeeBillByOrderData.ServiceItem> {
    private Context context;

    public FeeItemDetailAdapter(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        QueryFeeBillByOrderData.ServiceItem bean =
                getItem(position);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_fee_detail_list, null);
            holder.item_name = (TextView) view.findViewById(R.id.item_name);
            holder.item_num = (TextView) view.findViewById(R.id.item_num);
            holder.item_total = (TextView) view.findViewById(R.id.item_total);
            holder.item_price = (TextView) view.findViewById(R.id.item_price);
            holder.divide_line = view.findViewById(R.id.divide_line);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Visibility is set in both branches because a recycled row may have come from position 0.
        if(position == 0){
            holder.divide_line.setVisibility(View.VISIBLE);
        }else{
            holder.divide_line.setVisibility(View.GONE);
        }

        holder.item_name.setText(bean.getName());
        // A count of 1 or less clears the field, so a single item shows no multiplier.
        if(bean.getCount() > 1)
            holder.item_num.setText("*" + bean.getCount());
        else
            holder.item_num.setText("");
        // The price in cents is multiplied by the count and shown in yuan, e.g. a price of 1550
        // with count 2 gives a total of 31.00.
        holder.item_total.setText("¥" + BigDecimal.valueOf(bean.getPrice() * bean.getCount(), 2).toPlainString());
        // The unit price alone, so a price of 1550 shows "价格：¥15.50/次".
        holder.item_price.setText("价格：¥" + BigDecimal.valueOf(bean.getPrice(), 2).toPlainString() + "/次");
        return view;
    }

    public class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
        public TextView item_name;
        public TextView item_num;
        public TextView item_total;
        public TextView item_price;
        public View divide_line;
    }
}
