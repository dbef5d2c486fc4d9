/*
 * Runs a caller-supplied query on the loader's background thread and returns its list of session
 * records; with no listener set, the result is null.
 */
package com.bellalia.im.db.dao;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.bellalia.im.db.entity.SessionMessageDB;

import java.util.List;

public class SessionMessageLoder extends AsyncTaskLoader<List<SessionMessageDB>> {

	private Listener mListener;

	public SessionMessageLoder(Context context, Listener listener) {
		super(context);
		this.mListener = listener;
	}

	@Override
	public List<SessionMessageDB> loadInBackground() {
		if (mListener != null) {
			return mListener.query();
		}
		return null;
	}

	public interface Listener {
		List<SessionMessageDB> query();
	}

}
