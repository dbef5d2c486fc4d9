package com.bellalia.community.data;

import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.List;

/**
 * Source of the community columns (local cache or network).
 */
public interface CommunityHomeSource {

    void getProgramData(CallBack callBack);

    void saveProgramData(List<CommunityHomeResult.Data> datas);

    interface CallBack {
        void call(List<CommunityHomeResult.Data> datas);
    }
}
