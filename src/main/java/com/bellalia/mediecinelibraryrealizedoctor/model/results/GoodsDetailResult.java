package com.bellalia.mediecinelibraryrealizedoctor.model.results;

import com.bellalia.common.media.entity.Result;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;

/**
 * One drug with its specification and manual.
 */
public class GoodsDetailResult extends Result {

    public DrugData data;
}
