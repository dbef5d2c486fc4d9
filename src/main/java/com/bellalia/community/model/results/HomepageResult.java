/*
 * Models the homepage reply as the base response plus one PersonModel in data.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.community.model.PersonModel;

/**
 * Reply of community/person/homepage.
 */
public class HomepageResult extends BaseResponse {

    private PersonModel data;

    public PersonModel getData() {
        return data;
    }

    public void setData(PersonModel data) {
        this.data = data;
    }
}
