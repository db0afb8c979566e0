package com.talnodor.snapy.windows;

import android.hardware.Camera;
import android.util.Log;

import com.talnodor.snapy.camera.CameraController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the captured JPEG bytes to a new file and makes it the window's last picture.
 */
class PictureSavingCallback implements Camera.PictureCallback {
    final CameraWindow window;
    PictureSavingCallback(CameraWindow window){
        super();
        this.window = window;
    }

    @Override
    public void onPictureTaken(byte[] imageBytes, Camera camera) {
        Log.i("CameraWindow", "Picture callback started");
        // The preview stops once a picture is taken, so it is restarted before the save.
        camera.startPreview();
        try {
            // The capture lock is released before the save, so a save failure does not block
            // further captures.
            window.ready = true;
            if (window.captureTimer != null){
                window.captureTimer.cancel();
            }
        } catch (Exception ex){}

        Log.i("CameraWindow", "saving image...");

        // Attempt to save the picture to a new photo file
        try {
            File pictureFile = CameraController.createPhotoFile();
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // If the write fails, the stream is still closed and a log line records the error.
            try {
                fos.write(imageBytes);
            } finally {
                fos.close();
            }

            // Let the media scanner know about the new photo
            CameraController.scanMedia(window, pictureFile);

            window.saveLastPicturePath(pictureFile.getPath());
            window.loadLastPicture();
            Log.i("CameraWindow", "image saved." );

        } catch (IOException e) {
            Log.d("Snapy_SaveImage", "Error saving the file");
        }
    }
}
