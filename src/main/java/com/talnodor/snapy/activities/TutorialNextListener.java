/*
 * Moves the tutorial pager one page forward with a smooth scroll.
 */
package com.talnodor.snapy.activities;

import android.view.View;

class TutorialNextListener implements View.OnClickListener {

    final TutorialActivity activity;

    TutorialNextListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // On the last page, the index past the end is clamped by ViewPager, so nothing moves.
        activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1, true);
    }
}
