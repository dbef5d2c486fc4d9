package com.bellalia.community.http.action;

import android.content.Context;

import com.bellalia.common.AppConfig;
import com.bellalia.common.utils.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * Click statistics of the community: each constant is an analytics event id, reported with
 * onClick (to the analytics service in the production environment only).
 */
public class CommunityClick {

    /** 健康社区入口 */
    public static final String pg_jksq = "pg_jksq";
    /** 推荐 */
    public static final String pg_tuijian = "pg_tuijian";
    /** 肠道健康 */
    public static final String pg_cdjk = "pg_cdjk";
    /** 抑郁与焦虑 */
    public static final String pg_yyyjl = "pg_yyyjl";
    /** 高血压 */
    public static final String pg_gxy = "pg_gxy";
    /** 其他疾病 */
    public static final String pg_qtjb = "pg_qtjb";
    /** 发帖 */
    public static final String pg_ftdj = "pg_ftdj";
    /** banner */
    public static final String pg_banner = "pg_banner";
    /** 分享成功 */
    public static final String pg_fxcg = "pg_fxcg";
    /** 医生主页 */
    public static final String pg_yszy = "pg_yszy";

    public static void onClick(Context context, String event) {
        Logger.d("CommunityClick", "onClick: " + event);
        if (context != null && AppConfig.isProEnv(context)) {
            MobclickAgent.onEvent(context, event);
        }
    }
}
