package com.bellalia.dgroupdoctor.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

/**
 * This binds MeFragment's layout fields and wires each entry's click to its handler. unbind clears
 * the bound fields.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookups return null when the id is absent from the layout, so the matching field
    // stays null and no listener is attached.
    view = finder.findOptionalView(source, R.id.fragmentMe_avatar, null);
    target.fragmentMe_avatar = finder.<ImageView>castView(view, R.id.fragmentMe_avatar, "field 'fragmentMe_avatar'");
    view = finder.findOptionalView(source, R.id.fragmentMe_name, null);
    target.fragmentMe_name = finder.<TextView>castView(view, R.id.fragmentMe_name, "field 'fragmentMe_name'");
    view = finder.findOptionalView(source, R.id.fragmentMe_doctor_num, null);
    target.fragmentMe_doctor_num = finder.<TextView>castView(view, R.id.fragmentMe_doctor_num, "field 'fragmentMe_doctor_num'");
    view = finder.findOptionalView(source, R.id.order_layout, null);
    target.order_layout = finder.<RelativeLayout>castView(view, R.id.order_layout, "field 'order_layout'");
    if (view != null) {
      // The debouncing listener ignores further clicks until the main thread re-enables it, so a
      // quick double tap opens one screen.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickOder();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.doctorornurse_layout, null);
    target.doctorornurse_layout = finder.<LinearLayout>castView(view, R.id.doctorornurse_layout, "field 'doctorornurse_layout'");
    view = finder.findOptionalView(source, R.id.on_duty_layout, null);
    target.on_duty_layout = finder.<RelativeLayout>castView(view, R.id.on_duty_layout, "field 'on_duty_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickOnDuty();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.fragmentMe_My_certification_textView, null);
    target.fragmentMe_My_certification_textView = finder.<TextView>castView(view, R.id.fragmentMe_My_certification_textView, "field 'fragmentMe_My_certification_textView'");
    // Required views must exist in the layout; binding fails at once if unread_count or
    // my_card_count is missing.
    view = finder.findRequiredView(source, R.id.unread_count, "field 'mUnreadCount'");
    target.mUnreadCount = view;
    view = finder.findRequiredView(source, R.id.my_card_count, "field 'my_card_count'");
    target.my_card_count = view;
    view = finder.findOptionalView(source, R.id.group_layout, null);
    target.group_layout = finder.<RelativeLayout>castView(view, R.id.group_layout, "field 'group_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickGroup();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.assistant_layout, null);
    target.assistant_layout = finder.<RelativeLayout>castView(view, R.id.assistant_layout, "field 'assistant_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickAssistant();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.evaluate_layout, null);
    target.evaluate_layout = finder.<RelativeLayout>castView(view, R.id.evaluate_layout, "field 'evaluate_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickEvaluate();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.community_homepage_layout, null);
    target.community_homepage_layout = finder.<RelativeLayout>castView(view, R.id.community_homepage_layout, "field 'community_homepage_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickCommunityHomepage();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.my_card_layout, null);
    target.my_card_layout = finder.<RelativeLayout>castView(view, R.id.my_card_layout, "field 'my_card_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickMyCard();
        }
      });
    }
    // auth_layout has no bound field; the fragment looks it up itself. setUploadIconHint may later
    // replace this listener.
    view = finder.findOptionalView(source, R.id.auth_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickAuth();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.fragmentMe_basic_info_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick_fragmentMe_basic_info_layout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.package_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickPackage();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.outpatient_time_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickOutpatientTime();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.feedback_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickFeedback();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setting_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickSetting();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.income_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickIncome();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.hospital_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickHospital();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.share_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickShare();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.my_files_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickMyFiles();
        }
      });
    }
  }

  /**
   * Only fields bound above are cleared; views the fragment found with findViewById keep their
   * references.
   */
  @Override public void unbind(T target) {
    target.fragmentMe_avatar = null;
    target.fragmentMe_name = null;
    target.fragmentMe_doctor_num = null;
    target.order_layout = null;
    target.doctorornurse_layout = null;
    target.on_duty_layout = null;
    target.fragmentMe_My_certification_textView = null;
    target.mUnreadCount = null;
    target.my_card_count = null;
    target.group_layout = null;
    target.assistant_layout = null;
    target.evaluate_layout = null;
    target.community_homepage_layout = null;
    target.my_card_layout = null;
  }
}
