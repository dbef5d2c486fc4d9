/*
 * Response holding one drug's descriptive texts on top of Result's common fields. Each field stays
 * null until assigned, and Data is not Serializable, unlike the similar types here.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

/**
 * A drug's detail (specification, form, indications, usage, manual).
 */
public class ViewGoodsEntity extends Result {

    public Data data;

    public static class Data {
        public String id;
        public String title;
        public String imageUrl;
        public String specification;
        public String packSpecification;
        public String manufacturer;
        public String indicationsText;
        public String formText;
        public String generalUsageDes;
        public String number;
        public String manual;
    }
}
