package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.dgroupdoctor.entity.SickModel;
import java.io.Serializable;
import java.util.List;

public class SickTreeData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String diseaseId;
    private String name;
    private int count;
    private List<SickModel> children;

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SickModel> getChildren() {
        return children;
    }

    public void setChildren(List<SickModel> children) {
        this.children = children;
    }
}
