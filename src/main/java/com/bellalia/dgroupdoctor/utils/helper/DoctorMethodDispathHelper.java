/*
 * Answers the care-plan library's questions about the signed-in doctor. Session values such as
 * token, id, type, statuses and phone come straight from UserSp, each with a fallback default.
 * Profile fields are read from the User row that UserDao finds for the stored user id, so each
 * such getter does a fresh lookup and returns a default when no row exists.
 */
package com.bellalia.dgroupdoctor.utils.helper;

import android.app.Activity;

import com.bellalia.common.Cts;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in doctor, as the care-plan screens (healthplanlibrary, doctor side) read it: session
 * from UserSp, profile from the stored User.
 */
public class DoctorMethodDispathHelper implements DoctorHelper.MethodDispath {

    /**
     * Looks up by the id getUserId returns, which is "0" when none is stored; a null result makes
     * the profile getters fall back.
     */
    private User getUser() {
        return UserDao.getInstance().getUserByUserId(getUserId());
    }

    @Override
    public void LoginOutApp() {
        LoginHelper.broadcastLogout(Cts.getContext());
    }

    @Override
    public boolean isLogin() {
        // Logged in means a stored User row exists, not just a saved id;
        // PatientMethodDispathHelper checks only the id.
        return getUser() != null;
    }

    @Override
    public String getName() {
        User user = getUser();
        // Without a User row, the name comes from UserSp, or "" when none is saved there.
        return user == null ? UserSp.getInstance(Cts.getContext()).getName("") : user.getName();
    }

    @Override
    public String getTitle() {
        User user = getUser();
        return user == null ? "" : user.getTitle();
    }

    @Override
    public String getHeadPicFileName() {
        User user = getUser();
        return user == null ? "" : user.getHeadPicFileName();
    }

    @Override
    public String getToken() {
        return UserSp.getInstance(Cts.getContext()).getAccessToken("0");
    }

    @Override
    public String getUserId() {
        return UserSp.getInstance(Cts.getContext()).getUserId("0");
    }

    @Override
    public int getUserType() {
        // A stored type that is not a whole number yields 0, the same as the "0" default.
        try {
            return Integer.parseInt(UserSp.getInstance(Cts.getContext()).getUserType("0"));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public JumpHelper.AppType getAppType() {
        return JumpHelper.AppType.DOCTOR;
    }

    @Override
    public String getCompanyId() {
        User user = getUser();
        return user == null ? "" : user.getCompanyId();
    }

    @Override
    public String getHospital() {
        User user = getUser();
        return user == null ? "" : user.getHospital();
    }

    @Override
    public String getDepartments() {
        User user = getUser();
        return user == null ? "" : user.getDepartments();
    }

    @Override
    public List<String> getUserTag() {
        return new ArrayList<String>();
    }

    @Override
    public boolean isIdentification(boolean showProfile, Activity activity) {
        // Asks CommonUitls whether authentication is still pending. The dialog appears only when
        // the caller asks for it and the doctor is not identified, and the result is returned
        // either way.
        boolean identified = !CommonUitls.isNoAuthSuccess(activity);
        if (showProfile && !identified) {
            CommonUitls.showAuthDialog(activity);
        }
        return identified;
    }

    @Override
    public void updateCheckProject(List<DiseaseType> datas) {
        // Stores the list under the "SelectAttention" cache key, the same key the patient-side
        // helper writes.
        CacheManager.writeObject(datas, "SelectAttention");
    }

    @Override
    public String getHospitalStatus() {
        return UserSp.getInstance(Cts.getContext()).getHospitalStatus("0");
    }

    @Override
    public String getStatus() {
        return UserSp.getInstance(Cts.getContext()).getStatus("0");
    }

    @Override
    public String getPatientId() {
        return null;
    }

    @Override
    public String getPatientTarget(ChatGroupPo groupPo) {
        // Returns the id of the patient member found for the chat group, or null when there is
        // none.
        GroupInfo2Bean.Data.UserInfo target = ChatActivityUtilsV2.getPatientTarget(groupPo);
        return target == null ? null : target.id;
    }

    @Override
    public String getTelephone() {
        return UserSp.getInstance(Cts.getContext()).getTelephone("");
    }
}
