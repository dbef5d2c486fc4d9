/*
 * Pairs a name with a count; count is an int that defaults to 0 and is not checked, so negative
 * values are stored as given.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class EvaluateStat implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int count;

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
}
