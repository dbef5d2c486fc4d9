/*
 * Binds the three views of a system-notification row onto a ViewHolder's fields by resource id,
 * and clears those fields again on unbind.
 */
package com.bellalia.im.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class SystemNotificationAdapter$ViewHolder$$ViewBinder<T extends SystemNotificationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findOptionalView gets no description, so a layout without this id is not reported as an
        // error, matching the @Nullable fields; the quoted name passed to castView labels the
        // field in any cast failure.
        view = finder.findOptionalView(source, R.id.im_system_notification_listview_imageView, null);
        target.avatarImageView = finder.castView(view, R.id.im_system_notification_listview_imageView, "field 'avatarImageView'");
        view = finder.findOptionalView(source, R.id.im_system_notification_listview_name, null);
        target.mNameView = finder.castView(view, R.id.im_system_notification_listview_name, "field 'mNameView'");
        view = finder.findOptionalView(source, R.id.im_system_notification_listview_content, null);
        target.mMsgView = finder.castView(view, R.id.im_system_notification_listview_content, "field 'mMsgView'");
    }

    @Override
    public void unbind(final T target) {
        // Dropping the references lets the holder let go of the row's views; bind must run again
        // before these fields are read.
        target.avatarImageView = null;
        target.mNameView = null;
        target.mMsgView = null;
    }
}
