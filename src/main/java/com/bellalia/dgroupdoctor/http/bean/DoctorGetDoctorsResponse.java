/*
 * Response type holding one DoctorGetDoctorsData as its data payload; getData returns null until
 * setData stores a value.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class DoctorGetDoctorsResponse extends BaseResponse{

	
	private static final long serialVersionUID = 5029815735213461568L;
	
	private DoctorGetDoctorsData data;

	public DoctorGetDoctorsData getData() {
		return data;
	}

	public void setData(DoctorGetDoctorsData data) {
		this.data = data;
	}
}
