/*
 * Holds three button label strings and a list of GroupList_BTN group entries, each read and
 * written through a getter and setter. The field names keep their capitals and underscores as they
 * stand, and the getter and setter names follow them exactly.
 */
package com.bellalia.dgroupdoctor.cordova;

import java.util.List;

public class SetMyMessage {
	private String My_BTN;
	private String ChangeGroup_BTN;
	private String ReplyMy_BTN;
	private List<GroupList_BTN> groupList;

	public String getMy_BTN() {
		return My_BTN;
	}

	public void setMy_BTN(String my_BTN) {
		My_BTN = my_BTN;
	}

	public String getChangeGroup_BTN() {
		return ChangeGroup_BTN;
	}

	public void setChangeGroup_BTN(String changeGroup_BTN) {
		ChangeGroup_BTN = changeGroup_BTN;
	}

	public String getReplyMy_BTN() {
		return ReplyMy_BTN;
	}

	public void setReplyMy_BTN(String replyMy_BTN) {
		ReplyMy_BTN = replyMy_BTN;
	}

	public List<GroupList_BTN> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<GroupList_BTN> groupList) {
		this.groupList = groupList;
	}

	/**
	 * One group entry: id, name and hasNew are all strings, so whatever hasNew holds is kept as
	 * text and is never parsed into a flag here.
	 */
	public static class GroupList_BTN {
		private String id;
		private String name;
		private String hasNew;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getHasNew() {
			return hasNew;
		}

		public void setHasNew(String hasNew) {
			this.hasNew = hasNew;
		}

	}
}
