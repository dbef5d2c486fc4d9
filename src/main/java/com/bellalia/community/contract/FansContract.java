/*
 * Pairs the follow/fans list screen with its presenter: initData takes the starting intent,
 * loadListData asks for a page by index and size, and each page returns through
 * onFansAndAttentionList with a success flag.
 */
package com.bellalia.community.contract;

import android.content.Intent;
import android.widget.TextView;

import com.bellalia.community.model.results.FansResult;

/**
 * The users I follow (type 1) or my fans (type 2).
 */
public interface FansContract {

    interface View extends BaseView<Presenter> {

        void onFansAndAttentionList(boolean isSuccess, FansResult.DataBean dataBean);

        void setTopTitle(int type);
    }

    interface Presenter extends BasePresenter {

        void initData(Intent intent);

        void loadListData(int current, int size);

        void showNoData(TextView txt);
    }
}
