/*
 * Process-wide camera holder; init must run before get returns anything but null. The scan screen
 * opens the camera on a preview surface and starts the preview, then asks for single frames, and
 * each frame reaches a Handler as one message. Every method that touches the Camera field is
 * synchronized, so opening, closing, frame requests and torch changes never interleave. The scan
 * square is computed once from the screen metrics and shared by the decoder and the overlay.
 */
package com.baidu.bce.moudel.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera: opens the back camera onto the preview surface, hands preview frames to
 * the decoder, switches the torch, and gives the square scan frame in the middle of the screen.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {
    /**
     * The single instance; it stays null until init runs, so get can return null.
     */
    private static CameraManager cameraManager;
    private final Context context;
    private Camera camera;
    private Rect framingRect;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            // The application context keeps this static instance from holding on to an Activity.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Opening is idempotent: a second call while the camera is open keeps the existing camera
        // and surface.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview by 90 degrees for portrait; the preview frame
            // bytes stay in the sensor's orientation.
            camera.setDisplayOrientation(90);
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            // Clearing the one-shot callback first drops a pending frame request, so it cannot
            // fire after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /** Sends the next preview frame to handler as message what (arg1 width, arg2 height, obj the NV21 bytes). */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null) {
            // One-shot: each call yields at most one frame, so the caller must ask again for the
            // next one.
            camera.setOneShotPreviewCallback((data, cam) -> {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            });
        }
    }

    /** The scan frame: a square of 5/8 of the screen width, centred. */
    public Rect getFramingRect() {
        // Computed on the first call and cached, so a later change in screen size is not picked
        // up.
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example: a 1080x1920 screen gives side 675, left 202 (202.5 truncated) and top 622.
            int side = metrics.widthPixels * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    public void turnOnFlashLight() {
        flash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOffFlashLight() {
        flash(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Does nothing while the camera is closed.
     */
    private synchronized void flash(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
