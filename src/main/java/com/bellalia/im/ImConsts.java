/*
 * Holds the rtype strings for health-team and user-feedback IM messages.
 */
package com.bellalia.im;

public class ImConsts {
	public static final String RTYPE_HEALTH_TEAM = "pub_001"; // 健康小组的rtype
	public static final String RTYPE_FEEDBACK_PUB = "pub_001_admin"; // 用户反馈的rtype
}
