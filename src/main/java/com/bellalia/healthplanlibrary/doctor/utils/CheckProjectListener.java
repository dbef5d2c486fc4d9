/*
 * Groups two callback interfaces for check items: SetCheckProject receives suggested check
 * targets, a commit outcome and failure text, while CheckProject receives a patient's detail data
 * or failure text.
 */
package com.bellalia.healthplanlibrary.doctor.utils;

import com.bellalia.healthplanlibrary.doctor.http.bean.CheckSuggestItemResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.PateintDetailBean;

import java.util.List;

public interface CheckProjectListener {
    /**
     * 设置检查项目
     */
    public interface SetCheckProject {
        void loadCheckTarget(List<CheckSuggestItemResponse.DataBean> list);

        void commitCheckProject(boolean success);

        void onFailed(String msg);
    }


    /**
     * 获取检查项目
     */
    public interface CheckProject {
        void getCheckProject(PateintDetailBean.DataBean data);

        void onFailed(String msg);
    }
}
