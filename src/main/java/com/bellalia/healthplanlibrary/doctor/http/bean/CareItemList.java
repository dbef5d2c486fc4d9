/*
 * Groups a list of Ghnr entries under three separate date strings, as a Serializable holder with
 * no logic; each getter returns the stored value unchanged.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import java.io.Serializable;

public class CareItemList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dateSeq;
    private String dateSeqStr;
    private String fullDateStr;
    /**
     * Java serialization of this object succeeds only if the list held here and each Ghnr in it
     * are serializable; the field is null until set.
     */
    private List<Ghnr> careItems;

    public String getDateSeq() {
        return dateSeq;
    }

    public void setDateSeq(String dateSeq) {
        this.dateSeq = dateSeq;
    }

    public String getDateSeqStr() {
        return dateSeqStr;
    }

    public void setDateSeqStr(String dateSeqStr) {
        this.dateSeqStr = dateSeqStr;
    }

    public String getFullDateStr() {
        return fullDateStr;
    }

    public void setFullDateStr(String fullDateStr) {
        this.fullDateStr = fullDateStr;
    }

    public List<Ghnr> getCareItems() {
        return careItems;
    }

    public void setCareItems(List<Ghnr> careItems) {
        this.careItems = careItems;
    }
}
