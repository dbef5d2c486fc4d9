/*
 * Wraps one GroupBaseInfo entity as the BaseResponse payload. It also declares a nested Data
 * holder with four string fields for a group's name, certificate path, certificate status and
 * introduction.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.entity.GroupBaseInfo;
import java.io.Serializable;

public class GroupBaseInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Typed as GroupBaseInfo, not the nested Data class, so getData and setData exchange that
     * entity type.
     */
    private GroupBaseInfo data;

    public GroupBaseInfo getData() {
        return data;
    }

    public void setData(GroupBaseInfo data) {
        this.data = data;
    }

    /**
     * A standalone Serializable holder; each field is a string that stays null until its setter
     * runs.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String groupName;
        private String certPath;
        /**
         * Certificate status is kept as a string, not an int code, and this class checks no
         * allowed values.
         */
        private String certStatus;
        private String introduction;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getCertPath() {
            return certPath;
        }

        public void setCertPath(String certPath) {
            this.certPath = certPath;
        }

        public String getCertStatus() {
            return certStatus;
        }

        public void setCertStatus(String certStatus) {
            this.certStatus = certStatus;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }
    }
}
