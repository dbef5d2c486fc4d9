/*
 * Maps a paged reply of drugs that give points. data holds total and the page rows, and each row
 * has its drug fields, its own pointsNum and a bonusList of rules that PointBonusAdapter shows.
 * doPageInfo lets a caller apply the shared paging rule to a pull-to-refresh list even though this
 * type extends Result, not BaseResponse.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.entity.Result;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * A page of drugs that give points, each with its bonus rules.
 */
public class GoodsHasPointResult extends Result {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Same paging rule as BaseResponse: pull up for more while pages so far hold fewer rows than
     * total (zero-based page index).
     */
    public void doPageInfo(PullToRefreshBase<?> refreshView, int pageIndex, int total) {
        // Builds a new BaseResponse on each call just to reach its doPageInfo. Nothing from this
        // object's data is passed on, so the caller must supply pageIndex and total itself.
        new BaseResponse().doPageInfo(refreshView, pageIndex, total);
    }

    public static class DataEntity {
        /**
         * The row count across all pages, not the size of pageData. It reads 0 when the reply
         * leaves it out.
         */
        private int total;
        /**
         * May be null when the reply has no rows.
         */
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

        /**
         * Static nested, so it can be created without an enclosing DataEntity.
         */
        public static class PageDataEntity {
            private String id;
            private String title;
            private String imageUrl;
            private String specification;
            private String packSpecification;
            private String manufacturer;
            /**
             * The row's own points, apart from the pointsNum of each bonus rule below.
             */
            private int pointsNum;
            /**
             * May be null; PointBonusAdapter counts a null list as zero lines.
             */
            private List<BonusListEntity> bonusList;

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

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public String getPackSpecification() {
                return packSpecification;
            }

            public void setPackSpecification(String packSpecification) {
                this.packSpecification = packSpecification;
            }

            public String getManufacturer() {
                return manufacturer;
            }

            public void setManufacturer(String manufacturer) {
                this.manufacturer = manufacturer;
            }

            public int getPointsNum() {
                return pointsNum;
            }

            public void setPointsNum(int pointsNum) {
                this.pointsNum = pointsNum;
            }

            public List<BonusListEntity> getBonusList() {
                return bonusList;
            }

            public void setBonusList(List<BonusListEntity> bonusList) {
                this.bonusList = bonusList;
            }

            /**
             * One bonus rule of a drug, e.g. "购买满3盒" gives 10 points.
             */
            public static class BonusListEntity {
                private String ruleName;
                /**
                 * The points shown after "+" on this rule's line.
                 */
                private int pointsNum;

                public String getRuleName() {
                    return ruleName;
                }

                public void setRuleName(String ruleName) {
                    this.ruleName = ruleName;
                }

                public int getPointsNum() {
                    return pointsNum;
                }

                public void setPointsNum(int pointsNum) {
                    this.pointsNum = pointsNum;
                }
            }
        }
    }
}
