/*
 * Connects DoctorInfoActivity's layout to the activity. bind looks up each view id in source,
 * stores the view in the matching field of target and, for twelve of the ids, attaches a click
 * listener that calls a method on target. Every lookup is optional, so a view missing from the
 * layout leaves its field null and gets no listener, and bind does not fail. unbind nulls the same
 * fields so the activity no longer holds the views. It does not detach the listeners.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

/**
 * Typed on T so one binder serves DoctorInfoActivity and any subclass. Fields and handler methods
 * are reached directly from this class, so they must stay visible within the package.
 */
public class DoctorInfoActivity$$ViewBinder<T extends DoctorInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder knows how to search source, which is the activity or a view. The single view
   * variable is reused for every id, so each null check refers to the lookup just above it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null instead of throwing when source has no view with this id.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    // castView casts to the field's type, and the quoted text names the field in the error raised
    // if the view has another type. A null view stays null.
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
      // has run once more. A quick double tap therefore calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // target is final and captured, so the listener keeps a reference to the activity for as
          // long as the view holds the listener.
          target.onBackStepBtnClicked();
        }
      });
    }
    // Container and display views are stored without a listener. The activity sets their
    // visibility and text itself.
    view = finder.findOptionalView(source, R.id.bottom_Button, null);
    target.bottom_Button = finder.castView(view, R.id.bottom_Button, "field 'bottom_Button'");
    view = finder.findOptionalView(source, R.id.button_layout, null);
    target.button_layout = finder.castView(view, R.id.button_layout, "field 'button_layout'");
    view = finder.findOptionalView(source, R.id.send_message_btn, null);
    target.send_message_button = finder.castView(view, R.id.send_message_btn, "field 'send_message_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSendMessageBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.delete_btn, null);
    target.delete_btn = finder.castView(view, R.id.delete_btn, "field 'delete_btn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDeleteBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.button_layout2, null);
    target.button_layout2 = finder.castView(view, R.id.button_layout2, "field 'button_layout2'");
    view = finder.findOptionalView(source, R.id.send_message_btn2, null);
    target.send_message_btn2 = finder.castView(view, R.id.send_message_btn2, "field 'send_message_btn2'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSendMessageBtn2Clicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.add_friend_btn, null);
    target.add_friend_btn = finder.castView(view, R.id.add_friend_btn, "field 'add_friend_btn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddFriendBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.button_layout3, null);
    target.button_layout3 = finder.castView(view, R.id.button_layout3, "field 'button_layout3'");
    view = finder.findOptionalView(source, R.id.send_message_btn3, null);
    target.send_message_btn3 = finder.castView(view, R.id.send_message_btn3, "field 'send_message_btn3'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSendMessageBtn3Clicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.add_friend_btn2, null);
    target.add_friend_btn2 = finder.castView(view, R.id.add_friend_btn2, "field 'add_friend_btn2'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddFriendBtn2Clicked();
        }
      });
    }
    // The profile views are only stored. The activity fills them once the doctor's data arrives.
    view = finder.findOptionalView(source, R.id.doctor_avatar, null);
    target.doctor_avatar = finder.castView(view, R.id.doctor_avatar, "field 'doctor_avatar'");
    view = finder.findOptionalView(source, R.id.doctor_name, null);
    target.doctor_name = finder.castView(view, R.id.doctor_name, "field 'doctor_name'");
    view = finder.findOptionalView(source, R.id.doctor_no, null);
    target.doctor_no = finder.castView(view, R.id.doctor_no, "field 'doctor_no'");
    view = finder.findOptionalView(source, R.id.doctor_position, null);
    target.doctor_position = finder.castView(view, R.id.doctor_position, "field 'doctor_position'");
    view = finder.findOptionalView(source, R.id.doctor_online_company, null);
    target.doctor_online_company = finder.castView(view, R.id.doctor_online_company, "field 'doctor_online_company'");
    view = finder.findOptionalView(source, R.id.info_layout, null);
    target.info_layout = finder.castView(view, R.id.info_layout, "field 'info_layout'");
    // Setting a listener also makes department_layout and telephone_layout clickable. The activity
    // later calls setClickable on them to switch clicks on or off for each profile.
    view = finder.findOptionalView(source, R.id.department_layout, null);
    target.department_layout = finder.castView(view, R.id.department_layout, "field 'department_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDepartmentBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.doctor_department, null);
    target.doctor_department = finder.castView(view, R.id.doctor_department, "field 'doctor_department'");
    view = finder.findOptionalView(source, R.id.department_arrow, null);
    target.department_arrow = finder.castView(view, R.id.department_arrow, "field 'department_arrow'");
    view = finder.findOptionalView(source, R.id.telephone_layout, null);
    target.telephone_layout = finder.castView(view, R.id.telephone_layout, "field 'telephone_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTelephoneClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.doctor_telephone, null);
    target.doctor_telephone = finder.castView(view, R.id.doctor_telephone, "field 'doctor_telephone'");
    view = finder.findOptionalView(source, R.id.telephone_arrow, null);
    target.telephone_arrow = finder.castView(view, R.id.telephone_arrow, "field 'telephone_arrow'");
    // The message and call icons route to handlers that read the number back from
    // doctor_telephone.
    view = finder.findOptionalView(source, R.id.doctor_info_message, null);
    target.doctor_info_message = finder.castView(view, R.id.doctor_info_message, "field 'doctor_info_message'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMessageBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.doctor_info_call, null);
    target.doctor_info_call = finder.castView(view, R.id.doctor_info_call, "field 'doctor_info_call'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCallBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.profession_layout, null);
    target.profession_layout = finder.castView(view, R.id.profession_layout, "field 'profession_layout'");
    view = finder.findOptionalView(source, R.id.doctor_profession, null);
    target.doctor_profession = finder.castView(view, R.id.doctor_profession, "field 'doctor_profession'");
    view = finder.findOptionalView(source, R.id.skill_layout, null);
    target.skill_layout = finder.castView(view, R.id.skill_layout, "field 'skill_layout'");
    view = finder.findOptionalView(source, R.id.doctor_skill, null);
    target.doctor_skill = finder.castView(view, R.id.doctor_skill, "field 'doctor_skill'");
    view = finder.findOptionalView(source, R.id.doctor_introduce, null);
    target.doctor_introduce = finder.castView(view, R.id.doctor_introduce, "field 'doctor_introduce'");
    view = finder.findOptionalView(source, R.id.button_layout4, null);
    target.button_layout4 = finder.castView(view, R.id.button_layout4, "field 'button_layout4'");
    // consult_doctor gets no listener here. The activity attaches its own listener in initView.
    view = finder.findOptionalView(source, R.id.consult_doctor, null);
    target.consult_doctor = finder.castView(view, R.id.consult_doctor, "field 'consult_doctor'");
    // introduce_layout has no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findOptionalView(source, R.id.introduce_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onIntroduceBtnClicked();
        }
      });
    }
  }

  /**
   * Clears every field that bind assigned, in the same order. Listeners are not removed from the
   * views.
   */
  @Override public void unbind(T target) {
    target.btn_back = null;
    target.bottom_Button = null;
    target.button_layout = null;
    target.send_message_button = null;
    target.delete_btn = null;
    target.button_layout2 = null;
    target.send_message_btn2 = null;
    target.add_friend_btn = null;
    target.button_layout3 = null;
    target.send_message_btn3 = null;
    target.add_friend_btn2 = null;
    target.doctor_avatar = null;
    target.doctor_name = null;
    target.doctor_no = null;
    target.doctor_position = null;
    target.doctor_online_company = null;
    target.info_layout = null;
    target.department_layout = null;
    target.doctor_department = null;
    target.department_arrow = null;
    target.telephone_layout = null;
    target.doctor_telephone = null;
    target.telephone_arrow = null;
    target.doctor_info_message = null;
    target.doctor_info_call = null;
    target.profession_layout = null;
    target.doctor_profession = null;
    target.skill_layout = null;
    target.doctor_skill = null;
    target.doctor_introduce = null;
    target.button_layout4 = null;
    target.consult_doctor = null;
  }
}
