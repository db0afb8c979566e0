/*
 * Positive-button listener for the delete confirmation: it has the gallery delete the image on the
 * current page, then cancels the dialog.
 */
package com.talnodor.snapy.editor;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final GalleryFragment gallery;

    ConfirmDeleteListener(GalleryFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        gallery.deleteCurrentImage();
        dialog.cancel();
    }
}
