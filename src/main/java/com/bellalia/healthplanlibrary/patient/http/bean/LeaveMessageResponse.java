package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * Response holding a GetMessageData payload. data is null until it is set.
 */
public class LeaveMessageResponse extends BaseResponse {

	private static final long serialVersionUID = -83332487246764L;

	private GetMessageData data;

	public GetMessageData getData() {
		return data;
	}

	public void setData(GetMessageData data) {
		this.data = data;
	}

}
