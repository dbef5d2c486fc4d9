/*
 * Response bean whose data is a list of PatientUnfinishedData; the setter keeps the given
 * reference, and data stays null until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.util.List;

import com.bellalia.common.http.BaseResponse;

public class PatientUnfinishedResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<PatientUnfinishedData> data;

    public List<PatientUnfinishedData> getData() {
        return data;
    }

    public void setData(List<PatientUnfinishedData> data) {
        this.data = data;
    }
}
