/*
 * Server response for group information: a result code, a message, and a data object describing
 * one group and its members. ChatGroupDao.saveOldGroupInfo copies the data fields into a stored
 * conversation and writes the member list as JSON.
 */
package com.bellalia.imsdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 群组信息 (im/group/*): {"resultCode":1,"resultMsg":"","data":{gid,gname,gpic,type,notify,userList}}
 */
public class GroupInfo2Bean implements Serializable {
    public int resultCode;
    public String resultMsg;
    public Data data;

    public boolean isSuccess() {
        // Any code other than 1 is a failure, including the default 0 when the field was never
        // set.
        return resultCode == 1;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        public String gid;
        public String gname;
        public String gpic;
        public int type;
        public String bizType;
        /** 1 消息提醒开启 */
        public int notify = 1;
        public UserInfo[] userList;
        /** 建群者 userId */
        public String creator;

        public String getGname() {
            return gname;
        }

        public String getGid() {
            return gid;
        }

        public List<UserInfo> getUserList() {
            // Returns a new ArrayList every time, empty when no members came, so callers may
            // change it without touching userList.
            if (userList == null) {
                return new ArrayList<UserInfo>();
            }
            return new ArrayList<UserInfo>(Arrays.asList(userList));
        }

        public static class UserInfo implements Serializable {
            public String id;
            public String name;
            public String pic;
            /** 1 患者, 2 助手, 3 医生 */
            public int userType;

            public UserInfo() {
            }

            public UserInfo(String id, String name, String pic) {
                this.id = id;
                this.name = name;
                this.pic = pic;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            @Override
            public boolean equals(Object o) {
                // Equality and hashCode use id alone, so lists and sets treat two entries with the
                // same id as one member. An entry with a null id is unequal to everything, itself
                // included.
                return o instanceof UserInfo && id != null && id.equals(((UserInfo) o).id);
            }

            @Override
            public int hashCode() {
                return id == null ? 0 : id.hashCode();
            }
        }
    }
}
