/*
 * Groups callback contracts for patient check-in screens: the check-in order setting (read and
 * modify, with a type value), the check-in list (initial and changed data), and one check-in's
 * detail (load, and a state change with a process value). Each reports errors through onFailed.
 */
package com.bellalia.dgroupdoctor.utils;

import java.util.List;

public interface PatientCheckInListener {

    /**
     * 病人签到的顺序设置
     */
    public interface CheckInSetting {
        /**
         * 网络成功
         */
        void getCheckInSetting(int type);

        void onFailed(String msg);

        void modifyCheckInSetting(boolean success, int type);

    }

    /**
     * 病人签到列表
     */
    public interface CheckInList {
        void onListData(List<com.bellalia.dgroupdoctor.entity.CheckInList> list);

        void onChangeList(List<com.bellalia.dgroupdoctor.entity.CheckInList> list);

        void onFailed(String msg);
    }

    /**
     * 病人签到详情
     */
    public interface CheckInDetail {
        /**
         * 网络成功
         */
        void loadData(com.bellalia.dgroupdoctor.entity.CheckInDetail detail);

        void changeState(boolean success,int process);

        void onFailed(String msg);
    }

}
