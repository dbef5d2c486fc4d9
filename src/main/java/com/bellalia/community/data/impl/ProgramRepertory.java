/*
 * Combines a local and a remote program source, asking the network first for banners, top lists
 * and topic pages and falling back to the local cache whenever the remote result code is not 1.
 * Saves and deletes go only to the local source. setData forwards the same group and id to both
 * sources and returns this, so it can be chained ahead of the reads.
 */
package com.bellalia.community.data.impl;

import com.bellalia.community.data.ProgramDataSource;
import com.bellalia.community.data.impl.local.ProgramLocalImpl;
import com.bellalia.community.data.impl.remote.ProgramRemoteImpl;
import com.bellalia.community.model.results.BannerResult;
import com.bellalia.community.model.results.RecomendResult;
import com.bellalia.community.model.results.TopicResult;

import java.util.List;

public class ProgramRepertory implements ProgramDataSource {

	private ProgramDataSource mLocal;
	private ProgramDataSource mRemote;
	private boolean isCacheDirty;
	public ProgramRepertory() {
		mLocal = new ProgramLocalImpl();
		mRemote = new ProgramRemoteImpl(mLocal);
	}
	@Override
	public void refresh() {
		isCacheDirty = true;
	}
	
	/**
	 * 返回当前网络正确数据源
	 * @return
	 */
	private ProgramDataSource getCurSource(){
		
		return mRemote;
	}
	@Override
	public void getBanners(final CallBack<BannerResult.Data> callBack) {
		mRemote.getBanners(new CallBack<BannerResult.Data>() {
			
			@Override
			public void callBacl(int resultCode, String msg, List<BannerResult.Data> banners) {
				// Code 1 means success; any other code discards the remote list and message and
				// answers from the local cache instead, whose own code is 1 for cached data and 0
				// for none.
				if(resultCode == 1)
					callBack.callBacl(resultCode, msg, banners);
				else{
					mLocal.getBanners(callBack);					
				}
					
				
			}
		});
		
	}

	@Override
	public void getToplist(final CallBack<RecomendResult.DataBean> callBack) {
		mRemote.getToplist(new CallBack<RecomendResult.DataBean>() {

			@Override
			public void callBacl(int resultCode, String msg, List<RecomendResult.DataBean> toplist) {
				if(resultCode == 1)
					callBack.callBacl(resultCode, msg, toplist);
				else{
					mLocal.getToplist(callBack);					
				}
				
			}
		});
		
	}

	@Override
	public void getTopic(final int page,final int pageSize, final CallBack<TopicResult.PageDataBean> callBack) {
		mRemote.getTopic(page,pageSize, new CallBack<TopicResult.PageDataBean>() {
			
			@Override
			public void callBacl(int resultCode, String msg, List<TopicResult.PageDataBean> infos) {
				if(resultCode == 1)
					callBack.callBacl(resultCode, msg, infos);
				else{
					// The same page and page size are passed on to the cache, which keys topic
					// pages by page number only.
					mLocal.getTopic(page,pageSize,callBack);					
				}
				
			}
		});
	}
	
	@Override
	public void saveBanners(List<BannerResult.Data> datas) {
		mLocal.saveBanners(datas);
	}

	@Override
	public void saveToplist(List<RecomendResult.DataBean> datas) {
		mLocal.saveToplist(datas);
	}

	@Override
	public void saveTopic(int page,int pageSize,List<TopicResult.PageDataBean> datas) {
		mLocal.saveTopic(page,pageSize,datas);
	}
	@Override
	public void delteTopic(TopicResult.PageDataBean data) {
		mLocal.delteTopic(data);
	}
	@Override
	public ProgramDataSource setData(String groupId, String id) {
		// Both sources get the ids before any read, since the local cache builds every storage key
		// from them.
		mLocal.setData(groupId,id);
		mRemote.setData(groupId,id);
		return this;
		
	}

}
