package com.bellalia.community.data;

import com.bellalia.common.http.BaseResponse;

/**
 * Pages of my replies (replyType 0) or replies to me (1), and deleting a reply.
 */
public interface MyCommentSource {

    void getListData(String userId, int pageIndex, int pageSize, int replyType, CallBack callBack);

    void deleteComment(String replyId, int type, CallBack callBack);

    interface CallBack<T extends BaseResponse> {
        void onCallBack(T result);
    }
}
