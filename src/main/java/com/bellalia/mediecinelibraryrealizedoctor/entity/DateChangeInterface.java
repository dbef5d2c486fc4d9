package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.util.List;

/**
 * Told the drugs of the medicine box when the doctor confirms it.
 */
public interface DateChangeInterface {

    void DateChangeNotify(List<MedicineInfo> infos);
}
