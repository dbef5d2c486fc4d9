/*
 * Same shape as ChooseDepartment2Bean, except each entry has only id and name; all fields are
 * public and read directly.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseJobTitle2Bean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int resultCode;
    public String resultMsg;
    /**
     * Null until assigned; nested Data must stay Serializable for the outer bean to serialize.
     */
    public List<ChooseJobTitle2Bean.Data> data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        public String id;
        public String name;
    }
}
