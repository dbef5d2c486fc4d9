/*
 * Carries the category of a failed download and the exception behind it, if any; Downloader gives
 * UNKNOWN with no cause for bad input and IO_ERROR with the caught IOException.
 */
package com.bellalia.common.utils.downloader;

/**
 * Why a download failed.
 */
public class FailReason {

    public enum FailType {
        IO_ERROR, NETWORK_DENIED, UNKNOWN
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
