/*
 * Builder collects a title, a list of DoctorGroup items, optional positions to enable and a tag,
 * then create() inflates a centered dialog, connects the list and cancel button and sizes the
 * window. Item taps go to onItemListClick with the tapped position. The cancel button calls
 * GroupTimeClickEvent.onDismiss and does not close the dialog itself, so the caller decides.
 * create reads datas, so setItem comes before it.
 */
package com.bellalia.dgroupdoctor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.GroupTimeAdapter;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupTimeDialog extends Dialog {

	public interface onItemListClick {
		void onClick(GroupTimeDialog dlg, int position);
	}
	/**
	 * Private, so instances only come from Builder.create.
	 */
	private GroupTimeDialog(Context context, int theme) {
		super(context, theme);
	}

	public interface GroupTimeClickEvent {
		void onDismiss(GroupTimeDialog dialog);
	}

	public static class Builder implements View.OnClickListener {
		private Context context;
		private TextView titleTv;
		private String title;
		private List<DoctorGroup> datas;
		private onItemListClick clickListener;
		private View contentView;
		private String negative;
		private ListView listView;
		private TextView cancel;
		private GroupTimeDialog dialog;
		private GroupTimeClickEvent clickEvent;
		private String fromTag;
		/**
		 * Indexes into datas of items that create() marks enabled with setDisable(false); each
		 * index must lie within datas.
		 */
		List<Integer> positions;

		public Builder(Context context, GroupTimeClickEvent clickEvent) {
			this.context = context;
			this.clickEvent = clickEvent;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositions(List<Integer> positions) {
			this.positions = positions;
			return this;
		}

		public Builder setItem(List<DoctorGroup> datas,onItemListClick clickListener) {
			// A null list is replaced with an empty one so create can use it.
			if (datas != null) {
				this.datas = datas;
			} else {
				this.datas = new ArrayList<>();
			}
			this.clickListener = clickListener;
			return this;
		}

		public Builder setFromTag(String fromTag) {
			this.fromTag = fromTag;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public GroupTimeDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			dialog = new GroupTimeDialog(context, R.style.Dialog);
			// Taps outside do not cancel the dialog; it closes only when the caller's code
			// dismisses it.
			dialog.setCanceledOnTouchOutside(false);
			View layout = inflater.inflate(R.layout.dialog_group_time, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

			titleTv = (TextView) layout.findViewById(R.id.title);
			listView = (ListView)layout.findViewById(R.id.list);
			cancel = (TextView) layout.findViewById(R.id.cancel);
			cancel.setOnClickListener(this);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
										long arg3) {
					if (clickListener != null) {
						// The dialog is passed along so the listener can dismiss it.
						clickListener.onClick(dialog, arg2);
					}
				}
			});

			if (title != null && !title.isEmpty()) {
				titleTv.setText(title);
			}
			// Changes the DoctorGroup objects inside the caller's list directly.
			if (positions != null) {
				for (int i = 0; i < positions.size(); i++) {
					datas.get(positions.get(i)).setDisable(false);
				}
			}
			final GroupTimeAdapter adapter = new GroupTimeAdapter(context);
			adapter.setDataSet(datas);
			if (fromTag != null) {
				adapter.setFromTag(fromTag);
			}
			listView.setAdapter(adapter);
			setDialogAttribute();
			return dialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:

				if (clickEvent != null) {
					// The dialog stays open unless clickEvent dismisses it; with no clickEvent
					// set, the cancel button does nothing.
					clickEvent.onDismiss(dialog);
				}

				break;
			}
		}

		/**
		 * Casts context to Activity, so the builder needs an Activity. Width is 87% of the screen
		 * and truncated: a 1080 px wide screen gives 939 px (939.6 truncated).
		 */
		private void setDialogAttribute() {
			Display d = ((Activity) context).getWindowManager()
					.getDefaultDisplay(); // 为获取屏幕宽、高
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			Point point = new Point();
			d.getSize(point);
			p.width = (int) (point.x * 0.87f); // 宽度为屏幕宽度的0.87
			p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(p); //调用系统方法设置属性
			dialog.getWindow().setGravity(Gravity.CENTER);
		}
	}
}
