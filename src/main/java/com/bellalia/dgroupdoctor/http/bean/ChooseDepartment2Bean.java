/*
 * Models a result code, a message and a list of id/name/isLeaf entries as public fields with no
 * accessors, and does not extend BaseResponse.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseDepartment2Bean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int resultCode;
    public String resultMsg;
    public List<ChooseDepartment2Bean.Data> data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        public String id;
        public String name;
        /**
         * An int that reads 0 when never assigned, so an unset value looks the same as an explicit
         * 0.
         */
        public int isLeaf;
    }
}
