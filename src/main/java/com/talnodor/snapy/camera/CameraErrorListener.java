/*
 * Called on the main thread when opening a camera returns none.
 */
package com.talnodor.snapy.camera;

public interface CameraErrorListener {
	void onCameraError();
}
