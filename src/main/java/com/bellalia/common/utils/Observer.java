package com.bellalia.common.utils;

/**
 * Receives what a screen sends through {@link ObserverUtil}; observer is the sender's key (a
 * Class or the sending instance).
 */
public interface Observer {
    void onEvent(Object observer, int what, int arg1, int arg2, Object dataObject);
}
