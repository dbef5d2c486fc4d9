/*
 * Adds to BaseResponse one HealthDiseaseModel payload under data, which stays null until setData
 * stores one.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class HealthDiseaseResponse extends BaseResponse {

	private static final long serialVersionUID = -8910919442080542181L;
	private HealthDiseaseModel data;

	public HealthDiseaseModel getData() {
		return data;
	}

	public void setData(HealthDiseaseModel data) {
		this.data = data;
	}

}
