package com.bellalia.medicine.common.utils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One daily dose time of a drug reminder ("HH:mm"), with the request code of its system alarm.
 */
@DatabaseTable(tableName = "alarm")
public class Alarm implements Serializable {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public int requestCode;
    @DatabaseField
    public String time;
    @DatabaseField
    public String remindId;
    @DatabaseField
    public boolean enabled = true;
}
