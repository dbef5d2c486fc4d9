/*
 * Models one page of followed users or fans: a total count and a list of entries, each wrapping
 * one UserInfoBean.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.community.model.UserInfoBean;

import java.util.List;

/**
 * Pages of followed users (myFollowList) or fans (followMeList).
 */
public class FansResult extends BaseResponse {

    /**
     * This stays null when the reply has no data, so check it before reading total or pageData.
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
         * total is the server's full count, not the size of this page; for example, total 45 with
         * 20 per page gives three pages, the last holding 5.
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
         * Each entry wraps its user in userDetail rather than holding the user fields directly.
         */
        public static class PageDataBean {

            private UserInfoBean userDetail;

            public UserInfoBean getUserDetail() {
                return userDetail;
            }

            public void setUserDetail(UserInfoBean userDetail) {
                this.userDetail = userDetail;
            }
        }
    }
}
