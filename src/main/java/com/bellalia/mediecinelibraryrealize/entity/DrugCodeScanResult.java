package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

import java.io.Serializable;
public class DrugCodeScanResult extends Result {
    public static class Data implements Serializable {
    }
}
