/*
 * Stand-in for the handmark PullToRefresh library's ILoadingLayout: the header label settings
 * the app changes.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
