package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

import java.io.Serializable;
public class ReminderInfoEntity extends Result {
    public static class Data implements Serializable {
        public static class RelevantGoods implements Serializable {
        }
    }
}
