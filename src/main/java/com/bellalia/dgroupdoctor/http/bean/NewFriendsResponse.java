/*
 * Adds to BaseResponse one GetNewFriendsData payload under data, null until setData stores one.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class NewFriendsResponse extends BaseResponse {

	private static final long serialVersionUID = -7939416706798290750L;

	private GetNewFriendsData data;

	public GetNewFriendsData getData() {
		return data;
	}

	public void setData(GetNewFriendsData data) {
		this.data = data;
	}

}
