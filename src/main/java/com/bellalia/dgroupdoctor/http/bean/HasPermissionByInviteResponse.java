/*
 * Adds to BaseResponse one data object holding the invite-permission flag, null until setData is
 * called.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class HasPermissionByInviteResponse extends BaseResponse {
	private HasPermissionByInviteData data;

	public HasPermissionByInviteData getData() {
		return data;
	}

	public void setData(HasPermissionByInviteData data) {
		this.data = data;
	}
}
