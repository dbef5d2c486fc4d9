/*
 * Turns the alarm times of a drug reminder into daily repeating RTC_WAKEUP alarms, and cancels
 * them again. Each alarm sends a broadcast with ACTION_DRUG_REMIND to this app's own package.
 * setAlarms and cancelAlarms build the PendingIntent the same way, keyed by each alarm's
 * requestCode. Android matches PendingIntents on request code and intent fields but not on extras,
 * so cancelling needs no reminder.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.DrugRemind;

import java.util.Calendar;
import java.util.List;

/**
 * Sets and cancels the daily system alarms of drug reminders.
 */
public class AlarmBusiness {

    public static final String ACTION_DRUG_REMIND = "com.bellalia.medicine.action.DRUG_REMIND";

    private static PendingIntent pendingIntent(Context context, Alarm alarm, DrugRemind remind) {
        Intent intent = new Intent(ACTION_DRUG_REMIND);
        intent.setPackage(context.getPackageName());
        if (remind != null) {
            intent.putExtra("remindId", remind.id);
            intent.putExtra("goodsName", remind.goodsName);
            intent.putExtra("patientName", remind.patientName);
        }
        intent.putExtra("time", alarm.time);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so setting a reminder again carries its new names.
        return PendingIntent.getBroadcast(context, alarm.requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void setAlarms(Context context, DrugRemind remind) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null || remind == null || remind.alarms == null) {
            return;
        }
        for (Alarm alarm : remind.alarms) {
            // Skips disabled alarms and any time that has no colon.
            if (!alarm.enabled || alarm.time == null || !alarm.time.contains(":")) {
                continue;
            }
            String[] hm = alarm.time.split(":");
            Calendar calendar = Calendar.getInstance();
            // For example, " 08:30" gives hour 8 and minute 30. A part that is not a number throws
            // NumberFormatException.
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0].trim()));
            calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1].trim()));
            calendar.set(Calendar.SECOND, 0);
            // A time already past today, or exactly now, starts tomorrow. For example, setting
            // 08:30 at 09:00 fires first at 08:30 the next day.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                    pendingIntent(context, alarm, remind));
        }
    }

    public static void cancelAlarms(Context context, List<Alarm> alarms) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null || alarms == null) {
            return;
        }
        for (Alarm alarm : alarms) {
            // No reminder is passed, because its extras play no part in matching the alarm to
            // cancel.
            manager.cancel(pendingIntent(context, alarm, null));
        }
    }
}
