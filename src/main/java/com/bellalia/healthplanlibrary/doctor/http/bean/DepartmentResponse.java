/*
 * Reply bean whose data is a single DepartmentData; the remaining reply fields come from
 * BaseResponse.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class DepartmentResponse extends BaseResponse {
	private DepartmentData data;

	public DepartmentData getData() {
		return data;
	}

	public void setData(DepartmentData data) {
		this.data = data;
	}

}
