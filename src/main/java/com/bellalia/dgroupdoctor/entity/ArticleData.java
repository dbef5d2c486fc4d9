/*
 * Carries one page of article results as a total count next to the list of ArticleModel entries
 * for the page. The two are set independently, so nothing keeps total equal to the list size. The
 * nested ArticleModel holds six string fields per article and is serializable on its own, so a
 * page list is written out along with its container.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;
import java.util.List;

public class ArticleData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * total is separate from pageData.size(); for example, a total of 45 with 10 page entries is
     * accepted, and a null pageData leaves total unchanged.
     */
    private int total;
    private List<ArticleModel> pageData;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ArticleModel> getPageData() {
        return pageData;
    }

    public void setPageData(List<ArticleModel> pageData) {
        this.pageData = pageData;
    }

    /**
     * Static nested, so it holds no hidden reference to an ArticleData and can be created and
     * serialized alone.
     */
    public static class ArticleModel implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        private String url;
        private String description;
        private String copyPath;
        /**
         * collect is a String, not a boolean, and no values for it are defined here.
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
