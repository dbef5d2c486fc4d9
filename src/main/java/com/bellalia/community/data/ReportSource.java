/*
 * Both calls answer through CallBack with a BaseResponse subtype; report sends the topic, user, a
 * reason id and a description.
 */
package com.bellalia.community.data;

import com.bellalia.common.http.BaseResponse;

/**
 * Report reasons, and reporting a topic.
 */
public interface ReportSource {

    void report(String topicId, String userId, String id, String desc, CallBack callBack);

    void getReportType(CallBack callBack);

    interface CallBack<T extends BaseResponse> {
        void onCallBack(T result);
    }
}
