/*
 * Drives a two-level department picker embedded in a caller-supplied LinearLayout, using the same
 * inflate, click and request flow as the region picker. The constructor wires both lists and
 * requests the group's departments, and mHandler fills them when the reply arrives. A first-list
 * click highlights the department, loads its children into the second list and records its name in
 * mSelectedDept. A department without children is reported at once. A second-list click reports
 * the child, or the parent's name for the leading "全部" entry, and then closes the panel.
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
import com.bellalia.dgroupdoctor.adapter.DepartmentAdapter;
import com.bellalia.dgroupdoctor.adapter.DepartmentMoreAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DepartmentModel;
import com.bellalia.dgroupdoctor.http.bean.Dept;
import com.bellalia.dgroupdoctor.http.bean.GetDeptsWithDocResponse;

import java.util.HashSet;
import java.util.List;

public class DepartmentPopWindow
{

	private LinearLayout parent;
	private Activity mContext;
	/**
	 * Id of the highlighted first-list row; cleared before each add, so it holds at most one id.
	 */
	private HashSet<String> departHashSet;
	private DepartmentAdapter mDepartmentAdapter;
	protected DepartmentMoreAdapter mDepartmentMoreAdapter;
	private HashSet<String> departMoreHashSet;
	private View view_tempy;
	private OnDepartmentListener onDepartmentListener;
	private String groupId;
	/**
	 * Name of the department from the latest first-list click, used for the second list's "全部"
	 * entry.
	 */
	private String mSelectedDept;

	/**
	 * The content view is attached to linearLayout here; show and dismiss only change
	 * linearLayout's visibility.
	 */
	public DepartmentPopWindow(Activity context, LinearLayout linearLayout, String groupId, OnDepartmentListener listener)
	{
		this.mContext = context;
		this.parent = linearLayout;
		this.groupId = groupId;
		this.onDepartmentListener = listener;

		this.departHashSet = new HashSet<String>();
		this.departMoreHashSet = new HashSet<String>();
		this.mDepartmentAdapter = new DepartmentAdapter(mContext);
		this.mDepartmentMoreAdapter = new DepartmentMoreAdapter(mContext);

		View contentView = context.getLayoutInflater().inflate(R.layout.filter_popwindow, null);
		linearLayout.addView(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		this.view_tempy = contentView.findViewById(R.id.view_tempy);
		// Registering even an empty listener makes the view clickable, so taps on it are consumed
		// and do nothing.
		view_tempy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}
		});

		ListView department_main_view = (ListView) contentView.findViewById(R.id.main_view);
		department_main_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				departHashSet.clear();
				departHashSet.add(((DepartmentModel) mDepartmentAdapter.getItem(position)).getId());
				mDepartmentAdapter.setHashset(departHashSet);
				mDepartmentAdapter.notifyDataSetChanged();

				// The child list already has the "全部" entry at index 0 when it was non-empty in
				// the response.
				List<Dept> children = ((DepartmentModel) mDepartmentAdapter.getDataSet().get(position)).getChildren();
				mDepartmentMoreAdapter.setDataSet(children);
				mDepartmentMoreAdapter.notifyDataSetChanged();

				// The name is recorded before the leaf check, so it is set even when the panel
				// closes right away.
				DepartmentModel parent = (DepartmentModel) mDepartmentAdapter.getDataSet().get(position);
				mSelectedDept = parent.getName();
				
				// A childless department, including the synthetic first row, is reported directly
				// and hides the panel.
				if (onDepartmentListener != null && (null == children || children.size() == 0))
				{
					Dept bean = (Dept) mDepartmentAdapter.getItem(position);
					onDepartmentListener.OnDepartment(bean.getName(), bean.getId());
					dismiss();
				}
			}
		});

		ListView department_more_view = (ListView) contentView.findViewById(R.id.more_view);
		department_more_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				departMoreHashSet.clear();
				// Single-selection highlight for the second list, kept the same way as
				// departHashSet.
				departMoreHashSet.add(mDepartmentMoreAdapter.getItem(position).getId());
				mDepartmentMoreAdapter.setHashset(departMoreHashSet);

				mDepartmentAdapter.notifyDataSetChanged();
				mDepartmentMoreAdapter.notifyDataSetChanged();
				if (onDepartmentListener != null)
				{
					Dept bean = mDepartmentMoreAdapter.getItem(position);
					// Example: parent D with children ["全部", X]. Position 0 reports D's name with
					// the entry's id, which mHandler set to D's id. Clicking X reports X's name
					// and id.
					onDepartmentListener.OnDepartment(
							(position == 0 && bean.getName().equals("全部")) ? mSelectedDept : bean.getName(),
							bean.getId());
				}
				dismiss();
			}
		});

		department_main_view.setAdapter(mDepartmentAdapter);
		department_more_view.setAdapter(mDepartmentMoreAdapter);

		// Request id 2021 must match the case in mHandler, or the reply is ignored.
		HttpCommClient.getInstance().getDeptsWithDoc(mContext, mHandler, 2021, groupId);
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
			case 2021:
				// Only arg1 == 1 is processed; other values leave the lists as they are.
				if (msg.arg1 == 1)
				{
					if (msg.obj != null)
					{
						GetDeptsWithDocResponse res = (GetDeptsWithDocResponse) msg.obj;
						if (res.isSuccess())
						{
							List<DepartmentModel> data = res.getData();

							// A null or empty list returns early, so no synthetic row is added and
							// both lists stay empty.
							if (null == data || data.size() <= 0)
							{
								return;
							}
							// Synthetic first row with an empty id; it has no children, so
							// clicking it reports at once.
							DepartmentModel top = new DepartmentModel();
							top.setName("全部科室");
							top.setId("");

							data.add(0, top);

							mDepartmentAdapter.setDataSet(data);
							mDepartmentAdapter.notifyDataSetChanged();
							{
								// Each department with children gets a "全部" entry at index 0 that
								// reuses the department's own id. Departments without children
								// stay leaves.
								for (DepartmentModel model : data)
								{
									List<Dept> child = model.getChildren();
									if (child != null && child.size() > 0)
									{
										Dept bean = new Dept();
										bean.setId(model.getId());
										bean.setName("全部");
										child.add(0, bean);
									}
								}

								// Index 0 is the synthetic row added above, so the second list is
								// prefilled only if that row has children.
								List<Dept> children = data.get(0).getChildren();
								if (children != null && children.size() > 0)
								{
									mDepartmentMoreAdapter.setDataSet(res.getData().get(0).getChildren());
									mDepartmentMoreAdapter.notifyDataSetChanged();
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
	 * Hides v when non-null and makes the container visible.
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

	public OnDepartmentListener getOnDepartmentListener()
	{
		return onDepartmentListener;
	}

	public void setOnDepartmentListener(OnDepartmentListener onDepartmentListener)
	{
		this.onDepartmentListener = onDepartmentListener;
	}

	/**
	 * Receives the chosen department's display name and id.
	 */
	public interface OnDepartmentListener
	{
		void OnDepartment(String department, String departmentId);
	}
}
