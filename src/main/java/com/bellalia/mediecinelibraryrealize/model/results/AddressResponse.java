package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;

public class AddressResponse extends BaseResponse {
}
