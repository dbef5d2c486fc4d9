/*
 * Keeps reminders in one private SharedPreferences file, with each patient's list stored as a
 * fastjson array under "remind_" plus the patient id. save and clearByID read the whole list,
 * change it in memory and write it all back. Every method is synchronized on the single instance,
 * so these read, change and write cycles never interleave.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.medicine.common.utils.DrugRemind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The drug reminders kept on this device, one list a patient.
 */
public class DrugRemindDao {

    private static final String PREFS = "drug_remind";
    private static DrugRemindDao instance;
    private SharedPreferences sp;

    private DrugRemindDao(Context context) {
        // Uses the application context, so the singleton does not hold on to the Activity that
        // first created it.
        sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized DrugRemindDao getInstance(Context context) {
        if (instance == null) {
            instance = new DrugRemindDao(context);
        }
        return instance;
    }

    private static String key(String patientId) {
        // A null patient id shares its key with an empty one.
        return "remind_" + (patientId == null ? "" : patientId);
    }

    public synchronized List<DrugRemind> queryByPatientId(String patientId) {
        String json = sp.getString(key(patientId), "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<DrugRemind>();
        }
        // Falls back to an empty list if parsing gives null. Text that is not valid JSON makes
        // parseArray throw.
        List<DrugRemind> list = JSON.parseArray(json, DrugRemind.class);
        return list == null ? new ArrayList<DrugRemind>() : list;
    }

    /**
     * Stores the reminder in place of one with the same id.
     */
    public synchronized void save(DrugRemind remind) {
        List<DrugRemind> list = queryByPatientId(remind.patientId);
        Iterator<DrugRemind> it = list.iterator();
        while (it.hasNext()) {
            // Removes every entry with the same id, including duplicates. The new one is then
            // appended, so an edited reminder moves to the end of the list.
            if (TextUtils.equals(it.next().id, remind.id)) {
                it.remove();
            }
        }
        list.add(remind);
        // commit writes synchronously before returning.
        sp.edit().putString(key(remind.patientId), JSON.toJSONString(list)).commit();
    }

    public synchronized void clearAll(String patientId) {
        sp.edit().remove(key(patientId)).commit();
    }

    public synchronized void clearByID(String id, String patientId) {
        List<DrugRemind> list = queryByPatientId(patientId);
        Iterator<DrugRemind> it = list.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().id, id)) {
                it.remove();
            }
        }
        // Writes the list back even when no entry matched.
        sp.edit().putString(key(patientId), JSON.toJSONString(list)).commit();
    }
}
