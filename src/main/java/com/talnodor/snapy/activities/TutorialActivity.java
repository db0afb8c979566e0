package com.talnodor.snapy.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talnodor.snapy.R;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.windows.FloatingIconWindow;
import com.talnodor.snapy.windows.NotificationService;

/**
 * Five-page tutorial with next, previous and skip buttons, and a done button on the last page.
 * On leaving it starts the working mode chosen on its mode page and opens the settings.
 */
public class TutorialActivity extends AnalyticsFragmentActivity {

    ViewPager viewPager;

    private View nextButton;

    private View skipButton;

    private View doneButton;

    /**
     * How many more times the next button is nudged; TutorialAnimatorListener counts it down.
     */
    int animationCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        viewPager = (ViewPager) findViewById(R.id.tutorial_pager);
        viewPager.setAdapter(new TutorialPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new TutorialPageChangeListener(this));

        nextButton = findViewById(R.id.tutorial_next);
        skipButton = findViewById(R.id.tutorial_skip);
        doneButton = findViewById(R.id.tutorial_done);
        nextButton.setOnClickListener(new TutorialNextListener(this));
        findViewById(R.id.tutorial_previous).setOnClickListener(new TutorialPreviousListener(this));
        skipButton.setOnClickListener(new TutorialSkipListener(this));
        doneButton.setOnClickListener(new TutorialDoneListener(this));

        // The first nudge of the next button comes a moment after the page shows.
        nextButton.postDelayed(new TutorialAdvanceRunnable(this), 1000);
    }

    /**
     * Nudges the next button sideways and back once; the listener starts the next nudge while
     * animationCount lasts.
     */
    void runAnimation() {
        ObjectAnimator nudge = ObjectAnimator.ofFloat(nextButton, "translationX",
                0, AppUtils.dpToPx(this, 10), 0);
        nudge.setDuration(400);
        nudge.addListener(new TutorialAnimatorListener(this));
        nudge.start();
    }

    /**
     * On the last page only the done button leads on.
     */
    void onLastPageSelected() {
        nextButton.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
    }

    /**
     * Any other page has next and skip, and no done button.
     */
    void onOtherPageSelected() {
        nextButton.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.GONE);
    }

    /**
     * Tracks which page was turned to.
     */
    void onTutorialPageSelected(int position) {
        trackEvent("ux_tutorial", "page_selected", "" + position, null);
    }

    /**
     * Starts the working mode that is chosen now (the mode page may have changed it), opens the
     * settings and closes the tutorial.
     *
     * @param skipped Whether the tutorial was skipped rather than done.
     */
    void finishTutorial(boolean skipped) {
        trackEvent("ux_tutorial", skipped ? "skipped" : "done",
                "" + viewPager.getCurrentItem(), null);

        switch (AppUtils.getAppMode(this)) {
            case FloatingIcon:
                AppUtils.startLoadingTask(this, FloatingIconWindow.class);
                break;
            case Notification:
                AppUtils.startService(this, NotificationService.class);
                break;
            case Off:
                break;
        }

        startActivity(new Intent(this, SettingsActivity.class));
        finish();
    }
}
