/*
 * Shows hospital names as a list, one String per row, on top of BaseCustomAdapter. The base class
 * gets a holder from getViewHolder, whose hospital_name_tv field is bound from the row layout. It
 * then calls fillValues for each position, which writes that item's string into the view. The
 * three constructors pass an array, a list or no data straight to the base class.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

public class SitHospitalListAdapter extends BaseCustomAdapter<String> {
    public SitHospitalListAdapter(Context ctx, final int layoutId, String[] objs) {
        super(ctx, layoutId, objs);
    }

    public SitHospitalListAdapter(Context ctx, final int layoutId, List<String> objs) {
        super(ctx, layoutId, objs);
    }

    public SitHospitalListAdapter(Context ctx, final int layoutId) {
        super(ctx, layoutId);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder holder, int position) {
        // The cast holds for holders made by getViewHolder, which returns this ViewHolder type.
        ViewHolder vHolder = (ViewHolder) holder;
        String hospital = getItem(position);

        vHolder.hospital_name_tv.setText(hospital);
    }

    public static class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
        @Nullable
        @Bind(R.id.hospital_name_tv)
        TextView hospital_name_tv;
    }
}
