/*
 * Response type whose data is a list of ApplyForList entities, in contrast to the single entity in
 * GetDoctorApplyByAppIdResponse.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.entity.ApplyForList;

import java.util.List;

public class GetDoctorApplyResponse extends BaseResponse{
	
	private static final long serialVersionUID = -1225090943225560514L;
	
	private List<ApplyForList> data;

	public List<ApplyForList> getData() {
		return data;
	}

	public void setData(List<ApplyForList> data) {
		this.data = data;
	}

}
