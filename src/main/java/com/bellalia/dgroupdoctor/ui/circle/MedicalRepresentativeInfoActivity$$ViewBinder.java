/*
 * Connects MedicalRepresentativeInfoActivity's views and click handlers to a view source. Each id
 * is looked up as optional and cast into its matching field. Ids that can be clicked also get a
 * debouncing listener that calls the activity's handler method. A missing id leaves its field null
 * and gets no listener. unbind clears the field references after bind has filled them.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class MedicalRepresentativeInfoActivity$$ViewBinder<T extends MedicalRepresentativeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Because the description argument is null, a missing id gives back null here instead of
    // throwing, so any field below may end up null.
    view = finder.findOptionalView(source, R.id.representative_avatar, null);
    target.mAvatarIv = finder.castView(view, R.id.representative_avatar, "field 'mAvatarIv'");
    view = finder.findOptionalView(source, R.id.representative_name, null);
    target.mNameTv = finder.castView(view, R.id.representative_name, "field 'mNameTv'");
    view = finder.findOptionalView(source, R.id.representative_company, null);
    target.mCompanyTv = finder.castView(view, R.id.representative_company, "field 'mCompanyTv'");
    view = finder.findOptionalView(source, R.id.representative_department, null);
    target.mDepartmentTv = finder.castView(view, R.id.representative_department, "field 'mDepartmentTv'");
    view = finder.findOptionalView(source, R.id.representative_position, null);
    target.mPositionTv = finder.castView(view, R.id.representative_position, "field 'mPositionTv'");
    view = finder.findOptionalView(source, R.id.representative_phone, null);
    target.mPhoneTv = finder.castView(view, R.id.representative_phone, "field 'mPhoneTv'");
    view = finder.findOptionalView(source, R.id.make_phonecall, null);
    // The view is stored into the field before the null check, so a missing call icon leaves
    // mPhoneCallIv null and gets no listener.
    target.mPhoneCallIv = finder.castView(view, R.id.make_phonecall, "field 'mPhoneCallIv'");
    if (view != null) {
      // A debouncing listener ignores a repeat click that arrives before the first click has been
      // handled, so a quick double tap runs onCallBtnClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onCallBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.send_message, null);
    target.mSendMessageIv = finder.castView(view, R.id.send_message, "field 'mSendMessageIv'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onMessageBtnClicked();
        }
      });
    }
    // The delete, back and send_message_btn views have no field, only a listener, so unbind has
    // nothing to clear for them.
    view = finder.findOptionalView(source, R.id.delete_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.OnDeleteBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.OnBackBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.send_message_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onSendMessageBtnClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the listeners set in bind stay on the views and
    // still hold the target.
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mCompanyTv = null;
    target.mDepartmentTv = null;
    target.mPositionTv = null;
    target.mPhoneTv = null;
    target.mPhoneCallIv = null;
    target.mSendMessageIv = null;
  }
}
