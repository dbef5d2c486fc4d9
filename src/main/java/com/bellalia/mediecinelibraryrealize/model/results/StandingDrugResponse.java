package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
public class StandingDrugResponse extends BaseResponse {
    public static class Data implements Serializable {
    }
}
