/*
 * Holds one group entry of a list reply: its name, its id and whether it is the main group, all
 * kept as strings with no checks or conversion.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class GroupListModel extends BaseModel {

	private static final long serialVersionUID = -4603583086364662131L;
	private String groupName;
	private String isMain;
	private String groupId;

	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**1:主群  2：非主群
	 */
	public String getIsMain() {
		return isMain;
	}
	public void setIsMain(String isMain) {
		this.isMain = isMain;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

}
