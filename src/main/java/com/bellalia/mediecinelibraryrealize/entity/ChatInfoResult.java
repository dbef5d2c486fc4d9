/*
 * Maps the reply that carries a chat group, nested as data.group with the group's id and name, on
 * top of the common Result fields. Either level may be null when the reply lacks it, so callers
 * check getData() and then getGroup() before reading gid.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

/**
 * The chat group between the user and a pharmacy's public account.
 */
public class ChatInfoResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Group group;

        public Group getGroup() {
            return group;
        }

        public void setGroup(Group group) {
            this.group = group;
        }
    }

    public static class Group {
        private String gid;
        private String gname;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }
    }
}
