/*
 * Converts display rotation and a camera's sensor orientation into the rotation for saved pictures
 * and the orientation for the preview, and forwards count, open and facing queries to a
 * HardwareCameraSource.
 */
package com.talnodor.snapy.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.view.Surface;
import android.view.WindowManager;

public class CameraHelper {

	private final CameraSource source = new HardwareCameraSource();

	public CameraHelper(Context context) {
	}

	public int getCameraCount() {
		return source.getCameraCount();
	}

	/**
	 * Get the rotation required for saving an image file.
	 */
	public int getPictureRotation(Context context, int cameraId) {
		android.hardware.Camera.CameraInfo info =
		new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);

		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		// display rotation expressed as clockwise device orientation
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0: degrees = 0; break;
		case Surface.ROTATION_90: degrees = 270; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 90; break;
		}

		// Rounds to the nearest multiple of 90; the switch already yields multiples, so 270 + 45 =
		// 315 → 270.
		degrees += 45;
		degrees = degrees / 90 * 90;

		int result;
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation - degrees + 360) % 360;
		} else {
			result = (info.orientation + degrees) % 360;
		}

		return result;
	}

	/**
	 * Get the orientation / rotation required for showing the preview.
	 */
	public int getDisplayOrientation(Context context, int cameraId) {
		android.hardware.Camera.CameraInfo info =
		new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0: degrees = 0; break;
		case Surface.ROTATION_90: degrees = 90; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 270; break;
		}

		int result;
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			// compensate the mirror
			result = (360 - result) % 360;
		} else {
			// back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}

	public Camera openCamera(int cameraIdx) {
		return source.openCamera(cameraIdx);
	}

	public void applyDisplayOrientation(Context context, int currentCameraId,
			Camera camera) {
		camera.setDisplayOrientation(
				getDisplayOrientation(context, currentCameraId));
	}

	public boolean hasFrontCamera() {
		return source.hasCamera(CameraInfo.CAMERA_FACING_FRONT);
	}

	public boolean hasBackCamera() {
		return source.hasCamera(CameraInfo.CAMERA_FACING_BACK);
	}

}
