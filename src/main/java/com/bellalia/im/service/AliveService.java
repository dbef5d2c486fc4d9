/*
 * A started service that only logs the application instance when it is created and each time it is
 * started; binding is refused.
 */
package com.bellalia.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bellalia.common.utils.Logger;
import com.bellalia.dgroupdoctor.DApplication;

public class AliveService extends Service {

	private static final String TAG = "AliveService";

	@Override
	public IBinder onBind(Intent intent) {
		// Any bind request fails here, so clients can only reach this service through
		// startService.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.e(TAG, "on create,app:"+ DApplication.getInstance().toString());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.e(TAG, "on start,app:"+ DApplication.getInstance().toString());
		return super.onStartCommand(intent, flags, startId);
	}
}
