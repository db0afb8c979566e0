/*
 * Tests the gallery pager with Robolectric. Before each test three photos are written a minute
 * apart, so index 0 is the newest. writePhoto is also used by EditorTest. open starts
 * GalleryActivity on a CURRENT_ITEM position and finds the ViewPager inside the fragment's root
 * view. The tests send raw touch events for swipes and taps, click menu items through the shadow
 * activity, and confirm delete dialogs, checking files, pager position and toasts.
 */
package com.talnodor.snapy.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talnodor.snapy.R;
import com.talnodor.snapy.activities.EditActivity;
import com.talnodor.snapy.activities.GalleryActivity;
import com.talnodor.snapy.camera.CameraController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static com.talnodor.snapy.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class GalleryPagerTest {
    /** The photos newest first, as the pager lists them. */
    private final File[] photos = new File[3];
    private GalleryActivity activity;
    private ViewPager pager;

    @Before
    public void writePhotos() throws Exception {
        for (int i = 0; i < photos.length; i++) {
            // i = 0 gets 1_700_000_000_000 and each later i is 60_000 ms older, so array index
            // matches pager position.
            photos[i] = writePhoto("IMG_2024010" + i + "_120000.jpg", 1_700_000_000_000L - i * 60_000L);
        }
    }

    /** A 40x20 JPEG (left half red, right half green above, blue and white below) in Pictures/Snapy. */
    static File writePhoto(String name, long modified) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        int[] colours = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF};
        for (int i = 0; i < 800; i++) {
            // i % 40 is the column and i / 40 the row; i % 40 / 20 picks left (0) or right (1) and
            // i / 400 * 2 adds 2 for rows 10 to 19, so i = 425 (column 25, row 10) gets index 3,
            // white.
            bitmap.setPixel(i % 40, i / 40, colours[i % 40 / 20 + i / 400 * 2]);
        }
        File file = new File(CameraController.getPhotoDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 keeps the colours far enough from the 128 threshold used when pixels are
        // read back.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // The time is set after the stream is closed, so writing doesn't overwrite it.
        file.setLastModified(modified);
        return file;
    }

    private void open(int position) {
        activity = Robolectric.buildActivity(GalleryActivity.class,
                new Intent().putExtra("CURRENT_ITEM", position)).setup().get();
        settle();
        ViewGroup fragmentView = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gallery_container)).getChildAt(0);
        // The pager is the first child of the fragment's root view, which is the container's first
        // child.
        pager = (ViewPager) fragmentView.getChildAt(0);
    }

    private void touch(int action, long downTime, long time, float x) {
        // Every event is at height 200 with no meta state; only x and the times vary.
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, 200, 0));
    }

    private void confirmDelete() {
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    /** Whether the action bar shows; the window is full screen and the panel slid away when not. */
    private boolean controlsShown() {
        boolean shown = activity.getActionBar().isShowing();
        // The action bar shows exactly when the full-screen flag is clear; the panel sits at 0
        // when shown and is pushed down by its height when hidden.
        assertEquals(shown, (activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN) == 0);
        View panel = activity.findViewById(R.id.gallery_panel);
        assertEquals(shown ? 0f : panel.getHeight(), panel.getTranslationY(), 0.5f);
        return shown;
    }

    @Test
    public void aFolderThatCantBeListedHoldsNoPhotos() {
        // A folder that doesn't exist is listed as empty rather than failing.
        assertTrue(CameraController.listPhotos(new File(CameraController.getPhotoDirectory(), "missing")).isEmpty());
    }

    @Test
    public void opensOnTheGivenPhotoAndSwipesThroughThem() {
        // With three photos, position 5 opens on item 0.
        open(5);
        assertEquals(0, pager.getCurrentItem());
        open(1);
        assertEquals(1, pager.getCurrentItem());
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, 280);
        // Moves left 50 px every 20 ms, from x 280 to 30, then lifts after 120 ms, which pages
        // forward one item.
        for (int k = 1; k <= 5; k++) {
            touch(MotionEvent.ACTION_MOVE, t, t + k * 20, 280 - k * 50);
        }
        touch(MotionEvent.ACTION_UP, t, t + 120, 30);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void shareSendsTheCurrentFile() {
        open(2);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file URI of the third photo is shared, which is the one on screen at position 2.
        assertEquals(Uri.fromFile(photos[2]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenDeletesAndShowsTheNeighbour() {
        open(1);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMainLooper();
        assertFalse(dialog.isShowing());
        // Cancelling leaves the file in place.
        assertTrue(photos[1].exists());

        confirmDelete();
        assertFalse(photos[1].exists());
        assertEquals(2, pager.getAdapter().getCount());
        // The pager stays at position 1, where the next older photo has moved up.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(photos[2].getPath(), ((ImagePagerAdapter) pager.getAdapter()).imagePaths.get(1));
        assertEquals(activity.getString(R.string.gallery_image_deleted), ShadowToast.getTextOfLatestToast());

        confirmDelete();
        confirmDelete();
        // Deleting the last two photos empties the gallery, which finishes with a no-images toast.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.gallery_no_images)));
    }

    @Test
    public void refreshPagesAtTheEnds() {
        open(2);
        confirmDelete();
        // Deleting the last item moves to the new last position and shows the middle photo.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(photos[1].getPath(), ((ImagePagerAdapter) pager.getAdapter()).imagePaths.get(1));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editOpensTheEditorOnTheCurrentFile() {
        open(1);
        activity.findViewById(R.id.gallery_edit_button).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photos[1].getPath(), edit.getStringExtra("data"));
    }

    @Test
    public void aTapTogglesTheControlsWhichHideAgainAfterTwoSeconds() {
        open(0);
        idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Controls are hidden within 200 ms of opening.
        assertFalse(controlsShown());

        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, 160);
        touch(MotionEvent.ACTION_UP, t, t + 50, 160);
        idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // A tap with no movement brings the controls back within a second.
        assertTrue(controlsShown());
        idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // 2100 ms after the tap the controls are hidden again.
        assertFalse(controlsShown());
    }

    @Test
    public void homeFinishes() {
        open(0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
