/*
 * Wraps ProgressDialog so that the static flag useNewDialog chooses between the stock dialog and
 * an inflated loading layout. With the flag off, title and message go straight to the superclass,
 * and a default message is set at construction. With it on, setTitle and setMessage cache their
 * text until setView inflates the layout and binds its two TextViews. setView then replays the
 * cached text, and later calls write to those TextViews directly. The flag is read on every call,
 * so changing it affects dialogs that already exist.
 */
package com.bellalia.common.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bellalia.common.R;

public class BellaliaProgressDialog extends ProgressDialog {
	private CharSequence mMessage;
	private CharSequence mTitle;
	private TextView message;
	private TextView title;
	/**
	 * Holds the last style passed to setProgressStyle; setView keeps the caller's view when this
	 * is STYLE_HORIZONTAL.
	 */
	private int curStyle = 0;

	public static boolean useNewDialog;

	public BellaliaProgressDialog(Context context) {
		this(context, useNewDialog ? R.style.BellaliaProgressDialog : R.style.IMDialog);
	}

	public BellaliaProgressDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(true);

        if(!useNewDialog){
            setMessage("正在加载");
        }
	}

	@Override
	public void setProgressStyle(int style) {
		super.setProgressStyle(style);
		curStyle = style;
	}

	@Override
	public void setMessage(CharSequence msg) {
        if(!useNewDialog){
            super.setMessage(msg);
        }else{
            if (message != null) {
                message.setText(msg);
            } else {
                mMessage = msg;
            }
        }
	}

	@Override
	public void setTitle(CharSequence mTitle) {
        if(!useNewDialog){
            super.setTitle(mTitle);
        }else{
            if (title != null) {
                title.setText(mTitle);
            } else {
                this.mTitle = mTitle;
            }
        }
	}

	@Override
	public void setView(View view) {
		if (useNewDialog && curStyle != ProgressDialog.STYLE_HORIZONTAL) {
			view = View.inflate(getContext(), R.layout.frame_loading_view, null);
			final View content = view.findViewById(R.id.ll_content);
			ViewTreeObserver vto = content.getViewTreeObserver();
			// The listener runs after the first layout pass, removes itself so it fires once, then
			// sets the content's minimum width to its height, making the box at least as wide as
			// it is tall.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					content.setMinimumWidth(content.getHeight());
				}
			});
			title = (TextView) view.findViewById(R.id.tv_title);
			message = (TextView) view.findViewById(R.id.tv_message);
			if(mTitle!=null){
				setTitle(mTitle);
			}
			if(mMessage!=null){
				setMessage(mMessage);
			}
			super.setView(view, 0, 0, 0, 0);
		} else {
			super.setView(view);
		}
	}
}
