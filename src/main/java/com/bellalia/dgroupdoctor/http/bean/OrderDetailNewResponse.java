/*
 * Adds to BaseResponse one OrderDetailNewModel payload under data, null until setData stores one.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class OrderDetailNewResponse extends BaseResponse {

	private static final long serialVersionUID = -4480007329150116181L;

	private OrderDetailNewModel data;

	public OrderDetailNewModel getData() {
		return data;
	}

	public void setData(OrderDetailNewModel data) {
		this.data = data;
	}

}
