/*
 * Dialog button listener that finishes the editor's activity and then saves the image, passing
 * false to the fragment's save method.
 */
package com.talnodor.snapy.editor;

import android.content.DialogInterface;

class FinishAndSaveListener implements DialogInterface.OnClickListener {
    final EditFragment editFragment;

    FinishAndSaveListener(EditFragment editFragment) {
        this.editFragment = editFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        editFragment.getActivity().finish();
        // finish() only schedules the activity's end, so the fragment is still usable when the
        // save runs right after it.
        editFragment.saveImage(false);
    }
}
