/*
 * Adds to BaseResponse one IllcaseIsFinishedData payload under data, null until setData stores
 * one.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class IllcaseIsFinishedResponse extends BaseResponse {

	private IllcaseIsFinishedData data;

	public IllcaseIsFinishedData getData() {
		return data;
	}

	public void setData(IllcaseIsFinishedData data) {
		this.data = data;
	}

}
