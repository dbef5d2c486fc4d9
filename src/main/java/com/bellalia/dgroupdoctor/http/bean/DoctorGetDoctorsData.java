/*
 * Wraps a list of Friend entries under the users property; the getter returns the stored list
 * itself, so a caller's changes to it show here.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.im.entity.Friend;
import java.io.Serializable;
import java.util.List;

public class DoctorGetDoctorsData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Friend> users;

    public List<Friend> getUsers() {
        return users;
    }

    public void setUsers(List<Friend> users) {
        this.users = users;
    }
}
