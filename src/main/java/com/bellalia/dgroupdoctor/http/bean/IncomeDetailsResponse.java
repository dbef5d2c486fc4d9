/*
 * A response bean that wraps one page of IncomeDetails entities together with a total count. They
 * sit inside a nested Data class reached through getData.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.entity.IncomeDetails;
import java.io.Serializable;
import java.util.List;

public class IncomeDetailsResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private IncomeDetailsResponse.Data data;

    public IncomeDetailsResponse.Data getData() {
        return data;
    }

    public void setData(IncomeDetailsResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * total is not derived from pageData.size(). The two are set separately and can disagree.
         */
        private List<IncomeDetails> pageData;
        private int total;

        public List<IncomeDetails> getPageData() {
            return pageData;
        }

        public void setPageData(List<IncomeDetails> pageData) {
            this.pageData = pageData;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
