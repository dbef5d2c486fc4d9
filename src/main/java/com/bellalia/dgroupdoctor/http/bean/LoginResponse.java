/*
 * Adds to BaseResponse the LoginRegisterResult from the entity package as its data payload, null
 * until setData stores one.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.entity.LoginRegisterResult;

public class LoginResponse extends BaseResponse {

	private static final long serialVersionUID = 3727922750284879968L;

	private LoginRegisterResult data;

	public LoginRegisterResult getData() {
		return data;
	}

	public void setData(LoginRegisterResult data) {
		this.data = data;
	}

}
