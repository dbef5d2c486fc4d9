/*
 * An adapter for Assistant items built on BaseCustomAdapter, which takes a layout resource id plus
 * the items as an array, as a list or not at all. It supplies its own ViewHolder type through
 * getViewHolder and writes row content in fillValues. The holder's fields are filled from the row
 * view by id through the matching ViewBinder.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.Assistant;
import com.bellalia.im.adapter.BaseCustomAdapter;

import java.util.List;

public class MyAssistantsAdapter extends BaseCustomAdapter<Assistant> {

    public MyAssistantsAdapter(Context context, int resource, Assistant[] objects) {
        super(context, resource, objects);
    }

    public MyAssistantsAdapter(Context context, int resource, List<Assistant> objects) {
        super(context, resource, objects);
    }

    public MyAssistantsAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    protected BaseCustomAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseCustomAdapter.BaseViewHolder holder, int position) {
        // The cast expects the holder created by getViewHolder, which is always this class's
        // ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Only the avatar is written, always with the same drawable. The item at the position is
        // fetched, but none of its values reach the views. mAvatarView is @Nullable, so a layout
        // without avatar_img would throw on this call.
        Assistant item = getItem(position);

        //TODO Set values for item view, may overwrite to fit your needs
        viewHolder.mAvatarView.setImageResource(R.drawable.ic_launcher);
    }

    /**
     * The fields are package-visible so that the binder in the same package can assign them.
     */
    static class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
        @Nullable
        @Bind(R.id.avatar_img)
        ImageView mAvatarView;
        @Nullable
        @Bind(R.id.nick_name_tv)
        TextView mNameView;
        @Nullable
        @Bind(R.id.time_tv)
        TextView mTimeView;
        @Nullable
        @Bind(R.id.content_tv)
        TextView mLatestMsgView;
    }
}
