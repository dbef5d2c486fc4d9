package com.bellalia.community.data;

import com.bellalia.common.http.BaseResponse;

/**
 * Pages of collected topics, and whether a topic has been deleted.
 */
public interface MyCollectSource {

    void getListData(String userId, int pageIndex, int pageSize, CallBack callBack);

    void isDelete(String topicId, CallBack callBack);

    interface CallBack<T extends BaseResponse> {
        void onCallBack(T result);
    }
}
