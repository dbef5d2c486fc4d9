/*
 * Holds one page of friend requests: pageData lists PageData entries and total is a separate int
 * count. Each PageData describes one request between two users, with matching id, name and head
 * picture fields for the sending side and the receiving side, the request text and two int codes.
 * All values are stored as given through plain accessors.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class GetNewFriendsData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<GetNewFriendsData.PageData> pageData;
    /**
     * Not derived from pageData; a list of 10 entries can sit beside any total, so paging logic
     * must read both.
     */
    private int total;

    public List<GetNewFriendsData.PageData> getPageData() {
        return pageData;
    }

    public void setPageData(List<GetNewFriendsData.PageData> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class PageData implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        /**
         * Free text sent with the request, kept as is, including null or empty.
         */
        private String applyContent;
        /**
         * The from fields and the to fields form two parallel sets of id, name and head picture
         * file name; setting one side leaves the other untouched.
         */
        private String fromUserId;
        private String fromUserName;
        private String fromHeadPicFileName;
        private String toUserId;
        private String toUserName;
        private String toHeadPicFileName;
        /**
         * status and userReqType are raw ints; this class defines no constants for them, and both
         * read 0 until set.
         */
        private int status;
        private int userReqType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getApplyContent() {
            return applyContent;
        }

        public void setApplyContent(String applyContent) {
            this.applyContent = applyContent;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public void setFromUserName(String fromUserName) {
            this.fromUserName = fromUserName;
        }

        public String getFromHeadPicFileName() {
            return fromHeadPicFileName;
        }

        public void setFromHeadPicFileName(String fromHeadPicFileName) {
            this.fromHeadPicFileName = fromHeadPicFileName;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getToUserName() {
            return toUserName;
        }

        public void setToUserName(String toUserName) {
            this.toUserName = toUserName;
        }

        public String getToHeadPicFileName() {
            return toHeadPicFileName;
        }

        public void setToHeadPicFileName(String toHeadPicFileName) {
            this.toHeadPicFileName = toHeadPicFileName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserReqType() {
            return userReqType;
        }

        public void setUserReqType(int userReqType) {
            this.userReqType = userReqType;
        }
    }
}
