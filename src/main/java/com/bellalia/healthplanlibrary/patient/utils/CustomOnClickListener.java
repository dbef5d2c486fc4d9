/*
 * Forwards every click unchanged to the subclass's abstract onClick2 method.
 */
package com.bellalia.healthplanlibrary.patient.utils;

import android.view.View;

public abstract class CustomOnClickListener implements View.OnClickListener{
	
	private View mView;

	@Override
	public void onClick(View v) {
		onClick2(v);
	}
	
	public abstract void onClick2(View v);

}
