package com.bellalia.community.data;

import com.bellalia.common.http.BaseResponse;

/**
 * Pages of the users one follows (type 1) or of one's fans (type 2).
 */
public interface FansSource {

    void getListData(String userId, int pageIndex, int pageSize, int type, CallBack callBack);

    interface CallBack<T extends BaseResponse> {
        void onCallBack(T result);
    }
}
