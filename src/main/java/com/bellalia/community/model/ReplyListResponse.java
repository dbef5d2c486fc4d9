/*
 * Mirrors CommentListResponse one level up: data wraps total and a page of CommentPageData, each
 * of which holds its own ReplyData list. data stays null until set, so readers check it before
 * going deeper.
 */
package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

/**
 * Reply of community/reply/getReplyList: a page of comments on a topic.
 */
public class ReplyListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int total;
        private List<CommentPageData> pageData;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<CommentPageData> getPageData() {
            return pageData;
        }

        public void setPageData(List<CommentPageData> pageData) {
            this.pageData = pageData;
        }
    }
}
