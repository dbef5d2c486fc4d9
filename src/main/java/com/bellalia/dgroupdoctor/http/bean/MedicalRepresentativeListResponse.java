/*
 * Adds to BaseResponse a MedicalRepresentativeListResponseData payload under data, stored by
 * reference and null until setData stores one.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class MedicalRepresentativeListResponse extends BaseResponse {

	private static final long serialVersionUID = -992008410461317735L;

	private MedicalRepresentativeListResponseData data;

	public MedicalRepresentativeListResponseData getData() {
		return data;
	}

	public void setData(MedicalRepresentativeListResponseData data) {
		this.data = data;
	}

}
