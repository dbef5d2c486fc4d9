/*
 * Holds one question as served to the client as a mutable Serializable bean with no logic. It
 * carries the answer sheet the question belongs to, its name, description, sequence and int type,
 * a list of picture URLs, a list of Question options, and the totalCount and finished values.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.util.List;

import java.io.Serializable;

public class GetFirstQuestionData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String answerSheetId;
    private String desc;
    private String name;
    private String seq;
    /**
     * type and finished are ints that read 0 when unset, while seq and totalCount are Strings that
     * read null, so the two kinds need different checks for an absent value.
     */
    private int type;
    private String totalCount;
    private int finished;
    private List<String> picUrls;
    /**
     * A list of Question beans. For Java serialization, each element must be serializable, and the
     * list is null rather than empty when unset.
     */
    private List<Question> options;

    public String getAnswerSheetId() {
        return answerSheetId;
    }

    public void setAnswerSheetId(String answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public List<Question> getOptions() {
        return options;
    }

    public void setOptions(List<Question> options) {
        this.options = options;
    }
}
