/*
 * Pairs an int what code with an int count in a plain object that is not Serializable.
 */
package com.bellalia.dgroupdoctor.entity;

public class UnreadEvent {

    public int what;
    public int count;

    /**
     * The only constructor needs both values, so no instance exists without them.
     */
    public UnreadEvent(int what, int count) {
        this.what = what;
        this.count = count;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
