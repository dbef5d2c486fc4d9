/*
 * Bundles three lists so they can travel together: group items, their child items and OfficeHead
 * entries. Each accessor drops the m prefix of its field.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.dgroupdoctor.entity.OfficeHead;

import java.util.List;

public class OperationHospitalTemp extends BaseModel {

	private static final long serialVersionUID = 6096227644975306673L;
	private List<ChargeServiceItemData>mGroupList;
	private List<ChargeServiceItemChildrenData>mChildrenList;
	private List<OfficeHead> mHeadList;
	
	public List<ChargeServiceItemData> getGroupList() {
		return mGroupList;
	}
	/**
	 * Setters keep the given list itself, so the caller and this object share one list.
	 */
	public void setGroupList(List<ChargeServiceItemData> mGroupList) {
		this.mGroupList = mGroupList;
	}
	public List<ChargeServiceItemChildrenData> getChildrenList() {
		return mChildrenList;
	}
	public void setChildrenList(List<ChargeServiceItemChildrenData> mChildrenList) {
		this.mChildrenList = mChildrenList;
	}
	public List<OfficeHead> getHeadList() {
		return mHeadList;
	}
	public void setHeadList(List<OfficeHead> mHeadList) {
		this.mHeadList = mHeadList;
	}

}
