/*
 * Wraps one private SharedPreferences file chosen by name, with typed get and set overloads for
 * String, long, int and boolean. Each setter commits synchronously, so the value is written before
 * the call returns. Each getter returns the given default when the key is absent.
 */
package com.bellalia.dgroupdoctor.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取的基类
 */
public class CommonSp {

	private SharedPreferences sp;

	public CommonSp(Context context, String spName) {
		sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setValue(String key, String value) {
		// commit() blocks the calling thread until written, and its success flag is dropped.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * Reading a key stored under another type makes SharedPreferences throw ClassCastException.
	 */
	public long getValue(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void setValue(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public int getValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void setValue(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public boolean getValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
