/*
 * Bean for the head comment of a reply thread, filled by setters and read by getters. It carries
 * both the comment's author (userId) and the topic's author (topicUserId), so a screen can compare
 * the two; unset fields are null, or 0 for numbers.
 */
package com.bellalia.community.model;

import java.util.List;

/**
 * The head comment of a reply thread (community/reply/getFirstReplyDetail). userType "3" = doctor, "4" = official.
 */
public class FirstReplyModel {

    private String id;
    private String topicId;
    /**
     * topicUserId is the topic's author and userId the comment's author; equal values mean the
     * author commented on their own topic.
     */
    private String topicUserId;
    private String userId;
    private String userName;
    /**
     * userType is a String, so it is compared with "3" or "4" through equals, not ==;
     * CommentPageData and TopicDetailModel use an int for the same field.
     */
    private String userType;
    private String userHeadUrl;
    private String jobTitle;
    private String groupName;
    private String content;
    /**
     * A list of image URL strings, the item type GridPictureAdapter shows.
     */
    private List<String> imgUrls;
    /**
     * A long, wide enough for a millisecond timestamp.
     */
    private long createTime;
    private int likeCount;
    /**
     * like is text here, while likeCount is numeric.
     */
    private String like;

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

    public String getTopicUserId() {
        return topicUserId;
    }

    public void setTopicUserId(String topicUserId) {
        this.topicUserId = topicUserId;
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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
}
