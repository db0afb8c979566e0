package com.talnodor.snapy.activities;

import android.support.v4.view.bm;

class TutorialPageChangeListener implements bm {

    final TutorialActivity activity;

    TutorialPageChangeListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        // The last page is PAGE_COUNT - 1, so it is page 4 with 5 pages.
        if (position == TutorialPagerAdapter.PAGE_COUNT - 1) {
            activity.onLastPageSelected();
        } else {
            activity.onOtherPageSelected();
        }

        activity.onTutorialPageSelected(position);
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    @Override
    public void b(int state) {
    }
}
