package com.bellalia.dgroupdoctor.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 *Wheel view的Adapter
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 *
	 * item个数
	 *
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * 获取item view
	 *
	 *
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取空view
	 *
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty item View
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册一个数据集合观察者
	 *
	 * @param observer the observer to register
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册数据集合观察者
	 *
	 * @param observer the observer to be unregistered
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
