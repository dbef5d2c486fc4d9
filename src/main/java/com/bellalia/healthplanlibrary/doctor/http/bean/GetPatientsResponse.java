/*
 * Response type whose data is one nested Data holding a list of HealthTag tags and a list of
 * HealthUser users. Nothing here links the two lists; each is null until its setter runs and is
 * returned by reference.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class GetPatientsResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GetPatientsResponse.Data data;

    public GetPatientsResponse.Data getData() {
        return data;
    }

    public void setData(GetPatientsResponse.Data data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable, so it needs no enclosing response to be built or serialized.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<HealthTag> tags;
        private List<HealthUser> users;

        public List<HealthTag> getTags() {
            return tags;
        }

        public void setTags(List<HealthTag> tags) {
            this.tags = tags;
        }

        public List<HealthUser> getUsers() {
            return users;
        }

        public void setUsers(List<HealthUser> users) {
            this.users = users;
        }
    }
}
