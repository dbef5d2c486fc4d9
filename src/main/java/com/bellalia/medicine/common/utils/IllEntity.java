package com.bellalia.medicine.common.utils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A disease name kept locally for the medicine screens.
 */
@DatabaseTable(tableName = "ill_entity")
public class IllEntity {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String illId;
    @DatabaseField
    public String name;
}
