/*
 * Shows tags as list rows, each with the tag name and its count in parentheses. The base adapter
 * gets a holder from getViewHolder and fills it per position through fillValues. The holder's two
 * text views are bound through ButterKnife @Bind annotations on the ids in the row layout.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.AllTag;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

public class PatientLabelAdapter extends BaseCustomAdapter<AllTag> {

    public PatientLabelAdapter(Context context, int textViewResourceId, AllTag[] objects) {
        super(context, textViewResourceId, objects);
    }

    public PatientLabelAdapter(Context context, int textViewResourceId, List<AllTag> objects) {
        super(context, textViewResourceId, objects);
    }

    public PatientLabelAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public static class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
        @Nullable
        @Bind(R.id.label_txt)
        public TextView label_tv;
        @Nullable
        @Bind(R.id.label_quantity_txt)
        public TextView label_quantity_tv;
    }

    @Override
    protected BaseCustomAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseCustomAdapter.BaseViewHolder baseViewHolder, int position) {
        // The cast holds only while getViewHolder is the source of every holder passed here.
        ViewHolder holder = (ViewHolder) baseViewHolder;
        AllTag allTag = getItem(position);
        holder.label_tv.setText(allTag.getOnetagName());
        // A tag with count 12 shows "(12)".
        holder.label_quantity_tv.setText("(" + allTag.getTagNum() + ")");
    }
}
