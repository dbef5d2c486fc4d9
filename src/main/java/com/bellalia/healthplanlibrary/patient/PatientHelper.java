/*
 * Holds one static callback object through which the library's screens reach the host app for
 * login state, token, user ids, app type, logout and for handing back chosen check items. Callers
 * use method without a null check, so init must run first.
 */
package com.bellalia.healthplanlibrary.patient;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;

import java.util.List;

public class PatientHelper {
	public static MethodDispath method;
	 
	public static void init(MethodDispath mMethod){
		method =mMethod;
	}
	public interface MethodDispath {
		public void AttentionSearchActivity(List<DiseaseType> expertise);

		public void updateCheckProject(List<DiseaseType> expertise);

		public void LoginOutApp();

		public boolean isLogin();

		public String getToken();

		public String getTelephone();

		public String getUserId();

		public JumpHelper.AppType getAppType();

		public int getUserType();

		public String getPatientId();
	}
}
