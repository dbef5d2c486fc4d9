/*
 * Carries the single invite-permission flag as a string, so callers compare text codes rather than
 * a boolean.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class HasPermissionByInviteData extends BaseModel {
	private String hasPermission;//是否拥有邀请成员的权限：1-有，0-无

	public String getHasPermission() {
		return hasPermission;
	}

	public void setHasPermission(String hasPermission) {
		this.hasPermission = hasPermission;
	}

}
