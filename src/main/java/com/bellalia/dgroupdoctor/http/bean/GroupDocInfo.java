/*
 * Wraps a doctor's group duty information. Data holds an overall duty duration, outpatient price,
 * online state and online time, plus a list of GroupDoctor entries. Each entry repeats those
 * values for one group along with the group id, name and a task duration. Every value is stored as
 * given, and no totals are computed from the per-group list.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class GroupDocInfo extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GroupDocInfo.Data data;

    public GroupDocInfo.Data getData() {
        return data;
    }

    public void setData(GroupDocInfo.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A long with no unit fixed here; the top-level value is stored apart from the per-group
         * dutyDuration values and is not summed from them.
         */
        private long dutyDuration;
        /**
         * Price is an int, so fractional amounts cannot be held; this class fixes no currency or
         * unit.
         */
        private int outpatientPrice;
        /**
         * Online state is a string while onLineTime is a long; this class keeps no rule linking
         * the two.
         */
        private String onLineState;
        /**
         * Public with no getter or setter, unlike its neighbours, so it is read and written
         * directly as a field.
         */
        public long onLineTime;
        private List<GroupDocInfo.Data.GroupDoctor> groupDoctor;

        public long getDutyDuration() {
            return dutyDuration;
        }

        public void setDutyDuration(long dutyDuration) {
            this.dutyDuration = dutyDuration;
        }

        public int getOutpatientPrice() {
            return outpatientPrice;
        }

        public void setOutpatientPrice(int outpatientPrice) {
            this.outpatientPrice = outpatientPrice;
        }

        public String getOnLineState() {
            return onLineState;
        }

        public void setOnLineState(String onLineState) {
            this.onLineState = onLineState;
        }

        public List<GroupDocInfo.Data.GroupDoctor> getGroupDoctor() {
            return groupDoctor;
        }

        public void setGroupDoctor(List<GroupDocInfo.Data.GroupDoctor> groupDoctor) {
            this.groupDoctor = groupDoctor;
        }

        public static class GroupDoctor implements Serializable {
            private static final long serialVersionUID = 1L;

            private String onLineState;
            private String groupId;
            private String groupName;
            private long dutyDuration;
            /**
             * taskDuration exists only per group; the outer Data has no matching field.
             */
            private long taskDuration;
            private int outpatientPrice;
            public long onLineTime;

            public String getOnLineState() {
                return onLineState;
            }

            public void setOnLineState(String onLineState) {
                this.onLineState = onLineState;
            }

            public String getGroupId() {
                return groupId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public long getDutyDuration() {
                return dutyDuration;
            }

            public void setDutyDuration(long dutyDuration) {
                this.dutyDuration = dutyDuration;
            }

            public long getTaskDuration() {
                return taskDuration;
            }

            public void setTaskDuration(long taskDuration) {
                this.taskDuration = taskDuration;
            }

            public int getOutpatientPrice() {
                return outpatientPrice;
            }

            public void setOutpatientPrice(int outpatientPrice) {
                this.outpatientPrice = outpatientPrice;
            }
        }
    }
}
