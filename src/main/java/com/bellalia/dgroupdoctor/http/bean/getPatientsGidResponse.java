package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class getPatientsGidResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private getPatientsGidResponse.Data[] data;

    public getPatientsGidResponse.Data[] getData() {
        return data;
    }

    public void setData(getPatientsGidResponse.Data[] data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String gid;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }
    }
}
