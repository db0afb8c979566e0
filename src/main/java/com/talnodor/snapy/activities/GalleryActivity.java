package com.talnodor.snapy.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talnodor.snapy.R;
import com.talnodor.snapy.editor.GalleryFragment;
import com.talnodor.snapy.util.SystemUiHider;

/**
 * Full-screen gallery: pages through the saved photos, starting at the "CURRENT_ITEM" extra. The
 * action bar and the bottom panel with the edit button hide shortly after they show; a click on
 * the photo shows or hides them.
 */
public class GalleryActivity extends AnalyticsFragmentActivity {

    /**
     * Turns full screen on and off.
     */
    SystemUiHider uiHider;

    /**
     * The pager of photos.
     */
    GalleryFragment galleryFragment;

    private final Handler hideHandler = new Handler();

    private final Runnable hideRunnable = new GalleryDelayedHideRunnable(this);

    /**
     * Finds taps among the touches on the screen (GalleryTapListener).
     */
    private GestureDetector tapDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Bundle arguments = new Bundle();
        arguments.putInt("CURRENT_ITEM", getIntent().getIntExtra("CURRENT_ITEM", 0));
        galleryFragment = new GalleryFragment();
        galleryFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.gallery_container, galleryFragment)
                .commit();

        View panel = findViewById(R.id.gallery_panel);
        uiHider = new SystemUiHider(this);
        uiHider.setVisibilityListener(new GalleryPanelListener(this, panel));

        findViewById(R.id.gallery_container).setOnClickListener(new GalleryClickListener(this));
        tapDetector = new GestureDetector(this, new GalleryTapListener(this));

        View editButton = findViewById(R.id.gallery_edit_button);
        editButton.setOnClickListener(new GalleryEditListener(this));
        editButton.setOnTouchListener(new GalleryTouchListener(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Hides the UI shortly after the screen opens, so the photo shows full screen.
        delayedHide(100);
    }

    /**
     * The pager takes every touch on the photo for itself, so the container's click listener would
     * never hear of a tap: taps are looked for here, before the views get the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hides the UI after the delay; a hide still pending is dropped first.
     *
     * @param delayMillis Delay in milliseconds.
     */
    void delayedHide(int delayMillis) {
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, delayMillis);
    }
}
