/*
 * Renders each prescribed drug as a row. The first line is the title and an "X"-prefixed quantity,
 * formatted through a string resource and parsed as HTML. The second is a usage line built from
 * the patients field, an optional period clause and the per-dose amount. Rows reuse a ViewHolder
 * kept in the view's tag, and the holder field only refers to the row currently being bound.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.RecipeDetailList;

public class DrugAdapter extends BaseAdapter<RecipeDetailList> {
    private ViewHolder holder;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private String mFrom;

    public DrugAdapter(Context context) {
        super(context);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.advise_drugs_item, null);
            holder = new ViewHolder();
            holder.drugs_name = (TextView) convertView.findViewById(R.id.drugs_name);
            holder.drugs_count = (TextView) convertView.findViewById(R.id.drugs_count);
            holder.drugs_use = (TextView) convertView.findViewById(R.id.drugs_use);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so the row keeps whatever it showed before.
        if (dataSet.get(position) != null) {
            RecipeDetailList bean = dataSet.get(position);

            // The formatted resource string goes through Html.fromHtml, so any markup in it is
            // rendered as styling.
            String ss = mContext.getString(R.string.drug_name_count_desp,
                    bean.getGoodsTitle(), "X" + String.valueOf(bean.getGoodsNumber()));
            holder.drugs_name.setText(Html.fromHtml(ss));

            String desp = "";
            // The period clause is added only for a nonzero period number. For example, number 1,
            // unit "天" and times 3 give ",每1天3次".
            if (dataSet.get(position).getPeriodNum() != 0) {
                desp = ",每" + bean.getPeriodNum() + bean.getPeriodUnit()
                        + bean.getPeriodTimes() + "次";
            }

            // An empty or null patients value shows "暂无" whatever the other fields hold.
            if (TextUtils.isEmpty(bean.getPatients())) {
                holder.drugs_use.setText("用法用量: 暂无");
            } else {
                // A dose of 0 prints "适量" instead of an amount. Otherwise quantity and unit follow
                // "每次", so 2 and "片" give "每次2片".
                if (bean.getDoseQuantity() == 0) {
                    holder.drugs_use.setText("用法用量: " + bean.getPatients() + desp + "," + "适量");
                } else {
                    holder.drugs_use.setText("用法用量: " + bean.getPatients() + desp + "," + "每次" + bean.getDoseQuantity() + bean.getDoseUnit());
                }
            }

        }
        return convertView;
    }

    public class ViewHolder {
        TextView drugs_name, drugs_count, drugs_use;
    }


}
