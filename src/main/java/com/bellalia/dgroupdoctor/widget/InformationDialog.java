/*
 * Builder creates a centered information dialog whose list shows the fixed explanation lines from
 * a string-array resource, followed by charge tips. In group mode each group doctor adds one line
 * built from its task duration, duty duration and outpatient price; otherwise a single line is
 * built from price. The close icon forwards to InformationClickEvent.onDismiss and leaves
 * dismissing to the caller. All content is computed once, in create.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.DutyInfoGroupAdapter;
import com.bellalia.dgroupdoctor.http.bean.GroupDocInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InformationDialog extends Dialog {

	/**
	 * Private, so instances only come from Builder.create.
	 */
	private InformationDialog(Context context, int theme) {
		super(context, theme);
	}

	public interface InformationClickEvent {
		void onDismiss(InformationDialog dialog);
	}

	public static class Builder implements View.OnClickListener {
		private Context context;
		private TextView titleTv;
		private String title;
		private String message;
		private View contentView;
		private String negative;
		private ListView listView;
		private ImageView closeIV;
		private InformationDialog dialog;
		private InformationClickEvent clickEvent;
		/**
		 * Chooses in create between one line per doctor in groupDoctors and a single line from
		 * price.
		 */
		private boolean isGroup = false;
		private List<GroupDocInfo.Data.GroupDoctor> groupDoctors;
		/**
		 * Divided by 100 with integer division before display, so 1550 shows as 15.
		 */
		private int price = 0;
		private long dutyTime;
		private String[] explains;

		public Builder(Context context, InformationClickEvent clickEvent) {
			this.context = context;
			this.clickEvent = clickEvent;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setIsGroup(boolean isGroup) {
			this.isGroup = isGroup;
			return this;
		}

		/**
		 * A null list becomes an empty list, so group mode then adds no charge lines.
		 */
		public Builder setGroupDoctors(List<GroupDocInfo.Data.GroupDoctor> groupDoctors) {
			if (groupDoctors != null) {
				this.groupDoctors = groupDoctors;
			} else {
				this.groupDoctors = new ArrayList<>();
			}
			return this;
		}

		public Builder setDutyTime(long dutyTime) {
			this.dutyTime = dutyTime;
			return this;
		}

		public Builder setPrice(int price) {
			this.price = price;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public InformationDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			dialog = new InformationDialog(context, R.style.Dialog);
			dialog.setCanceledOnTouchOutside(false);
			View layout = inflater.inflate(R.layout.dialog_information, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

			titleTv = (TextView) layout.findViewById(R.id.title);
			listView = (ListView)layout.findViewById(R.id.list);
			closeIV = (ImageView) layout.findViewById(R.id.cancel);
			closeIV.setOnClickListener(this);

			if (title != null && !title.isEmpty()) {
				titleTv.setText(title);
			}
//			更改文字时去value 下面的xml 文件修改
			explains = context.getResources().getStringArray(R.array.explains);

			DutyInfoGroupAdapter adapter_group = new DutyInfoGroupAdapter(context);
			List<String> list= new ArrayList<>();
			// Copies into an ArrayList because Arrays.asList is fixed-size and lines are added to
			// the list afterwards.
			list.addAll(Arrays.asList(explains));
			if (isGroup) {
				for (GroupDocInfo.Data.GroupDoctor groupDoctor : groupDoctors) {
					String chargeTip;
					// A task duration of zero uses the charge_untips format, which takes only the
					// price.
					if(groupDoctor.getTaskDuration()!=0){
						// Both durations are divided by 60 before TimeUtils.m_2_h. When the task
						// fits in the duty time, charge_tips takes three values; otherwise
						// charge_tips2 also gets the excess. Example: task 9000 and duty 7200
						// become 150 and 120, and the excess passed on is 30.
						if (groupDoctor.getTaskDuration() <= groupDoctor.getDutyDuration()) {
							chargeTip = String.format(context.getResources().getString(R.string.charge_tips),
									TimeUtils.m_2_h(groupDoctor.getTaskDuration()/60),
									TimeUtils.m_2_h(groupDoctor.getDutyDuration()/60),
									groupDoctor.getOutpatientPrice() / 100 + "元/15分钟");
						} else {
							chargeTip = String.format(context.getResources().getString(R.string.charge_tips2),
									TimeUtils.m_2_h(groupDoctor.getTaskDuration()/60),
									TimeUtils.m_2_h(groupDoctor.getDutyDuration()/60),
									TimeUtils.m_2_h(groupDoctor.getTaskDuration()/60-groupDoctor.getDutyDuration()/60),
									groupDoctor.getOutpatientPrice() / 100 + "元/15分钟");
						}
					}else{
						chargeTip = String.format(context.getResources().getString(R.string.charge_untips), groupDoctor.getOutpatientPrice() / 100 + "元/15分钟");
					}
					// Each line starts with the group name and a full-width colon.
					list.add(groupDoctor.getGroupName() + "：" + chargeTip);
				}
			} else {
				// Example: a price of 2550 shows as "25元/15分钟" because of integer division.
				String chargeTip = String.format(context.getResources().getString(R.string.charge_untips), price / 100 + "元/15分钟");
				list.add(chargeTip);
			}

			adapter_group.setDataSet(list);

			listView.setAdapter(adapter_group);
			setDialogAttribute();
			return dialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				// The close icon does not dismiss the dialog itself.
				if (clickEvent != null) {
					clickEvent.onDismiss(dialog);
				}
				break;
			}
		}

		/**
		 * Same sizing as the other dialogs: context must be an Activity, and the width is 87% of
		 * the screen width, truncated.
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
