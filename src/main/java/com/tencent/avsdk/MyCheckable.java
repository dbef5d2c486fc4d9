/*
 * Holds one boolean and calls the subclass's onCheckedChanged only when the value really changes;
 * setting the same value does nothing. The constructor sets the start value without a callback,
 * and toggle always causes one.
 */
package com.tencent.avsdk;

/**
 * 可切换的开关状态, 每次变化回调 onCheckedChanged
 */
public abstract class MyCheckable {
    private boolean mChecked;

    public MyCheckable(boolean checked) {
        mChecked = checked;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            onCheckedChanged(mChecked);
        }
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    protected abstract void onCheckedChanged(boolean checked);
}
