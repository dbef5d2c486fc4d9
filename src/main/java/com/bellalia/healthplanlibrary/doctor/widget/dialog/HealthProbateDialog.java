/*
 * Centred tip dialog that onCreate fills with a fixed icon, title, body text and submit label. The
 * submit text forwards to the confirm listener and leaves the dialog open; the close icon forwards
 * to the cancel listener and then always dismisses.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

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

import com.bellalia.healthplanlibrary.R;

public class HealthProbateDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private TextView tv_tips_title,tv_tips_txt,tv_submit;
	private View.OnClickListener confirmListener,cancelListener;	
	private ImageView img_tips,btn_close;
	public HealthProbateDialog(Context context) {
		super(context, R.style.health_dialog);
		this.mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_health_tips);
		
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		win.setGravity(Gravity.CENTER);
		win.setAttributes(lp);
		win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		img_tips = (ImageView) findViewById(R.id.img_tips);
		tv_tips_title = (TextView) findViewById(R.id.tv_tips_title);
		tv_tips_txt = (TextView) findViewById(R.id.tv_tips_txt);
		btn_close = (ImageView) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		
		// These fixed texts overwrite the layout's own; setTips can replace the body afterwards.
		img_tips.setBackgroundResource(R.drawable.ic_medal);
		tv_tips_title.setText("申请平台的认证后，可以使用其他所有服务。");
		tv_tips_title.setGravity(Gravity.CENTER);
		tv_submit.setText("马上申请平台认证");
		tv_tips_txt.setText("您当前仅有医院认证，只能使用会诊服务。");
		tv_tips_txt.setGravity(Gravity.CENTER);
	}
	
		
	/**
	 * tv_tips_txt is only assigned in onCreate, so this must be called after the dialog is
	 * created. The text it sets then stays in place of the default body.
	 */
	public void setTips(String tips){
		tv_tips_txt.setText(tips);
	}
	
	/**
	 * Touches that no view inside the dialog consumes close it and are reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}

	@Override
	public void onClick(View v) {
		int rId = v.getId();
		if(rId == R.id.tv_submit){
			if(confirmListener!=null){
				confirmListener.onClick(v);
			}
		}else if(rId == R.id.btn_close){
			if(cancelListener!=null){
				cancelListener.onClick(v);
			}
			dismiss();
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
