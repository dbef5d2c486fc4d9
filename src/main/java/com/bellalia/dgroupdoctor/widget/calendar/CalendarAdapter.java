/*
 * Fills a fixed grid of 42 day strings in the constructor and afterwards only decorates them. The
 * shown month comes from month arithmetic on the jump offsets. Cells before the first day take the
 * previous month's last days, and cells after the month count on from 1. setDataDays, setNowClick
 * and currentFlag then decide the dot, the clicked background and today's colour in getView.
 */
package com.bellalia.dgroupdoctor.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.MyScheduleTime;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One month of the schedule calendar: 6 weeks of 7 days starting on Sunday, the shown month being
 * today's month moved by jumpMonth months and jumpYear years. Each cell's date reads "day.flag"
 * (p = previous month, c = this month, n = next month). Today is blue, the clicked day has a
 * blue background and days with a schedule (setDataDays) carry a dot.
 * Positions are counted with the 7-cell week header the callers allow for: the month's days lie
 * between getStartPositon() - 7 and getEndPosition() - 7.
 */
public class CalendarAdapter extends BaseAdapter {

    private static final int CELLS = 42;
    private static final int COLOR_TODAY = Color.parseColor("#496FB7");
    private static final int COLOR_OTHER_MONTH = Color.parseColor("#CCCCCC");
    private static final int COLOR_DAY = Color.parseColor("#333333");

    private final Context context;
    private final String[] dayNumber = new String[CELLS];
    private final Set<Integer> markedDays = new HashSet<Integer>();
    private final int showYear;
    private final int showMonth;
    private int dayOfWeek;
    private int daysOfMonth;
    /**
     * Cell index of today; it stays -1 unless the shown month is the current one.
     */
    private int currentFlag = -1;
    /**
     * Cell index last clicked, compared with getView's position; -1 means none.
     */
    private int clickTemp = -1;

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        this.context = context;
        // Counts months from year 0 so that jumps roll over years: current month 1 with jumpMonth
        // -1 gives month 12 of the year before.
        int months = (year_c + jumpYear) * 12 + (month_c - 1) + jumpMonth;
        showYear = months / 12;
        showMonth = months % 12 + 1;
        Calendar cal = Calendar.getInstance();
        // Clearing drops the current time of day, so only the first of the month is set.
        cal.clear();
        cal.set(showYear, showMonth - 1, 1);
        // Sunday becomes 0, so a month starting on Wednesday leaves 3 leading cells.
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.add(Calendar.MONTH, -1);
        int lastDaysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < CELLS; i++) {
            if (i < dayOfWeek) {
                // With 3 leading cells and a 30-day previous month, cells 0 to 2 read 28.p, 29.p
                // and 30.p.
                dayNumber[i] = (lastDaysOfMonth - dayOfWeek + 1 + i) + ".p";
            } else if (i < dayOfWeek + daysOfMonth) {
                int day = i - dayOfWeek + 1;
                dayNumber[i] = day + ".c";
                if (jumpMonth == 0 && jumpYear == 0 && day == day_c) {
                    currentFlag = i;
                }
            } else {
                // For a 31-day month starting on that Wednesday, cells 34 to 41 read 1.n to 8.n.
                dayNumber[i] = (i - dayOfWeek - daysOfMonth + 1) + ".n";
            }
        }
    }

    /** Marks the shown month's days that have a schedule (scheduleTime starts with yyyy-MM-dd). */
    public void setDataDays(List<MyScheduleTime> times) {
        markedDays.clear();
        if (times == null) {
            return;
        }
        for (MyScheduleTime time : times) {
            String date = time == null ? null : time.getScheduleTime();
            // Entries shorter than yyyy-MM-dd, or with non-numeric parts, are skipped; a day
            // listed twice is marked once.
            if (date == null || date.length() < 10) {
                continue;
            }
            try {
                int y = Integer.parseInt(date.substring(0, 4));
                int m = Integer.parseInt(date.substring(5, 7));
                int d = Integer.parseInt(date.substring(8, 10));
                if (y == showYear && m == showMonth) {
                    markedDays.add(d);
                }
            } catch (NumberFormatException e) {
                // not a date: no mark
            }
        }
    }

    public void setNowClick(int position) {
        clickTemp = position;
    }

    public String getDateByClickItem(int position) {
        // Takes the cell index itself, 0 to 41, with no header offset.
        return dayNumber[position];
    }

    public int getStartPositon() {
        return dayOfWeek + 7;
    }

    public int getEndPosition() {
        // With 3 leading cells and 31 days, these give 10 and 40, which is cells 3 to 33 once the
        // 7 header cells are taken off.
        return dayOfWeek + daysOfMonth + 7 - 1;
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_calendar_day);
        String[] parts = dayNumber[position].split("\\.");
        boolean inMonth = "c".equals(parts[1]);
        int day = Integer.parseInt(parts[0]);
        // Only days of the shown month get the dot, so a 5.n cell never shows one for day 5.
        textView.setText(inMonth && markedDays.contains(day) ? parts[0] + "\n•" : parts[0]);
        // A clicked cell outside the month is drawn as a plain cell.
        if (position == clickTemp && inMonth) {
            textView.setBackgroundColor(COLOR_TODAY);
            textView.setTextColor(Color.WHITE);
        } else {
            // Background and colour are set on both branches because convertView may come from a
            // cell that was clicked.
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(!inMonth ? COLOR_OTHER_MONTH : position == currentFlag ? COLOR_TODAY : COLOR_DAY);
        }
        return convertView;
    }
}
