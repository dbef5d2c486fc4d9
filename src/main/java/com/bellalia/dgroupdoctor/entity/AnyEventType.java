/*
 * Event carrying a single int code in what, set at construction.
 */
package com.bellalia.dgroupdoctor.entity;

public class AnyEventType {
    public int what;
    public AnyEventType(int what){
        this.what = what;
    }
}
