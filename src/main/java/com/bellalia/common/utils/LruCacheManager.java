/*
 * One app-wide LruCache of up to 50 entries; once it is full, the least recently used entry is
 * dropped, so get may return null for a key put earlier.
 */
package com.bellalia.common.utils;

import android.support.v4.util.LruCache;

/**
 * In-memory hand-over of objects between screens, keyed by name.
 */
public class LruCacheManager {

    private static LruCacheManager instance;

    private final LruCache<String, Object> cache = new LruCache<>(50);

    public static synchronized LruCacheManager getInstance() {
        if (instance == null) {
            instance = new LruCacheManager();
        }
        return instance;
    }

    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        // A null value removes the key instead, as LruCache rejects null values.
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }
    }

    public Object get(String key) {
        return key == null ? null : cache.get(key);
    }

}
