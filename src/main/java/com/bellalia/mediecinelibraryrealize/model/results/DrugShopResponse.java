package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.media.entity.Result;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;

/**
 * One pharmacy with what it offers for a prescription.
 */
public class DrugShopResponse extends Result {

    public RecomendData data;
}
