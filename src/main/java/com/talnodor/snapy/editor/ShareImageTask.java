package com.talnodor.snapy.editor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.talnodor.snapy.R;
import com.talnodor.snapy.util.AppUtils;

/**
 * Saves the filtered bitmap to the media store off the main thread, then opens the share sheet
 * with its uri.
 */
class ShareImageTask extends AsyncTask<String, Integer, String> {
    final EditFragment host;

    String shareText = "Snaped with #Snapy\n";
    boolean failed = false;
    Uri imageUri;
    ProgressDialog progressDialog;

    ShareImageTask(EditFragment host) {
        this.host = host;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(host.getActivity());
        progressDialog.setTitle(AppUtils.getStringOrEmpty(host.getActivity(), R.string.edit_processing));
        progressDialog.setMessage(AppUtils.getStringOrEmpty(host.getActivity(), R.string.edit_please_wait));
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user can't leave the dialog while the insert runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Inserts the filtered bitmap into the media store and keeps its uri for sharing.
     *
     * @param params No parameters
     */
    @Override
    protected String doInBackground(String... params) {
        System.gc();
        // if we have a bitmap
        Bitmap bitmap = host.getFilteredBitmap();
        // With no bitmap or no media store entry, failed is set and onPostExecute shows an error
        // toast instead of sharing.
        if (bitmap == null) failed = true;
        else {
            // insert into the media store; null when it can't take the picture
            String inserted = MediaStore.Images.Media.insertImage(host.getActivity().getContentResolver(), bitmap,
                    "tmpImage", null);
            failed = inserted == null;
            if (!failed) imageUri = Uri.parse(inserted);
            // The bitmap is recycled after insertion, so callers must not reuse the bitmap
            // returned by getFilteredBitmap.
            if (!bitmap.isRecycled()) bitmap.recycle();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        finishShare(result);
    }

    /**
     * Runs on the main thread; the dialog is dismissed before the toast or share sheet appears.
     */
    protected void finishShare(String result) {
        System.gc();
        // hide progress
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (failed) Toast.makeText(host.getActivity(), "Error sharing image", Toast.LENGTH_SHORT).show();
        else
            // share image
            AppUtils.shareImage(host.getActivity(), imageUri, shareText);
    }
}
