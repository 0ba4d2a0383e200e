package com.obnetro.apps.assistant.customunit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The settings screen's on/off switch: a CheckBox that shows its state.
 */
public class CheckSwitchButton extends CheckBox {

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
