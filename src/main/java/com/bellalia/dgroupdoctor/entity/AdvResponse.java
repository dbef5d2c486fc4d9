/*
 * Response type extending BaseResponse whose data field is a list of AdvModel entries. Each entry
 * holds id, title, url, description, copyPath and collect as plain Strings. The strings stay null
 * until set, and nothing here checks or converts them.
 */
package com.bellalia.dgroupdoctor.entity;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class AdvResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setData is called.
     */
    private List<AdvModel> data;

    public List<AdvModel> getData() {
        return data;
    }

    public void setData(List<AdvModel> data) {
        this.data = data;
    }

    /**
     * Static nested, so an AdvModel can be created without an enclosing AdvResponse; it is
     * Serializable on its own.
     */
    public static class AdvModel implements Serializable {

        /**
         * A fixed version id keeps serialized AdvModel objects readable while the fields stay
         * compatible.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        private String url;
        private String description;
        private String copyPath;
        /**
         * Kept as a raw String; no method here parses it into a flag or number.
         */
        private String collect;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCopyPath() {
            return copyPath;
        }

        public void setCopyPath(String copyPath) {
            this.copyPath = copyPath;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }
    }
}
