/*
 * Drives one column's feed: initData receives the column, and banners, the top list and topic
 * pages reach the view through separate update calls. The presenter handles refresh, load-more and
 * item deletion; the view exposes the topics it shows through getShowTopcData, can be told to
 * start an automatic refresh, and accepts setAllowLoadMore to switch paging on or off.
 */
package com.bellalia.community.contract;

import com.bellalia.community.model.results.BannerResult;
import com.bellalia.community.model.results.CommunityHomeResult;
import com.bellalia.community.model.results.RecomendResult;
import com.bellalia.community.model.results.TopicResult;

import java.util.List;

/**
 * One column's feed: banners, top list and pages of topics.
 */
public interface ProgramContract {

    interface View extends BaseView<Presenter> {

        void updateBanner(List<BannerResult.Data> datas);

        void updateTopList(List<RecomendResult.DataBean> datas);

        void updateTpociList(List<TopicResult.PageDataBean> datas);

        List<TopicResult.PageDataBean> getShowTopcData();

        void startAutoRefresh();

        void onReshComple(List<TopicResult.PageDataBean> datas);

        void setAllowLoadMore(boolean allow);
    }

    interface Presenter extends BasePresenter {

        void initData(CommunityHomeResult.Data data);

        void onLoadMoreTopicList();

        void onRefresh();

        void onItemDelete(TopicResult.PageDataBean data);
    }
}
