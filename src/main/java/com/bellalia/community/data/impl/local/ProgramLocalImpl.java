/*
 * Stores banners, top lists and topic pages as JSON strings in the "Community" preferences, keyed
 * by the column id and user id given to setData, so setData must run first; before it both ids
 * join the key as the text "null". Reads report code 1 with the parsed list when something was
 * cached and 0 otherwise, which is the code the repository receives after a failed network load.
 */
package com.bellalia.community.data.impl.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.Cts;
import com.bellalia.community.data.ProgramDataSource;
import com.bellalia.community.model.results.BannerResult;
import com.bellalia.community.model.results.RecomendResult;
import com.bellalia.community.model.results.TopicResult;

import java.util.List;

public class ProgramLocalImpl implements ProgramDataSource {
	private SharedPreferences sp = Cts.getContext()
			.getSharedPreferences("Community", Context.MODE_PRIVATE);
	private String columnId;
	private String userId;
	@Override
	public void refresh() {
		
	}
	@Override
	public void getBanners(CallBack<BannerResult.Data> callBack) {
		String strData = sp.getString(columnId + "banner" + userId, null);
		List<BannerResult.Data> data = JSON.parseArray(strData, BannerResult.Data.class);
		callBack.callBacl(data == null ? 0 : 1, "local", data);
	}
	@Override
	public void getToplist(CallBack<RecomendResult.DataBean> callBack) {
		String strData = sp.getString(columnId + "toplist" + userId, null);
		List<RecomendResult.DataBean> data = JSON.parseArray(strData, RecomendResult.DataBean.class);
		callBack.callBacl(data == null ? 0 : 1, "local", data);
	}
	@Override
	public void getTopic(int page,int pageSize,CallBack<TopicResult.PageDataBean> callBack) {
		// Only the page number enters the key, e.g. column "c1", page 2 and user "u9" give
		// "c1topicpage2u9"; page size plays no part.
		String strData = sp.getString(columnId + "topicpage" + page + userId, null);
		List<TopicResult.PageDataBean> data = JSON.parseArray(strData, TopicResult.PageDataBean.class);
		// Reports 0 when the page was never cached and 1 otherwise.
		callBack.callBacl(data == null ? 0 : 1, "local", data);
	}
	@Override
	public void saveBanners(List<BannerResult.Data> datas) {
		sp.edit().putString(columnId + "banner" + userId, JSON.toJSONString(datas)).commit();
	}
	@Override
	public void saveToplist(List<RecomendResult.DataBean> datas) {
		sp.edit().putString(columnId + "toplist" + userId, JSON.toJSONString(datas)).commit();
	}
	/**
	 * Writing page 2 also puts null under the page 3 key, which removes that entry in
	 * SharedPreferences, so an older next page is not served after this page changes; pages beyond
	 * the next one are left as they are.
	 */
	@Override
	public void saveTopic(int page,int pageSize,List<TopicResult.PageDataBean> datas) {
		//删除下一页已经存储的数据
		sp.edit().putString(columnId + "topicpage" + page + userId, JSON.toJSONString(datas))
		.putString(columnId + "topicpage" + (page + 1) + userId, null).commit();
	}
	@Override
	public void delteTopic(TopicResult.PageDataBean data) {
		
	}
	@Override
	public ProgramDataSource setData(String groupId, String id) {
		this.columnId = groupId;
		this.userId = id;
		return this;
	}

}
