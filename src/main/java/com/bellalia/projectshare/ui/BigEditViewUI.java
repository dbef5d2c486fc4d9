/*
 * Shows an editable text box under a title, both prefilled from the starting Intent. openUI stores
 * them as extras under key_title and key_text, onCreate looks up the views and wires the back and
 * ok buttons, then init copies the extras into the fields and onto the views.
 */
package com.bellalia.projectshare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;

public class BigEditViewUI extends BaseActivity{
	protected String title = null;
	protected String text = null;
	public final static String key_title = "key_title";
	public final static String key_text = "key_text";
	private static final String TAG = BigEditViewUI.class.getSimpleName();
	protected TextView ui_my_introduce_title;
	protected Button ui_my_introduce_button_ok;
	protected TextView ui_my_introduce_button_sumbit;
	protected Button ui_my_introduce_back;
	protected EditText ui_my_introduce_editText;
	protected TextView ui_my_introduce_zishu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_big_editview);
		ButterKnife.bind(this);
		ui_my_introduce_back = (Button)findViewById(R.id.ui_my_introduce_back);
		ui_my_introduce_title = (TextView)findViewById(R.id.ui_my_introduce_title);
		ui_my_introduce_editText = (EditText)findViewById(R.id.ui_my_introduce_editText);
		ui_my_introduce_button_ok = (Button)findViewById(R.id.ui_my_introduce_button_ok);
		ui_my_introduce_button_sumbit = (TextView)findViewById(R.id.ui_my_introduce_button_sumbit);
		ui_my_introduce_zishu = (TextView)findViewById(R.id.ui_my_introduce_zishu);
		ui_my_introduce_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BigEditViewUI.this.finish();
			}
		});

		ui_my_introduce_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ok stores the box's current contents in text; the screen stays open.
				text = ui_my_introduce_editText.getText().toString();
			}
		});
		init();
	}

	protected void executeTask(String url)
	{
	}

	/**
	 * Only stores the value; the label shows title only when init runs, and init replaces it
	 * whenever the Intent has extras.
	 */
	protected void setTitle(String title){
		this.title = title;
	}

	protected void init()
	{
		Intent i = getIntent();
		// With no Intent or no extras, both fields keep their values, null by default, and setText
		// with null shows empty text.
		if( i != null )
		{
			Bundle b = i.getExtras();
			if( b != null )
			{
				title = b.getString(key_title);
				text = b.getString(key_text);
			}
		}
		Log.w(TAG, "title:" + title);
		Log.w(TAG, "text:" + text);
		ui_my_introduce_title.setText(title);
		ui_my_introduce_editText.setText(text);
		// Puts the cursor after the last character, e.g. at 5 for "hello", so typing continues at
		// the end.
		ui_my_introduce_editText.setSelection(ui_my_introduce_editText.getText().length());
	}

	public static void openUI(Context context, String title, String text)
	{
		Intent i = new Intent(context, BigEditViewUI.class);
		// NEW_TASK allows starting from a non-Activity Context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(BigEditViewUI.key_title, title);
		i.putExtra(BigEditViewUI.key_text, text);
		context.startActivity(i);
	}
}
