/*
 * Adds to BaseResponse one MedicalRepresentativeListData object under data, not the
 * MedicalRepresentativeListResponseData type the list reply uses.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class MedicalRepresentativeReqDetailResponse extends BaseResponse {

	private static final long serialVersionUID = 1507683676438253818L;

	private MedicalRepresentativeListData data;

	public MedicalRepresentativeListData getData() {
		return data;
	}

	public void setData(MedicalRepresentativeListData data) {
		this.data = data;
	}

}
