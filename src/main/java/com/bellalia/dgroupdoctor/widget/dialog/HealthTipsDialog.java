/*
 * Builds a centered, dimmed notice whose image, title and button text are picked in onCreate by
 * the type given to the constructor, with the message as scrollable body text. Type 1 shows the
 * message as plain text, while types 2 to 4 parse it as HTML; any other type keeps the layout's
 * own content and never shows the message. The submit text calls the confirm listener without
 * closing the dialog. The close image calls the cancel listener and then dismisses the dialog, and
 * touches that no view handles also dismiss it.
 */
package com.bellalia.dgroupdoctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;

public class HealthTipsDialog extends Dialog implements View.OnClickListener{

	private String message;
	/**
	 * The initial 1 is always replaced by the constructor argument.
	 */
	private int type=1;
	private Context mContext;
	
	private ImageView img_tips;
	private TextView tv_tips_title,tv_tips_txt,tv_submit;
	private ImageView btn_close;
	
	private View.OnClickListener confirmListener,cancelListener;
	
	public HealthTipsDialog(Context context,String message,int type) {
		super(context,R.style.health_dialog);
		mContext=context;
		this.message=message;
		this.type=type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_health_tips);
		Window window=getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;    
		params.dimAmount = 0.5f;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		img_tips=(ImageView) findViewById(R.id.img_tips);
		tv_tips_title=(TextView) findViewById(R.id.tv_tips_title);
		tv_tips_txt=(TextView) findViewById(R.id.tv_tips_txt);
		// Lets a message taller than the text view scroll inside it instead of being cut off.
		tv_tips_txt.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		btn_close=(ImageView) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);

		tv_submit=(TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		
		// Each type sets the image, title, button text and body together; types 3 and 4 share the
		// image and title and differ only in the button text.
		if(type==1)
		{
			img_tips.setBackgroundResource(R.drawable.help_to);
			tv_tips_title.setText("患者发起求助");
			tv_submit.setText("立即处理");
			tv_tips_txt.setText(message);
		}
		if(type==2)
		{
			img_tips.setBackgroundResource(R.drawable.illness_following);
			tv_tips_title.setText("病情跟踪");
			tv_submit.setText("马上处理");
			// Html.fromHtml turns tags in the message into styled text, so markup such as bold or
			// line breaks renders instead of showing as raw tags.
			tv_tips_txt.setText(Html.fromHtml(message));
		}
		if(type==3)
		{
			img_tips.setBackgroundResource(R.drawable.illness_following);
			tv_tips_title.setText("咨询记录");
			tv_submit.setText("立即填写");
			tv_tips_txt.setText(Html.fromHtml(message));
		}
		if(type==4)
		{
			img_tips.setBackgroundResource(R.drawable.illness_following);
			tv_tips_title.setText("咨询记录");
			tv_submit.setText("查看并结束服务");
			tv_tips_txt.setText(Html.fromHtml(message));
		}
	}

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
