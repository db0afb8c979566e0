/*
 * Handles the support card tap by requesting the "buy_us_coffee" purchase through the presenter,
 * when one exists, and then logging the tap.
 */
package com.talnodor.snapy.settings;

import android.view.View;

class CoffeeClickListener implements View.OnClickListener {

    final MainSettingsFragment fragment;

    CoffeeClickListener(MainSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The presenter may be absent, and the tap is then tracked without starting a purchase.
        if(fragment.presenter != null)
            fragment.presenter.onPurchaseRequested("buy_us_coffee");

        fragment.trackUxEvent("button_click", "buy coffee");
    }
}
