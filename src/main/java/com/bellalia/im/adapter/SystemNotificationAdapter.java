/*
 * Shows a list of system-notification records, one row per record, with a fixed avatar drawable
 * and the record's name and content. getViewHolder supplies the holder type that fillValues later
 * casts back to, and that holder's view fields are bound by the ids in their @Bind annotations.
 */
package com.bellalia.im.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.db.entity.SystemNotificationDB;

public class SystemNotificationAdapter extends BaseCustomAdapter<SystemNotificationDB> {

    private static final String TAG = SystemNotificationAdapter.class.getSimpleName();

    public SystemNotificationAdapter(Context context, int resource) {
        super(context, resource);
        init();
    }

    private void init() {

    }

    @Override
    protected void fillValues(BaseViewHolder baseViewHolder, int position) {
        // The cast holds only for holders created by getViewHolder below; any other BaseViewHolder
        // subtype would throw ClassCastException.
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        SystemNotificationDB system = getItem(position);

        // Every row shows the same drawable, so only the name and content differ between records.
        viewHolder.avatarImageView.setImageResource(R.drawable.new_friend);
        viewHolder.mNameView.setText(system.name);
        viewHolder.mMsgView.setText(system.content);

    }

    @Override
    protected BaseViewHolder getViewHolder() {
        // Returns a new, unbound holder on each call; its view fields stay null until the binder
        // fills them.
        return new ViewHolder();
    }


    static class ViewHolder extends BaseViewHolder {

        @Nullable
        @Bind(R.id.im_system_notification_listview_imageView)
        ImageView avatarImageView;

        @Nullable
        @Bind(R.id.im_system_notification_listview_name)
        TextView mNameView;

        @Nullable
        @Bind(R.id.im_system_notification_listview_content)
        TextView mMsgView;

    }



}
