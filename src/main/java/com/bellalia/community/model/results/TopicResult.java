/*
 * Models a page of topic rows shared by the column list, the search, the user's own topics and
 * saved topics. DataBean holds the server total and the page list, and each PageDataBean is one
 * flat topic row with the author's fields copied in, counters, like and collect flags, video
 * fields and attachments.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * Topic pages: community/topic/list, community/topic/searchTopic, myTopicList and myCollectList.
 */
public class TopicResult extends BaseResponse {

    /**
     * This stays null when the reply has no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The server's full match count, not the size of pageData; a caller loads more only while
         * the rows loaded so far are fewer than total.
         */
        private int total;
        private List<PageDataBean> pageData;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataBean> pageData) {
            this.pageData = pageData;
        }
    }

    /**
     * One topic row. like/collect are "1" when the current user liked/collected it; userType "4"
     * is an official author.
     */
    public static class PageDataBean {

        /**
         * topicId is the row's key; the row has no separate id field.
         */
        private String topicId;
        private String title;
        private String content;
        private String userId;
        private String userName;
        /**
         * A String here, so comparing it with "4" is a text comparison, unlike the int userType of
         * UserInfoBean.
         */
        private String userType;
        /**
         * Named headPicUrl and doctorGroup here, where UserInfoBean uses headPic and groupName;
         * copying between the two means mapping the fields by hand.
         */
        private String headPicUrl;
        private String doctorTitle;
        private String doctorGroup;
        private String columnName;
        /**
         * Kept as a raw long with no conversion.
         */
        private long createTime;
        /**
         * These counters are ints that read 0 when the server leaves them out; the like and
         * collect flags sit beside them as strings.
         */
        private int pageView;
        private int replyCount;
        private int likeCount;
        /**
         * A string flag: anything other than "1", including null, reads as not liked.
         */
        private String like;
        private int collectCount;
        /**
         * Uses the same "1" rule as like; null means not collected.
         */
        private String collect;
        /**
         * These fields use underscores, unlike the rest; renaming the field or its accessors can
         * change which JSON key it binds to.
         */
        private String play_url;
        private String play_first;
        /**
         * This may be null or empty when the topic has no attachments.
         */
        private List<String> attachments;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public void setDoctorTitle(String doctorTitle) {
            this.doctorTitle = doctorTitle;
        }

        public String getDoctorGroup() {
            return doctorGroup;
        }

        public void setDoctorGroup(String doctorGroup) {
            this.doctorGroup = doctorGroup;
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

        public int getPageView() {
            return pageView;
        }

        public void setPageView(int pageView) {
            this.pageView = pageView;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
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

        public int getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public String getPlay_first() {
            return play_first;
        }

        public void setPlay_first(String play_first) {
            this.play_first = play_first;
        }

        public List<String> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<String> attachments) {
            this.attachments = attachments;
        }
    }
}
