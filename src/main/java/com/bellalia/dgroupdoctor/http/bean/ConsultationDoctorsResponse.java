/*
 * Response type pairing BaseResponse with one ConsultationDoctorsModel payload; setData overwrites
 * any earlier value and getData returns the stored reference.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class ConsultationDoctorsResponse extends BaseResponse {
	private static final long serialVersionUID = 3030137479149061763L;
	private ConsultationDoctorsModel data;

	public ConsultationDoctorsModel getData() {
		return data;
	}

	public void setData(ConsultationDoctorsModel data) {
		this.data = data;
	}

}
