/*
 * Models one page of reply records, either ones the user wrote or ones sent to the user. DataBean
 * holds the total and the page; each PageDataBean holds the text and images, up to three
 * UserInfoBean parties, the quoted reply and the topic title. Every nested object is filled only
 * as far as the server sends it, so any level can be null.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.community.model.UserInfoBean;

import java.util.List;

/**
 * Pages of my replies (myReplyList) or of replies to me (replyMeList).
 */
public class MyCommentResult extends BaseResponse {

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
         * The server's full count, not the size of pageData, so paging stops by comparing the
         * number loaded so far with total.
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

        /**
         * One reply; type 0 = a comment on a topic, otherwise a reply to a comment.
         */
        public static class PageDataBean {

            /**
             * The record's own id, kept apart from replyId.
             */
            private String id;
            /**
             * replyId is separate from id, so a record can name another reply alongside its own
             * id.
             */
            private String replyId;
            /**
             * An int, so a missing type reads 0 and the record is taken as a comment on a topic.
             */
            private int type;
            private String content;
            /**
             * Kept as a raw long with no conversion; any formatting happens outside this class.
             */
            private long replyTime;
            /**
             * This may be null or empty when the reply has no pictures, so check it before
             * indexing.
             */
            private List<String> imgUrls;
            /**
             * The topic author's id as a plain string, next to topicUserInfo, which carries the
             * full author profile.
             */
            private String topicCreateUserId;
            /**
             * These three UserInfoBean fields are filled separately, so any one of them can be
             * null while the others are set.
             */
            private UserInfoBean userInfo;
            private UserInfoBean topicUserInfo;
            private UserInfoBean toUserInfo;
            /**
             * This is the reply being answered, given as its text and images only; it can be null.
             */
            private ToReplyInfoBean toReplyInfo;
            /**
             * This is nested three levels deep: the title is reached through
             * getTopicInfo().getContent().getTitle(), and topicInfo or content may be null at any
             * step.
             */
            private TopicInfoBean topicInfo;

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

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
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

            public List<String> getImgUrls() {
                return imgUrls;
            }

            public void setImgUrls(List<String> imgUrls) {
                this.imgUrls = imgUrls;
            }

            public String getTopicCreateUserId() {
                return topicCreateUserId;
            }

            public void setTopicCreateUserId(String topicCreateUserId) {
                this.topicCreateUserId = topicCreateUserId;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfoBean userInfo) {
                this.userInfo = userInfo;
            }

            public UserInfoBean getTopicUserInfo() {
                return topicUserInfo;
            }

            public void setTopicUserInfo(UserInfoBean topicUserInfo) {
                this.topicUserInfo = topicUserInfo;
            }

            public UserInfoBean getToUserInfo() {
                return toUserInfo;
            }

            public void setToUserInfo(UserInfoBean toUserInfo) {
                this.toUserInfo = toUserInfo;
            }

            public ToReplyInfoBean getToReplyInfo() {
                return toReplyInfo;
            }

            public void setToReplyInfo(ToReplyInfoBean toReplyInfo) {
                this.toReplyInfo = toReplyInfo;
            }

            public TopicInfoBean getTopicInfo() {
                return topicInfo;
            }

            public void setTopicInfo(TopicInfoBean topicInfo) {
                this.topicInfo = topicInfo;
            }

            /**
             * This holds only the text and pictures of the quoted reply, with no author or id.
             */
            public static class ToReplyInfoBean {

                private String content;
                private List<String> imgUrls;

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
            }

            /**
             * The topic is reduced to its content, and the content to a single title.
             */
            public static class TopicInfoBean {

                private ContentBean content;

                public ContentBean getContent() {
                    return content;
                }

                public void setContent(ContentBean content) {
                    this.content = content;
                }

                /**
                 * title is the only field of the content that this class maps.
                 */
                public static class ContentBean {

                    private String title;

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }
                }
            }
        }
    }
}
