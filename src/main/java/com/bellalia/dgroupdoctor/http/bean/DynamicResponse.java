/*
 * Response type carrying one DynamicData payload, null until setData is called.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class DynamicResponse extends BaseResponse {
	private DynamicData data;

	public DynamicData getData() {
		return data;
	}

	public void setData(DynamicData data) {
		this.data = data;
	}


}
