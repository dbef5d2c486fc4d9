/*
 * Plain holder of a tag's id and name. The two-argument constructor builds a tag in code, and the
 * empty one still allows creating it blank, as bean mapping needs.
 */
package com.bellalia.mediecinelibraryrealize.entity;

/**
 * A pharmacy group label shown as a hot tag.
 */
public class HotShopTagInfo {

    private String id;
    private String name;

    public HotShopTagInfo() {
    }

    public HotShopTagInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
