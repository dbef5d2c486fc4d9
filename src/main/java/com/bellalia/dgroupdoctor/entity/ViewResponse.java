/*
 * Extends the common BaseResponse with a data member of type ViewModel, which holds a url, a
 * collect value, a message and a boolean status.
 */
package com.bellalia.dgroupdoctor.entity;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class ViewResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * When the reply has no data member, this stays null after parsing.
     */
    private ViewModel data;

    public ViewModel getData() {
        return data;
    }

    public void setData(ViewModel data) {
        this.data = data;
    }

    /**
     * Static and Serializable, so it is built without an outer response and serialized along with
     * one.
     */
    public static class ViewModel implements Serializable {

        private static final long serialVersionUID = 1L;

        private String url;
        private String collect;
        private String msg;
        /**
         * A primitive boolean, so a missing value reads back false, and the getter follows the
         * isStatus bean naming.
         */
        private boolean status;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
