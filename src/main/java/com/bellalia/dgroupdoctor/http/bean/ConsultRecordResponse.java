/*
 * Response type whose data field holds a single ConsultRecordData; the accessors read and replace
 * that reference without copying it.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class ConsultRecordResponse extends BaseResponse{
	

	private static final long serialVersionUID = 2070481225277110547L;
	
	private ConsultRecordData data;

	public ConsultRecordData getData() {
		return data;
	}

	public void setData(ConsultRecordData data) {
		this.data = data;
	}
	

}
