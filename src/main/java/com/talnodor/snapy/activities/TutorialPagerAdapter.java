/*
 * Supplies the tutorial's pages to a view pager. The pager asks for the count, then for a fragment
 * by position, and each call to getItem builds a new fragment for that page.
 */
package com.talnodor.snapy.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnodor.snapy.editor.ModeSelectFragment;
import com.talnodor.snapy.editor.TutorialDoneFragment;
import com.talnodor.snapy.editor.TutorialHelloFragment;
import com.talnodor.snapy.editor.TutorialHowToFragment;
import com.talnodor.snapy.editor.TutorialOhYeahFragment;

/**
 * Serves the five tutorial pages in fixed order.
 */
class TutorialPagerAdapter extends FragmentPagerAdapter {

    final TutorialActivity activity;

    public TutorialPagerAdapter(TutorialActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment pageFragment = null;

        // Cases 0 to 4 must match PAGE_COUNT; any other index returns null.
        switch (position) {
            case 0:
                pageFragment = new TutorialHelloFragment();
                break;
            case 1:
                pageFragment = new TutorialHowToFragment();
                break;
            case 2:
                pageFragment = new TutorialOhYeahFragment();
                break;
            case 3:
                // Mode selection sits at position 3, so the page change listener's last-page test
                // matches position 4, the done page.
                pageFragment = new ModeSelectFragment();
                break;
            case 4:
                pageFragment = new TutorialDoneFragment();
                break;
        }

        return pageFragment;
    }

    @Override
    public int getCount() {
        // Returning the constant keeps the pager's range in step with the cases in getItem and
        // with the last-page check in the page change listener.
        return PAGE_COUNT;
    }

    /**
     * Adding a page means adding a case above and raising this count.
     */
    static final int PAGE_COUNT = 5;
}
