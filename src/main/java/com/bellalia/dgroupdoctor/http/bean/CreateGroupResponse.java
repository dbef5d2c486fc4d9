/*
 * Response type holding one CreateGroupData payload, read with getData and replaced with setData.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class CreateGroupResponse extends BaseResponse {
	private CreateGroupData data;

	public CreateGroupData getData() {
		return data;
	}

	public void setData(CreateGroupData data) {
		this.data = data;
	}

}
