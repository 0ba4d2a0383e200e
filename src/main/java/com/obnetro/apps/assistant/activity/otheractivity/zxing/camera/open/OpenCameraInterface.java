package com.obnetro.apps.assistant.activity.otheractivity.zxing.camera.open;

import android.hardware.Camera;

/** This interface allows knowledge of how to open a camera to be decoupled from the code
 * that needs a camera open, to ease compatibility with different devices &amp; build targets. */
public interface OpenCameraInterface {
	/**
	 * The caller owns the returned Camera and must release it when finished.
	 */
	Camera open();
}
