/*
 * Forwards tutorial page selection to the activity, first telling it whether the last page or
 * another page was chosen, then passing the position itself; scroll callbacks do nothing.
 */
package com.talnodor.snapy.activities;

import android.support.v4.view.ViewPager;

class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {

    final TutorialActivity activity;

    TutorialPageChangeListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The last page is PAGE_COUNT - 1, so it is page 4 with 5 pages.
        if (position == TutorialPagerAdapter.PAGE_COUNT - 1) {
            activity.onLastPageSelected();
        } else {
            activity.onOtherPageSelected();
        }

        // Runs after the last-or-other call for every selected position.
        activity.onTutorialPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
