/*
 * Generic base for the list adapters: holds the context, a LayoutInflater built from it and a
 * typed list that subclasses read in getView, with getCount, getItem and getItemId all derived
 * from that list.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据集与 LayoutInflater
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context mContext;

	protected LayoutInflater mInflater;

	protected List<T> dataSet = new ArrayList<T>();

	public BaseAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null list keeps the empty ArrayList default, so the adapter starts with zero rows.
	 */
	public BaseAdapter(Context context, List<T> dataSet) {
		this(context);
		if (dataSet != null) {
			this.dataSet = dataSet;
		}
	}

	public List<T> getDataSet() {
		return dataSet;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setDataSet(List dataSet) {
		this.dataSet = dataSet;
	}

	/**
	 * 追加数据（不刷新：调用方可能在后台线程，自行 notifyDataSetChanged）
	 */
	public void addData(List<T> list) {
		if (dataSet == null) {
			dataSet = new ArrayList<T>();
		}
		if (list != null) {
			dataSet.addAll(list);
		}
	}

	/**
	 * 清空数据（不刷新）
	 */
	public void removeAll() {
		if (dataSet != null) {
			dataSet.clear();
		}
	}

	@Override
	public int getCount() {
		return dataSet == null ? 0 : dataSet.size();
	}

	@Override
	public T getItem(int position) {
		return dataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
