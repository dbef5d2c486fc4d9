/*
 * Shows the fields of a case record, one BaseContent per row, as a title made from the type name,
 * a text body and an optional image grid. The body text is chosen case by case. A treatment-type
 * field maps numeric codes to fixed labels, a visit-time field with text is parsed as a long and
 * formatted as a time, and any other field is shown as it is. Rows with empty text hide both the
 * text and its container. Rows that carry images fill a nested image adapter that shows them in
 * the grid.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.BaseContent;

public class CaseContentAdapter extends BaseAdapter<BaseContent> {

    private LayoutInflater inflater;
    public Context mContext;

    /**
     * Replaced on every getView call, so it only ever refers to the adapter of the row bound most
     * recently.
     */
    private PatientdetailNewImgAdapter mImgAdapter;

    public CaseContentAdapter(Context _context) {
        super(_context);
        mContext = _context;
        inflater = LayoutInflater.from(_context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final Holder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.patient_detail_info_item, null);
            holder = new Holder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.itemgridview = (NoScrollerGridView) view.findViewById(R.id.itemgridview);
            holder.linear = (LinearLayout) view.findViewById(R.id.linear);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // A new image adapter on each bind means a recycled row does not share an image list with
        // the row it showed before.
        mImgAdapter = new PatientdetailNewImgAdapter(mContext);
        holder.itemgridview.setAdapter(mImgAdapter);

        final BaseContent bean = dataSet.get(position);
        holder.title.setText(bean.getTypeName() + "：");
        // The codes "1" to "5" map to five fixed labels. Any other value, null included, reaches
        // setText unchanged.
        if ("treateType".equals(bean.getIllCaseTypeId())) {
            String type = bean.getContentTxt();
            if ("1".equals(type))
                type = "图文咨询";
            else if ("2".equals(type))
                type = "电话咨询";
            else if ("3".equals(type))
                type = "远程会诊";
            else if ("4".equals(type))
                type = "门诊咨询";
            else if ("5".equals(type))
                type = "健康关怀";
            holder.content.setText(type);
        } else if ("就诊时间".equals(bean.getTypeName()) && !TextUtils.isEmpty(bean.getContentTxt())) {
            // The text must be numeric: the isEmpty check only excludes null and empty text, and
            // Long.valueOf throws NumberFormatException on anything else.
            holder.content.setText(TimeUtils.s_long_2_str(Long.valueOf(bean.getContentTxt())));
        } else {
            holder.content.setText(bean.getContentTxt());
        }

        // Visibility is based on the raw content text, not on the label computed above, so an
        // empty treatment code still hides the row.
        if (TextUtils.isEmpty(bean.getContentTxt())) {
            holder.content.setVisibility(View.GONE);
            holder.linear.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.linear.setVisibility(View.VISIBLE);
            if ("主诉".equals(bean.getTypeName())) {
                // Caps the shown text at 300 characters for the one matched type name and at 1000
                // for all others.
                holder.content.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(300)
                });
            } else {
                holder.content.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(1000)
                });
            }
        }

        // When a row has no images, its grid is hidden and the fresh image adapter is left empty.
        if (bean.getContentImages() != null && bean.getContentImages().size() > 0) {
            mImgAdapter.setDataSet(bean.getContentImages());
            mImgAdapter.notifyDataSetChanged();
            holder.itemgridview.setVisibility(View.VISIBLE);
        } else
            holder.itemgridview.setVisibility(View.GONE);

        return view;
    }

    public class Holder {
        TextView title;
        TextView content;
        NoScrollerGridView itemgridview;
        LinearLayout linear;
    }

}
