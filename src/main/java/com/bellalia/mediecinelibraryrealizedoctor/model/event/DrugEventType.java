package com.bellalia.mediecinelibraryrealizedoctor.model.event;

/**
 * EventBus message of the drug screens, told apart by what.
 */
public class DrugEventType {

    public int what;
    public Object obj;

    public DrugEventType(int what) {
        this.what = what;
    }

    public DrugEventType(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
