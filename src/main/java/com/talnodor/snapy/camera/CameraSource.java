/*
 * Lets CameraHelper count, open and find cameras by facing.
 */
package com.talnodor.snapy.camera;

import android.hardware.Camera;

public interface CameraSource {

	int getCameraCount();

	Camera openCamera(int cameraIdx);

	boolean hasCamera(int facing);

}
