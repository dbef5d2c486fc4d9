/*
 * Stand-in for the project's PullToRefreshNestInteface (kept beside the handmark PullToRefresh
 * library): a nested scrolling container tells whether it is at its start or end, so a pull can
 * begin there.
 */
package com.handmark.pulltorefresh.library;

public interface PullToRefreshNestInteface {
    boolean isPullToStart();

    boolean isPullToEnd();
}
