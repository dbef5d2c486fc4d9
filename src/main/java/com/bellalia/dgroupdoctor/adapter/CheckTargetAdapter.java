/*
 * Shows target check items as checkboxes labelled with alias, name, sex, reference range and unit.
 * Each row's checked state is kept in a static map keyed by position. The constructor and addData
 * both set every index of list to false, so adding data clears earlier checks. The map is static,
 * so all instances share it and each new instance replaces it; callers read the choices through
 * getIsSelected.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.CheckSuggestItemResponse;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class CheckTargetAdapter extends com.bellalia.community.adapter.BaseAdapter<CheckSuggestItemResponse.DataBean> {
    /**
     * The list given to the constructor; its size decides which positions initDate resets.
     */
    private List<CheckSuggestItemResponse.DataBean> list;
    /**
     * Position to checked state; shared by every instance, because it is static.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private Context context;
    private ViewHolder holder;

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        CheckTargetAdapter.isSelected = isSelected;
    }

    public CheckTargetAdapter(Context context, List<CheckSuggestItemResponse.DataBean> dataSet) {
        super(context, dataSet);
        this.context = context;
        list = dataSet;
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.check_target_item, null);
            holder.target_cb = (CheckBox) getViewById(convertView, R.id.target_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        CheckSuggestItemResponse.DataBean dataBean = dataSet.get(position);
        if (dataBean != null) {
            String name = "";
            String alias = "";
            String sex = "";
            String left = "";
            String right = "";
            String unit = "";
            if (!TextUtils.isEmpty(dataBean.getAlias())) {
                alias = dataBean.getAlias();
            }
            if (!TextUtils.isEmpty(dataBean.getName())) {
                name = dataBean.getName();
            }
            if (!TextUtils.isEmpty(dataBean.getRegionLeft())) {
                left = dataBean.getRegionLeft();
            }
            if (!TextUtils.isEmpty(dataBean.getRegionRight())) {
                right = dataBean.getRegionRight();
            }
            if (!TextUtils.isEmpty(dataBean.getUnit())) {
                unit = dataBean.getUnit();
            }

            switch (dataBean.getFitSex()) {
                case 1:
                    sex = "(" + context.getResources().getString(R.string.male) + ") ";
                    break;
                case 2:
                    sex = "(" + context.getResources().getString(R.string.female) + ") ";
                    break;
            }
            // The range is "left-right" when a right bound exists, otherwise left alone. For
            // example, "3.5" and "5.5" give "3.5-5.5", while an empty left bound with right "5.5"
            // gives "-5.5".
            if (!TextUtils.isEmpty(right)) {
                right = left + "-" + right;
            } else {
                right = left;
            }
            if (!TextUtils.isEmpty(unit)) {
                unit = "(" + unit + ")";
            }
            // For example, alias "A", name "N", fitSex 2, range "3.5-5.5" and unit "mmol/L" give
            // "A N (female) 3.5-5.5 (mmol/L)".
            holder.target_cb.setText(alias + " " + name + " " + sex +  right + " " + unit);
        }
        // Each shown position needs an entry in the map. A missing key returns null, and unboxing
        // it throws NullPointerException.
        holder.target_cb.setChecked(getIsSelected().get(position));

        return convertView;
    }

    @Override
    public void addData(Collection<CheckSuggestItemResponse.DataBean> datas) {
        super.addData(datas);
        initDate();
    }

    /**
     * Writes false for each index of list, overwriting any earlier checked state at those
     * positions.
     */
    private void initDate() {

        for (int i = 0; i < list.size(); i++) {

            getIsSelected().put(i, false);

        }
    }


    public static class ViewHolder {
        public CheckBox target_cb;

    }
}
