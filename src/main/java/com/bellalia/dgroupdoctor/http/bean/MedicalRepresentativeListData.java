/*
 * A serializable entry for one applicant. It holds a list of linked DocListData plus id, name,
 * company name, application content, status, telephone and a letter string. Every accessor stores
 * or returns its value as given.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class MedicalRepresentativeListData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This field is public and is also wrapped by getDocList and setDocList, so direct access and
     * the accessors reach the same list. It is null until assigned.
     */
    public List<DocListData> docList;
    private String id;
    private String name;
    private String companyName;
    private String applyContent;
    private String status;
    private String telephone;
    /**
     * This is a plain String. Nothing here limits its length or derives it from name.
     */
    private String letter;

    public List<DocListData> getDocList() {
        return docList;
    }

    public void setDocList(List<DocListData> docList) {
        this.docList = docList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getApplyContent() {
        return applyContent;
    }

    public void setApplyContent(String applyContent) {
        this.applyContent = applyContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
