/*
 * Pairs a head id with a name, both set in the constructor and read through getters.
 */
package com.bellalia.dgroupdoctor.entity;

public class GridViewHead {
    String headId;
    String name;
    public GridViewHead(String headId, String name){
        this.headId = headId;
        this.name = name;
    }
    public String getHeadId() {
        return headId;
    }
    public String getName() {
        return name;
    }
    
}
