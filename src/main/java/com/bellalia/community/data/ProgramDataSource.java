/*
 * Pairs a read and a save for each of a column's three lists: banners, top list and topic pages,
 * the topic calls being keyed by page and page size. setData returns the source itself, so it can
 * be chained straight into a read.
 */
package com.bellalia.community.data;

import com.bellalia.community.model.results.BannerResult;
import com.bellalia.community.model.results.RecomendResult;
import com.bellalia.community.model.results.TopicResult;

import java.util.List;

/**
 * Source of one column's banners, top list and topic pages; setData picks the column and user.
 */
public interface ProgramDataSource {

    void refresh();

    void getBanners(CallBack<BannerResult.Data> callBack);

    void getToplist(CallBack<RecomendResult.DataBean> callBack);

    void getTopic(int page, int pageSize, CallBack<TopicResult.PageDataBean> callBack);

    void saveBanners(List<BannerResult.Data> datas);

    void saveToplist(List<RecomendResult.DataBean> datas);

    void saveTopic(int page, int pageSize, List<TopicResult.PageDataBean> datas);

    void delteTopic(TopicResult.PageDataBean data);

    ProgramDataSource setData(String columnId, String userId);

    interface CallBack<T> {
        /**
         * One callback shape serves all three lists: resultCode and msg carry the outcome beside
         * the list.
         */
        void callBacl(int resultCode, String msg, List<T> datas);
    }
}
