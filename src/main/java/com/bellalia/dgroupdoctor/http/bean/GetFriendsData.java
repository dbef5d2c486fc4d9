/*
 * Model holding a list of CircleFriend users; the accessors store and return that list reference
 * unchanged.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.util.List;

public class GetFriendsData extends BaseModel{

	private static final long serialVersionUID = -2916885678126420237L;
	private List<CircleFriend> users;
	
	public List<CircleFriend> getUsers() {
		return users;
	}
	public void setUsers(List<CircleFriend> users) {
		this.users = users;
	}
	

}
