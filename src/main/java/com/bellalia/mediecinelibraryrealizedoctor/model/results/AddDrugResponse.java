package com.bellalia.mediecinelibraryrealizedoctor.model.results;

import com.bellalia.common.http.BaseResponse;

/**
 * Reply to adding a standing drug: the id of the new entry.
 */
public class AddDrugResponse extends BaseResponse {

    public String data;
}
