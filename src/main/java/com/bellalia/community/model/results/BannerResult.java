/*
 * Models the banner list reply: a list of Data entries, each with an id, a title, an image address
 * and a page address.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * Reply of community/banner/queryList.
 */
public class BannerResult extends BaseResponse {

    /**
     * The list stays null when the reply carries no data, so callers check it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One banner entry; its fields are plain strings with no checks, so any of them can be null.
     */
    public static class Data {
        private String id;
        private String title;
        private String imgUrl;
        private String h5Url;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }
    }
}
