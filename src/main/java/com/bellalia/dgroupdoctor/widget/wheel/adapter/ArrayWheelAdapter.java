/*
 * Supplies wheel item text from a generic array, turning each element into text through
 * CharSequence or toString; a null array counts as zero items.
 */
package com.bellalia.dgroupdoctor.widget.wheel.adapter;

import android.content.Context;

/**
 * ArrayWheelAdapter  滚轮的adapter
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
	private T items[];
	
	// 构造
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		
		this.items = items;
	}
	
	// 构造
	public ArrayWheelAdapter(Context context) {
		super(context);
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indexes outside 0 to length minus 1, or a null array, give null text instead of
		// throwing.
		if (items != null && index >= 0 && index < items.length) {
			// 获取滚轮的元素
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			// 返回字符串
			return item.toString();
		}
		// 返回空
		return null;
	}

	// 获取滚轮的个数
	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}


}
