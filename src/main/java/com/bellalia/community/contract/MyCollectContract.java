/*
 * Links the collected-topics screen with its presenter: pages arrive through getMyListData, and
 * delete(topicId) answers through isDelete carrying the same topicId so the view can match the
 * row.
 */
package com.bellalia.community.contract;

import com.bellalia.community.model.results.IsDeleteResult;
import com.bellalia.community.model.results.TopicResult;

/**
 * My collected topics.
 */
public interface MyCollectContract {

    interface View extends BaseView<Presenter> {

        void getMyListData(boolean isSuccess, TopicResult.DataBean dataBean);

        void isDelete(String topicId, IsDeleteResult result);
    }

    interface Presenter extends BasePresenter {

        void initData();

        void loadListData(int page, int size);

        void delete(String topicId);
    }
}
