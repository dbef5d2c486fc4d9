/*
 * Adds to BaseResponse one KnowledgeData payload under data, null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class KnowledgeResponse extends BaseResponse {

	private KnowledgeData data;

	public KnowledgeData getData() {
		return data;
	}

	public void setData(KnowledgeData data) {
		this.data = data;
	}

}
