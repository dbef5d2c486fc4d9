package com.bellalia.common.bean;

/**
 * Reply of the H5 page cache check (CommonAction.getH5Cache); read by no caller beyond its type.
 */
public class H5CacheBean {
}
