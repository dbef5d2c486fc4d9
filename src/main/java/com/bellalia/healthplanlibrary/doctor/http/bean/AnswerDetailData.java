/*
 * Serializable holder for one question's data. It has single values (answer, level, score,
 * questionType), list forms (answerStrs, levels, scores) and picture URL lists for the question
 * and the answer. The class only stores these values and never derives one from another, so each
 * must be filled independently.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import java.io.Serializable;

public class AnswerDetailData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String answer;
    private String questionName;
    private String tips;
    /**
     * An int, so an unset level reads as 0 rather than null, unlike the String fields.
     */
    private int level;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Each list getter returns the stored list itself, or null if it was never set, so callers
     * should check for null before iterating.
     */
    private List<String> answerPicUrls;
    private List<String> answerStrs;
    /**
     * levels holds Strings while level is an int; parse an entry before comparing it with level.
     */
    private List<String> levels;
    private List<String> questionPicUrls;
    private String questionType;
    /**
     * score is a single String and scores a list of Strings. Nothing keeps score equal to any
     * entry of scores.
     */
    private String score;
    private List<String> scores;

    public List<String> getAnswerPicUrls() {
        return answerPicUrls;
    }

    public void setAnswerPicUrls(List<String> answerPicUrls) {
        this.answerPicUrls = answerPicUrls;
    }

    public List<String> getAnswerStrs() {
        return answerStrs;
    }

    public void setAnswerStrs(List<String> answerStrs) {
        this.answerStrs = answerStrs;
    }

    public List<String> getLevels() {
        return levels;
    }

    public void setLevels(List<String> levels) {
        this.levels = levels;
    }

    public List<String> getQuestionPicUrls() {
        return questionPicUrls;
    }

    public void setQuestionPicUrls(List<String> questionPicUrls) {
        this.questionPicUrls = questionPicUrls;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<String> getScores() {
        return scores;
    }

    public void setScores(List<String> scores) {
        this.scores = scores;
    }
}
