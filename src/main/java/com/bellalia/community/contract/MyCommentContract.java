/*
 * Serves two reply lists from one presenter: every load, reset, read and delete carries the type
 * that selects the list. The presenter keeps one list per type, which getDataMap returns and
 * resetDataMap resets, and deletions report back through isDelete with the type.
 */
package com.bellalia.community.contract;

import android.os.Bundle;

import com.bellalia.community.model.results.MyCommentResult;

import java.util.List;

/**
 * My replies (type 0) and the replies to me (type 1).
 */
public interface MyCommentContract {

    interface View extends BaseView<Presenter> {

        void getListData(boolean succ, MyCommentResult.DataBean data);

        void isDelete(boolean succ, String msg, int type);
    }

    interface Presenter extends BasePresenter {

        void initData(Bundle bundle);

        void loadListData(int page, int size, int type);

        void resetDataMap(int type);

        List<MyCommentResult.DataBean.PageDataBean> getDataMap(int type);

        void deleteComment(MyCommentResult.DataBean.PageDataBean bean, int type);
    }
}
