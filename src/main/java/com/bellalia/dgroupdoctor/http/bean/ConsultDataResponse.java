/*
 * Response whose single Data payload joins a PatientModel, an ill-case-info id and a list of
 * PatientDiseaseData. Callers reach the inner values through getData() first. That returns null
 * until setData runs, so getData().getPatient() on an unset response throws a
 * NullPointerException.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class ConsultDataResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private ConsultDataResponse.Data data;

    public ConsultDataResponse.Data getData() {
        return data;
    }

    public void setData(ConsultDataResponse.Data data) {
        this.data = data;
    }

    /**
     * Serializing Data also serializes its patient and its dataList elements, so PatientModel and
     * PatientDiseaseData must be Serializable as well.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private PatientModel patient;
        private String illCaseInfoId;
        private List<PatientDiseaseData> dataList;

        public PatientModel getPatient() {
            return patient;
        }

        public void setPatient(PatientModel patient) {
            this.patient = patient;
        }

        public String getIllCaseInfoId() {
            return illCaseInfoId;
        }

        public void setIllCaseInfoId(String illCaseInfoId) {
            this.illCaseInfoId = illCaseInfoId;
        }

        public List<PatientDiseaseData> getDataList() {
            return dataList;
        }

        public void setDataList(List<PatientDiseaseData> dataList) {
            this.dataList = dataList;
        }
    }
}
