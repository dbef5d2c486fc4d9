/*
 * Serializable holder of nine plain fields (eight strings and an int isShow), stored and returned
 * exactly as set, with no validation and no defaults beyond Java's.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class AddKnowModel implements Serializable {
    /**
     * Changing this value or the set of fields affects Java serialization compatibility with
     * instances written before the change.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String author;
    private String categoryId;
    private String content;
    private String copy;
    private String creater;
    /**
     * Held as a String rather than a number, so any text, including null, is accepted.
     */
    private String createrType;
    private String description;
    /**
     * Stays 0 when setIsShow is never called, so an unset flag cannot be told apart from an
     * explicit 0.
     */
    private int isShow;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCopy() {
        return copy;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getCreaterType() {
        return createrType;
    }

    public void setCreaterType(String createrType) {
        this.createrType = createrType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
