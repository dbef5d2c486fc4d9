/*
 * Adds to BaseResponse one MemberDoctor payload under data, null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class MemberResponse extends BaseResponse {
	
	private MemberDoctor data;

	public MemberDoctor getData() {
		return data;
	}

	public void setData(MemberDoctor data) {
		this.data = data;
	}

}
