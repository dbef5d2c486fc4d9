/*
 * Plain bean for one comment on a topic, filled through setters and read through getters; it nests
 * ReplyData items for the replies shown under it. Unset fields keep Java defaults: null for
 * strings and lists, 0 for numbers.
 */
package com.bellalia.community.model;

import java.util.List;

/**
 * One comment on a topic, with its first replies; total is the topic's comment count.
 */
public class CommentPageData {

    private String id;
    private String topicId;
    private String userId;
    private String userName;
    /**
     * userType is an int here, while FirstReplyModel keeps the same kind of value as a String, so
     * the two are compared differently.
     */
    private int userType;
    private String userHeadUrl;
    /**
     * A long, wide enough for a millisecond timestamp.
     */
    private long createTime;
    private String content;
    private int likeCount;
    /**
     * like is text here, unlike the int like of TopicDetailModel, so checking it means comparing
     * strings.
     */
    private String like;
    /**
     * A list of strings, the same item type that GridPictureAdapter displays.
     */
    private List<String> imgUrls;
    /**
     * replyCount is a field of its own beside replys, so it can state how many replies exist
     * without the list holding them all.
     */
    private int replyCount;
    private List<ReplyData> replys;
    /**
     * total is not tied to replys or replyCount; it carries the topic-level count on each item.
     */
    private int total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<ReplyData> getReplys() {
        return replys;
    }

    public void setReplys(List<ReplyData> replys) {
        this.replys = replys;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
