package com.bellalia.mediecinelibraryrealize.entity;

import java.util.List;

/**
 * The user's points, one entry a drug: points left, the doctors who prescribed it and its
 * community column.
 */
public class PatientPointsItem {

    public List<Data> userGoodsPointsList;

    public static class Data {
        public String userPointsId;
        public String title;
        public String manufacturer;
        public int leftPointsNum;
        public String goodsGroupId;
        public List<DoctorInfo> diagnoseInfos;
        public List<CommunityData> communityColumn;

        public static class CommunityData {
            public String id;
            public String name;
        }
    }
}
