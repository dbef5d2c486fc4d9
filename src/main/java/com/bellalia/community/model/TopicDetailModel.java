/*
 * Bean for a topic's detail screen, filled by setters and read by getters: identity and column,
 * the author's profile (name, head URL, type, job title, department, hospital, group), and the
 * counters with the current user's like and collect flags. Every counter and flag is an int
 * defaulting to 0, so an unset like or collect reads as not liked or not collected.
 */
package com.bellalia.community.model;

/**
 * A topic's detail (community/topic/getTopicDetail). like/collect are 1 when the current user liked/collected it; userType 3 = doctor, 4 = official.
 */
public class TopicDetailModel {

    private String id;
    private String title;
    /**
     * The body is reached through contentUrl; the class has no inline content field.
     */
    private String contentUrl;
    private String columnId;
    private String columnName;
    /**
     * A long, wide enough for a millisecond timestamp.
     */
    private long createTime;
    private String createUserId;
    private String createUserName;
    private String createUserHeadUrl;
    /**
     * userType is an int here and compared as 3 or 4 numerically, while FirstReplyModel keeps it
     * as a String.
     */
    private int userType;
    /**
     * jobTitle, department and hospitalName stay null when the reply does not carry them.
     */
    private String jobTitle;
    private String department;
    private String hospitalName;
    private String groupName;
    private int pageView;
    /**
     * The name is spelled repleyCount; if the JSON mapper matches keys to field names, renaming it
     * stops this count from being filled.
     */
    private int repleyCount;
    private int likeCount;
    /**
     * like is an int flag here but a String in CommentPageData and FirstReplyModel, so the same
     * check is written differently in each class.
     */
    private int like;
    private int collectCount;
    /**
     * collect follows the same 1-or-0 pattern as like, with collectCount as its counter.
     */
    private int collect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserHeadUrl() {
        return createUserHeadUrl;
    }

    public void setCreateUserHeadUrl(String createUserHeadUrl) {
        this.createUserHeadUrl = createUserHeadUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public int getRepleyCount() {
        return repleyCount;
    }

    public void setRepleyCount(int repleyCount) {
        this.repleyCount = repleyCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }
}
