/*
 * Backs CameraSource with the static android.hardware.Camera API, whose multi-camera calls need
 * API 9.
 */
package com.talnodor.snapy.camera;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;

@TargetApi(9)
public class HardwareCameraSource implements CameraSource {

	/**
	 * Returns the index of the first camera with the given facing, or -1 when none matches;
	 * hasCamera tests for that -1.
	 */
	private int findCameraId(int facing) {
        int numberOfCameras = android.hardware.Camera.getNumberOfCameras();
        int cameraId = -1;
        CameraInfo cameraInfo = new CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            android.hardware.Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
            	cameraId = i;
            	break;
            }
        }
        return cameraId;
	}

	@Override
	public int getCameraCount() {
		return android.hardware.Camera.getNumberOfCameras();
	}

	@Override
	public Camera openCamera(int cameraIdx) {
		// Throws a RuntimeException when the camera is in use or absent;
		// CameraController.openCamera catches it.
		return  android.hardware.Camera.open(cameraIdx);
	}

	@Override
	public boolean hasCamera(int facing) {
		return findCameraId(facing) != -1;
	}

}
