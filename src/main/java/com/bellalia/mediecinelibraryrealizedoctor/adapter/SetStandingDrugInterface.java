package com.bellalia.mediecinelibraryrealizedoctor.adapter;

/**
 * Adds a drug to or removes it from the doctor's standing drugs (position is the list row).
 */
public interface SetStandingDrugInterface {

    void addDrug(String goodId, int position);

    void deleteDrug(String goodId, int position);
}
