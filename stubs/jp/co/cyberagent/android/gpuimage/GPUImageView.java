package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-in for GPUImage's GPUImageView (OpenGL ES does not run here, so the library's own view
 * classes are kept off the class path), written from this project's callers: a view that shows
 * the current bitmap. The filter is kept but no shader runs, so the bitmap is shown, copied and
 * saved as it is.
 */
public class GPUImageView extends FrameLayout {

    /**
     * Told when saveToPictures has written the picture.
     */
    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }

    private static final String TAG = "GPUImageView";

    private final ImageView imageView;
    private Bitmap bitmap;
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes the image behind uri (read through the ContentResolver) and shows it. When it
     * cannot be read the error is logged and nothing is shown.
     */
    public void setImage(Uri uri) {
        Bitmap decoded = null;
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            try {
                decoded = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot read image " + uri + ": " + e.getMessage());
        }
        setImage(decoded);
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The bitmap shown now, or null when there is none.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Keeps the filter; no shader runs here, so the shown bitmap does not change.
     */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /**
     * CENTER_INSIDE fits the whole image in the view; CENTER_CROP fills the view and crops.
     */
    public void setScaleType(GPUImage.ScaleType scaleType) {
        if (scaleType == GPUImage.ScaleType.CENTER_CROP) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Redraws the current bitmap.
     */
    public void requestRender() {
        imageView.invalidate();
    }

    /**
     * A new copy of the current bitmap (no shader runs here), which the caller owns.
     */
    public Bitmap getBitmapWithFilterApplied() {
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Writes a copy of the current bitmap as JPEG into the public Pictures folder, under
     * folderName/fileName, off the main thread; then asks the media scanner to scan it and tells
     * the listener, on the main thread, the file's uri. The copy is taken now, so the caller may
     * recycle the shown bitmap at once. When the file cannot be written the error is logged and
     * the listener is not told.
     */
    public void saveToPictures(String folderName, String fileName, OnPictureSavedListener listener) {
        File folder = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                folderName);
        new SaveTask(getContext().getApplicationContext(), getBitmapWithFilterApplied(),
                new File(folder, fileName), listener).execute();
    }

    /**
     * Writes one picture in the background and tells the listener on the main thread.
     */
    private static class SaveTask extends AsyncTask<Void, Void, Uri> {
        private final Context context;
        private final Bitmap picture;
        private final File file;
        private final OnPictureSavedListener listener;

        SaveTask(Context context, Bitmap picture, File file, OnPictureSavedListener listener) {
            this.context = context;
            this.picture = picture;
            this.file = file;
            this.listener = listener;
        }

        /**
         * Returns the file's uri, or null when it could not be written.
         */
        @Override
        protected Uri doInBackground(Void... params) {
            try {
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Cannot write " + file + ": " + e.getMessage());
                return null;
            } finally {
                picture.recycle();
            }
            MediaScannerConnection.scanFile(context, new String[] {file.getPath()},
                    new String[] {"image/jpeg"}, null);
            return Uri.fromFile(file);
        }

        @Override
        protected void onPostExecute(Uri uri) {
            if (uri != null) {
                listener.onPictureSaved(uri);
            }
        }
    }
}
