/*
 * Binds the activity's views by resource id to its fields and attaches click listeners that
 * forward taps to the activity's handler methods. unbind later clears those fields. Every lookup
 * uses findOptionalView, so an id missing from the layout leaves its field null instead of
 * throwing. A listener is attached only when its view exists. bind has to run before the activity
 * reads any of these fields.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class ServicePackageActivity$$ViewBinder<T extends ServicePackageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null rather than failing when the inflated layout has no view with
    // this id, which is why every bound field on the activity is marked @Nullable.
    view = finder.findOptionalView(source, R.id.graphic_provide, null);
    target.graphicProvide = finder.castView(view, R.id.graphic_provide, "field 'graphicProvide'");
    view = finder.findOptionalView(source, R.id.telephone_provide, null);
    target.telProvide = finder.castView(view, R.id.telephone_provide, "field 'telProvide'");
    view = finder.findOptionalView(source, R.id.tv_health, null);
    target.tv_health = finder.castView(view, R.id.tv_health, "field 'tv_health'");
    view = finder.findOptionalView(source, R.id.tv_follow, null);
    target.tv_follow = finder.castView(view, R.id.tv_follow, "field 'tv_follow'");
    view = finder.findOptionalView(source, R.id.integration_lay, null);
    target.integration_lay = finder.castView(view, R.id.integration_lay, "field 'integration_lay'");
    // view still holds the integration_lay lookup here, so this single layout is both stored in a
    // field and wired as a click target.
    if (view != null) {
      // ButterKnife's DebouncingOnClickListener turns a burst of rapid taps into one doClick call,
      // so the target's handler does not open the same screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClickIntegrationLayout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_integration, null);
    target.tv_integration = finder.castView(view, R.id.tv_integration, "field 'tv_integration'");
    view = finder.findOptionalView(source, R.id.health_follow_layout, null);
    target.health_follow_layout = finder.castView(view, R.id.health_follow_layout, "field 'health_follow_layout'");
    view = finder.findOptionalView(source, R.id.tv_expert, null);
    target.tv_expert = finder.castView(view, R.id.tv_expert, "field 'tv_expert'");
    view = finder.findOptionalView(source, R.id.expert_consultate_layout, null);
    target.expert_consultate_layout = finder.castView(view, R.id.expert_consultate_layout, "field 'expert_consultate_layout'");
    // back_btn and the layouts after it are only click targets. They are not stored in fields, so
    // unbind has nothing to clear for them.
    view = finder.findOptionalView(source, R.id.back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onBackBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.graphic_consultation_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClickGrapConsult();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.telephone_consultation_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClickTelConsult();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.expert_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClickExpertLayout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.health_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClickHealthLayout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.follow_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClickFollowLayout();
        }
      });
    }
  }

  /**
   * unbind nulls exactly the nine fields set in bind and leaves the click listeners on their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.graphicProvide = null;
    target.telProvide = null;
    target.tv_health = null;
    target.tv_follow = null;
    target.integration_lay = null;
    target.tv_integration = null;
    target.health_follow_layout = null;
    target.tv_expert = null;
    target.expert_consultate_layout = null;
  }
}
