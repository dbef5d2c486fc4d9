/*
 * Shows a full-width bottom sheet offering three group choices (adult, child, woman) and a cancel
 * button. Callers register one listener per button through the setters before the user taps. For a
 * group choice, onClick tags the clicked view with that button's label text before forwarding it,
 * so a listener reads the choice from getTag(). Every button closes the dialog whether or not a
 * listener is set.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bellalia.dgroupdoctor.R;

public class SelectGroupDialog extends Dialog implements View.OnClickListener {

	/**
	 * Uses the bottom_dialog style by default; the second constructor lets the caller choose
	 * another theme.
	 */
	public SelectGroupDialog(Context context) {
		super(context, R.style.bottom_dialog);
	}

	public SelectGroupDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_selectgroup);
		Window dialogWindow = this.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;// 设置昏暗度为0.5

		// 将属性设置给窗体
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		// -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, so the sheet spans the screen
		// width at the bottom.
		dialogWindow.setLayout(-1, -2);

		btn_adult = (Button) findViewById(R.id.btn_adult);
		btn_adult.setOnClickListener(this);

		btn_child = (Button) findViewById(R.id.btn_child);
		btn_child.setOnClickListener(this);

		btn_woman = (Button) findViewById(R.id.btn_woman);
		btn_woman.setOnClickListener(this);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.dismiss();
		return true;
	}

	private Button btn_adult;
	private Button btn_child;
	private Button btn_woman;
	private Button btn_cancel;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_adult) {
			if (adultListener != null) {
				// v is the adult button itself, so its tag becomes its visible label, and the tag
				// is rewritten on every click.
				v.setTag(btn_adult.getText().toString());
				adultListener.onClick(v);
			}
			// dismiss runs after the listener, so the listener still sees the dialog showing.
			this.dismiss();
		} else if (id == R.id.btn_child) {
			if (childListener != null) {
				v.setTag(btn_child.getText().toString());
				childListener.onClick(v);
			}
			this.dismiss();
		} else if (id == R.id.btn_woman) {
			if (womanListener != null) {
				v.setTag(btn_woman.getText().toString());
				womanListener.onClick(v);
			}
			this.dismiss();
		} else if (id == R.id.btn_cancel) {
			if (cancelListener != null) {
				// The cancel listener receives the view without any tag being set.
				cancelListener.onClick(v);
			}
			this.dismiss();
		}
	}

	/**
	 * Each listener stays null until its setter is called; a null listener means its button only
	 * dismisses the dialog.
	 */
	private View.OnClickListener adultListener;
	private View.OnClickListener childListener;
	private View.OnClickListener womanListener;
	private View.OnClickListener cancelListener;

	public View.OnClickListener getAdultListener() {
		return adultListener;
	}

	public void setAdultListener(View.OnClickListener adultListener) {
		this.adultListener = adultListener;
	}

	public View.OnClickListener getChildListener() {
		return childListener;
	}

	public void setChildListener(View.OnClickListener childListener) {
		this.childListener = childListener;
	}

	public View.OnClickListener getWomanListener() {
		return womanListener;
	}

	public void setWomanListener(View.OnClickListener womanListener) {
		this.womanListener = womanListener;
	}

	public View.OnClickListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(
			android.view.View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}
}
