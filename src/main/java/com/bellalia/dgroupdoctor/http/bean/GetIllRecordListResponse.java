/*
 * Models a response whose payload is a three-level tree. Data holds one user's profile fields and
 * tags plus a list of PatientIllRecordList entries. Each entry describes one patient and holds its
 * own list of IllRecordList items, and each item names an illness case by id with a description
 * and an update time. Every level is Serializable and only stores what it is given; no list is
 * copied or sorted, so order and any null lists come through untouched.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class GetIllRecordListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; callers must check it before walking into the nested lists.
     */
    private GetIllRecordListResponse.Data data;

    public GetIllRecordListResponse.Data getData() {
        return data;
    }

    public void setData(GetIllRecordListResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Kept exactly as spelled; the getter and setter names fix the property name, so a rename
         * must change the field and both accessors together.
         */
        private String headPicFilleName;
        private String ageStr;
        private String area;
        private String userName;
        /**
         * Sex is an int here, unlike the string sex field in GetIllCasePatientData; the code maps
         * no values to meanings, and 0 is the unset default.
         */
        private int sex;
        /**
         * getTags returns this same array, so a caller writing to its elements changes the stored
         * tags.
         */
        private String[] tags;
        /**
         * Each element is one patient with its own record list, despite the List suffix in the
         * element type's name.
         */
        private List<GetIllRecordListResponse.Data.PatientIllRecordList> patientIllRecordList;

        public String getHeadPicFilleName() {
            return headPicFilleName;
        }

        public void setHeadPicFilleName(String headPicFilleName) {
            this.headPicFilleName = headPicFilleName;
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

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String[] getTags() {
            return tags;
        }

        public void setTags(String[] tags) {
            this.tags = tags;
        }

        public List<GetIllRecordListResponse.Data.PatientIllRecordList> getPatientIllRecordList() {
            return patientIllRecordList;
        }

        public void setPatientIllRecordList(List<GetIllRecordListResponse.Data.PatientIllRecordList> patientIllRecordList) {
            this.patientIllRecordList = patientIllRecordList;
        }

        /**
         * One patient entry: id, name, age text and an int sex, plus the illness history items for
         * that patient.
         */
        public static class PatientIllRecordList implements Serializable {
            private static final long serialVersionUID = 1L;

            private String patientId;
            private String patientName;
            private String ageStr;
            private int sex;
            /**
             * The field is named illHistoryInfoItems while its element type is IllRecordList; the
             * getter and setter follow the field name.
             */
            private List<GetIllRecordListResponse.Data.PatientIllRecordList.IllRecordList> illHistoryInfoItems;

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public String getPatientName() {
                return patientName;
            }

            public void setPatientName(String patientName) {
                this.patientName = patientName;
            }

            public String getAgeStr() {
                return ageStr;
            }

            public void setAgeStr(String ageStr) {
                this.ageStr = ageStr;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public List<GetIllRecordListResponse.Data.PatientIllRecordList.IllRecordList> getIllHistoryInfoItems() {
                return illHistoryInfoItems;
            }

            public void setIllHistoryInfoItems(List<GetIllRecordListResponse.Data.PatientIllRecordList.IllRecordList> illHistoryInfoItems) {
                this.illHistoryInfoItems = illHistoryInfoItems;
            }

            /**
             * One history item pointing at an illness case by illCaseInfoId, with a free-text
             * description and a long update time.
             */
            public static class IllRecordList implements Serializable {
                private static final long serialVersionUID = 1L;

                private String illCaseInfoId;
                private String illDesc;
                /**
                 * A primitive long, so a missing value reads as 0 rather than null; this class
                 * fixes no unit or epoch for it.
                 */
                private long updateTime;

                public String getIllCaseInfoId() {
                    return illCaseInfoId;
                }

                public void setIllCaseInfoId(String illCaseInfoId) {
                    this.illCaseInfoId = illCaseInfoId;
                }

                public String getIllDesc() {
                    return illDesc;
                }

                public void setIllDesc(String illDesc) {
                    this.illDesc = illDesc;
                }

                public long getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(long updateTime) {
                    this.updateTime = updateTime;
                }
            }
        }
    }
}
