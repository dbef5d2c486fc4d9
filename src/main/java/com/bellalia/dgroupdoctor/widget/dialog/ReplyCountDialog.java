/*
 * Lets the user pick a reply count from 1 to 9 on a cyclic wheel shown across the full width at
 * the bottom of the screen. onCreate selects the starting count. Each wheel change stores the new
 * count, rebuilds the adapter so the chosen row is drawn dark and the rest in hint color, and
 * scrolls to that row. Confirm dismisses the dialog and then reports the stored count to the
 * listener; cancel dismisses it without reporting.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.widget.wheel.OnWheelChangedListener;
import com.bellalia.dgroupdoctor.widget.wheel.WheelView;
import com.bellalia.dgroupdoctor.widget.wheel.adapter.ArrayWheelAdapter;

public class ReplyCountDialog extends Dialog {

	private Context mContext;
	private int mDefaultCount;
	private String counts[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	private TextView mCancelTv, mConfirmTv;// 取消、确定
	/**
	 * Set to mDefaultCount when the dialog is created and updated as the wheel moves.
	 */
	private int mNewCount = -1;
	private WheelView mWheelView;

	private onReplyCountChangeListener mOnReplyCountChangeListener;

	/**
	 * Uses the default theme and selects the first count, 1.
	 */
	public ReplyCountDialog(Context context) {
		super(context);
		mContext = context;
		mDefaultCount = 1;
	}

	/**
	 * count is the 1-based value to preselect, so it should lie within 1 to 9 to match an index of
	 * counts.
	 */
	public ReplyCountDialog(Context context, int count) {
		super(context, R.style.bottom_dialog);
		mContext = context;
		mDefaultCount = count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_replycount);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(params);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		mCancelTv = (TextView) findViewById(R.id.tv_cancel);
		mCancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		mConfirmTv = (TextView) findViewById(R.id.tv_confirm);
		mConfirmTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				if (mOnReplyCountChangeListener != null) {
					mOnReplyCountChangeListener.onReplyCountChanged(mNewCount);
				}
			}
		});

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Wheel positions are 0-based and counts are 1-based: moving to index 4 stores 5,
				// and the new adapter highlights the row whose index equals 5 − 1.
				mNewCount = newValue + 1;
				mWheelView.setViewAdapter(new DateArrayAdapter(mContext,
						counts, mNewCount));
				mWheelView.setCurrentItem(mNewCount - 1, true);
			}
		};

		mWheelView = (WheelView) findViewById(R.id.reply_count_wheel_view);
		mWheelView.setViewAdapter(new DateArrayAdapter(mContext, counts,
				mDefaultCount));
		// select the default count
		mWheelView.setCurrentItem(mDefaultCount - 1);
		// Confirming without moving the wheel reports this default, for example 1 with the
		// single-argument constructor.
		mNewCount = mDefaultCount;
		mWheelView.setCyclic(true);
		// The listener is added after the initial selection, so setting the default above cannot
		// notify it.
		mWheelView.addChangingListener(listener);
	}

	/**
	 * Marks the selected count by color: it remembers the index of the row being built and
	 * compares it with the selected 1-based value.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentItem;
		int currentValue;
		int size;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			this.size = items.length;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// currentValue is 1-based, hence the −1; for example, with value 3 only index 2 gets
			// the black text color.
			if (currentItem == currentValue - 1) {
				view.setTextColor(mContext.getResources().getColor(
						R.color.text_black));
			} else {
				view.setTextColor(mContext.getResources().getColor(
						R.color.text_hint_color));
			}
			view.setTypeface(Typeface.SANS_SERIF);
			view.setPadding(10, 10, 10, 10);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The index is recorded before delegating, so that configureTextView, when reached
			// while building this item, compares against the right row.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	public onReplyCountChangeListener getOnReplyCountChangeListener() {
		return mOnReplyCountChangeListener;
	}

	public void setOnReplyCountChangeListener(
			onReplyCountChangeListener onReplyCountChangeListener) {
		this.mOnReplyCountChangeListener = onReplyCountChangeListener;
	}

	public interface onReplyCountChangeListener {
		public void onReplyCountChanged(int count);
	}
}
