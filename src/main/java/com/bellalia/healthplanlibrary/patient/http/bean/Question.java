/*
 * Serializable bean for one survey question: a name, a numeric num, a text seq, the answer options
 * as QuestionOption, and fields naming a parent question along with picture URLs for it and for
 * this question. The select flag is plain mutable state that callers flip.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * num is an int while seq is a String, and QuestionOption uses int for its seq, so sort or
     * compare each with the matching type.
     */
    private int num;
    private String seq;
    private List<QuestionOption> options;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    /**
     * Parent fields only copy values; there is no link to a parent Question object, so nothing
     * keeps them in step when the parent changes.
     */
    private String parentName;
    private String parentSeq;
    /**
     * Either picture list may be null or empty; nothing here creates an empty list.
     */
    private List<String> parentPicUrls;
    private List<String> picUrls;
    /**
     * Defaults to false; toggling it changes only this object, and no other question is cleared.
     */
    private boolean select;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentSeq() {
        return parentSeq;
    }

    public void setParentSeq(String parentSeq) {
        this.parentSeq = parentSeq;
    }

    public List<String> getParentPicUrls() {
        return parentPicUrls;
    }

    public void setParentPicUrls(List<String> parentPicUrls) {
        this.parentPicUrls = parentPicUrls;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
