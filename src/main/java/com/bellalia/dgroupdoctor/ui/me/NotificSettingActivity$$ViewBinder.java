/*
 * Connects the notification settings screen to its layout. bind finds five views by id, stores
 * them in the activity's fields, and adds debounced click handlers that call the activity's
 * diy-notification and back methods. unbind clears the same five fields. Every lookup is optional,
 * so a missing view leaves its field null instead of failing.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgroupdoctor.R;

public class NotificSettingActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.NotificSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findOptionalView gives null when the id is absent; castView converts the found view to
        // the field's type and passes the quoted field name for its error message.
        view = finder.findOptionalView(source, R.id.ispush, null);
        target.isPush = finder.castView(view, R.id.ispush, "field 'isPush'");
        view = finder.findOptionalView(source, R.id.disp_msg_detail, null);
        target.dispMsg = finder.castView(view, R.id.disp_msg_detail, "field 'dispMsg'");
        view = finder.findOptionalView(source, R.id.title, null);
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findOptionalView(source, R.id.diy_notification_layout, null);
        target.diy_notification_layout = finder.castView(view, R.id.diy_notification_layout, "field 'diy_notification_layout'");
        // This test must run before view is reassigned at the next lookup, because it checks the
        // diy_notification_layout result.
        if (view != null) {
            view.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                View p0
                        ) {
                            target.onDiyNotificationClicked();
                        }
                    }
            );
        }
        view = finder.findOptionalView(source, R.id.diy_notification, null);
        target.diy_notification = finder.castView(view, R.id.diy_notification, "field 'diy_notification'");
        // The back button has no field, so only its click handler is bound and unbind has nothing
        // to clear for it.
        view = finder.findOptionalView(source, R.id.back_btn, null);
        if (view != null) {
            view.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                View p0
                        ) {
                            target.onBackBtnClicked();
                        }
                    }
            );
        }
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; the click listeners set in bind stay on their views.
        target.isPush = null;
        target.dispMsg = null;
        target.title = null;
        target.diy_notification_layout = null;
        target.diy_notification = null;
    }
}
