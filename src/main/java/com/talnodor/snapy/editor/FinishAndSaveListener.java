package com.talnodor.snapy.editor;

import android.content.DialogInterface;

class FinishAndResetListener implements DialogInterface.OnClickListener {
    final EditFragment editFragment;

    FinishAndResetListener(EditFragment editFragment) {
        this.editFragment = editFragment;
    }

    /**
     * The activity is finished first and the image saved after, so saveImage runs while the
     * activity is finishing.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        editFragment.getActivity().finish();
        editFragment.saveImage(false);
    }
}
