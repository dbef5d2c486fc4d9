/*
 * Extends BaseResponse with a nested Data object holding the introduction text and the expertise
 * list of DiseaseType entries, all exposed through plain accessors.
 */
package com.bellalia.dgroupdoctor.entity;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.DiseaseType;

import java.util.List;

/**
 * 医生简介 (GET_DOC_INTRO): data{introduction, expertise[{id,name}]}
 */
public class DoctorIntroResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested and serializable, so Data is written along with the response; the elements of
     * its expertise list must be serializable too, or writing fails.
     */
    public static class Data implements java.io.Serializable {
        private String introduction;
        private List<DiseaseType> expertise;

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public List<DiseaseType> getExpertise() {
            return expertise;
        }

        public void setExpertise(List<DiseaseType> expertise) {
            this.expertise = expertise;
        }
    }
}
