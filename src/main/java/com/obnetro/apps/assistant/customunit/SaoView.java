/*
 * A bare View subclass with only the context constructor and no drawing.
 */
package com.obnetro.apps.assistant.customunit;

import android.content.Context;
import android.view.View;

public class SaoView extends View{

	public SaoView(Context context) {
		super(context);
	}

}
