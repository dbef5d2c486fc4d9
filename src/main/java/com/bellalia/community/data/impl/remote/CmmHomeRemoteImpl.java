/*
 * Fetches the community home program list over the network and routes each answer back to the
 * caller that asked for it. Each call takes the next number from a counter as its request code,
 * saves the callback under that code in a sparse array and starts the task with this object as
 * listener. The task runs the HTTP fetch, then success or failure looks the code up, drops the
 * entry and calls the callback once.
 */
package com.bellalia.community.data.impl.remote;

import android.util.SparseArray;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.HttpException;
import com.bellalia.community.data.CommunityHomeSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.List;

public class CmmHomeRemoteImpl implements CommunityHomeSource,OnDataListener {
	private int curRequest = 0;
	private SparseArray<CallBack> mCallBacks = new SparseArray<CommunityHomeSource.CallBack>();
	
	@Override
	public void getProgramData(CallBack callBack) {
		// The callback is stored before the request starts, so the listener can look it up by
		// code. Entries are removed from the map once the request completes.
		mCallBacks.put(curRequest, callBack);
		AsyncTaskManager.getInstance(Cts.getContext()).request(curRequest++, this);
	}

	@Override
	public void saveProgramData(List<CommunityHomeResult.Data> datas) {
		
	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		return new CommunityAction(Cts.getContext()).getHomeProgramData();
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		CallBack callBack = mCallBacks.get(requestCode);
		mCallBacks.remove(requestCode);
		if(callBack != null){
			// Any result that is not a CommunityHomeResult reaches the caller as null, the same as
			// a failure.
			if(result instanceof CommunityHomeResult)
				callBack.call(((CommunityHomeResult)result).getData());
			else
				callBack.call(null);
			
		}
	}

	@Override
	public boolean onIntercept(int requestCode, Object result) {
		return false;
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		CallBack callBack = mCallBacks.get(requestCode);
		mCallBacks.remove(requestCode);
		if(callBack != null){
			callBack.call(null);
		}
	}

}
