/*
 * Response type adding nothing to BaseResponse except its own serialization id.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class FollowResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

}
