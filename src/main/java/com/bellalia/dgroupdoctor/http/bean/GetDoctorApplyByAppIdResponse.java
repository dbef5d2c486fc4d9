/*
 * Response type whose data is a single ApplyForList entity, whereas GetDoctorApplyResponse carries
 * a list of the same type.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.entity.ApplyForList;

public class GetDoctorApplyByAppIdResponse extends BaseResponse{
	
	private static final long serialVersionUID = -1225090943225560514L;
	
	private ApplyForList data;

	public ApplyForList getData() {
		return data;
	}

	public void setData(ApplyForList data) {
		this.data = data;
	}

}
