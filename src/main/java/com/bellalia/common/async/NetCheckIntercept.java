/*
 * Checks server result codes before async callbacks run and, for three codes, dismisses any
 * progress dialog and may open the logout alert screen. The Object overload unwraps a BaseResponse
 * and passes its code and message to the String overload. The result is true only when one of the
 * three codes matched, whether or not an alert was shown.
 */
package com.bellalia.common.async;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.AppManager;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.ui.LoginOutAlertActivity;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ProgressDialogUtil;

public class NetCheckIntercept {
    public  static boolean onIntercept(Object obj) {//所有异步回调在之前拦截code信息
        // Any other input, including null, is never intercepted and returns false.
        if (null != obj && obj instanceof BaseResponse) {
            BaseResponse res = (BaseResponse) obj;
            String code = res.getResultCode();
            String msg = res.getResultMsg();
            return onIntercept(code, msg);
        }
        return false;
    }


    public  static boolean onIntercept(String resultCode, String resultMsg) {//所有异步回调在之前拦截code信息
        boolean retode = false;
        // String concatenation turns a null code into "null", so the switch never throws and a
        // null code simply returns false.
        switch ("" + resultCode) {
            case "1030103":
            case "1030102":
            case "1030101":

                // Code 1030103 makes the alert non-cancelable; 1030101 and 1030102 leave it
                // cancelable.
                boolean cacelAble = true;
                if ("1030103".equals("" + resultCode)) {
                    cacelAble = false;
                }

                // The loop body runs once; break leaves it early when no alert should be shown,
                // and both paths set the result to true.
                while (true) {
                    // Falls back to the application context when no activity is current. The
                    // progress dialog is dismissed only when the current screen is a
                    // BellaLiaBaseActivity.
                    Context activity = AppManager.getAppManager().currentActivity();
                    if (null == activity) {
                        activity = BellaLiaApplication.getUniqueInstance();
                    }
                    if (activity instanceof BellaLiaBaseActivity) {
                        ProgressDialogUtil.dismiss(((BellaLiaBaseActivity) activity).mDialog);
                    }
                    // The package name of the current context decides whether the alert is
                    // suppressed.
                    String PackageName = activity.getPackageName();
                    boolean isLogin = JumpHelper.method.isLogin();
                    boolean isMedicalcircle = TextUtils.equals(PackageName, "com.bellalia.medicalcircle");
                    boolean isDgroupdoctorcompany = TextUtils.equals(PackageName, "com.bellalia.dgroupdoctorcompany");
                    //医生圈未登录或企业app 不弹出提示框
                    if ((isMedicalcircle && !isLogin) || isDgroupdoctorcompany) {//企业app
                        // A suppressed alert still counts as intercepted.
                        retode = true;
                        break;
                    }
                    LoginOutAlertActivity.openUi(activity, resultMsg, cacelAble);
                    retode = true;
                    break;
                }
        }
        return retode;
    }
}
