/*
 * A response bean that adds one payload to the BaseResponse fields: a DataEntity holding a total
 * count and one page of patient rows. Each row, a PageDataEntity, carries display strings, a list
 * of disease type names and an int sex field. Every accessor only stores or returns the value it
 * is given, so a list set on an object is shared with whoever passed it in.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class GroupPatientInfosResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * This is null until set, so getData returns null for a response whose payload was never
     * filled. Check it before reading total or pageData.
     */
    private GroupPatientInfosResponse.DataEntity data;

    public GroupPatientInfosResponse.DataEntity getData() {
        return data;
    }

    public void setData(GroupPatientInfosResponse.DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * This is set on its own next to pageData and is not computed from it, so it can differ
         * from the size of the list held here. It defaults to 0 when never set.
         */
        private int total;
        private List<GroupPatientInfosResponse.DataEntity.PageDataEntity> pageData;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<GroupPatientInfosResponse.DataEntity.PageDataEntity> getPageData() {
            return pageData;
        }

        public void setPageData(List<GroupPatientInfosResponse.DataEntity.PageDataEntity> pageData) {
            this.pageData = pageData;
        }

        /**
         * As a static nested class, a row can be created and serialized without an enclosing
         * DataEntity. It declares its own serialVersionUID.
         */
        public static class PageDataEntity implements Serializable {
            private static final long serialVersionUID = 1L;

            private String ageStr;
            private String area;
            private String name;
            private String topPath;
            /**
             * This is stored by reference as passed in and is null until set. An empty list and a
             * null one stay distinct states.
             */
            private List<String> diseaseTypeNames;
            /**
             * This is a raw int with no range check. 0 is also the default when never set, so an
             * unset value and a set 0 read the same.
             */
            private int sex;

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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTopPath() {
                return topPath;
            }

            public void setTopPath(String topPath) {
                this.topPath = topPath;
            }

            public List<String> getDiseaseTypeNames() {
                return diseaseTypeNames;
            }

            public void setDiseaseTypeNames(List<String> diseaseTypeNames) {
                this.diseaseTypeNames = diseaseTypeNames;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }
        }
    }
}
