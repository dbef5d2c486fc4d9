/*
 * Lists evaluations, showing the user name, creation time and description of each EvaluateVO. The
 * three constructors pass their arguments straight to BaseCustomAdapter. getViewHolder supplies
 * the holder type whose fields the generated ViewBinder fills, and fillValues writes one item's
 * values into that holder.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.EvaluateVO;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

public class PatientEvaluateAdapter extends BaseCustomAdapter<EvaluateVO> {

    public PatientEvaluateAdapter(Context context, int resId, EvaluateVO[] arr) {
        super(context, resId, arr);
    }

    public PatientEvaluateAdapter(Context context, int resId, List<EvaluateVO> list) {
        super(context, resId, list);
    }

    public PatientEvaluateAdapter(Context context, int resId) {
        super(context, resId);
    }

    public static class ViewHolder extends BaseViewHolder {
        @Nullable
        @Bind(R.id.name_tv)
        TextView name_tv;
        @Nullable
        @Bind(R.id.time_tv)
        TextView time_tv;
        @Nullable
        @Bind(R.id.evaluate_tv)
        TextView evaluate_tv;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder baseViewHolder, int position) {
        // The cast relies on getViewHolder creating this ViewHolder type. The fields are
        // dereferenced without null checks, so the layout behind resId must contain all three ids.
        ViewHolder holder = (ViewHolder) baseViewHolder;
        EvaluateVO bean = getItem(position);
        holder.name_tv.setText(bean.getUserName());
        holder.time_tv.setText(bean.getCreateTime());
        holder.evaluate_tv.setText(bean.getDescription());
    }
}
