package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * Response envelope whose data holds one FindOrderData object.
 */
public class FindOrderResponse extends BaseResponse{

	private static final long serialVersionUID = -2730780568620541459L;
	
	private FindOrderData data;

	public FindOrderData getData() {
		return data;
	}

	public void setData(FindOrderData data) {
		this.data = data;
	}
}
