/*
 * Owns one android.hardware.Camera and drives it from opening to capture. openCurrentCamera and
 * switchCamera hand off to CameraOpenTask, which opens and configures the camera on a worker
 * thread and then gives it to the preview on the main thread. takePicture sets size and rotation,
 * then starts autofocus and a 1 s PictureTimeoutTimer. AutoFocusListener and that timer share
 * focusIdle, so only the first of them calls captureImage, which runs TakePictureTask and hands
 * the JPEG to userCallback. pictureAllowed and PreviewRestartTimer block a new capture until 500
 * ms after the last one started.
 */
package com.talnodor.snapy.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.FrameLayout;

import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.views.CameraPreview;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraController {

	Context context;
	private CameraHelper cameraHelper;

	/**
	 * CameraOpenTask creates the preview on first open and makes it the only child of container;
	 * camera stays null until an open succeeds and again after release.
	 */
	CameraPreview preview;
	Camera camera;
	FrameLayout container;
	private int cameraId = 0;
	private boolean ready = true;
	private SharedPreferences preferences;

	private List pictureSizes;
	/**
	 * Cleared by takePicture and set back only by PreviewRestartTimer, so taps inside the 500 ms
	 * window are dropped.
	 */
	boolean pictureAllowed = true;

	private CountDownTimer restartTimer = new PreviewRestartTimer(this, 500, 500);
	/**
	 * False only while a capture waits on autofocus; whichever of AutoFocusListener or
	 * PictureTimeoutTimer sees false first sets it true and captures.
	 */
	boolean focusIdle = true;
	/**
	 * TakePictureTask.onPictureTaken passes the JPEG bytes here; takePicture sets it.
	 */
	PictureCallback userCallback = null;

	CameraErrorListener errorListener;

	public CameraController(Context context, FrameLayout container) {

		this.context = context;
		this.container = container;
		this.cameraHelper = new CameraHelper(this.context);
		this.ready = false;
	}

	private Camera.Parameters applyFocusMode(Camera.Parameters params) {
		List<String> supportedFocusModes = params.getSupportedFocusModes();
		// On a camera without continuous-picture focus the current focus mode is kept.
		if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

		}
		return params;
	}

	/**
	 * Recursive: returns the paths of files ending in lowercase ".jpg", so "a.JPG" is skipped.
	 * Each folder's entries are sorted newest first, and a subfolder's photos are inserted where
	 * that subfolder sorts.
	 */
	public static List listPhotos(File dir) {
    	List photos = new ArrayList();

    	File[] contents = dir.listFiles();
    	// null for a folder that is missing or can't be read: it holds no photos
    	if (contents == null) return photos;
    	Arrays.sort(contents, new FileDateComparator());
    	for (File f : contents){
    		if(f.isDirectory()) {
    			photos.addAll(listPhotos(f));
    		} else if (f.getName().endsWith(".jpg")){
    			photos.add(f.getPath());
    		}
    	}
    	return photos;
    }

	private void openCameraAsync(int cameraIdx) {
		// Opening and configuring run off the main thread; the preview gets the camera in the
		// task's onPostExecute.
		new CameraOpenTask(this) .execute(cameraIdx);
	}

	/**
	 * Asks the media scanner to index the file so it shows in gallery apps; a null MIME list lets
	 * the scanner infer the type from the extension, and completion is ignored.
	 */
	public static void scanMedia(Context context, File file) {
	    MediaScannerConnection.scanFile(context,
	            new String[] { file.toString() }, null,
	            new MediaScannerConnection.OnScanCompletedListener() {
	        public void onScanCompleted(String path, Uri uri) {}
	    });
	}

	void captureImage(PictureCallback callback) {
		Log.i("CameraLoader", "takePic: taking picture");
		System.gc();
		// The picture data reaches userCallback through TakePictureTask.onPictureTaken, not
		// through this method's argument.
		new TakePictureTask(this).execute("");
	}

	private Camera.Parameters applyFlashMode(final Camera.Parameters params) {
		float batteryLevel = AppUtils.getBatteryLevel(context);
		String flashMode = "off";
		// A level of 0.15, or exactly 0.2, forces "off"; above 0.2 the FLASH_MODE preference
		// applies, defaulting to auto. Either way the mode is set only if the camera lists it, so
		// a camera without flash keeps its parameters.
		if (batteryLevel > 0.2f) {
			flashMode = getPreferences().getString("FLASH_MODE", Camera.Parameters.FLASH_MODE_AUTO);
		} else {
			Log.i("Camera Loader", "Flash off due to low battery");
		}
		List<String> supportedFlashModes = params.getSupportedFlashModes();
		if (supportedFlashModes != null && supportedFlashModes.contains(flashMode)) {
			params.setFlashMode(flashMode);

		}
		return params;
	}

	/**
	 * Returns null when opening fails; CameraOpenTask then tells the error listener on the main
	 * thread.
	 */
	Camera openCamera(int cameraIdx) {
		Camera camera = null;
		try {
			// Camera.open throws a RuntimeException when the device is held elsewhere or is
			// missing; every exception is swallowed here, leaving null.
			camera = cameraHelper.openCamera(cameraIdx);
		} catch (Exception ex) {
		}
		return camera;
	}

	private Camera.Parameters applyAntibanding(Camera.Parameters params) {
		// Stored setting names are applied only when this camera reports them as supported; a null
		// support list leaves the mode unchanged. The scene and white-balance methods below follow
		// the same rule.
		String antibanding = getPreferences().getString("ANTIBANDING", Camera.Parameters.ANTIBANDING_AUTO);
		List<String> supportedAntibandingModes = params.getSupportedAntibanding();
		if (supportedAntibandingModes != null && supportedAntibandingModes.contains(antibanding)) {
			params.setAntibanding(antibanding);
		}
		return params;
	}

	public static File getPhotoDirectory() {
		File folder = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				+ File.separator + "Snapy");

		// If Pictures/Snapy can't be created, photos go straight into the public Pictures folder.
		if (!folder.exists() && !folder.mkdirs()) {
			Log.d("Snapy", "failed to create directory");
			folder = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES);
		}
		return folder;
	}

	private Camera.Parameters applySceneMode(final Camera.Parameters params) {
		String sceneMode = getPreferences().getString("SCENE_MODE",
				Camera.Parameters.SCENE_MODE_AUTO);
		List<String> supportedSceneModes = params.getSupportedSceneModes();
		if (supportedSceneModes != null && supportedSceneModes.contains(sceneMode)) {
			params.setSceneMode(sceneMode);
		}
		return params;
	}

	public static File createPhotoFile() {
		File dir = getPhotoDirectory();
		// Locale.US keeps the timestamp digits ASCII on any device locale. Only a File object is
		// made; nothing is written to disk.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
		String timeStamp = sdf.format(new Date());
		// Names have one-second resolution, so a second shot in the same second gets a number.
		File photo = new File(dir, File.separator + "IMG_"+ timeStamp + ".jpg");
		for (int i = 1; photo.exists(); i++) photo = new File(dir, "IMG_" + timeStamp + "_" + i + ".jpg");
		return photo;
	}

	private Camera.Parameters applyWhiteBalance(final Camera.Parameters params) {
		String whiteBalance = getPreferences().getString("WHITE_BALANCE",
				Camera.Parameters.WHITE_BALANCE_AUTO);
		List<String> supportedWhiteBalances = params.getSupportedWhiteBalance();
		if (supportedWhiteBalances != null && supportedWhiteBalances.contains(whiteBalance)) {
			params.setWhiteBalance(whiteBalance);
		}
		return params;
	}

	private Camera.Parameters applyExposure(final Camera.Parameters params) {
		// EXPOSURE counts compensation steps, default 0. With a range of -12..12 a stored 15 is
		// ignored; a camera without compensation reports 0..0, so only 0 passes.
		int exposure = getPreferences().getInt("EXPOSURE", 0);
		int minExposure = params.getMinExposureCompensation();
		int maxExposure = params.getMaxExposureCompensation();

		if (exposure >= minExposure && exposure <= maxExposure) {
			params.setExposureCompensation(exposure);
		}
		return params;
	}

	private void loadPictureSizes() {
		this.pictureSizes = camera.getParameters().getSupportedPictureSizes();
	}

	private Camera.Parameters applyPictureSize(final Camera.Parameters params) {
		// PICTURE_SIZE is an index into the camera's own supported-size list. With 3 sizes a
		// stored 5 keeps the current size.
		int pictureSize = getPreferences().getInt("PICTURE_SIZE", 0);
		List<Size> sizes = params.getSupportedPictureSizes();
		if (pictureSize < sizes.size()) {
			Size size = sizes.get(pictureSize);
			params.setPictureSize(size.width, size.height);
		}
		return params;
	}

	private void releaseCamera(){
	    // Nulling the field makes repeat calls harmless, and getCamera returns null until the next
	    // open.
	    if (camera != null){
	        camera.setPreviewCallback(null);
	        camera.release();
	        camera = null;
	    }
	}

	@SuppressLint("NewApi")
	private void applyShutterSound() {
		// enableShutterSound exists only from API 17, so older devices keep the default sound.
		if (!AppUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
			return;
		}
		boolean useShutter = getPreferences().getBoolean("SHUTTER_SOUND", true);
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			CameraInfo info  = new CameraInfo();
		    Camera.getCameraInfo(i, info);
		    if (info.canDisableShutterSound) {
		    	camera.enableShutterSound(useShutter);
		    }
		 }
	}

	private SharedPreferences getPreferences() {
		if (preferences == null) {
			// Loaded once, on first use, from the default preferences that hold the FLASH_MODE,
			// EXPOSURE and other keys read here.
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return preferences;
	}

	public void openCurrentCamera() {
		this.openCameraAsync(cameraId);
	}

	public void takePicture(PictureCallback callback) {
		this.userCallback  = callback;

		System.gc();

		if (this.pictureAllowed) {
			this.pictureAllowed = false;
			// Started before any capture work, so pictureAllowed comes back after 500 ms even if
			// this attempt throws.
			this.restartTimer.start();

			try {
				Camera camera = getCamera();
				Camera.Parameters parameters = camera.getParameters();
				parameters = applyPictureSize(parameters);
				int rotation = cameraHelper.getPictureRotation(this.context, this.cameraId);
				// Rotation goes into the JPEG parameters only; the preview orientation is set
				// separately in configureCamera.
				parameters.setRotation(rotation);
				getCamera().setParameters(parameters);
				// Must be false before autofocus starts, or an early focus callback would find it
				// true and skip the capture.
				this.focusIdle = false;
				// If autofocus hasn't called back within 1 s, this timer captures instead.
				CountDownTimer focusTimer = new PictureTimeoutTimer(this, 1000, 1000, callback);
				getCamera().autoFocus(new AutoFocusListener(this, focusTimer, callback));
				Log.i("CameraLoader", "takePicture: after autofocus");
				focusTimer.start();
			} catch (Exception ex) {
				// For example, a null camera before opening finishes lands here; no capture is
				// taken and the restart timer still runs.
				Log.e("CameraLoader", "takePicture: EXCEPTION");
			}

		}
	}

	public void setErrorListener(CameraErrorListener listener) {
		this.errorListener = listener;
	}

	public void release() {
		this.releaseCamera();
	}

	public CameraHelper getCameraHelper() {
		return cameraHelper;
	}
	public Camera getCamera() {
		return camera;
	}

	public void switchCamera() {
		this.releaseCamera();
		// Cycles through the camera indices: with 2 cameras, index 1 goes to 0. The old camera is
		// released first so the device is free to reopen.
		this.cameraId = (this.cameraId + 1) % this.cameraHelper.getCameraCount();
		this.openCameraAsync(this.cameraId);
	}

	public void configureCamera() {
		// Runs on CameraOpenTask's worker thread. If setParameters rejects a combination it throws
		// a RuntimeException; that is logged, the camera keeps its previous parameters, and the
		// orientation and size-list steps are skipped.
		try {
			Camera.Parameters params = camera.getParameters();

			applyShutterSound();
			params = applyFocusMode(params);
			params = applyFlashMode(params);
			params = applyAntibanding(params);
			params = applySceneMode(params);
			params = applyWhiteBalance(params);
			params = applyExposure(params);
			params = applyPictureSize(params);
			camera.setParameters(params);

			cameraHelper.applyDisplayOrientation(context, cameraId, camera);
			this.loadPictureSizes();

		} catch(NullPointerException ex) {
			Log.e("CameraLoader", "NullPointerException | " + ex.getMessage());
		} catch(RuntimeException ex) {
			Log.e("CameraLoader", "RuntimeException | " + ex.getMessage());
		}
	}

	public void cancelFocus() {
		// Does nothing when no camera is open.
		if (getCamera() != null) {
			getCamera().autoFocus(null);
		}
	}
}
