/*
 * Adds to BaseResponse a data list of GroupListModel entries; the list stays null, not empty,
 * until setData stores one.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class GroupListResponse extends BaseResponse {

	private static final long serialVersionUID = -5152074179989101558L;
	private List<GroupListModel> data;

	public List<GroupListModel> getData() {
		return data;
	}

	public void setData(List<GroupListModel> data) {
		this.data = data;
	}

}
