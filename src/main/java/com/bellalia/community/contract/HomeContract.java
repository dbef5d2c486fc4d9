/*
 * Splits the community home between view and presenter: the view shows the column list through
 * refreshProgram, switches tabs with pageSelect and navigates with jump, while the presenter
 * receives creation, page-scroll and publish-click events. pageSelectFromOutSide takes a Bundle so
 * a tab can be chosen from outside.
 */
package com.bellalia.community.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.List;

/**
 * Community home: the column tabs and the publish button.
 */
public interface HomeContract {

    interface View extends BaseView<Presenter> {

        void refreshProgram(List<CommunityHomeResult.Data> result);

        void updatePublishButton(boolean visible, float alpha);

        void jump(Intent intent);

        void pageSelect(int position);
    }

    interface Presenter extends BasePresenter {

        void onViewCreate();

        void onPageChange(int position, float positionOffset, boolean select);

        void onPublishClick(Context context);

        void pageSelectFromOutSide(Bundle argment);
    }
}
