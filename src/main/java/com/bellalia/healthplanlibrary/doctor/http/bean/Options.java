/*
 * Serializable bean for one option: its own name, score, sequence and picture list, plus a parent
 * name, type, sequence, num and picture list kept on the same object rather than in a linked
 * parent. Every field is independent, and nothing derives the parent values from another Options.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import java.io.Serializable;

public class Options implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * score is a String, so any arithmetic on it needs parsing by the caller, and null means
     * unset.
     */
    private String score;
    /**
     * seq and parentSeq are ints, so an unset sequence reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int seq;
    /**
     * picUrls and parentPicUrls are returned as the held lists, not copies, and are null until
     * set.
     */
    private List<String> picUrls;
    private String parentName;
    private String parentType;
    private int parentSeq;
    private List<String> parentPicUrls;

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

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public int getParentSeq() {
        return parentSeq;
    }

    public void setParentSeq(int parentSeq) {
        this.parentSeq = parentSeq;
    }

    public List<String> getParentPicUrls() {
        return parentPicUrls;
    }

    public void setParentPicUrls(List<String> parentPicUrls) {
        this.parentPicUrls = parentPicUrls;
    }

    private String parentNum;

    public String getParentNum() {
        return parentNum;
    }

    public void setParentNum(String parentNum) {
        this.parentNum = parentNum;
    }
}
