/*
 * Forwards every click on the view it is attached to into the owning AboutFragment's openWebsite
 * method.
 */
package com.talnodor.snapy.settings;

import android.view.View;

class AboutButtonListener implements View.OnClickListener {
    final AboutFragment owner;

    AboutButtonListener(AboutFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.openWebsite();
    }
}
