/*
 * Process-wide list of the hospital and department picker screens. Each screen registers itself
 * with addActivity, and exit finishes every screen still open at once and empties the list.
 */
package com.bellalia.healthplanlibrary.doctor.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录选择医院/科室等多级页面，选择完成后一并关闭
 */
public class ExitSelHospital {

	private static ExitSelHospital instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitSelHospital() {
	}

	/**
	 * Created lazily without locking, so call it from one thread only, normally the main thread.
	 */
	public static ExitSelHospital getInstance() {
		if (instance == null) {
			instance = new ExitSelHospital();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Removes entries that are already finishing before adding the new one, so finished
		// screens do not pile up in the list.
		Iterator<Activity> iterator = activityList.iterator();
		while (iterator.hasNext()) {
			Activity recorded = iterator.next();
			if (recorded == null || recorded.isFinishing()) {
				iterator.remove();
			}
		}
		activityList.add(activity);
	}

	/**
	 * 关闭所有记录的页面
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
