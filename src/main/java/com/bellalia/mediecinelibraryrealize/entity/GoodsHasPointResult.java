package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

import java.io.Serializable;
public class GoodsHasPointResult extends Result {
    public static class DataEntity implements Serializable {
        public static class PageDataEntity implements Serializable {
        }
    }
}
