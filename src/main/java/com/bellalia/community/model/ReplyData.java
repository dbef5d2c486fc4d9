/*
 * Bean for one reply line: who wrote it, whom it answers and when; CommentPageData and
 * CommentListResponse both hold lists of it.
 */
package com.bellalia.community.model;

/**
 * A reply under a comment (replyId is the comment it belongs to).
 */
public class ReplyData {

    private String id;
    /**
     * replyId names the parent comment, not this reply; the reply's own key is id.
     */
    private String replyId;
    private String userId;
    private String userName;
    /**
     * toUsername holds a display name, not an id, so it can be shown directly but not used to look
     * the user up.
     */
    private String toUsername;
    private String content;
    /**
     * A long timestamp, the reply's counterpart of createTime in the comment beans.
     */
    private long replyTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToUsername() {
        return toUsername;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }
}
