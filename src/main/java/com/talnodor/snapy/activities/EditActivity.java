package com.talnodor.snapy.activities;

import android.net.Uri;
import android.os.Bundle;

import com.talnodor.snapy.R;
import com.talnodor.snapy.editor.EditFragment;

import java.io.File;

/**
 * Photo editor screen: shows the editor for the image whose path the "data" extra holds.
 */
public class EditActivity extends AnalyticsFragmentActivity {

    /**
     * The editor shown; its filter lists read their listeners from it.
     */
    public EditFragment filtersController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        filtersController = new EditFragment();
        filtersController.setImageUri(Uri.fromFile(new File(getIntent().getStringExtra("data"))));
        filtersController.setTracker(this);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.edit_container, filtersController)
                .commit();
    }

    /**
     * Leaves only when the editor agrees; with unsaved changes it asks first and finishes the
     * activity itself from its dialog.
     */
    @Override
    public void onBackPressed() {
        if (filtersController.confirmExit()) {
            super.onBackPressed();
        }
    }
}
