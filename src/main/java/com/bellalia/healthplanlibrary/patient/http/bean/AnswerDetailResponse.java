/*
 * Response bean whose payload is one Data object: an answer sheet holding the answers, a warning
 * count, a status, a creation-time string, an id and markedWords. It extends BaseResponse for the
 * common envelope, and Data is Serializable so the whole response can be passed on as one object.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class AnswerDetailResponse extends BaseResponse {
    /**
     * Serializable comes through BaseResponse, so this class only fixes its own version id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays null when no data was set; callers must check it before calling
     * getData().getAnswers().
     */
    private AnswerDetailResponse.Data data;

    public AnswerDetailResponse.Data getData() {
        return data;
    }

    public void setData(AnswerDetailResponse.Data data) {
        this.data = data;
    }

    /**
     * Serializable so it can travel with its response; its list elements are Serializable only if
     * AnswerDetailData is.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Both warningCount and status are primitive ints, so a missing value reads as 0.
         */
        private int warningCount;
        private String createTimeStr;
        /**
         * The element type resolves to this package's AnswerDetailData subclass, not to the
         * doctor-side class it extends.
         */
        private List<AnswerDetailData> answers;
        private int status;

        public int getWarningCount() {
            return warningCount;
        }

        public void setWarningCount(int warningCount) {
            this.warningCount = warningCount;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public List<AnswerDetailData> getAnswers() {
            return answers;
        }

        public void setAnswers(List<AnswerDetailData> answers) {
            this.answers = answers;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Declared after the first accessors, but it is an ordinary field of the same Data object.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        private String markedWords;

        public String getMarkedWords() {
            return markedWords;
        }

        public void setMarkedWords(String markedWords) {
            this.markedWords = markedWords;
        }
    }
}
