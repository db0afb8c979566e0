/*
 * Handles a tap on the preview icon by showing the enlarged preview dialog and then logging the
 * tap.
 */
package com.talnodor.snapy.settings;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {

    final WindowSizeFragment fragment;

    PreviewClickListener(WindowSizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPreview();
        fragment.trackUxEvent("button_click", "window preview");
    }

}
