/*
 * Wraps a list of ButtonParams under buttons, with a getter and setter for it.
 */
package com.bellalia.dgroupdoctor.cordova;

import java.util.List;

public class ButtonResponse {
	private List<ButtonParams> buttons;

	public List<ButtonParams> getButtons() {
		return buttons;
	}

	public void setButtons(List<ButtonParams> buttons) {
		this.buttons = buttons;
	}

}
