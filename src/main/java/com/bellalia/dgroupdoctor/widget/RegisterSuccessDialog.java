/*
 * Builder inflates register_success_dialog into a themed, centered dialog that outside taps do not
 * close; calling create() is the only step needed.
 */
package com.bellalia.dgroupdoctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellalia.dgroupdoctor.R;

public class RegisterSuccessDialog extends Dialog {

	/**
	 * Private, so instances only come from Builder.create.
	 */
	private RegisterSuccessDialog(Context context, int theme) {
		super(context, theme);
	}

	public interface CustomClickEvent {
		void onClick(RegisterSuccessDialog dialog);
		void onDismiss(RegisterSuccessDialog dialog);
	}

	public static class Builder implements View.OnClickListener {
		private Context context;
		private View contentView;
		private RegisterSuccessDialog dialog;

		public Builder(Context context) {
			this.context = context;

		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public RegisterSuccessDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			dialog = new RegisterSuccessDialog(context, R.style.Dialog);
			// Taps outside the dialog do not close it.
			dialog.setCanceledOnTouchOutside(false);
			View layout = inflater.inflate(R.layout.register_success_dialog, null);
			// The layout is sized to its content in both directions.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			setDialogAttribute();
			return dialog;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			}
		}

		private void setDialogAttribute() {

			// Only gravity is set here, so the window size follows the wrap-content layout.
			dialog.getWindow().setGravity(Gravity.CENTER);
		}
	}
}
