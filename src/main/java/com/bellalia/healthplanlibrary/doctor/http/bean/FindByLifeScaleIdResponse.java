/*
 * Response type whose data is one FindByLifeScaleIdData: a scale's id, title, version, status and
 * list of Questions. The nested class is static, so it can be built and serialized without an
 * enclosing response instance.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import java.io.Serializable;

import com.bellalia.common.http.BaseResponse;

public class FindByLifeScaleIdResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private FindByLifeScaleIdData data;

    public FindByLifeScaleIdData getData() {
        return data;
    }

    public void setData(FindByLifeScaleIdData data) {
        this.data = data;
    }


    /**
     * Serializable on its own, separately from the envelope, with its own serialVersionUID;
     * changing either id breaks reading previously serialized instances of that class.
     */
    public static class FindByLifeScaleIdData implements Serializable {

        private static final long serialVersionUID = 1L;

        private String lifeScaleId;
        private String title;
        private String version;
        private List<Questions> questions;

        public String getLifeScaleId() {
            return lifeScaleId;
        }

        public void setLifeScaleId(String lifeScaleId) {
            this.lifeScaleId = lifeScaleId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<Questions> getQuestions() {
            return questions;
        }

        public void setQuestions(List<Questions> questions) {
            this.questions = questions;
        }

        /**
         * status is a String rather than an enum, so any value is accepted and callers compare it
         * as text.
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
