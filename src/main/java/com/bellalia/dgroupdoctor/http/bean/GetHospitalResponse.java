/*
 * Extends BaseResponse with a nested Data object for a hospital entry: a group hospital id,
 * hospital and department names, a title and a memberInvite flag.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class GetHospitalResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setData runs, so each read through getData() must check it first.
     */
    private GetHospitalResponse.Data data;

    public GetHospitalResponse.Data getData() {
        return data;
    }

    public void setData(GetHospitalResponse.Data data) {
        this.data = data;
    }

    /**
     * Static nested with its own serialVersionUID; its four String fields take any value, null
     * included, with no checks.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String groupHospitalId;
        private String hospitalName;
        private String departmentName;
        private String title;
        /**
         * The only boolean field, so its getter takes the isMemberInvite form rather than get; it
         * reads false when never set.
         */
        private boolean memberInvite;

        public String getGroupHospitalId() {
            return groupHospitalId;
        }

        public void setGroupHospitalId(String groupHospitalId) {
            this.groupHospitalId = groupHospitalId;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isMemberInvite() {
            return memberInvite;
        }

        public void setMemberInvite(boolean memberInvite) {
            this.memberInvite = memberInvite;
        }
    }
}
