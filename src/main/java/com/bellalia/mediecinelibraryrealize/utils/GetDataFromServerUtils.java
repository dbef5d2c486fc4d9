package com.bellalia.mediecinelibraryrealize.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.DrugRemind;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmInfo;
import com.bellalia.mediecinelibraryrealize.entity.DrugRemindDao;

/**
 * Turns a dose reminder from the server into the local reminder and its alarms.
 */
public class GetDataFromServerUtils {

    /**
     * Stores the reminder for its patient and, when setAlarm is true and the reminder is on
     * (status 1), sets one daily alarm for each of its times.
     */
    public static void processData(Context context, AlarmInfo info, boolean setAlarm) {
        if (info == null) {
            return;
        }
        DrugRemind remind = new DrugRemind();
        remind.id = TextUtils.isEmpty(info.id) ? info.goodsId : info.id;
        remind.patientId = info.patientId;
        remind.patientName = info.patientName;
        remind.goodsId = info.goodsId;
        remind.goodsName = info.goodsTitle;
        remind.startDate = info.startDate;
        remind.doseDays = info.doseDays;
        if (info.times != null) {
            for (int i = 0; i < info.times.size(); i++) {
                Alarm alarm = new Alarm();
                alarm.time = info.times.get(i);
                alarm.remindId = remind.id;
                alarm.requestCode = ((remind.id == null ? "" : remind.id) + "#" + i).hashCode();
                alarm.enabled = info.status == 1;
                remind.alarms.add(alarm);
            }
        }
        DrugRemindDao.getInstance(context).save(remind);
        if (setAlarm && info.status == 1) {
            AlarmBusiness.setAlarms(context, remind);
        }
    }
}
