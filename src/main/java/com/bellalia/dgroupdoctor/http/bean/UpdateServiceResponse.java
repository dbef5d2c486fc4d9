package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class UpdateServiceResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;
}
