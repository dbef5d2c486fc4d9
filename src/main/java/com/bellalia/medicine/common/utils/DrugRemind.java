package com.bellalia.medicine.common.utils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A patient's reminder to take one drug: the drug, the days it runs and its alarms.
 */
@DatabaseTable(tableName = "drug_remind")
public class DrugRemind implements Serializable {

    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public String patientId;
    @DatabaseField
    public String patientName;
    @DatabaseField
    public String goodsId;
    @DatabaseField
    public String goodsName;
    @DatabaseField
    public String startDate;
    @DatabaseField
    public int doseDays;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<Alarm> alarms = new ArrayList<Alarm>();
}
