/*
 * Holds an int customer flag and a nested GroupInfo of group id and name, all as public fields
 * used directly without accessors.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class Group implements Serializable {
    private static final long serialVersionUID = 1L;

    public int isCustomer;
    public Group.GroupInfo group;

    public static class GroupInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String gid;
        public String gname;
    }
}
