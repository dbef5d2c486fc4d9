/*
 * Serves wheel item text straight from a String array given at construction; a null or empty array
 * reports zero items and null text.
 */
package com.bellalia.dgroupdoctor.widget.wheel.adapter;

import android.content.Context;

/**
 * 滚轮adapter
 */
public class TextWheelAdapter extends AbstractWheelTextAdapter {
	private String[] data;
	public TextWheelAdapter(Context context, String[] data) {
		super(context);
		this.data = data;
	}

	@Override
	public CharSequence getItemText(int index) {
		return (data != null && data.length > 0) ? data[index] : null;
	}

	@Override
	public int getItemsCount() {
		// 返回滚轮个数
		return data != null ? data.length : 0;
	}

}
