/*
 * Response type whose payload is a CashDetail entity from the dgroupdoctor entity package, null
 * until setData runs.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.entity.CashDetail;

public class GetCashResponse extends BaseResponse{
	
	private static final long serialVersionUID = -1225090943225560514L;
	
	private CashDetail data;

	public CashDetail getData() {
		return data;
	}

	public void setData(CashDetail data) {
		this.data = data;
	}

}
