/*
 * Response type carrying one FriendListConsultData payload; setData replaces it and getData
 * returns the stored reference.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class FriendListConsultResponse extends BaseResponse {
	private static final long serialVersionUID = 7213088561853185794L;
	private FriendListConsultData data;

	public FriendListConsultData getData() {
		return data;
	}

	public void setData(FriendListConsultData data) {
		this.data = data;
	}

}
