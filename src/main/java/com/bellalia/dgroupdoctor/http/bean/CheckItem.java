/*
 * Pairs an item name with a list of image strings, behind plain getters and setters that do no
 * checks.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class CheckItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stored and returned by reference and null until set, so code that loops over it needs a null
     * check.
     */
    private List<String> imageList;
    private String itemName;

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
