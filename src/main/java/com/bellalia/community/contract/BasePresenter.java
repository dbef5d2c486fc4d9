package com.bellalia.community.contract;

/**
 * Common part of the community presenters.
 */
public interface BasePresenter {

    void start();
}
