/*
 * Screen for editing a name on top of a shared single-line edit screen; opening it passes the
 * title, the initial text and an input type as extras.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellalia.projectshare.ui.SmallEditViewUI;

/**
 * 修改姓名的activity
 */
public class MyModifyNameUI extends SmallEditViewUI {
	private static final String TAG = MyModifyNameUI.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void Override_onClick(View v) {
		// Pushes the edited name into any live `MyAuthUI` before the base click handling runs.
		if (MyAuthUI.instance != null) {
			MyAuthUI.instance.updataMyName(super.getText());
		}
		super.Override_onClick(v);
	}

	public static void openUI(Context context, String title, String text, int InputType) {
		Intent intent = new Intent(context, MyModifyNameUI.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key_title", title);
		intent.putExtra("key_text", text);
		intent.putExtra("key_inputtype", InputType);
		context.startActivity(intent);
	}
}
