package com.bellalia.mediecinelibraryrealize.entity;

public class DrugDetailInfo {
}
