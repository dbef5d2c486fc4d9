package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class AnswerDetailData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String answer;
    private String questionName;
    private String tips;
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
}
