/*
 * Runs the floating camera and icon window services against a camera shadow. DeviceCamera can fail
 * to open and can drop pictures, and it posts a JPEG to the main looper. Before each test, its two
 * flags and the remembered icon place are reset, and a back and a front camera are registered.
 * show() starts a window the way the program does and returns its service, or null when none runs.
 * Tests cover camera parameters taken from preferences, the capture cooldown, thumbnail taps,
 * hiding in each mode, drag limits, pinch resize, rotation, placement from preferences, low
 * battery and the icon's remembered place.
 */
package com.talnodor.snapy.windows;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talnodor.snapy.R;
import com.talnodor.snapy.ServiceDelivery;
import com.talnodor.snapy.activities.EditActivity;
import com.talnodor.snapy.activities.SettingsActivity;
import com.talnodor.snapy.camera.CameraController;
import com.talnodor.snapy.util.AppMode;
import com.talnodor.snapy.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

import static com.talnodor.snapy.ServiceDelivery.deliver;
import static com.talnodor.snapy.ServiceDelivery.running;
import static com.talnodor.snapy.TestHost.onScreen;
import static com.talnodor.snapy.TestHost.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceCamera.class, ServiceDelivery.Calls.class, ServiceDelivery.SelfStops.class})
public class FloatingWindowsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void backAndFrontCamerasNoIconPlace() {
        // These statics outlive a single test, so they are reset here; Integer.MIN_VALUE in both
        // means no place is remembered.
        FloatingIconWindow.lastX = FloatingIconWindow.lastY = Integer.MIN_VALUE;
        // DeviceCamera's flags are static too, and a test that sets one would otherwise leak it
        // into the next.
        DeviceCamera.busy = false;
        DeviceCamera.dropPictures = false;
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.canDisableShutterSound = true;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Shows the window as the program does; its service once the system has delivered the calls. */
    static <T extends StandOutWindow> T show(Class<T> cls) {
        // deliver() runs the service calls that showWindow queued; running(cls) is null when the
        // service did not stay up, which the busy-camera test relies on.
        AppUtils.showWindow(RuntimeEnvironment.getApplication(), cls);
        deliver();
        return running(cls);
    }

    private CameraWindow show() {
        return show(CameraWindow.class);
    }

    private static void click(CameraWindow service, int id) {
        service.getWindow(0).findViewById(id).performClick();
        deliver();
    }

    @Test
    public void opensTheCameraWithTheStoredSettings() {
        // Camera 0's supported values are set before show() opens it, so the stored choices below
        // are accepted.
        Camera.Parameters supported = Camera.open(0).getParameters();
        supported.set("scene-mode-values", "auto,night");
        supported.set("whitebalance-values", "auto,daylight");
        supported.set("antibanding-values", "auto,50hz");
        prefs.edit().putString("FLASH_MODE", "on").putString("SCENE_MODE", "night")
                .putString("WHITE_BALANCE", "daylight").putString("ANTIBANDING", "50hz")
                .putInt("EXPOSURE", 3).putInt("PICTURE_SIZE", 1).putBoolean("SHUTTER_SOUND", false).commit();

        CameraWindow service = show();
        Camera camera = service.cameraController.getCamera();
        Camera.Parameters p = camera.getParameters();
        assertEquals("on", p.getFlashMode());
        assertEquals("night", p.getSceneMode());
        assertEquals("daylight", p.getWhiteBalance());
        assertEquals("50hz", p.getAntibanding());
        assertEquals(3, p.getExposureCompensation());
        // PICTURE_SIZE is an index into the camera's supported sizes, and index 1 has width 640.
        assertEquals(640, p.getPictureSize().width);
        assertFalse(shadowOf(camera).isShutterSoundEnabled());

        View switchButton = service.getWindow(0).findViewById(R.id.img_switch_camera);
        // With two cameras registered, the switch button is visible; a tap releases the open
        // camera and opens id 1.
        assertEquals(View.VISIBLE, switchButton.getVisibility());
        click(service, R.id.img_switch_camera);
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void captureSavesThePictureAndIgnoresTheNextInsideTheCooldown() throws Exception {
        CameraWindow service = show();
        Camera camera = service.cameraController.getCamera();
        click(service, R.id.button_capture);
        // Capture waits for autofocus. A successful callback takes the picture, DeviceCamera posts
        // the JPEG to the main looper, and settle() runs it so that the file is saved.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        settle();
        String path = prefs.getString("WINDOW_LAST_PICTURE_PATH", null);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Snapy");
        // The name must be IMG_, eight digits, an underscore, six digits and .jpg, in
        // Pictures/Snapy, and the file must not be empty.
        assertTrue(path, path.matches(dir + "/IMG_\\d{8}_\\d{6}\\.jpg") && new File(path).length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        ImageView thumbnail = service.getWindow(0).findViewById(R.id.img_preview);
        // The thumbnail is 200 wide for DeviceCamera's 400 by 300 picture.
        assertEquals(200, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        click(service, R.id.button_capture);
        // A second tap inside the cooldown asks for no autofocus at all.
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());

        // a second picture in the same second
        File first = CameraController.createPhotoFile();
        new FileOutputStream(first).close();
        assertNotEquals(first, CameraController.createPhotoFile());
    }

    @Test
    public void aLostPictureHoldsTheCaptureLockForItsOneSecondCooldown() {
        DeviceCamera.dropPictures = true;
        CameraWindow service = show();
        Camera camera = service.cameraController.getCamera();
        click(service, R.id.button_capture);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // With the picture dropped, nothing ends the capture early. At 600 ms the lock still
        // holds; after another 500 ms, 1100 ms in all, the one-second cooldown is over and a tap
        // focuses again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click(service, R.id.button_capture);
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        click(service, R.id.button_capture);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
    }

    @Test
    public void thumbnailOpensTheEditorOrTheSettingsGallery() {
        // With no last picture stored, the thumbnail opens the settings gallery.
        click(show(), R.id.img_preview);
        assertGallery(shadowOf(app).getNextStartedActivity());
        prefs.edit().putString("WINDOW_LAST_PICTURE_PATH", "/sdcard/IMG_1.jpg").commit();
        click(show(), R.id.img_preview);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("/sdcard/IMG_1.jpg", edit.getStringExtra("data"));
        // A long press always opens the gallery, even when a last picture is stored.
        show().getWindow(0).findViewById(R.id.img_preview).performLongClick();
        assertGallery(shadowOf(app).getNextStartedActivity());
    }

    private static void assertGallery(Intent intent) {
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("settings://gallery", intent.getStringExtra("STARTUP_URI"));
    }

    @Test
    public void hideReturnsToTheModesBackgroundAndALongPressCloses() {
        // For each mode, hide stops the camera window and releases the camera. Only FloatingIcon
        // leaves the icon on screen, and only Notification starts the notification service.
        for (AppMode mode : AppMode.values()) {
            prefs.edit().putInt("SNAPY_MODE", mode.ordinal()).commit();
            CameraWindow service = show();
            Window window = service.getWindow(0);
            Camera camera = service.cameraController.getCamera();
            click(service, R.id.button_hide);
            FloatingIconWindow icon = running(FloatingIconWindow.class);
            assertEquals(mode == AppMode.FloatingIcon, icon != null && onScreen(icon.getWindow(0)));
            assertEquals(mode == AppMode.Notification, running(NotificationService.class) != null);
            assertNull(running(CameraWindow.class));
            assertFalse(onScreen(window));
            assertTrue(shadowOf(camera).isReleased());
        }

        // With a single camera, the switch button is GONE; a long press on hide closes the window
        // outright.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        CameraWindow service = show();
        Window window = service.getWindow(0);
        Camera camera = service.cameraController.getCamera();
        assertEquals(View.GONE, window.findViewById(R.id.img_switch_camera).getVisibility());
        window.findViewById(R.id.button_hide).performLongClick();
        deliver();
        assertNull(running(CameraWindow.class));
        assertFalse(onScreen(window));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void aCameraThatCannotOpenSendsTheWindowToTheBackground() {
        // open throws while busy, so no camera window stays running, and the window falls back to
        // the stored Notification mode.
        DeviceCamera.busy = true;
        prefs.edit().putInt("SNAPY_MODE", AppMode.Notification.ordinal()).commit();
        assertNull(show());
        assertNotNull(running(NotificationService.class));
    }

    /** A touch of one finger per x, y pair, as the screen sends it (raw place = place). */
    static MotionEvent touch(int action, float... xy) {
        // One pointer per x, y pair, with ids 0, 1 and so on; an odd trailing number is ignored.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = xy[2 * i];
            places[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, ids.length, ids, places, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragIsKeptOnScreenPinchResizesWithTheControlsAndRotationLaysOut() {
        CameraWindow service = show();
        Window window = service.getWindow(0);
        Point screen = AppUtils.getScreenSize(app);
        // Dragging by +5000 is held where the 150 by 200 window overhangs the right and bottom
        // edges by 50 px: x = screen.x + 50 - 150.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 75, 100));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5075, 5100));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5075, 5100));
        assertEquals(screen.x + 50 - 150, window.getLayoutParams().x);
        assertEquals(screen.y + 50 - 200, window.getLayoutParams().y);
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 75, 100));
        // Dragging by -10000 stops 50 px past the left and top edges, at -50.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -9925, -9900));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -9925, -9900));
        assertEquals(-50, window.getLayoutParams().x);
        assertEquals(-50, window.getLayoutParams().y);

        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 25, 100));
        // A second finger goes down 100 px from the first. Moving them to 200 px apart doubles the
        // 150 by 200 window to 300 by 400, and the capture button grows to 90 wide.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 25, 100, 125, 100));
        for (int i = 0; i < 2; i++) {
            window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 100, 200, 100));
            settle();
        }
        assertEquals(300, window.getWidth());
        assertEquals(400, window.getHeight());
        assertEquals(90, window.findViewById(R.id.button_capture).getWidth());

        // After rotating to landscape, the window lays out at 200 by 150, not at the pinched 300
        // by 400.
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(app.getResources().getConfiguration());
        settle();
        assertEquals(200, window.getWidth());
        assertEquals(150, window.getHeight());
    }

    // Packs width, height, x and y so a whole placement can be compared in one array.
    private static int[] place(StandOutLayoutParams p) {
        return new int[] {p.width, p.height, p.x, p.y};
    }

    @Test
    public void placementFollowsTheAlignmentAndSizePreferences() {
        Point screen = AppUtils.getScreenSize(app);
        // Created but not shown, so getParams reads the preferences afresh on each call.
        CameraWindow camera = Robolectric.buildService(CameraWindow.class).create().get();
        // By default, 150 by 200 is centered with integer division: x = (screen.x - 150) / 2.
        assertArrayEquals(new int[] {150, 200, (screen.x - 150) / 2, (screen.y - 200) / 2}, place(camera.getParams(0, null)));
        prefs.edit().putInt("WINDOW_SIZE", 240).putInt("WINDOW_HORIZONTAL_ALIGNMENT", 0)
                .putInt("WINDOW_VERTICAL_ALIGNMENT", 0).commit();
        // WINDOW_SIZE 240 sets the height, and the width is 3/4 of it, 180. Alignment 0 on both
        // axes puts the window at the right and top edges.
        assertArrayEquals(new int[] {180, 240, screen.x - 180, 0}, place(camera.getParams(0, null)));
        prefs.edit().putInt("WINDOW_HORIZONTAL_ALIGNMENT", 2).putInt("WINDOW_VERTICAL_ALIGNMENT", 2).commit();
        // Alignment 2 on both axes puts it at the left and bottom: x = 0, y = screen.y - 240.
        assertArrayEquals(new int[] {180, 240, 0, screen.y - 240}, place(camera.getParams(0, null)));
        FloatingIconWindow icon = Robolectric.buildService(FloatingIconWindow.class).create().get();
        // With no icon preferences stored, the icon is 60 by 60 at the right and top.
        assertArrayEquals(new int[] {60, 60, screen.x - 60, 0}, place(icon.getParams(0, null)));
    }

    @Test
    public void flashIsOffAtLowBattery() {
        prefs.edit().putString("FLASH_MODE", "on").commit();
        // The sticky battery broadcast reads 15 of 100, which counts as low battery: the stored
        // flash mode on is overridden with off, and a toast says so.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100));
        CameraWindow service = show();
        assertEquals("off", service.cameraController.getCamera().getParameters().getFlashMode());
        assertEquals(app.getString(R.string.window_camera_flashdisabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureSizeIsAnIndexIntoTheSupportedSizes() {
        // Index 3 of the supported sizes is 1280 wide. A capture re-reads PICTURE_SIZE, so index 2
        // then gives 800.
        prefs.edit().putInt("PICTURE_SIZE", 3).commit();
        CameraWindow service = show();
        Camera camera = service.cameraController.getCamera();
        assertEquals(1280, camera.getParameters().getPictureSize().width);
        prefs.edit().putInt("PICTURE_SIZE", 2).commit();
        click(service, R.id.button_capture);
        assertEquals(800, camera.getParameters().getPictureSize().width);
    }

    @Test
    public void iconShowsAsStoredIsDraggedOnScreenReopensThereAndATapOpensTheCamera() {
        prefs.edit().putInt("ICON_SIZE", 90).putInt("ICON_ALPHA", 40)
                .putInt("ICON_HORIZONTAL_ALIGNMENT", 2).putInt("ICON_VERTICAL_ALIGNMENT", 2).commit();
        Point screen = AppUtils.getScreenSize(app);
        FloatingIconWindow service = show(FloatingIconWindow.class);
        Window window = service.getWindow(0);
        // Size 90, alpha 40 shown as 0.4, and alignment 2 on both axes put the icon at x = 0, y =
        // screen.y - 90.
        assertArrayEquals(new int[] {90, 90, 0, screen.y - 90}, place(window.getLayoutParams()));
        assertEquals(0.4f, window.findViewById(R.id.image).getAlpha(), 0.001f);

        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 45, 45));
        // A drag of -1000 stops at x = -30, so the 90 px icon can hang 30 px past the left edge.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -955, 45));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -955, 45));
        assertEquals(-30, window.getLayoutParams().x);

        // Down and up at the same point is a tap. It stops the icon service and shows the camera
        // window.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 45, 45));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 45, 45));
        deliver();
        assertNull(running(FloatingIconWindow.class));
        assertFalse(onScreen(window));
        assertTrue(onScreen(running(CameraWindow.class).getWindow(0)));

        // Showing the icon again closes the camera window, and the icon opens at the dragged x of
        // -30, not at its aligned place.
        window = show(FloatingIconWindow.class).getWindow(0);
        assertArrayEquals(new int[] {90, 90, -30, screen.y - 90}, place(window.getLayoutParams()));
        assertNull(running(CameraWindow.class));
    }
}
