/*
 * Wraps group membership info: Data holds an int count and two DoctorFilterItem lists, admins and
 * roots.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class GroupInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GroupInfoResponse.Data data;

    public GroupInfoResponse.Data getData() {
        return data;
    }

    public void setData(GroupInfoResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * count is stored on its own and is not computed from admins or roots; either list may be
         * null or empty.
         */
        private int count;
        /**
         * admins and roots are separate lists, and nothing here prevents the same doctor from
         * appearing in both.
         */
        private List<DoctorFilterItem> admins;
        private List<DoctorFilterItem> roots;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<DoctorFilterItem> getAdmins() {
            return admins;
        }

        public void setAdmins(List<DoctorFilterItem> admins) {
            this.admins = admins;
        }

        public List<DoctorFilterItem> getRoots() {
            return roots;
        }

        public void setRoots(List<DoctorFilterItem> roots) {
            this.roots = roots;
        }
    }
}
