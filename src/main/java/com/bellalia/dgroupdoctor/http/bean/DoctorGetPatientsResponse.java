/*
 * Extends BaseResponse with one nested Data object that carries two lists, users of Friend and
 * tags of PatientGroupFriendData.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.entity.PatientGroupFriendData;
import com.bellalia.im.entity.Friend;
import java.io.Serializable;
import java.util.List;

public class DoctorGetPatientsResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * getData returns null until setData runs, and calling getUsers or getTags on that null throws
     * NullPointerException, so callers check it first.
     */
    private DoctorGetPatientsResponse.Data data;

    public DoctorGetPatientsResponse.Data getData() {
        return data;
    }

    public void setData(DoctorGetPatientsResponse.Data data) {
        this.data = data;
    }

    /**
     * Static nested, so it holds no reference to an outer response and can be built and serialized
     * on its own with its own serialVersionUID.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<Friend> users;
        private List<PatientGroupFriendData> tags;

        public List<Friend> getUsers() {
            return users;
        }

        public void setUsers(List<Friend> users) {
            this.users = users;
        }

        public List<PatientGroupFriendData> getTags() {
            return tags;
        }

        public void setTags(List<PatientGroupFriendData> tags) {
            this.tags = tags;
        }
    }
}
