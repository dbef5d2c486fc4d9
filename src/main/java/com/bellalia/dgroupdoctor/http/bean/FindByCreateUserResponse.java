/*
 * Extends BaseModel, not BaseResponse, and carries a list of FindByCreateUserData as data.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.util.List;

public class FindByCreateUserResponse extends BaseModel {

    private List<FindByCreateUserData> data;

    public List<FindByCreateUserData> getData() {
        return data;
    }

    public void setData(List<FindByCreateUserData> data) {
        this.data = data;
    }
}
