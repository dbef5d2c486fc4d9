package com.bellalia.mediecinelibraryrealizedoctor.model.results;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * The dose units a drug usage can take (valid 0 = in use).
 */
public class DrugUnitDataResponse extends BaseResponse {

    public List<Data> data;

    public static class Data {
        public String id;
        public String name;
        public int valid;
    }
}
