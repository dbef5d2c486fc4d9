/*
 * Serializable holder for one question: its text, two integer positions, a numeric type, picture
 * links and a list of QuestionOption choices. The setters store the given lists as they are, so a
 * caller that changes a list afterwards changes the question too.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int num;
    private int seq;
    /**
     * Each choice is a QuestionOption, which can itself hold nested options and appended
     * questions.
     */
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

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    private int type;
    private List<String> picUrls;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }
}
