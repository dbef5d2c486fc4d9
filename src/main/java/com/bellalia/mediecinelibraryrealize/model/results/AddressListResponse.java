package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;

public class AddressListResponse extends BaseResponse {
}
