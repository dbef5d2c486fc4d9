/*
 * Connects the video-consult screen's views and click handlers to the activity. bind looks up five
 * required views by id and casts each into a field on the target, then attaches click listeners
 * that pass back and start-consult taps to the activity's methods. unbind clears those five view
 * fields, but the click listeners stay on their views.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class VideoConsultActivity$$ViewBinder<T extends VideoConsultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field or method in the error that findRequiredView raises when
    // the id is missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.head_image, "field 'mHeadImage'");
    target.mHeadImage = finder.castView(view, R.id.head_image, "field 'mHeadImage'");
    view = finder.findRequiredView(source, R.id.right_menu, "field 'mRightMenu'");
    target.mRightMenu = finder.castView(view, R.id.right_menu, "field 'mRightMenu'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    // DebouncingOnClickListener ignores a second click that arrives in quick succession, so a
    // double tap reaches the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onBackClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.start_consult, "method 'onStartConsultClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onStartConsultClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared here; the listeners set in bind keep their reference to the
    // target.
    target.mTitle = null;
    target.mHeadImage = null;
    target.mRightMenu = null;
    target.mName = null;
    target.mDesc = null;
  }
}
