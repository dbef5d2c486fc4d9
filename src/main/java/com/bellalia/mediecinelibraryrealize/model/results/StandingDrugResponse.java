package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;

import java.io.Serializable;
import java.util.List;

/**
 * The user's standing drugs (id of the entry, and the drug).
 */
public class StandingDrugResponse extends BaseResponse {

    public List<Data> data;

    public static class Data implements Serializable {
        public String id;
        public DrugData goods;
    }
}
