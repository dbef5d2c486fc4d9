/*
 * Describes one answer option with a name, score text and order value, and ties it to a parent
 * through name, number and order fields. It nests: both options and appendQuestions hold further
 * QuestionOption objects, so a tree of any depth can hang off one option. Code that walks this
 * tree must handle a null list at each level.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionOption implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Score is kept as text, so any numeric use needs parsing by the caller.
     */
    private String score;
    private String parentName;
    private int seq;
    /**
     * parentNum and parentSeq are stored values only; nothing here reads them from, or checks them
     * against, a Question object.
     */
    private int parentNum;
    private int parentSeq;
    private List<QuestionOption> options;
    private List<QuestionOption> appendQuestions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getParentNum() {
        return parentNum;
    }

    public void setParentNum(int parentNum) {
        this.parentNum = parentNum;
    }

    public int getParentSeq() {
        return parentSeq;
    }

    public void setParentSeq(int parentSeq) {
        this.parentSeq = parentSeq;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public List<QuestionOption> getAppendQuestions() {
        return appendQuestions;
    }

    public void setAppendQuestions(List<QuestionOption> appendQuestions) {
        this.appendQuestions = appendQuestions;
    }
}
