/*
 * Holds one button's label and red-dot value as strings, read and written through getters and
 * setters.
 */
package com.bellalia.dgroupdoctor.cordova;

public class ButtonParams {
	private String label;
	private String redDot;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRedDot() {
		return redDot;
	}

	public void setRedDot(String redDot) {
		this.redDot = redDot;
	}

}
