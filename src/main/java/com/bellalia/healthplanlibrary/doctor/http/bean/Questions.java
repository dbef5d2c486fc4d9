/*
 * Serializable question record whose choices are Options objects rather than QuestionOption, and
 * whose type is a String rather than Question's int. It holds the question's num, text, seq,
 * picture links and choices, and each accessor reads or writes its field unchanged.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import java.io.Serializable;

public class Questions implements Serializable {

    private static final long serialVersionUID = 1L;

    private int num;
    private String name;
    private int seq;
    /**
     * The type is text, so it cannot be used where Question's int type is expected without a
     * conversion.
     */
    private String type;
    private List<String> picUrls;
    private List<Options> options;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }
}
