/*
 * Serves community home program data cache-first: the local source answers first, and its list is
 * handed on when not null, then a network load runs if the static flag still marks the cache stale
 * or the cached items have expired. A non-empty network result clears that flag and is written
 * back through the local source, so a caller can get two callbacks, cached data first and fresh
 * data after.
 */
package com.bellalia.community.data.impl;

import com.bellalia.common.utils.Logger;
import com.bellalia.community.data.CommunityHomeSource;
import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.List;

public class CmmHomeRepertory implements CommunityHomeSource {
	public static boolean isCacheOutOfTime = true;
	private CommunityHomeSource mLocal;
	private CommunityHomeSource mRemote;
	public CmmHomeRepertory(CommunityHomeSource local,CommunityHomeSource remote){
		mLocal = local;
		mRemote = remote;
	}

	@Override
	public void getProgramData(final CallBack callBack) {
		mLocal.getProgramData(new CallBack() {

			@Override
			public void call(List<CommunityHomeResult.Data> datas) {
				if(datas != null){
					callBack.call(datas);
				}
				if(isCacheOutOfTime || isOutOfDate(datas)){
					loadDataFromNet(callBack);
				}

			}
		});
	}
	
	/**从网络加载数据
	 * @param callBack
	 */
	private void loadDataFromNet(final CallBack callBack) {
		Logger.d("CmmHomeRepertory", "loadDataFromNet" + ": 从网络加载");
		mRemote.getProgramData(new CallBack() {
			
			@Override
			public void call(List<CommunityHomeResult.Data> datas) {
				if(datas != null && !datas.isEmpty()){
					isCacheOutOfTime = false;
					mLocal.saveProgramData(datas);
				}
				callBack.call(datas);
			}
		});
	}

	@Override
	public void saveProgramData(List<CommunityHomeResult.Data> datas) {
		
	}
	
	/**
	 * A null or empty list counts as expired; otherwise only the first item's save time is
	 * checked, e.g. saved at 1,000 ms it goes stale once the clock passes 3,601,000 ms.
	 */
	private boolean isOutOfDate(List<CommunityHomeResult.Data> datas){
		//数据失效，重新从服务器加载
		return datas != null && !datas.isEmpty() ? System.currentTimeMillis() > datas.get(0).getSaveTime() + 60 * 60 * 1000 : true;
	}

}
