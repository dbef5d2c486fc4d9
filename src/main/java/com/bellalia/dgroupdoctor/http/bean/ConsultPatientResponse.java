/*
 * Response type carrying one ConsultPatientModel as its data payload; getData returns null until
 * setData has been called.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class ConsultPatientResponse extends BaseResponse{
	
	private static final long serialVersionUID = -785410252690061559L;
	
	private ConsultPatientModel data;

	public ConsultPatientModel getData() {
		return data;
	}

	public void setData(ConsultPatientModel data) {
		this.data = data;
	}
	
	

}
