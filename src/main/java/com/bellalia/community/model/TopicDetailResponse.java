/*
 * Holds the reply of the topic detail call: the shared base response fields plus one
 * TopicDetailModel carried in data.
 */
package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;

/**
 * Reply of community/topic/getTopicDetail.
 */
public class TopicDetailResponse extends BaseResponse {

    private TopicDetailModel data;

    public TopicDetailModel getData() {
        return data;
    }

    public void setData(TopicDetailModel data) {
        this.data = data;
    }
}
