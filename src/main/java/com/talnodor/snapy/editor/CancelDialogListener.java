/*
 * Button listener that closes its dialog by cancelling it, leaving the gallery and its images
 * untouched.
 */
package com.talnodor.snapy.editor;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final GalleryFragment gallery;

    CancelDialogListener(GalleryFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
