/*
 * Serves the patient-side care-plan library from the same UserSp session the doctor side reads,
 * and reports the app as the doctor app. Both list callbacks store the chosen disease types under
 * the "SelectAttention" cache key, and no patient id is supplied.
 */
package com.bellalia.dgroupdoctor.utils.helper;

import com.bellalia.common.Cts;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.healthplanlibrary.patient.PatientHelper;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;

import java.util.List;

/**
 * The session as the patient-side care-plan screens (healthplanlibrary, patient side) read it;
 * in this app the logged-in user is the doctor.
 */
public class PatientMethodDispathHelper implements PatientHelper.MethodDispath {

    @Override
    public void AttentionSearchActivity(List<DiseaseType> expertise) {
        // Overwrites whatever list was cached before; updateCheckProject below does the same.
        CacheManager.writeObject(expertise, "SelectAttention");
    }

    @Override
    public void updateCheckProject(List<DiseaseType> expertise) {
        CacheManager.writeObject(expertise, "SelectAttention");
    }

    @Override
    public void LoginOutApp() {
        LoginHelper.broadcastLogout(Cts.getContext());
    }

    @Override
    public boolean isLogin() {
        // Logged in means a user id other than the "0" default is saved, with no check for a
        // stored profile.
        return !"0".equals(getUserId());
    }

    @Override
    public String getToken() {
        return UserSp.getInstance(Cts.getContext()).getAccessToken("0");
    }

    @Override
    public String getTelephone() {
        return UserSp.getInstance(Cts.getContext()).getTelephone("");
    }

    @Override
    public String getUserId() {
        return UserSp.getInstance(Cts.getContext()).getUserId("0");
    }

    @Override
    public JumpHelper.AppType getAppType() {
        return JumpHelper.AppType.DOCTOR;
    }

    @Override
    public int getUserType() {
        // A type that does not parse as an integer yields 0.
        try {
            return Integer.parseInt(UserSp.getInstance(Cts.getContext()).getUserType("0"));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getPatientId() {
        return null;
    }
}
