/*
 * Extends the common BaseResponse with a data member of type SickTree, which holds a total count
 * and a list of SickTreeData nodes.
 */
package com.bellalia.dgroupdoctor.entity;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.SickTreeData;
import java.io.Serializable;
import java.util.List;

public class SickTreeResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * When a reply has no data member, this stays null after parsing.
     */
    private SickTree data;

    public SickTree getData() {
        return data;
    }

    public void setData(SickTree data) {
        this.data = data;
    }

    /**
     * Static and Serializable, so it can be built without an outer response and serialized along
     * with it.
     */
    public static class SickTree implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * total is a separate field that is not derived from the length of tree, so the two can
         * differ.
         */
        private int total;
        private List<SickTreeData> tree;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<SickTreeData> getTree() {
            return tree;
        }

        public void setTree(List<SickTreeData> tree) {
            this.tree = tree;
        }
    }
}
