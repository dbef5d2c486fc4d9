/*
 * Connects the views of a CreateTreatementRecordActivity layout to the activity's handler methods
 * when bind is called with that activity as target. Each findRequiredView call throws if its view
 * is missing, naming the quoted methods in the message. Button clicks go through
 * DebouncingOnClickListener, which ignores repeated rapid clicks. unbind does nothing, so the
 * listeners stay attached afterwards.
 */
package com.bellalia.dgroupdoctor.ui.treatment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class CreateTreatementRecordActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.treatment.CreateTreatementRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button and diseasedata_layout each call a no-argument method on the target.
    view = finder.findRequiredView(source, R.id.back, "method 'backOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.backOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.diseasedata_layout, "method 'diseaseDataClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.diseaseDataClick();
      }
    });
    // Item taps on med_listview pass all four arguments straight to the target.
    view = finder.findRequiredView(source, R.id.med_listview, "method 'onItemClickListview'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClickListview(p0, p1, p2, p3);
        }
      });
    // One lookup serves both listeners; if the target's long-click method returns true, the long
    // press is consumed and no normal item click follows it.
    view = finder.findRequiredView(source, R.id.gridview, "method 'onItemClick' and method 'onItemLongClick'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          return target.onItemLongClick(p0, p1, p2, p3);
        }
      });
  }

  /**
   * Nothing to release, since bind sets no fields on the target.
   */
  @Override
  public void unbind(T target) {
  }
}
