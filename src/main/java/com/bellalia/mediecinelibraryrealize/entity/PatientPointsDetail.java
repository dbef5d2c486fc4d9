/*
 * Holds one page of a drug's points history on top of Result's common fields. data carries the
 * total count and the rows of this page. doPageInfo lets a screen feed page numbers to a
 * pull-to-refresh list even though this class does not extend BaseResponse.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.entity.Result;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * A page of one drug's points changes (type 1 = points taken off, else added).
 */
public class PatientPointsDetail extends Result {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Same paging rule as BaseResponse (one-based page).
     */
    public void doPageInfo(PullToRefreshBase<?> refreshView, int page, int total, int pageSize) {
        // Creates a throwaway BaseResponse only to reach its paging method, so any change to
        // BaseResponse paging changes this too.
        new BaseResponse().doPageInfo(refreshView, page, total, pageSize);
    }

    public static class DataEntity {
        /**
         * total counts rows over all pages, while pageData holds only the current page. That makes
         * total the value callers pass as the total argument of doPageInfo.
         */
        private int total;
        private List<PageDataEntity> pageData;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<PageDataEntity> getPageData() {
            return pageData;
        }

        public void setPageData(List<PageDataEntity> pageData) {
            this.pageData = pageData;
        }

        public static class PageDataEntity {
            private int type;
            /**
             * pointsNum is read together with type: the same number is shown as a deduction or an
             * addition depending on type.
             */
            private int pointsNum;
            private String remark;
            private long createdDate;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getPointsNum() {
                return pointsNum;
            }

            public void setPointsNum(int pointsNum) {
                this.pointsNum = pointsNum;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(long createdDate) {
                this.createdDate = createdDate;
            }
        }
    }
}
