/*
 * Adds to BaseResponse a list of CheckInList entries from the entity package, null until setData
 * stores one.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.entity.CheckInList;

import java.util.List;

public class PatientCheckInResponse extends BaseResponse {

	private List<CheckInList> data;

	public List<CheckInList> getData() {
		return data;
	}

	public void setData(List<CheckInList> data) {
		this.data = data;
	}

}
