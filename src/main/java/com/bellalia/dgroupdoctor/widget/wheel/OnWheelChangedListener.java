package com.bellalia.dgroupdoctor.widget.wheel;

/**
 * Interface OnWheelChangedListener  滚轮接口类
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue 原值
	 *            the old value of current item
	 * @param newValue 新值
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
