/*
 * Caches the community home program list as one JSON string in the "Community" preferences, keyed
 * by the community API base URL, together with a second string of the cached item ids joined by
 * "###". Saving stamps each item with the current time, which the repository later reads to decide
 * whether the cache has expired. The static id check reads the id string without needing an
 * instance.
 */
package com.bellalia.community.data.impl.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.community.data.CommunityHomeSource;
import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.List;

public class CmmHomeLocalImpl implements CommunityHomeSource {
	private SharedPreferences sp = Cts.getContext()
			.getSharedPreferences("Community", Context.MODE_PRIVATE);
	@Override
	public void getProgramData(CallBack callBack) {
		String strData = sp.getString("programdata" + Cts.API_BASE_COMMUNITY_URL, null);
		List<CommunityHomeResult.Data> data = JSON.parseArray(strData, CommunityHomeResult.Data.class);
		callBack.call(data);
	}
	
	@Override
	public void saveProgramData(List<CommunityHomeResult.Data> datas) {
		// A null list is ignored, so the previous cache stays; null items are skipped for the time
		// stamp and id string but still written in the JSON.
		if(datas != null){
			long curTime = System.currentTimeMillis();
			StringBuilder mProgramIds = new StringBuilder();
			for (CommunityHomeResult.Data data : datas) {
				if(data != null){					
					data.setSaveTime(curTime);
					// For ids 5 and 7 the string becomes "5###7###", so isContainId searches
					// "###5###7###".
					mProgramIds.append(data.getId()).append("###");
				}
			}
			sp.edit().putString("programdata" + Cts.API_BASE_COMMUNITY_URL, JSON.toJSONString(datas)).commit();
			sp.edit().putString("programdataIds" + Cts.API_BASE_COMMUNITY_URL, mProgramIds.toString()).commit();
		}
	}
	
	/**判断当前项目ID是否已经缓存 
	 * @param id
	 * @return
	 */
	public static boolean isContainId(String id){
		SharedPreferences sp = Cts.getContext()
				.getSharedPreferences("Community", Context.MODE_PRIVATE);
		String str = sp.getString("programdataIds" + Cts.API_BASE_COMMUNITY_URL, "");
		// Each id is matched whole, bounded by the "###" separators on both sides.
		return ("###" + str).contains("###" + StringUtils.unNullString(id) + "###");
		
	}

}
