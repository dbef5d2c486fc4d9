/*
 * Collects the optional parameters for the community person, topic and reply calls as nullable
 * fields. A caller sets only the ones the call needs and leaves the rest null.
 */
package com.bellalia.community.model.requests;

import com.bellalia.common.http.BaseRequest;

/**
 * Parameters of the community person/topic/reply calls; unset (null) fields are not sent.
 */
public class HomepageRequest extends BaseRequest {

    /**
     * userId, followUserId and toUserId are separate fields, so a call can name several users at
     * once; each one is sent only if it is set.
     */
    private String userId;
    private String followUserId;
    private String toUserId;
    private String topicId;
    private String replyId;
    /**
     * Boxed so that an untouched paging field stays null and is left out; setPageIndex and
     * setPageSize take an int, so once a value is set it can change but can never go back to null.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
