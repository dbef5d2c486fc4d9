/*
 * Response bean that carries one OrderDetailData in data, which is null until setData runs.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * Response wrapper whose payload is a single OrderDetailData.
 */
public class OrderDetailResponse extends BaseResponse {
	/**
	 * Fixed serialization id; changing it stops earlier serialized forms from loading.
	 */
	private static final long serialVersionUID = 5781645835114866304L;

	private OrderDetailData data;

	public OrderDetailData getData() {
		return data;
	}

	public void setData(OrderDetailData data) {
		this.data = data;
	}
}
