/*
 * Supplies the medicine library with host-app services through CallApplicationInterface. These are
 * the server address, session token, user id and package name in a string map, an ORMLite DAO for
 * illness records, IM polling pause and resume, logout, and update and loading-dialog handling.
 * The map is rebuilt on every getInterfaceMaps call, so it reflects the current environment and
 * stored account values at that moment. Illness DAOs are created per call but share one lazily
 * opened SQLiteHelper.
 */
package com.bellalia.meidecine;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellalia.common.AppConfig;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.dgroupdoctor.ConstantsApp;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.db.SQLiteHelper;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.CallApplicationInterface;
import com.bellalia.medicine.common.utils.DrugRemind;
import com.bellalia.medicine.common.utils.IllEntity;
import com.bellalia.mediecinelibraryrealize.activity.BaseActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.sql.SQLException;
import java.util.HashMap;

public class Configs implements CallApplicationInterface {
	
	HashMap<String, String> maps;
	@Override
	public HashMap<String, String> getInterfaceMaps() {
		maps = new HashMap<String, String>();
		String ip = AppConfig.getEnvi(DApplication.getInstance(),
				AppConfig.proEnvi);
		// An address containing https gets "/web/api" appended directly. Any other address gets
		// ":80/web/api", which pins the port to 80.
		if(ip.contains("https")){
			maps.put("url", ip + "/web/api");
			maps.put("ip", ip);
		}else{ 
			maps.put("url", ip + ":80/web/api");
			maps.put("ip", ip);
		}
		// 放入Session
		maps.put("session", UserSp.getInstance(DApplication.getInstance())
				.getAccessToken(""));
		// 放入用户id
		maps.put("userid",
				UserSp.getInstance(DApplication.getInstance()).getUserId(""));
		String packageName = DApplication.getInstance().getPackageName();
		maps.put("packagename", packageName);
		return maps;
	}
	
	@Override
	public Bitmap getBitmap(String icpath) {
		return null;
	}
	
	public Object getInterfacedb() {
		return SQLiteHelper.getHelper(DApplication.getInstance());
	}
	

	@Override
	public Dao<Alarm, Integer> getInterfacedbAlarm() {
		return null;
	}


	@Override
	public Dao<DrugRemind, Integer> getInterfacedbDrugRemind() {
		return null;
	}

	@Override
	public Dao<IllEntity, Integer> getInterfaceIllEntity() {
		Dao<IllEntity, Integer> dao = null;
		try {
			// A new DAO is built on each call. If creation throws SQLException, the trace is
			// printed and null is returned, so callers must handle null.
			dao = DaoManager.createDao(getIllHelper()
					.getConnectionSource(), IllEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dao;
	}

	private static SQLiteHelper illHelper;

	/**
	 * Synchronized so that concurrent first calls open only one helper, which then stays in the
	 * static field for the life of the process.
	 */
	private static synchronized SQLiteHelper getIllHelper() {
		if (illHelper == null) {
			illHelper = OpenHelperManager.getHelper(
					DApplication.getInstance(), SQLiteHelper.class);
		}
		return illHelper;
	}

	@Override
	public void resumeIm() {
		ImPolling.getInstance().onResume();
		
	}

	@Override
	public void pauseIm() {
		ImPolling.getInstance().onPause();

	}

	@Override
	public int startLoginActivity(Context mContext) {
		// Logs the user out through ConstantsApp and always reports 0.
		ConstantsApp.LoginOutApp(mContext);
		return 0;
	}

	@Override
	public void showUpdateDilog(Context context, String Url) {
		CommonUiTools.getInstance().appVersionUpdate(context, Url);
		// Closes any loading dialog once the update prompt has been requested.
		closeDialog(context);
	}

	@Override
	public void closeDialog(Context context) {
		// Null contexts, and contexts that are neither of the two BaseActivity types, are ignored.
		// The two classes are separate, so each needs its own cast.
		if(context != null){
			if(context instanceof BaseActivity){
				BaseActivity a = (BaseActivity) context;
				a.closeLoadingDialog();
			}else if(context instanceof com.bellalia.mediecinelibraryrealizedoctor.activity.BaseActivity){
				com.bellalia.mediecinelibraryrealizedoctor.activity.BaseActivity a = (com.bellalia.mediecinelibraryrealizedoctor.activity.BaseActivity) context;
				a.closeLoadingDialog();
			}
		}
		
	}

}
