package com.bellalia.community.data;

import com.bellalia.common.http.BaseResponse;

/**
 * A user's homepage, the follow switch and the user's topic pages.
 */
public interface HomepageSource {

    void getHomepageData(String userId, CallBack callBack);

    void setAttentionState(String userId, String followUserId, int type, CallBack callBack);

    void getListData(String userId, int pageIndex, int pageSize, CallBack callBack);

    interface CallBack<T extends BaseResponse> {
        void onCallBack(T result);
    }
}
