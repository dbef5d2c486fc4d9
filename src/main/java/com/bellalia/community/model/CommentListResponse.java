/*
 * Holds a page of replies under a comment beside the fields of BaseResponse: data wraps total and
 * a list of ReplyData. Each field stays at its Java default until set, so data and pageData can be
 * null and total 0.
 */
package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

/**
 * Reply of community/reply/getCommentList: a page of replies under a comment.
 */
public class CommentListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int total;
        private List<ReplyData> pageData;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ReplyData> getPageData() {
            return pageData;
        }

        public void setPageData(List<ReplyData> pageData) {
            this.pageData = pageData;
        }
    }
}
