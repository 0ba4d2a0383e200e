package com.obnetro.apps.assistant.activity.otheractivity.zxing.camera.open;

import android.hardware.Camera;

/**
 * The default implementation, wrapping the typical {@link Camera#open()} call.
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {
	/**
	 * Camera.open() opens the first back-facing camera and returns null when the device has none.
	 */
	@Override
	public Camera open() { return Camera.open(); }
}
