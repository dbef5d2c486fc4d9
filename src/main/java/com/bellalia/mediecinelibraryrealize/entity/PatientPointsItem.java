package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

public class PatientPointsItem {
    public static class Data implements Serializable {
        public static class CommunityData implements Serializable {
        }
    }
}
