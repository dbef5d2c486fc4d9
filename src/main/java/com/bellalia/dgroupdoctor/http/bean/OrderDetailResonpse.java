/*
 * Declares no members, so it behaves exactly as BaseResponse under another name.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class OrderDetailResonpse extends BaseResponse {

}
