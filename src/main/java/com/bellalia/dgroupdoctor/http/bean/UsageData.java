package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class UsageData extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<Object> usages;

        public List<Object> getUsages() {
            return usages;
        }

        public void setUsages(List<Object> usages) {
            this.usages = usages;
        }
    }
}
