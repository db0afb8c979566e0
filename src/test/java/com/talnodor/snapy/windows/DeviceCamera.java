package com.talnodor.snapy.windows;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * The host's camera, made to act as a device's: a picture arrives on the main looper as a real
 * JPEG (the host's own hands empty bytes to the calling thread), open can fail (busy camera) and a picture can be lost.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    static boolean busy;
    static boolean dropPictures;

    @RealObject
    Camera camera;

    @Implementation
    protected static Camera open(int id) {
        if (busy) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return ShadowCamera.open(id);
    }

    @Override
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        if (dropPictures) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(out.toByteArray(), camera));
    }
}
