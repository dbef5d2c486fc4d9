/*
 * Shows a centered, dimmed notice with an image, a fixed title, fixed body text and a submit
 * button, all filled in by onCreate from one layout. The views exist only after onCreate runs on
 * the first show, so setTips must be called after that. A tap on the submit text goes to the
 * confirm listener and leaves the dialog open. A tap on the close image goes to the cancel
 * listener and then dismisses the dialog, and any touch that no view handles also dismisses it.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;

public class HealthProbateDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	
	private ImageView img_tips;
	private TextView tv_tips_title,tv_tips_txt,tv_submit;
	private ImageView btn_close;
	
	private View.OnClickListener confirmListener,cancelListener;
	
	public HealthProbateDialog(Context context) {
		super(context,R.style.health_dialog);
		mContext=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_health_tips);
		Window window=getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The flags are assigned outright, so the window carries dim-behind and no other flag from
		// its attributes; dimAmount 0.5 then darkens the screen behind to half.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;    
		params.dimAmount = 0.5f;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		img_tips=(ImageView) findViewById(R.id.img_tips);
		tv_tips_title=(TextView) findViewById(R.id.tv_tips_title);
		tv_tips_txt=(TextView) findViewById(R.id.tv_tips_txt);
		
		btn_close=(ImageView) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);

		tv_submit=(TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		
		img_tips.setBackgroundResource(R.drawable.ic_medal);
		tv_tips_title.setText("申请平台的认证后，可以使用其他所有服务。");
		tv_tips_title.setGravity(Gravity.CENTER);
		tv_submit.setText("马上申请平台认证");
		
		tv_tips_txt.setText("您当前仅有医院认证，只能使用会诊服务。");
		tv_tips_txt.setGravity(Gravity.CENTER);
	}

	/**
	 * Overwrites the default body text set in onCreate; calling it before the dialog is first
	 * shown finds tv_tips_txt still null and throws.
	 */
	public void setTips(String tips)
	{
		tv_tips_txt.setText(tips);
	}
	
	/**
	 * Dialog routes here only touches that its views did not consume, such as ones outside the
	 * window; returning true marks the event as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
			case R.id.tv_submit:
				if(confirmListener!=null)
				{
					confirmListener.onClick(view);
				}
				break;
			case R.id.btn_close:
				if(cancelListener!=null)
				{
					cancelListener.onClick(view);
				}
				dismiss();
				break;
		}
	}

	public View.OnClickListener getConfirmListener() {
		return confirmListener;
	}

	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public View.OnClickListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}
}
