package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;

public class OrderDetailResponse extends BaseResponse {
}
