package com.talnodor.snapy.utils.billing;

/**
 * Applies a promotion code entered on a settings page; SettingsActivity implements it.
 */
public interface EditSettings {

    void applyPromoCode(String code);
}
