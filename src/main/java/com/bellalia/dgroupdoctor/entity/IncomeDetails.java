/*
 * Groups a list of IncomeDetailModel entries under the keyYM and yM strings, all serializable and
 * set independently.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;
import java.util.List;

public class IncomeDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String keyYM;
    private String yM;
    private List<IncomeDetailModel> list;

    public String getKeyYM() {
        return keyYM;
    }

    public void setKeyYM(String keyYM) {
        this.keyYM = keyYM;
    }

    /**
     * The accessor names getyM and setyM keep the lower-case first letter of the field name yM.
     */
    public String getyM() {
        return yM;
    }

    public void setyM(String yM) {
        this.yM = yM;
    }

    public List<IncomeDetailModel> getList() {
        return list;
    }

    public void setList(List<IncomeDetailModel> list) {
        this.list = list;
    }
}
