/*
 * Dialog button listener that finishes the activity hosting the edit fragment, closing the editor
 * without calling any save step.
 */
package com.talnodor.snapy.editor;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final EditFragment editFragment;

    FinishActivityListener(EditFragment editFragment) {
        this.editFragment = editFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        editFragment.getActivity().finish();
    }
}
