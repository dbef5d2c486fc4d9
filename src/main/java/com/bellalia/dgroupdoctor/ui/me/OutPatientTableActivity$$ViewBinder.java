/*
 * Connects the views of the outpatient timetable screen to the fields of OutPatientTableActivity
 * and wires its click handlers. bind walks a fixed list of view ids in order. For each id it looks
 * the view up as optional in the given source, casts it to the field's type and stores it on the
 * target. For the three clickable ids it also attaches a listener that calls the matching handler
 * on the target. unbind nulls the same fields in the same order, so it is meant to run after bind
 * on the same target; because every lookup is optional, a layout lacking an id leaves that field
 * null instead of failing.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

/**
 * Typed on the activity so bind can write its package-private fields and call its package-private
 * click handlers directly; T may be the activity itself or a subclass of it.
 */
public class OutPatientTableActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.OutPatientTableActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how each id is resolved against source; target receives the views. Nothing
   * is returned: every result lands on target's fields or on a listener attached to a found view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every id, so each click-listener block must stay directly after the
    // lookup it belongs to; the next lookup overwrites view.
    View view;
    // findOptionalView yields null when the id is absent rather than throwing, which matches the
    // @Nullable on the activity's fields. The trailing null is the description that only required
    // lookups would report.
    view = finder.findOptionalView(source, R.id.actionBar_title, null);
    // The quoted field name only feeds the error raised if the found view cannot be cast to the
    // field's declared type; a null view passes through as null.
    target.actionBar_title = finder.castView(view, R.id.actionBar_title, "field 'actionBar_title'");
    view = finder.findOptionalView(source, R.id.modify_time_txt, null);
    target.modify_time_txt = finder.castView(view, R.id.modify_time_txt, "field 'modify_time_txt'");
    // hospital_group_scroll and no_time_layout are the two alternating bodies of the screen; the
    // activity's showResult makes one visible and hides the other.
    view = finder.findOptionalView(source, R.id.hospital_group_scroll, null);
    target.hospital_group_scroll = finder.castView(view, R.id.hospital_group_scroll, "field 'hospital_group_scroll'");
    view = finder.findOptionalView(source, R.id.no_time_layout, null);
    target.no_time_layout = finder.castView(view, R.id.no_time_layout, "field 'no_time_layout'");
    view = finder.findOptionalView(source, R.id.hospital_group_layout, null);
    target.hospital_group_layout = finder.castView(view, R.id.hospital_group_layout, "field 'hospital_group_layout'");
    // bottom_Button is declared as a LinearLayout on the activity, so the cast checks against
    // LinearLayout even though the name says button.
    view = finder.findOptionalView(source, R.id.bottom_Button, null);
    target.bottom_Button = finder.castView(view, R.id.bottom_Button, "field 'bottom_Button'");
    view = finder.findOptionalView(source, R.id.outpatient_button, null);
    target.outpatient_button = finder.castView(view, R.id.outpatient_button, "field 'outpatient_button'");
    // The listener is attached only when the view exists; the field itself was already assigned,
    // possibly null, on the line before.
    if (view != null) {
      // ButterKnife's debouncing listener ignores further clicks until a re-enable it posts to the
      // main thread has run, so a fast double tap calls onBtnClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // target is captured by the anonymous listener, so the handler runs on the activity
          // instance that was passed to this bind call.
          target.onBtnClicked();
        }
      });
    }
    // The second button goes to onBtn2Clicked; the activity's showResult keeps only one of the two
    // buttons visible at a time.
    view = finder.findOptionalView(source, R.id.outpatient_button2, null);
    target.outpatient_button2 = finder.castView(view, R.id.outpatient_button2, "field 'outpatient_button2'");
    if (view != null) {
      // Same debounced wiring as the first button, again only when the view was found.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBtn2Clicked();
        }
      });
    }
    // Seven weekday header views; the activity later keys them 1 to 7 in this order and writes a
    // date line under each label.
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
    // Twenty-one slot cells, three per weekday. The activity keys them as a weekday digit followed
    // by a period digit, so monday_morning is "11" and sunday_night is "73".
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
    // Eight legend text views that receive hospital names; the activity numbers them 1 to 8 in the
    // order they are bound here.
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
    // The parent rows of those eight legend texts, bound in the same 1 to 8 order so the activity
    // can hide or show a whole row together with its name.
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
    // The back button gets only a click listener and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findOptionalView(source, R.id.setActivity_back_btn, null);
    if (null != view) {
      // Same debounced listener type; its handler finishes the activity.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  /**
   * Clears every field bind assigned, in the same order. It does not detach the click listeners
   * set in bind, and the activity's own lookup maps built in initView keep their references.
   */
  @Override
  public void unbind(T target) {
    target.actionBar_title = null;
    target.modify_time_txt = null;
    target.hospital_group_scroll = null;
    target.no_time_layout = null;
    target.hospital_group_layout = null;
    target.bottom_Button = null;
    target.outpatient_button = null;
    target.outpatient_button2 = null;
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
    // The legend names and rows are cleared along with the timetable cells and headers.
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
  }
}
