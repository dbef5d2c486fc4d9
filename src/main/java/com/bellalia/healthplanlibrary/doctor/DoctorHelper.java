/*
 * Gives library code one static hook into the host app. The host calls init with an implementation
 * of MethodDispath, and other code then reads session, identity, hospital and navigation data
 * through the static method field. Until init runs, method is null, so a call such as
 * DoctorHelper.method.getUserId() made earlier throws NullPointerException.
 */
package com.bellalia.healthplanlibrary.doctor;

import android.app.Activity;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;
import com.bellalia.imsdk.db.po.ChatGroupPo;

import java.util.List;

public class DoctorHelper
{
    public interface MethodDispath
    {
        /**
         * 退出登录
         */
        public void LoginOutApp();

        public boolean isLogin();

        public String getName();

        public String getTitle();

        public String getHeadPicFileName();

        public String getToken();

        public String getUserId();

        public int getUserType();
        
        public JumpHelper.AppType getAppType();
        
        public String getCompanyId();

        public String getHospital();
        
        public String getDepartments();
        
        public List<String> getUserTag();
        
        public boolean isIdentification(boolean showProfile,Activity activity);

        public void updateCheckProject(List<DiseaseType> datas);

        public String getHospitalStatus();

        public String getStatus();

        public String getPatientId();
        /**
         * 聊天模块跳转 患者主页面
         */
        public String getPatientTarget(ChatGroupPo groupPo);
        
        public String getTelephone();
    }

    /**
     * Shared by every caller; each init call replaces it, so the last call wins.
     */
    public static MethodDispath method;
     
    public static void init(MethodDispath mMethod)
    {
        method = mMethod;
    }
}
