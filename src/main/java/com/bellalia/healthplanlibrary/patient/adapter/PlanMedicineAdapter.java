/*
 * Fills a shared medicine row layout with each item's general name, hiding the row's edit controls
 * so that the list cannot be edited. Rows are recycled through convertView.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.FindPackDrugViewData;

/**
 * Drugs of an order (read-only): generic name a row.
 */
public class PlanMedicineAdapter extends BaseAdapter<FindPackDrugViewData> {

    public PlanMedicineAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.health_medicine_item_layout, null);
            // The edit controls are hidden only when the row is inflated; recycled rows keep them
            // GONE, because nothing shows them again.
            convertView.findViewById(R.id.layout_editdrug).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(dataSet.get(position).getGeneral_name());
        return convertView;
    }
}
