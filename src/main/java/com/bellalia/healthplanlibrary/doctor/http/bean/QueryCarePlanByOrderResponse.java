/*
 * Reply bean whose data is one CareTemplateDetailData, the older detail type rather than
 * CareTemplateDetailDataNew.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class QueryCarePlanByOrderResponse extends BaseResponse {

	private CareTemplateDetailData data;

	public CareTemplateDetailData getData() {
		return data;
	}

	public void setData(CareTemplateDetailData data) {
		this.data = data;
	}
}
