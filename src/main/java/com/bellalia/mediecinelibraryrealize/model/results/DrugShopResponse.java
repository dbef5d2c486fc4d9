package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.media.entity.Result;

public class DrugShopResponse extends Result {
}
