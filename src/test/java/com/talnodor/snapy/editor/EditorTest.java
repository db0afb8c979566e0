/*
 * Tests the photo editor with Robolectric using native graphics, so bitmaps hold real pixels that
 * can be read back. Before each test a 40x20 photo is written with GalleryPagerTest.writePhoto.
 * EditActivity is opened on its path through the "data" extra. Helpers switch tabs, tap items in
 * the horizontal list and press buttons, advancing the main looper so panel animations end. The
 * applied filters are read back from the GPUImageView's filter group. The tests cover colour
 * effects, slider adjustments, rotate and mirror tools, saving, sharing, the unsaved-changes
 * prompt on back, and hiding the bars on tap.
 */
package com.talnodor.snapy.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.talnodor.snapy.R;
import com.talnodor.snapy.activities.EditActivity;
import com.talnodor.snapy.activities.SettingsActivity;
import com.talnodor.snapy.camera.CameraController;
import com.talnodor.snapy.settings.UnlockFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

import static com.talnodor.snapy.TestHost.settle;
import static com.talnodor.snapy.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Item positions in the effects tab list; the effects test checks that position 0 and position
     * 4 carry the none and sepia names.
     */
    private static final int NONE = 0, SEPIA = 4, GRAYSCALE = 5, SUN_BURN = 11;
    /**
     * Positions in the adjustments tab list, which is why CONTRAST and NONE can both be 0.
     */
    private static final int CONTRAST = 0, BRIGHTNESS = 1, PIXELATION = 6;
    private File photo;
    /**
     * The controller is kept so a test can drive the editor through pause, stop and destroy after
     * it has asked to finish.
     */
    private ActivityController<EditActivity> controller;
    private EditActivity activity;

    @Before
    public void writePhoto() throws Exception {
        // The IMG_ name keeps this source photo out of savedPhotos.
        photo = GalleryPagerTest.writePhoto("IMG_20240101_120000.jpg", 1_700_000_000_000L);
    }

    private void open(String path) {
        // Each call replaces controller and activity, so a test that opens the editor again
        // asserts against the newest instance only.
        controller = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("data", path)).setup();
        activity = controller.get();
        settle();
    }

    private GPUImageView image() {
        return activity.findViewById(R.id.gpuimage);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tab(int index) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        idleMainLooper();
    }

    private ViewGroup items() {
        ViewGroup list = activity.findViewById(R.id.hListView1);
        // The item views sit two levels below the list view, so child index i of that inner group
        // is list position i.
        return (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
    }

    /** Taps the item, then lets the panels' animations end. */
    private void choose(int position) {
        items().getChildAt(position).performClick();
        idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idleMainLooper(1, TimeUnit.SECONDS);
    }

    private List<GPUImageFilter> chain() {
        // The cast assumes the image's filter is a group; its list gives the applied filters in
        // order.
        return ((GPUImageFilterGroup) image().getFilter()).getFilters();
    }

    private List<Class<?>> chainClasses() {
        List<Class<?>> classes = new ArrayList<>();
        chain().forEach(filter -> classes.add(filter.getClass()));
        return classes;
    }

    private boolean valuePanelShown() {
        int panel = activity.findViewById(R.id.settings_effect_value_panel).getVisibility();
        int tabs = activity.findViewById(R.id.tabs_holder).getVisibility();
        // The value panel and the tabs holder swap places, so every check also asserts their
        // visibilities differ.
        assertTrue(panel != tabs);
        return panel == View.VISIBLE;
    }

    private SeekBar slider() {
        return activity.findViewById(R.id.seekBar);
    }

    /** The colour in the top left or right quarter of the image as 1 red, 2 green, 4 blue bits. */
    private static int topQuarter(Bitmap bitmap, int column) {
        // Width and height are divided by 4 first; on a 40x20 image column 0 samples (10, 5) and
        // column 1 samples (30, 5), and on a 20x40 image (5, 10) and (15, 10).
        int c = bitmap.getPixel(bitmap.getWidth() / 4 * (1 + 2 * column), bitmap.getHeight() / 4);
        // Each channel above 128 sets its bit, which absorbs JPEG noise; pure white gives 1|2|4 =
        // 7 and pure blue gives 4.
        return ((c >> 16 & 0xFF) > 128 ? 1 : 0) | ((c >> 8 & 0xFF) > 128 ? 2 : 0) | ((c & 0xFF) > 128 ? 4 : 0);
    }

    private File[] savedPhotos() {
        // Counts every file in the photo directory whose name doesn't start with IMG_, which
        // leaves out the photo each test writes.
        return CameraController.getPhotoDirectory().listFiles((dir, name) -> !name.startsWith("IMG_"));
    }

    @Test
    public void effectsTabSetsOneColourEffectAndLockedOnesAskToUnlock() {
        open(photo.getPath());
        List<String> names = texts(items());
        // The list holds 35 effects in all.
        assertEquals(35, names.size());
        assertEquals(activity.getString(R.string.filter_none), names.get(NONE));
        assertEquals(activity.getString(R.string.filter_sepia), names.get(SEPIA));

        choose(SEPIA);
        assertEquals(List.of(GPUImageSepiaToneFilter.class), chainClasses());
        choose(GRAYSCALE);
        assertEquals(List.of(GPUImageGrayscaleFilter.class), chainClasses());
        choose(NONE);
        assertEquals(List.of(GPUImageFilter.class), chainClasses());

        // Sun burn is locked, so the chain keeps the identity filter left by NONE and a dialog
        // asks to unlock instead.
        choose(SUN_BURN);
        assertEquals(List.of(GPUImageFilter.class), chainClasses());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.common_available_for_unlocked_only),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        // Confirming starts the settings screen, with the unlock page's URI passed as STARTUP_URI.
        Intent unlock = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(UnlockFragment.UNLOCK_URI.toString(), unlock.getStringExtra("STARTUP_URI"));
    }

    @Test
    public void adjustmentsStackOncePerKindAndTheSliderAdjustsThem() throws Exception {
        open(photo.getPath());
        tab(1);
        choose(CONTRAST);
        GPUImageFilter contrast = chain().get(0);
        assertEquals(List.of(GPUImageContrastFilter.class), chainClasses());
        assertEquals(activity.getString(R.string.filter_contrast), text(R.id.tv_settings_filter_name));
        assertTrue(valuePanelShown());
        // Contrast opens at 25, which matches its default value of 1.0 restored below.
        assertEquals(25, slider().getProgress());

        slider().setProgress(75);
        // The three points checked here fit contrast = progress / 25: 25 gives 1.0, 50 gives 2.0
        // and 75 gives 3.0.
        assertEquals(3.0f, (float) getField(contrast, "contrast"), 1e-4);
        assertEquals("75", text(R.id.tv_settings_filter_value));
        click(R.id.btn_settings_cancel);
        // Cancel puts back the value the filter had when the panel opened, not the slider's last
        // position.
        assertEquals(1.0f, (float) getField(contrast, "contrast"), 1e-6);
        assertFalse(valuePanelShown());

        choose(CONTRAST);
        slider().setProgress(50);
        click(R.id.btn_settings_approvel);
        assertFalse(valuePanelShown());
        assertEquals(2.0f, (float) getField(contrast, "contrast"), 1e-4);

        choose(CONTRAST);
        assertEquals(1, chain().size());
        // Choosing a kind already in the chain reopens the same filter instance, and the slider
        // shows its stored value of 50 rather than the default.
        assertSame(contrast, chain().get(0));
        assertEquals(50, slider().getProgress());
        click(R.id.btn_settings_approvel);

        choose(BRIGHTNESS);
        click(R.id.btn_settings_approvel);
        tab(0);
        choose(SEPIA);
        // Adjustments keep the order they were chosen in, and the colour effect is appended after
        // them.
        assertEquals(List.of(GPUImageContrastFilter.class, GPUImageBrightnessFilter.class,
                GPUImageSepiaToneFilter.class), chainClasses());

        tab(1);
        choose(PIXELATION);
        // Pixelation is locked, so the chain stays at three filters and the unlock dialog shows
        // instead of the value panel.
        assertEquals(3, chain().size());
        assertFalse(valuePanelShown());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void toolsRotateAndMirrorTheImage() {
        open(photo.getPath());
        tab(2);
        // red, green above; blue, white below
        int[][] topAfter = {{4, 1}, {1, 2}, {2, 1}, {7, 4}};
        // For example, tool 2 leaves green then red on top, and tool 3 turns that upside down to
        // white then blue.
        for (int tool = 0; tool < 4; tool++) {
            choose(tool);
            Bitmap shown = image().getBitmap();
            // Only the first tool leaves the image 20 wide; after the second it is 40 wide again.
            assertEquals(tool == 0 ? 20 : 40, shown.getWidth());
            assertEquals(topAfter[tool][0], topQuarter(shown, 0));
            assertEquals(topAfter[tool][1], topQuarter(shown, 1));
        }
    }

    @Test
    public void saveWritesANewPictureAndClearDropsTheFilters() throws Exception {
        open(photo.getPath());
        activity.findViewById(R.id.btn_save).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Saving first shows a progress dialog, which is dismissed once the pending work settles.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        settle();
        assertFalse(progress.isShowing());
        assertEquals(activity.getString(R.string.edit_image_saved), ShadowToast.getTextOfLatestToast());
        File[] saved = savedPhotos();
        assertEquals(1, saved.length);
        // The saved picture is decoded to check it keeps the full 40-pixel width.
        assertEquals(40, BitmapFactory.decodeStream(new FileInputStream(saved[0])).getWidth());

        tab(1);
        choose(CONTRAST);
        click(R.id.btn_settings_approvel);
        tab(0);
        choose(SEPIA);
        // Clearing drops the contrast and sepia filters, leaving only the identity filter, so the
        // back press below finishes with no prompt.
        click(R.id.btn_clear_filters);
        assertEquals(List.of(GPUImageFilter.class), chainClasses());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareInsertsIntoTheMediaStoreAndOpensTheChooser() {
        open(photo.getPath());
        // the media store's file for its next picture (the host has no media provider)
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // With the insert counter set to 0 below, the picture is expected at /1, the URI this
        // stream is registered for; the chooser's stream is checked against it.
        Uri next = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(activity.getContentResolver()).registerOutputStream(next, stored);
        click(R.id.btn_share);
        settle();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(40, BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size()).getWidth());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(next, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A path with no file behind it makes sharing fail with a toast and no chooser.
        open(new File(photo.getParent(), "missing.jpg").getPath());
        click(R.id.btn_share);
        settle();
        assertEquals("Error sharing image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the media store can't take the picture
        open(photo.getPath());
        // The supplier throws when the stream is opened, so the picture can't be written.
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(next, () -> {
            throw new IllegalStateException("storage unavailable");
        });
        // The earlier failure showed the same toast text, so toasts are reset to make sure this
        // attempt shows its own.
        ShadowToast.reset();
        click(R.id.btn_share);
        settle();
        // The progress dialog is dismissed on failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Error sharing image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backWithUnsavedChangesAsksFirst() {
        open(photo.getPath());
        // With no changes, back finishes at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        open(photo.getPath());
        tab(2);
        choose(0);
        // Clearing filters leaves the rotation from tool 0 in place, so back is held.
        click(R.id.btn_clear_filters);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        open(photo.getPath());
        choose(SEPIA);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button only closes the prompt and keeps the editor open.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMainLooper();
        assertTrue(activity.isFinishing());
        // The negative button finishes without writing a picture.
        assertEquals(0, savedPhotos().length);

        open(photo.getPath());
        choose(SEPIA);
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertTrue(activity.isFinishing());
        // The editor is taken through destroy before settling, and only then is the saved picture
        // counted.
        controller.pause().stop().destroy();
        settle();
        assertEquals(1, savedPhotos().length);
    }

    @Test
    public void aTapOnTheImageSlidesTheBarsAwayAndBack() {
        open(photo.getPath());
        View top = activity.findViewById(R.id.action_bar);
        View bottom = activity.findViewById(R.id.effect_content);
        click(R.id.gpuimage);
        assertEquals(-top.getHeight(), top.getTranslationY(), 0.5f);
        assertEquals(bottom.getHeight(), bottom.getTranslationY(), 0.5f);
        // Both heights must be positive, or the translation checks above would pass trivially at
        // 0.
        assertTrue(top.getHeight() > 0 && bottom.getHeight() > 0);
        click(R.id.gpuimage);
        assertEquals(0f, top.getTranslationY(), 0.5f);
        assertEquals(0f, bottom.getTranslationY(), 0.5f);
    }
}
