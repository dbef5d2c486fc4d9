/*
 * Static helpers: fixed lists of chat business types and statuses, and a request that posts a
 * group id with the current IM user id to PollingURLs.getGroupParam.
 */
package com.bellalia.im.utils;

import com.android.volley.Response;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.PollingURLs;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生端会话的业务类型与状态，以及按会话取业务参数的请求。
 */
public class AppImUtils {

    /** 医生端会话列表显示的业务类型: 医患, 医助, 我的助理, 医生, 医药代表, 健康团队/反馈, 公告 */
    public static String[] getBizTypeListDoc() {
        // A new array is built on each call, so callers may change their copy.
        return new String[]{"1_3", "2_3", "2_3_1", "3_3", "3_10", "pub_001", "pub_001_admin", "pub_news"};
    }

    /** 患者会话（订单）进行中的状态 */
    public static Integer[] getBizStatusListPatient() {
        // OrderCgDataManager.refresh passes this to ChatGroupDao.query as its status filter for
        // both chat types.
        return new Integer[]{1, 2, 3, 15, 16, 23, 7};
    }

    /** 获取会话的业务参数 (bizStatus, param): POST gid, userId */
    public static class GroupParamRequest extends ImCommonRequest {
        public GroupParamRequest(String gid, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(PollingURLs.getGroupParam(), params(gid), listener, errorListener);
        }

        private static Map<String, String> params(String gid) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("gid", gid);
            // The user id is read when the request is built, so before ImSdk.initUser or after
            // logout it is null.
            map.put("userId", ImSdk.getInstance().userId);
            return map;
        }
    }
}
