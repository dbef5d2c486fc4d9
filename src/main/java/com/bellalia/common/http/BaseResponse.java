package com.bellalia.common.http;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;

/**
 * Envelope of every server reply: {"resultCode":1,"resultMsg":"...","data":...}.
 * Subclasses add their own data field.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String SUCCESS_CODE = "1";

    /** Page size used by the three-argument doPageInfo. */
    private static final int DEFAULT_PAGE_SIZE = 20;

    private String resultCode;
    private String resultMsg;
    /** Set when the reply was read from the local cache rather than the server. */
    private transient boolean fromLocalCache;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(resultCode);
    }

    public void setFromLocalCache(boolean fromLocalCache) {
        this.fromLocalCache = fromLocalCache;
    }

    /**
     * Allows pulling up for the next page only while pages up to {@code page} (one-based) hold
     * fewer rows than {@code total}.
     */
    public void doPageInfo(PullToRefreshBase<?> refreshView, int page, int total, int pageSize) {
        if (refreshView == null) {
            return;
        }
        if (page * pageSize < total) {
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Same with a zero-based page index and pages of {@value #DEFAULT_PAGE_SIZE} rows.
     */
    public void doPageInfo(PullToRefreshBase<?> refreshView, int pageIndex, int total) {
        doPageInfo(refreshView, pageIndex + 1, total, DEFAULT_PAGE_SIZE);
    }
}
