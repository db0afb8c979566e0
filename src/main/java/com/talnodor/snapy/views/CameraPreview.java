package com.talnodor.snapy.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Surface that shows a camera preview; the camera can be swapped in before or after the surface
 * exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Camera camera;

    public CameraPreview(Context context) {
        super(context);

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
    }

    /**
     * Stop then restart the preview on the current holder; does nothing until the surface exists.
     */
    private void restartPreview(){
        if (holder.getSurface() == null){
          // preview surface does not exist
          return;
        }

        // stop preview before making changes
        try {
            camera.stopPreview();
        } catch (Exception e){
          // ignore: tried to stop a non-existent preview
        }

        // start preview again
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();

        } catch (Exception e){
            Log.d("SNAPY_CAMERA", "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Takes the new camera as the one to draw with and restarts the preview on it straight away.
     */
    public void setNewCamera(Camera camera){
        this.camera = camera;
        restartPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        if (camera != null){
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                Log.d("SNAPY_CAMERA", "Error setting camera preview: " + e.getMessage());
            }
        }
    }

    /**
     * The camera is not released here; its owner has to release it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // A camera may arrive later through setNewCamera, so a size change with no camera yet is
        // skipped.
        if (camera != null){
            restartPreview();
        }
    }
}
