/*
 * Gathers the values for one answer to one question: the answer itself, the selected option
 * sequence values, and the ids that tie it to an answer sheet, care item, patient, user and
 * question version. Every instance field is a String, null until set, with no checks or
 * conversion. Any numeric value, such as seq, must be parsed by the reader.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class ExamParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String answer;
    private String answerSheetId;
    private String careItemId;
    /**
     * A single String for the selected options. This class sets no format for it, so whoever
     * writes it and whoever reads it must agree on how several selections are packed.
     */
    private String optionSeqs;
    private String patientId;
    private String questionId;
    private String questionType;
    private String questionVersion;
    private String seq;
    private String userId;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerSheetId() {
        return answerSheetId;
    }

    public void setAnswerSheetId(String answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    public String getCareItemId() {
        return careItemId;
    }

    public void setCareItemId(String careItemId) {
        this.careItemId = careItemId;
    }

    public String getOptionSeqs() {
        return optionSeqs;
    }

    public void setOptionSeqs(String optionSeqs) {
        this.optionSeqs = optionSeqs;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionVersion() {
        return questionVersion;
    }

    public void setQuestionVersion(String questionVersion) {
        this.questionVersion = questionVersion;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
