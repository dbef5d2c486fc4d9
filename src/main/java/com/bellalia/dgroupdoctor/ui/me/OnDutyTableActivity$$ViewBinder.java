/*
 * Copies view references from an inflated layout into the fields of an OnDutyTableActivity and
 * wires its back button, then clears those fields again on request. bind looks up each id in
 * source through the Finder, casts the result to the field's declared type and stores it on
 * target. unbind later sets the same fields back to null. The activity calls
 * ButterKnife.bind(this) in onCreate before initView, so every field here is filled before
 * initView reads it. All lookups are optional, so an id missing from the layout leaves its field
 * null rather than failing the bind.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

/**
 * Generic over T so the same binder serves OnDutyTableActivity or any subclass of it. It writes
 * target's fields directly, so those fields must stay non-private and this class must stay in the
 * activity's package.
 */
public class OnDutyTableActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.OnDutyTableActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null instead of failing when the id is absent, which is why every
    // matching field in the activity is marked @Nullable.
    view = finder.findOptionalView(source, R.id.actionBar_title, null);
    // castView hands the found view to the field's type, here TextView. The quoted text names the
    // field in the error raised if the view has another type.
    target.actionBar_title = finder.castView(view, R.id.actionBar_title, "field 'actionBar_title'");
    view = finder.findOptionalView(source, R.id.modify_time_txt, null);
    target.modify_time_txt = finder.castView(view, R.id.modify_time_txt, "field 'modify_time_txt'");
    // hospital_group_scroll, no_time_layout and hospital_group_layout are the containers initView
    // shows or hides. The layout must supply them because initView calls setVisibility on them
    // without null checks.
    view = finder.findOptionalView(source, R.id.hospital_group_scroll, null);
    target.hospital_group_scroll = finder.castView(view, R.id.hospital_group_scroll, "field 'hospital_group_scroll'");
    view = finder.findOptionalView(source, R.id.no_time_layout, null);
    target.no_time_layout = finder.castView(view, R.id.no_time_layout, "field 'no_time_layout'");
    view = finder.findOptionalView(source, R.id.hospital_group_layout, null);
    target.hospital_group_layout = finder.castView(view, R.id.hospital_group_layout, "field 'hospital_group_layout'");
    // outpatient_button is only made visible by initView, and this binder gives it no click
    // handler.
    view = finder.findOptionalView(source, R.id.outpatient_button, null);
    target.outpatient_button = finder.castView(view, R.id.outpatient_button, "field 'outpatient_button'");
    // Seven weekday headers, Monday to Sunday. The activity maps them to 1..7 in trueDayViews, and
    // showResult rewrites their text with a date line.
    view = finder.findOptionalView(source, R.id.monday_txt, null);
    target.monday_txt = finder.castView(view, R.id.monday_txt, "field 'monday_txt'");
    view = finder.findOptionalView(source, R.id.tuesday_txt, null);
    target.tuesday_txt = finder.castView(view, R.id.tuesday_txt, "field 'tuesday_txt'");
    view = finder.findOptionalView(source, R.id.wednesday_txt, null);
    target.wednesday_txt = finder.castView(view, R.id.wednesday_txt, "field 'wednesday_txt'");
    view = finder.findOptionalView(source, R.id.thursday_txt, null);
    target.thursday_txt = finder.castView(view, R.id.thursday_txt, "field 'thursday_txt'");
    view = finder.findOptionalView(source, R.id.friday_txt, null);
    target.friday_txt = finder.castView(view, R.id.friday_txt, "field 'friday_txt'");
    view = finder.findOptionalView(source, R.id.saturday_txt, null);
    target.saturday_txt = finder.castView(view, R.id.saturday_txt, "field 'saturday_txt'");
    view = finder.findOptionalView(source, R.id.sunday_txt, null);
    target.sunday_txt = finder.castView(view, R.id.sunday_txt, "field 'sunday_txt'");
    // Twenty-one schedule cells, three per weekday in morning, afternoon, night order. initView
    // stores them under keys "11" to "73" in the activity's views map, so adding or renaming a
    // cell here also needs a matching key there and in initData.
    view = finder.findOptionalView(source, R.id.monday_morning, null);
    target.monday_morning = finder.castView(view, R.id.monday_morning, "field 'monday_morning'");
    view = finder.findOptionalView(source, R.id.monday_afternoon, null);
    target.monday_afternoon = finder.castView(view, R.id.monday_afternoon, "field 'monday_afternoon'");
    view = finder.findOptionalView(source, R.id.monday_night, null);
    target.monday_night = finder.castView(view, R.id.monday_night, "field 'monday_night'");
    view = finder.findOptionalView(source, R.id.tuesday_morning, null);
    target.tuesday_morning = finder.castView(view, R.id.tuesday_morning, "field 'tuesday_morning'");
    view = finder.findOptionalView(source, R.id.tuesday_afternoon, null);
    target.tuesday_afternoon = finder.castView(view, R.id.tuesday_afternoon, "field 'tuesday_afternoon'");
    view = finder.findOptionalView(source, R.id.tuesday_night, null);
    target.tuesday_night = finder.castView(view, R.id.tuesday_night, "field 'tuesday_night'");
    view = finder.findOptionalView(source, R.id.wednesday_morning, null);
    target.wednesday_morning = finder.castView(view, R.id.wednesday_morning, "field 'wednesday_morning'");
    view = finder.findOptionalView(source, R.id.wednesday_afternoon, null);
    target.wednesday_afternoon = finder.castView(view, R.id.wednesday_afternoon, "field 'wednesday_afternoon'");
    view = finder.findOptionalView(source, R.id.wednesday_night, null);
    target.wednesday_night = finder.castView(view, R.id.wednesday_night, "field 'wednesday_night'");
    view = finder.findOptionalView(source, R.id.thursday_morning, null);
    target.thursday_morning = finder.castView(view, R.id.thursday_morning, "field 'thursday_morning'");
    view = finder.findOptionalView(source, R.id.thursday_afternoon, null);
    target.thursday_afternoon = finder.castView(view, R.id.thursday_afternoon, "field 'thursday_afternoon'");
    view = finder.findOptionalView(source, R.id.thursday_night, null);
    target.thursday_night = finder.castView(view, R.id.thursday_night, "field 'thursday_night'");
    view = finder.findOptionalView(source, R.id.friday_morning, null);
    target.friday_morning = finder.castView(view, R.id.friday_morning, "field 'friday_morning'");
    view = finder.findOptionalView(source, R.id.friday_afternoon, null);
    target.friday_afternoon = finder.castView(view, R.id.friday_afternoon, "field 'friday_afternoon'");
    view = finder.findOptionalView(source, R.id.friday_night, null);
    target.friday_night = finder.castView(view, R.id.friday_night, "field 'friday_night'");
    view = finder.findOptionalView(source, R.id.saturday_morning, null);
    target.saturday_morning = finder.castView(view, R.id.saturday_morning, "field 'saturday_morning'");
    view = finder.findOptionalView(source, R.id.saturday_afternoon, null);
    target.saturday_afternoon = finder.castView(view, R.id.saturday_afternoon, "field 'saturday_afternoon'");
    view = finder.findOptionalView(source, R.id.saturday_night, null);
    target.saturday_night = finder.castView(view, R.id.saturday_night, "field 'saturday_night'");
    view = finder.findOptionalView(source, R.id.sunday_morning, null);
    target.sunday_morning = finder.castView(view, R.id.sunday_morning, "field 'sunday_morning'");
    view = finder.findOptionalView(source, R.id.sunday_afternoon, null);
    target.sunday_afternoon = finder.castView(view, R.id.sunday_afternoon, "field 'sunday_afternoon'");
    view = finder.findOptionalView(source, R.id.sunday_night, null);
    target.sunday_night = finder.castView(view, R.id.sunday_night, "field 'sunday_night'");
    // Eight group label views, two per row. The activity maps them to 1..8 in hospitalViews in
    // exactly this order.
    view = finder.findOptionalView(source, R.id.one_hospital_group_one, null);
    target.one_hospital_group_one = finder.castView(view, R.id.one_hospital_group_one, "field 'one_hospital_group_one'");
    view = finder.findOptionalView(source, R.id.one_hospital_group_two, null);
    target.one_hospital_group_two = finder.castView(view, R.id.one_hospital_group_two, "field 'one_hospital_group_two'");
    view = finder.findOptionalView(source, R.id.two_hospital_group_one, null);
    target.two_hospital_group_one = finder.castView(view, R.id.two_hospital_group_one, "field 'two_hospital_group_one'");
    view = finder.findOptionalView(source, R.id.two_hospital_group_two, null);
    target.two_hospital_group_two = finder.castView(view, R.id.two_hospital_group_two, "field 'two_hospital_group_two'");
    view = finder.findOptionalView(source, R.id.three_hospital_group_one, null);
    target.three_hospital_group_one = finder.castView(view, R.id.three_hospital_group_one, "field 'three_hospital_group_one'");
    view = finder.findOptionalView(source, R.id.three_hospital_group_two, null);
    target.three_hospital_group_two = finder.castView(view, R.id.three_hospital_group_two, "field 'three_hospital_group_two'");
    view = finder.findOptionalView(source, R.id.four_hospital_group_one, null);
    target.four_hospital_group_one = finder.castView(view, R.id.four_hospital_group_one, "field 'four_hospital_group_one'");
    view = finder.findOptionalView(source, R.id.four_hospital_group_two, null);
    target.four_hospital_group_two = finder.castView(view, R.id.four_hospital_group_two, "field 'four_hospital_group_two'");
    // Containers around the eight labels, mapped to 1..8 in hospitalPViews. showResult hides all
    // of them before showing one per group.
    view = finder.findOptionalView(source, R.id.one_hospital_group_one_layout, null);
    target.one_hospital_group_one_layout = finder.castView(view, R.id.one_hospital_group_one_layout, "field 'one_hospital_group_one_layout'");
    view = finder.findOptionalView(source, R.id.one_hospital_group_two_layout, null);
    target.one_hospital_group_two_layout = finder.castView(view, R.id.one_hospital_group_two_layout, "field 'one_hospital_group_two_layout'");
    view = finder.findOptionalView(source, R.id.two_hospital_group_one_layout, null);
    target.two_hospital_group_one_layout = finder.castView(view, R.id.two_hospital_group_one_layout, "field 'two_hospital_group_one_layout'");
    view = finder.findOptionalView(source, R.id.two_hospital_group_two_layout, null);
    target.two_hospital_group_two_layout = finder.castView(view, R.id.two_hospital_group_two_layout, "field 'two_hospital_group_two_layout'");
    view = finder.findOptionalView(source, R.id.three_hospital_group_one_layout, null);
    target.three_hospital_group_one_layout = finder.castView(view, R.id.three_hospital_group_one_layout, "field 'three_hospital_group_one_layout'");
    view = finder.findOptionalView(source, R.id.three_hospital_group_two_layout, null);
    target.three_hospital_group_two_layout = finder.castView(view, R.id.three_hospital_group_two_layout, "field 'three_hospital_group_two_layout'");
    view = finder.findOptionalView(source, R.id.four_hospital_group_one_layout, null);
    target.four_hospital_group_one_layout = finder.castView(view, R.id.four_hospital_group_one_layout, "field 'four_hospital_group_one_layout'");
    view = finder.findOptionalView(source, R.id.four_hospital_group_two_layout, null);
    target.four_hospital_group_two_layout = finder.castView(view, R.id.four_hospital_group_two_layout, "field 'four_hospital_group_two_layout'");
    // Four row layouts, mapped to 1..4 in hospitalPPViews. Row n holds slots 2n-1 and 2n.
    view = finder.findOptionalView(source, R.id.one_hospital_group_layout, null);
    target.one_hospital_group_layout = finder.castView(view, R.id.one_hospital_group_layout, "field 'one_hospital_group_layout'");
    view = finder.findOptionalView(source, R.id.two_hospital_group_layout, null);
    target.two_hospital_group_layout = finder.castView(view, R.id.two_hospital_group_layout, "field 'two_hospital_group_layout'");
    view = finder.findOptionalView(source, R.id.three_hospital_group_layout, null);
    target.three_hospital_group_layout = finder.castView(view, R.id.three_hospital_group_layout, "field 'three_hospital_group_layout'");
    view = finder.findOptionalView(source, R.id.four_hospital_group_layout, null);
    target.four_hospital_group_layout = finder.castView(view, R.id.four_hospital_group_layout, "field 'four_hospital_group_layout'");
    // The back button is never stored in a field; it is looked up only to attach the click
    // handler.
    view = finder.findOptionalView(source, R.id.setActivity_back_btn, null);
    // The check matters because the lookup is optional: a layout lacking setActivity_back_btn
    // gives null here, and the screen then simply has no back handler.
    if (view != null) {
      // DebouncingOnClickListener drops clicks that arrive right after one it already handled, so
      // a quick double tap calls onBackBtnClicked once.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            // target is declared final in bind so this inner class can capture it. The clicked
            // view p0 is ignored.
            target.onBackBtnClicked();
          }
        });
    }
  }

  /**
   * Reverses bind field by field so the activity no longer holds the views. The click listener set
   * in bind stays on the back button view.
   */
  @Override
  public void unbind(T target) {
    // Assigns null unconditionally, so calling unbind on a target that was never bound, or calling
    // it twice, just leaves the fields null.
    target.actionBar_title = null;
    target.modify_time_txt = null;
    target.hospital_group_scroll = null;
    target.no_time_layout = null;
    target.hospital_group_layout = null;
    target.outpatient_button = null;
    target.monday_txt = null;
    target.tuesday_txt = null;
    target.wednesday_txt = null;
    target.thursday_txt = null;
    target.friday_txt = null;
    target.saturday_txt = null;
    target.sunday_txt = null;
    target.monday_morning = null;
    target.monday_afternoon = null;
    target.monday_night = null;
    target.tuesday_morning = null;
    target.tuesday_afternoon = null;
    target.tuesday_night = null;
    target.wednesday_morning = null;
    target.wednesday_afternoon = null;
    target.wednesday_night = null;
    target.thursday_morning = null;
    target.thursday_afternoon = null;
    target.thursday_night = null;
    target.friday_morning = null;
    target.friday_afternoon = null;
    target.friday_night = null;
    target.saturday_morning = null;
    target.saturday_afternoon = null;
    target.saturday_night = null;
    target.sunday_morning = null;
    target.sunday_afternoon = null;
    target.sunday_night = null;
    target.one_hospital_group_one = null;
    target.one_hospital_group_two = null;
    target.two_hospital_group_one = null;
    target.two_hospital_group_two = null;
    target.three_hospital_group_one = null;
    target.three_hospital_group_two = null;
    target.four_hospital_group_one = null;
    target.four_hospital_group_two = null;
    target.one_hospital_group_one_layout = null;
    target.one_hospital_group_two_layout = null;
    target.two_hospital_group_one_layout = null;
    target.two_hospital_group_two_layout = null;
    target.three_hospital_group_one_layout = null;
    target.three_hospital_group_two_layout = null;
    target.four_hospital_group_one_layout = null;
    target.four_hospital_group_two_layout = null;
    target.one_hospital_group_layout = null;
    target.two_hospital_group_layout = null;
    target.three_hospital_group_layout = null;
    // This list matches bind's lookups one for one; a field added to bind must also be cleared
    // here.
    target.four_hospital_group_layout = null;
  }
}
