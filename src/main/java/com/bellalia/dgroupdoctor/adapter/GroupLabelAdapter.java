/*
 * Lists AllTag entries, with each row showing a tag name and its count in parentheses.
 * getViewHolder supplies the holder that the generated binder fills, and fillValues writes one
 * entry into it.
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

public class GroupLabelAdapter extends BaseCustomAdapter<AllTag> {


	public GroupLabelAdapter(Context context, int layoutId, AllTag[] data) {
		super(context, layoutId, data);
	}

	public GroupLabelAdapter(Context context, int layoutId, List<AllTag> data) {
		super(context, layoutId, data);
	}

	public GroupLabelAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	static public class ViewHolder extends BaseViewHolder {
		@Nullable
		@Bind(R.id.label_txt)
		public TextView label_tv;

		@Nullable
		@Bind(R.id.label_quantity_txt)
		public TextView label_quantity_tv;

	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void fillValues(BaseViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		AllTag allTag = getItem(position);
		vh.label_tv.setText(allTag.getOnetagName());
		// The count is wrapped in parentheses, so a tag number of 5 shows as "(5)".
		vh.label_quantity_tv.setText("("+allTag.getTagNum()+")");
	}
}
