/*
 * Runs a floating camera window whose layout holds a preview area, a capture button, a thumbnail
 * of the last saved photo and a camera switch. Showing the window wires the views and opens the
 * camera through CameraController, and hiding or closing it releases the camera. Captures are
 * gated by the ready flag, which PictureSavingCallback resets after it writes the photo, stores
 * its path in the default shared preferences and reloads the thumbnail. The hide button, and
 * leaving for the editor or settings, tear this window down and bring back the background mode
 * chosen in preferences. Window size and alignment come from preferences, with the short side at
 * three quarters of the long side.
 */
package com.talnodor.snapy.windows;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talnodor.snapy.R;
import com.talnodor.snapy.activities.EditActivity;
import com.talnodor.snapy.activities.SettingsActivity;
import com.talnodor.snapy.camera.CameraController;
import com.talnodor.snapy.camera.CameraErrorListener;
import com.talnodor.snapy.settings.GallerySettingsFragment;
import com.talnodor.snapy.util.Alignment;
import com.talnodor.snapy.util.AppMode;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.Defaults;
import com.talnodor.snapy.util.NotificationFactory;
import com.talnodor.snapy.util.VerticalPosition;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class CameraWindow extends StandOutWindow implements View.OnClickListener, View.OnLongClickListener, CameraErrorListener {

	/**
	 * Rebuilt by setupViews on every show; opening, releasing, capturing, switching and
	 * reconfiguring all go through it.
	 */
	CameraController cameraController;
	
	private ImageButton previewButton;
    private ImageButton captureButton;
    private ImageView switchCameraButton;

	// Last picture path
	private String lastPicturePath;

    private int windowId;

	/**
	 * Capture gate shared with PictureSavingCallback: takePicture clears it and the callback sets
	 * it back once the camera delivers the image, so taps in between are ignored.
	 */
	boolean ready = true;

	private SharedPreferences preferences;

	private final Camera.PictureCallback pictureCallback = new PictureSavingCallback(this);

    /**
     * One-second countdown started with each capture; PictureSavingCallback cancels it when the
     * picture arrives.
     */
    CountDownTimer captureTimer = new CaptureCooldownTimer(this, 1000L, 1000L);

    /**
     * Null until createAndAttachView inflates the layout; startCamera checks it to decide whether
     * the views can be wired yet.
     */
    View rootView;
    GestureDetector gestureDetector;

    @Override
    public void onResize(int id, Window window, View view, MotionEvent event) {
        // Pinch resizing changes only the window, so the buttons are rescaled from its new width
        // here.
        resizeControls(window.getWidth(), window.getHeight());
    }

    /**
     * Control sizes depend only on the window width: 30 % for capture and 20 % for the preview and
     * switch buttons.
     */
    private void resizeControls(int width, int height){
        resizeView(captureButton, width, 0.3f);
        resizeView(previewButton, width, 0.2f);
        resizeView(switchCameraButton, width, 0.2f);
    }

    private void resizeView(View control, int width, float newRelativeSize){
        // Keeps each control's own proportions. Example: a 120x60 button in a 1000 px wide window
        // at 0.3 gets ratio 0.5, width 300 and height 150.
        float aspectRatio = (float) (control.getLayoutParams().height) / control.getLayoutParams().width;
        control.getLayoutParams().width = (int) (width * newRelativeSize);
        control.getLayoutParams().height = (int)(aspectRatio * control.getLayoutParams().width);
        control.requestLayout();
    }

    // Our custom listener for when the camera is unavailable
	@Override
	public void onCameraError() {
		switchToBackground();
		Log.e("Snapy_Camera", "Couldn't load camera.");
	}

    void saveLastPicturePath(String newPath){
        // Written under the same key that getLastPicturePath reads, so the loadLastPicture call
        // that follows in PictureSavingCallback shows the new photo.
        this.getAppPreferences().edit().putString("WINDOW_LAST_PICTURE_PATH", newPath).commit();
    }

    private void keepOnScreen(Window window){
        StandOutLayoutParams params = window.getLayoutParams();
        Point screenSize = AppUtils.getScreenSize(this);

        boolean hasChanged = false;
        // Lets at most a third of the window's width hang past any screen edge. Example: 300 px
        // wide on a 1080 px screen gives an allowance of 100, so x = -150 is pulled to -100 and x
        // = 900 (right edge 1200 > 1180) to 880. The vertical checks use the same width-based
        // allowance against the screen height.
        int outside = window.getWidth()/3;
        if (params.x < 0 - outside){
            params.x = 0 - outside;
            hasChanged = true;
        }
        if (params.y < 0 - outside){
            params.y = 0 - outside;
            hasChanged = true;
        }

        if (params.x + window.getWidth() > screenSize.x + outside){
            params.x = screenSize.x + outside - window.getWidth();
            hasChanged = true;
        }
        if (params.y + window.getHeight() > screenSize.y + outside){
            params.y = screenSize.y + outside - window.getHeight();
            hasChanged = true;
        }

        if (hasChanged) {
            window.setLayoutParams(params);
        }
    }

    /**
     * Called from startCamera on each show, so the controller, listeners and gesture detector are
     * recreated every time the window appears.
     */
    final void setupViews() {
        cameraController = new CameraController(this, (FrameLayout)rootView.findViewById(R.id.camera_preview));
        cameraController.setErrorListener(this);
        previewButton = (ImageButton) (rootView.findViewById(R.id.img_preview));
        captureButton = (ImageButton) (rootView.findViewById(R.id.button_capture));
        switchCameraButton = (ImageView) (rootView.findViewById(R.id.img_switch_camera));

        previewButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        rootView.findViewById(R.id.button_hide).setOnClickListener(this);

        rootView.findViewById(R.id.button_hide).setOnLongClickListener(this);
        rootView.findViewById(R.id.img_preview).setOnLongClickListener(this);

        // Before the window exists, its size is not known yet, so the controls are sized with the
        // same preference-based formula as getParams; later sizes arrive through onResize.
        if (getWindow(windowId) == null) {
            Point screenSize = AppUtils.getScreenSize(this);
            int width, height;
            if (screenSize.x > screenSize.y){
                width = getWindowSize();
                height = (int)(width * 0.75f);
            } else {
                height = getWindowSize();
                width = (int)(height * 0.75f);
            }
            resizeControls(width, height);
        }

        loadLastPicture();
        switchCameraButton.setOnClickListener(this);
        // The switch is useful only when both a front and a back camera exist, so it is hidden if
        // either is missing.
        if (!cameraController.getCameraHelper().hasFrontCamera() || !cameraController.getCameraHelper().hasBackCamera()){
            switchCameraButton.setVisibility(View.GONE);
        }

        gestureDetector = new GestureDetector(this, new CameraGestureListener(this));
    }

    /**
     * Releases the camera and closes every window of this class, then restores the mode stored in
     * preferences; an unknown mode only closes and stops this service. This service is stopped in
     * every branch.
     */
    private void switchToBackground() {
        stopCamera();
        closeAll();
        AppMode appMode = AppUtils.getAppMode(this);
        if (appMode == AppMode.FloatingIcon){
            AppUtils.showWindow(this, FloatingIconWindow.class);
        } else if (appMode == AppMode.Notification){
            AppUtils.startService(this, NotificationService.class);
        } else {
            StandOutWindow.closeAll(this, this.getClass());
            AppUtils.stopService(this, this.getClass());
        }

        AppUtils.stopService(this, this.getClass());

    }

    private void openEditor(){
        // With no saved picture there is nothing to edit, so the gallery page of the settings
        // opens instead.
        if (this.lastPicturePath != null){
            switchToBackground();
            Intent imageIntent = new Intent(this, EditActivity.class);
            imageIntent.putExtra("data", lastPicturePath);
            imageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(imageIntent);
        } else { // opens the settings on the gallery page
            openSettings();
        }
    }

    private void openSettings(){
        switchToBackground();
        final Intent intent = new Intent(this, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("STARTUP_URI", GallerySettingsFragment.GALLERY_URI.toString());
        startActivity(intent);
    }

    private void closeWindow(){
        close(windowId);
    }

    private SharedPreferences getAppPreferences(){
        if (preferences == null){
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        return preferences;
    }

    private void takePicture() {
        // A capture already in progress makes further taps do nothing until the callback restores
        // ready.
        if (ready){
            ready = false;
            this.cameraController.takePicture(pictureCallback);
            this.captureTimer.start();
        }
    }

    /**
     * If the layout is not inflated yet, a 500 ms CameraStartTimer is started instead of wiring
     * the views; openCurrentCamera is called in both branches.
     */
    private void startCamera(){
        if (rootView != null){
            this.setupViews();
        } else {
            new CameraStartTimer(this, 500L, 500L).start();
        }
    	this.cameraController.openCurrentCamera();
    }

    private void stopCamera() {
    	this.cameraController.release();
    }

    final void loadLastPicture(){
        this.lastPicturePath = getLastPicturePath();
        // A null or empty path leaves the preview button's image as it is; otherwise a thumbnail
        // decoded at about 100x100 replaces it.
        if (this.lastPicturePath != null && !this.lastPicturePath.equals("")){
            Bitmap lastPicture = AppUtils.decodeSampledBitmap(this.lastPicturePath, 100, 100);
            previewButton.setImageBitmap(lastPicture);
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Parameters
////////////////////////////////////////////////////////////////////////////////////////////////////   
	
    private int getWindowSize(){
        // The default is converted from dp to pixels, while a stored WINDOW_SIZE is used as it
        // stands as the pixel length of the long side.
        int defaultSize = AppUtils.dpToPx(this, Defaults.getWindowSize(this));
        return this.getAppPreferences().getInt("WINDOW_SIZE", defaultSize);
    }

	private int getHorizontalAlignment(){
        // Right and any other value keep Integer.MAX_VALUE, Center maps to Integer.MIN_VALUE and
        // Left to 0; the result becomes the x passed to StandOutLayoutParams.
        int horizontalAlignment = Integer.MAX_VALUE;
		final Alignment alignment = Alignment.fromValue(this.getAppPreferences().getInt("WINDOW_HORIZONTAL_ALIGNMENT", Defaults.defaultWindowAlignment.ordinal()));
		switch (alignment){
		case Center: 
			horizontalAlignment = Integer.MIN_VALUE;
			break;
		case Left:
			horizontalAlignment = 0;
			break;
		default:
			break;
		}
        
		return horizontalAlignment;
	}

    private int getVerticalAlignment(){
        // Top and any other value give 0, Center gives Integer.MIN_VALUE and Bottom gives
        // Integer.MAX_VALUE; the result becomes the y in getParams.
        int verticalAlignment = 0;
        VerticalPosition position = VerticalPosition.fromValue(this.getAppPreferences().getInt("WINDOW_VERTICAL_ALIGNMENT", Defaults.defaultWindowPosition.ordinal()));
        switch (position){
            case Center:
                verticalAlignment = Integer.MIN_VALUE;
                break;
            case Bottom:
                verticalAlignment = Integer.MAX_VALUE;
                break;
            default:
                break;
        }

        return verticalAlignment;
    }
	
	private String getLastPicturePath(){
		return this.getAppPreferences().getString("WINDOW_LAST_PICTURE_PATH", Defaults.defaultLastPicturePath);
	}
  
////////////////////////////////////////////////////////////////////////////////////////////////////
// Events
////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.img_preview:
			openEditor();
			// Disabled after the window is sent to the background, so further taps on it are
			// ignored while the window goes away.
			this.disableView(R.id.img_preview);
			break;
		case R.id.button_capture:
			takePicture();
			break;
		case R.id.button_hide:
			switchToBackground();
            this.disableView(R.id.button_hide);
			break;
            case R.id.img_switch_camera:
                cameraController.switchCamera();
                break;
		default:
			break;
		}
	}



    private void disableView(int id){
        View view = rootView.findViewById(id);
        if (view != null){
            view.setEnabled(false);
        }
    }

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes every long press, so no click follows it. A long press on hide
		// closes only this window without restoring a background mode, and one on the thumbnail
		// opens settings even when a picture exists.
		switch (v.getId()){
		case R.id.button_hide:
			closeWindow();
            this.disableView(R.id.button_hide);
			break;
		case R.id.img_preview:
			openSettings();
			break;
		default:
			break;
		}
		
		return true;
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation can swap which side gets the full configured size, so the params are
        // recomputed, applied and laid out, and the camera is reconfigured; nothing happens if the
        // window is not present.
        final Window window = getWindow(windowId);
        if (window != null){
            StandOutLayoutParams params = getParams(windowId, window);
            window.edit().setParams(params, true).commit();
            window.relayout();
            cameraController.configureCamera();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
// Overrides
////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public String getAppName() {
        return "Snapy";
    }

    @Override
    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        // Clamping runs on every body touch, including drags, before the gesture detector gets the
        // event; the detector's result is returned as the handled flag.
        keepOnScreen(window);
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public int getAppIcon() {
        return R.drawable.ic_launcher;
    }

    @Override
    public StandOutWindow.StandOutLayoutParams getParams(int id, Window window) {
        Point screenSize = AppUtils.getScreenSize(this);
        int width, height;
        // Landscape gives width = size and height = 0.75 × size, while portrait swaps them; a size
        // of 400 gives 400x300 or 300x400. A square screen takes the portrait branch.
        if (screenSize.x > screenSize.y){
            width = getWindowSize();
            height = (int)(width * 0.75f);
        } else {
            height = getWindowSize();
            width = (int)(height * 0.75f);
        }
        return new StandOutLayoutParams(this, id, width, height,
                this.getHorizontalAlignment(), this.getVerticalAlignment());
    }

    @Override
    public boolean onUpdate(int id, Window window, StandOutLayoutParams params) {
        return false;
    }

    @Override
    public Notification getPersistentNotification(int id) {
        return NotificationFactory.createWindowNotification(id, this);
    }

    @Override
    public Notification getHiddenNotification(int id) {
        return NotificationFactory.createHiddenWindowNotification(id, this);
    }

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        // Closes and then stops the other window and the notification service, so only this mode
        // stays active.
        StandOutWindow.closeAll(this, FloatingIconWindow.class);
        this.stopService(new Intent(this, FloatingIconWindow.class));
        this.stopService(new Intent(this, NotificationService.class));
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only inflates the layout; the views are wired later, when onShow calls startCamera.
        rootView = inflater.inflate(R.layout.window_camera, frame, true);

        // Kept for close, getWindow and the rotation handling, which all address this single
        // window by id.
        windowId = id;
    }

    @Override
    public boolean onHide(int id, Window window) {
        // The camera is held only while the window is visible: onShow opens it, and onHide and
        // onClose release it.
        stopCamera();
        return false;
    }

    @Override
    public boolean onShow(int id, Window window) {
        startCamera();
        return false;
    }

    @Override
    public boolean onClose(int id, Window window) {
        stopCamera();
        return false;
    }

	@Override
    public int getFlags(int id) {
        // Adds dragging by the body, pinch resizing and hiding, and keeps the window from taking
        // input focus.
        return super.getFlags(id) | StandOutFlags.FLAG_BODY_MOVE_ENABLE
                | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
                | StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
    }
}
