/*
 * Moves the tutorial pager one page back with a smooth scroll.
 */
package com.talnodor.snapy.activities;

import android.view.View;

class TutorialPreviousListener implements View.OnClickListener {

    final TutorialActivity activity;

    TutorialPreviousListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // On the first page, -1 is clamped to 0 by ViewPager, so nothing moves.
        activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() - 1, true);
    }
}
