/*
 * Keeps both schedule fragments in one container and switches between them by hiding one and
 * showing the other, so each keeps its state across switches. The calendar fragment is added on
 * first creation, and the list fragment is created only when it is first selected. After
 * recreation, both references are looked up again by their tags, "calendar" and "list", which the
 * add calls must keep using.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.widget.SegementView;
import com.bellalia.dgroupdoctor.R;

/**
 * 我的日程: the schedule as a month calendar (ScheduleCalendarFragment) or as a list
 * (ScheduleListFragment), switched by the segment control in the title bar.
 */
public class MyScheduleActivity extends BaseActivity implements SegementView.OnSelectedListener {

    private ScheduleCalendarFragment calendarFragment;
    private ScheduleListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_schedule);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SegementView segementView = getViewById(R.id.schedule_segement);
        segementView.setOnSelectedListener(this);
        // Only on a fresh start; after recreation the fragment manager has already restored the
        // fragments, and adding again would stack duplicates.
        if (savedInstanceState == null) {
            calendarFragment = new ScheduleCalendarFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.schedule_container, calendarFragment, "calendar").commit();
        } else {
            calendarFragment = (ScheduleCalendarFragment) getSupportFragmentManager().findFragmentByTag("calendar");
            // Null if the list was never opened before recreation; onSelected then creates it.
            listFragment = (ScheduleListFragment) getSupportFragmentManager().findFragmentByTag("list");
        }
    }

    @Override
    public void onSelected(boolean leftSelected) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment show = leftSelected ? calendarFragment : listFragment;
        Fragment hide = leftSelected ? listFragment : calendarFragment;
        // A missing fragment is always replaced by a new list fragment tagged "list"; the calendar
        // is created in onCreate, so this happens on the first switch to the list.
        if (show == null) {
            listFragment = new ScheduleListFragment();
            show = listFragment;
            ft.add(R.id.schedule_container, show, "list");
        } else {
            ft.show(show);
        }
        // hide is null when the calendar is chosen before the list was ever created.
        if (hide != null) {
            ft.hide(hide);
        }
        ft.commit();
    }
}
