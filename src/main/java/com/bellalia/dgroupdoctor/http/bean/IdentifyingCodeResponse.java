/*
 * Adds to BaseResponse a single IdentifyingCodeModel payload under data, null until setData stores
 * one.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class IdentifyingCodeResponse extends BaseResponse {

	private static final long serialVersionUID = 4053214531719660028L;
	private IdentifyingCodeModel data;

	public IdentifyingCodeModel getData() {
		return data;
	}

	public void setData(IdentifyingCodeModel data) {
		this.data = data;
	}

}
