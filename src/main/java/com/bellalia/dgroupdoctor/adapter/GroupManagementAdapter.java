/*
 * Shows doctors' applications to join a group as list rows and lets the user open, accept or
 * ignore each one. getView fills a recycled row from the ApplyForList at that position. Tapping
 * the remark area opens ConfirmDoctorApplyActivity with the application id. The accept and ignore
 * listeners store the choice in the shared approve field, show the activity's dialog and pass the
 * id to HttpCommClient with the activity's handler and the code 112. confirmByDoctorApply sends
 * the same decision straight through Volley and, on success, swaps a row's buttons for a result
 * image.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.ApplyForList;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.ui.me.ConfirmDoctorApplyActivity;
import com.bellalia.dgroupdoctor.ui.me.GroupManagementActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class GroupManagementAdapter extends BaseAdapter<ApplyForList> {
	/**
	 * Holds the last decision chosen by a click listener: true for accept, false for ignore. It is
	 * overwritten on every tap and then read by that same listener when it starts the request.
	 */
	private boolean approve;
	private Context context;
	/**
	 * Provides mDialog, which is shown before a request and dismissed when it ends, and mHandler,
	 * which HttpCommClient is given for the result.
	 */
	private GroupManagementActivity activity;

	public GroupManagementAdapter(Context context,
			GroupManagementActivity activity) {
		super(context);
		this.activity = activity;
		this.context = context;

	}

	/**
	 * A recycled view brings its ViewHolder in its tag, so findViewById runs only when a row is
	 * first inflated. The texts, avatar, tag and listeners are set again on every call, so they
	 * always match the current position.
	 */
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_doctor_applyfor, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.hospital = (TextView) convertView.findViewById(R.id.hospital);
			holder.departments = (TextView) convertView.findViewById(R.id.departments);
			holder.job = (TextView) convertView.findViewById(R.id.job);
			holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.send_btn = (Button) convertView.findViewById(R.id.send_btn);
			holder.result_img = (ImageView) convertView.findViewById(R.id.result_img);
			holder.accept_btn = (Button) convertView.findViewById(R.id.accept_btn);
			holder.ignore_btn = (Button) convertView.findViewById(R.id.ignore_btn);
			holder.remark_layout = (RelativeLayout) convertView.findViewById(R.id.remark_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ApplyForList applyForList =  dataSet.get(position);
		holder.name.setText(applyForList.getName());
		holder.hospital.setText(applyForList.getHospital());
		holder.departments.setText(applyForList.getDepartments());
		holder.job.setText(applyForList.getTitle());
		// getApplyDate is first turned into a string by f_long_2_str, and that string is then
		// reformatted for display.
		String time = TimeUtils.getFormaterSimpleDate(TimeUtils.f_long_2_str(applyForList.getApplyDate()));
		holder.time_txt.setText(time);
		ImageLoader.getInstance().displayImage(applyForList.getHeadPicFileName(), holder.avatar_img);
		// The item is stored on the clickable layout, so the listener reads the clicked view's
		// current item. It does not capture a position that may be stale once the row is recycled.
		holder.remark_layout.setTag(applyForList);
		holder.remark_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ApplyForList bean = (ApplyForList) v.getTag();
				ConfirmDoctorApplyActivity.openUI(context,bean.getId());
			}
		});
		
		// New listeners are built on each bind, each holding the item now shown, so a reused row's
		// buttons act on its current application.
		holder.accept_btn.setOnClickListener(new addClick(holder, applyForList, position));
		holder.ignore_btn.setOnClickListener(new ignoreClick(holder, applyForList, position));
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView hospital;
		TextView departments;
		TextView job;
		TextView time_txt;
		ImageView avatar_img;
		Button ignore_btn;
		ImageView result_img;
		Button accept_btn;
		Button send_btn;
		RelativeLayout remark_layout;
	}
	
	/**
	 * Posts the approve or ignore decision for one application id. The holder is the row whose
	 * buttons are replaced by an accept or ignore image once the server reports success.
	 */
	public void confirmByDoctorApply(final String id, final boolean approve,final ViewHolder holder) {

		String tag_string_req = "accept";
		RequestQueue queue = VolleyUtil.getQueue(context);
		// Every request uses the tag "accept", so a pending decision request is cancelled before a
		// new one is queued. With two quick taps, only the second gets a response.
		queue.cancelAll(tag_string_req);
		StringRequest strReq = new StringRequest(Request.Method.POST,
				Constants.CONFIRM_BY_DOCTOR_APPLY, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The dialog is dismissed on both the success path and the error path, so
						// it does not stay on screen after the request ends.
						if (activity.mDialog != null && activity.mDialog.isShowing()) {
							activity.mDialog.dismiss();
						}
						BaseResponse object = GJson.parseObject(response, BaseResponse.class);
						// When BaseResponse reports failure, nothing changes: the buttons stay
						// visible and no message is shown.
						if (object.isSuccess()) {
							// Both branches hide all three buttons. They differ only in the image
							// drawable that is shown.
							if(approve) {
								holder.ignore_btn.setVisibility(View.GONE);
								holder.accept_btn.setVisibility(View.GONE);
								holder.send_btn.setVisibility(View.GONE);
								holder.result_img.setVisibility(View.VISIBLE);
								holder.result_img.setImageResource(R.drawable.report_accept_img);
							}else {
								holder.ignore_btn.setVisibility(View.GONE);
								holder.accept_btn.setVisibility(View.GONE);
								holder.send_btn.setVisibility(View.GONE);
								holder.result_img.setVisibility(View.VISIBLE);
								holder.result_img.setImageResource(R.drawable.report_ignore_img);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (activity.mDialog != null && activity.mDialog.isShowing()) {
							activity.mDialog.dismiss();
						}
						// The toast shows Volley's error message text.
						ToastUtil.showToast(context, error.getMessage());
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The token is read from UserSp each time Volley builds the request body, not when
				// the request is created.
				params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				params.put("id", id);
				// The boolean is sent as the text "true" or "false".
				params.put("approve",approve+"");
				return params;
			}

		};

		// The request uses a 5000 ms timeout, 0 retries and a backoff multiplier of 1.0. The POST
		// is therefore sent once, and a timeout reaches the error listener after 5 seconds.
		strReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
		strReq.setTag(tag_string_req);
		queue.add(strReq);
		
	}
	

	/**
	 * Ignores the bound application: sets approve to false, shows the dialog if one exists, and
	 * requests the decision for this row's id.
	 */
	class ignoreClick implements View.OnClickListener {
		private int position;
		private ViewHolder holder;
		private ApplyForList applyForListint;
		public ignoreClick(ViewHolder holder, ApplyForList applyForListint,
				int position) {
			this.position = position;
			this.holder = holder;
			this.applyForListint = applyForListint;
		}
		@Override
		public void onClick(View paramView) {
			approve = false;
			if(activity.mDialog != null){
				activity.mDialog.show();
			}
			HttpCommClient.getInstance().confirmByDoctorApply(context, activity.mHandler, 112, applyForListint.getId(), approve);
		}
	}
	/**
	 * Accepts the bound application: sets approve to true, shows the dialog if one exists, and
	 * requests the decision for this row's id.
	 */
	class addClick implements View.OnClickListener {
		private int position;
		private ViewHolder holder;
		private ApplyForList applyForListint;
		public addClick(ViewHolder holder, ApplyForList applyForListint,
				int position) {
			this.position = position;
			this.holder = holder;
			this.applyForListint = applyForListint;
		}
		@Override
		public void onClick(View paramView) {
			approve = true;
			if(activity.mDialog != null){
				activity.mDialog.show();
			}
			HttpCommClient.getInstance().confirmByDoctorApply(context, activity.mHandler, 112, applyForListint.getId(), approve);
		}
	}
}
