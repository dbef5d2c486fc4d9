/*
 * Response type that adds an ArticleData payload, read and replaced through getData and setData,
 * to BaseResponse.
 */
package com.bellalia.dgroupdoctor.entity;

import com.bellalia.common.http.BaseResponse;

public class ArticleResponse extends BaseResponse {
    private static final long serialVersionUID = -58989349327256886L;
    private ArticleData data;

    public ArticleData getData() {
	return data;
    }

    public void setData(ArticleData data) {
	this.data = data;
    }

}
