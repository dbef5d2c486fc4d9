/*
 * Lists plain tag strings, with each row's tag_name_tv showing its string. getViewHolder supplies
 * the holder that the generated binder fills, and fillValues writes the item's text into it.
 * tagClick is a click listener that opens PatientSortTagActivity for one tag.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.ui.patient.PatientSortTagActivity;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

public class FriendSortTagAdapter extends BaseCustomAdapter<String> {

	public FriendSortTagAdapter(Context context, int layoutId, String[] data) {
		super(context, layoutId, data);
	}

	public FriendSortTagAdapter(Context context, int layoutId, List<String> data) {
		super(context, layoutId, data);
	}

	public FriendSortTagAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	static public class ViewHolder extends BaseViewHolder {
		@Nullable
		@Bind(R.id.tag_name_tv)
		public TextView tag_name_tv;
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void fillValues(BaseViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		String tag = getItem(position);
		vh.tag_name_tv.setText(tag);
	}
	/**
	 * Reads the tag with getItem at construction time. Later clicks send that captured string even
	 * if the data has changed since.
	 */
	class tagClick implements View.OnClickListener {
        private ViewHolder holder;
        private String  tag;
        private int position;

        public tagClick(ViewHolder holder, int position) {
            this.position = position;
            this.holder = holder;
            tag = getItem(position);
        }

        @Override
        public void onClick(View v) {
        	// The tag is passed under the extra key "tag", so the opened activity must read that
        	// same key.
        	Intent intent = new Intent(context,PatientSortTagActivity.class );
        	intent.putExtra("tag", tag);
        	context.startActivity(intent);
        }
    }
}
