package com.prirara.dream.autochatbot;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * SurfaceView showing the front camera preview, opened at construction and released when the
 * surface goes away.
 */
public class Camera_Preview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder;
    private Camera mCamera;

    public Camera_Preview(Context context) {
        super(context);
        init();
    }

    public Camera_Preview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Opens at construction, so the camera is held as soon as the view exists; when it cannot be
        // opened (no front camera, or another app holds it) mCamera stays null.
        try {
            mCamera = Camera.open(getFrontCameraId());
        } catch (RuntimeException e) {
            Log.d("zzzzzz", "Error opening camera: " + e.getMessage());
        }
        mHolder = getHolder();
        mHolder.addCallback(this);
        // The push-buffers surface type is what camera preview on older platform versions expects.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private int getFrontCameraId() {
        // Stays -1 when no front camera exists; if several are present the highest index is used.
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
            }
        }
        return cameraId;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            // If the camera was released earlier, it is reopened now; the preview then starts on
            // the next surfaceChanged.
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
                mCamera.setDisplayOrientation(90);
                mCamera.startPreview();
            } else {
                init();
            }
        } catch (IOException e) {

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here frees the camera for other apps; surfaceCreated reopens it later.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }


    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Without a surface there is nothing to draw the preview on.
        if (mHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
        // stop preview before making changes
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // restart the preview
        try {
            // The display is set again before restarting so the preview follows the new surface
            // size.
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();

        } catch (Exception e) {
            Log.d("zzzzzz", "Error starting camera preview: " + e.getMessage());
        }
    }
}
