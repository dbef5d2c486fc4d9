/*
 * Connects a user's homepage screen to its presenter: initData reads the starting intent,
 * onHomepager receives the profile, attentionState asks for a follow change whose outcome returns
 * through setAttentionState with a message, and loadListData pages the user's topics into
 * getMyListData. The presenter is also handed the no-data view and the consult row with the list,
 * so it decides what they show.
 */
package com.bellalia.community.contract;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.community.model.PersonModel;
import com.bellalia.community.model.results.TopicResult;

/**
 * A user's community homepage: the profile, follow state and the user's topics.
 */
public interface HomepageContract {

    interface View extends BaseView<Presenter> {

        void onHomepager(boolean isSuccess, PersonModel data);

        void setAttentionState(int hasFollow, boolean isSuccess, String message);

        void getMyListData(boolean isSuccess, TopicResult.DataBean dataBean, boolean isLocal);
    }

    interface Presenter extends BasePresenter {

        void initData(Intent intent);

        void attentionState(int hasFollow);

        void loadListData(int page, int size);

        void showNoDataView(LinearLayout noDataView);

        void isShowConsult(RelativeLayout consult_rl, int userType, NoScrollerListView listview);
    }
}
