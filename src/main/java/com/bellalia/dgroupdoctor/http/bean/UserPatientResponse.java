package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class UserPatientResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private UserPatient data;

    public UserPatient getData() {
        return data;
    }

    public void setData(UserPatient data) {
        this.data = data;
    }

    public static class UserPatient implements Serializable {

        private static final long serialVersionUID = 1L;

        private String userName;
        private String ageStr;
        private String area;
        private String sex;
        private String topPath;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAgeStr() {
            return ageStr;
        }

        public void setAgeStr(String ageStr) {
            this.ageStr = ageStr;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getTopPath() {
            return topPath;
        }

        public void setTopPath(String topPath) {
            this.topPath = topPath;
        }
    }
}
