/*
 * Response holding a DataBean whose members list describes each member by id, name, picture,
 * title, department, hospital, age, role and sex. Its fields are public with no accessors, unlike
 * most beans here.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class ConsultGroupMenberBean extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public ConsultGroupMenberBean.DataBean data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public List<ConsultGroupMenberBean.DataBean.MembersBean> members;

        public static class MembersBean implements Serializable {
            private static final long serialVersionUID = 1L;

            public String id;
            public String name;
            public String pic;
            public String title;
            public String department;
            public String hospital;
            /**
             * Age is kept as a String, while role and sex are ints that read 0 when unset.
             */
            public String age;
            public int role;
            public int sex;
        }
    }
}
