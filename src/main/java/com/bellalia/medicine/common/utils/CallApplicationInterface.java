package com.bellalia.medicine.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.j256.ormlite.dao.Dao;

import java.util.HashMap;

/**
 * What the medicine library asks of its host app: server address and session, databases, IM
 * polling, login and update prompts.
 */
public interface CallApplicationInterface {

    HashMap<String, String> getInterfaceMaps();

    Bitmap getBitmap(String icpath);

    Dao<Alarm, Integer> getInterfacedbAlarm();

    Dao<DrugRemind, Integer> getInterfacedbDrugRemind();

    Dao<IllEntity, Integer> getInterfaceIllEntity();

    void resumeIm();

    void pauseIm();

    int startLoginActivity(Context mContext);

    void showUpdateDilog(Context context, String Url);

    void closeDialog(Context context);
}
