/*
 * Drives a two-level region picker embedded in a caller-supplied LinearLayout. The constructor
 * inflates the two-list layout, wires both click handlers and requests the group's regions.
 * mHandler fills the first list when the reply arrives. Clicking a first-list region highlights it
 * and loads its children into the second list, and a region without children is reported straight
 * to the listener. Clicking a second-list entry reports it, using the parent's name for the
 * leading "all" entry, and then hides the panel. selectedArea is set only by first-list clicks and
 * is read by the second list's handler.
 */
package com.bellalia.dgroupdoctor.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.AreaAdapter;
import com.bellalia.dgroupdoctor.adapter.AreaMoreAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.Area;
import com.bellalia.dgroupdoctor.http.bean.AreaModel;
import com.bellalia.dgroupdoctor.http.bean.GetGroupExistRegionResponse;

import java.util.HashSet;
import java.util.List;

public class CityPopWindow
{


	private LinearLayout parent;
	private Activity mContext;
	/**
	 * Holds the code of the highlighted first-list row; the click handler clears it before adding,
	 * so it never holds more than one code.
	 */
	private HashSet<String> hashset;
	private AreaAdapter mAreadapter;
	private AreaMoreAdapter mAreaMoredapter;
	private HashSet<String> moreHashSet;
	private ListView main_view;
	private ListView more_view;
	/**
	 * Parent region from the latest first-list click, used to name the second list's leading "all"
	 * entry.
	 */
	private Area selectedArea;
	private OnCityListener onCityListener;
	private String groupid;

	/**
	 * The inflated view is added to linearLayout at once; the panel is shown and hidden only by
	 * toggling linearLayout's visibility in show and dismiss.
	 */
	public CityPopWindow(Activity context, LinearLayout linearLayout, String groupid, OnCityListener listener)
	{
		this.mContext = context;
		this.parent = linearLayout;
		this.groupid = groupid;
		this.onCityListener = listener;
		this.hashset = new HashSet<String>();
		this.moreHashSet = new HashSet<String>();
		this.mAreadapter = new AreaAdapter(mContext);
		this.mAreaMoredapter = new AreaMoreAdapter(mContext);

		View contentView = context.getLayoutInflater().inflate(R.layout.filter_popwindow, null);
		linearLayout.addView(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		main_view = (ListView) contentView.findViewById(R.id.main_view);
		main_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// Clearing before adding keeps a single highlighted row.
				hashset.clear();
				hashset.add(((AreaModel) mAreadapter.getItem(position)).getCode());
				mAreadapter.setHashset(hashset);
				mAreadapter.notifyDataSetChanged();

				// These children already carry the "all" entry that mHandler inserted at index 0,
				// when the list was non-empty.
				List<Area> children = ((AreaModel) mAreadapter.getDataSet().get(position)).getChildren();
				mAreaMoredapter.setDataSet(children);
				mAreaMoredapter.notifyDataSetChanged();

				// A region with no children is a final choice, so it is reported and the panel
				// closes; selectedArea is still updated below.
				if (onCityListener != null && (null == children || children.size() == 0))
				{
					Area bean = (Area) mAreadapter.getItem(position);
					onCityListener.OnCity(bean.getName(), bean.getCode());
					dismiss();
				}

				selectedArea = (Area) mAreadapter.getItem(position);

			}
		});

		more_view = (ListView) contentView.findViewById(R.id.more_view);
		more_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				moreHashSet.clear();
				moreHashSet.add(((Area) mAreaMoredapter.getItem(position)).getCode());
				mAreaMoredapter.setHashset(moreHashSet);
				mAreadapter.notifyDataSetChanged();
				mAreaMoredapter.notifyDataSetChanged();

				Area bean = (Area) mAreaMoredapter.getItem(position);
				if (onCityListener != null)
				{
					// Example: a parent named P has children ["全部地区", A]. Position 0 reports P's
					// name with the entry's code, which mHandler set to P's own code. Clicking A
					// reports A's name and code.
					onCityListener.OnCity(
							(position == 0 && bean.getName().equals("全部地区")) ? selectedArea.getName() : bean.getName(), bean.getCode());
				}
				dismiss();
			}
		});

		main_view.setAdapter(mAreadapter);
		more_view.setAdapter(mAreaMoredapter);

		// The reply arrives later on mHandler with what 2001. mHandler is a field initializer, so
		// it already exists when this line runs.
		HttpCommClient.getInstance().getGroupExistRegion(context, mHandler, 2001, groupid);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 2001:
				// Only arg1 == 1 is handled; any other value leaves both lists unchanged.
				if (msg.arg1 == 1)
				{
					if (msg.obj != null)
					{
						GetGroupExistRegionResponse res = (GetGroupExistRegionResponse) msg.obj;
						if (res.isSuccess())
						{
							List<AreaModel> data = res.getData();

							// Synthetic first row with an empty code and no children, so clicking
							// it reports immediately.
							AreaModel top = new AreaModel();
							top.setName("全国");
							top.setCode("");

							// Inserts into the response's own list, which becomes the adapter's
							// data set below.
							data.add(0, top);

							mAreadapter.setDataSet(data);
							mAreadapter.notifyDataSetChanged();
							{
								// Each region with children gets an "all" entry at index 0 that
								// carries the region's own code. Childless regions get none and
								// remain leaves.
								for (AreaModel model : data)
								{
									List<Area> child = model.getChildren();
									if (child != null && child.size() > 0)
									{
										Area bean = new Area();
										bean.setCode(model.getCode());
										bean.setName("全部地区");
										child.add(0, bean);
									}
								}

								// data.get(0) is the synthetic row, so the second list is filled
								// here only if that row has children.
								List<Area> child = data.get(0).getChildren();
								if (child != null && child.size() > 0)
								{
									mAreaMoredapter.setDataSet(child);
									mAreaMoredapter.notifyDataSetChanged();
								}
							}
						}
					}
					else
					{
						UIHelper.ToastMessage(mContext, String.valueOf(msg.obj));
					}
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Hides v (when non-null) and reveals the container that holds the lists.
	 */
	public void show(View v)
	{
		if (v != null)
		{
			v.setVisibility(View.GONE);
		}

		if (parent != null)
		{
			parent.setVisibility(View.VISIBLE);
		}
	}

	public void dismiss()
	{
		if (parent != null)
		{
			parent.setVisibility(View.GONE);
		}
	}

	public OnCityListener getOnCityListener()
	{
		return onCityListener;
	}

	public void setOnCityListener(OnCityListener onCityListener)
	{
		this.onCityListener = onCityListener;
	}

	/**
	 * Receives the chosen display name and its code.
	 */
	public interface OnCityListener
	{
		void OnCity(String city, String cityCode);
	}
}
