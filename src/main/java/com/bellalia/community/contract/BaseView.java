package com.bellalia.community.contract;

/**
 * Common part of the community views: each takes its presenter and shows or hides a loading dialog.
 */
public interface BaseView<P> {

    void setPresenter(P presenter);

    void showLoadingDialog();

    void hideLoadingDialog();
}
