/*
 * Drives the scan loop between the main thread and a worker thread. Each step asks CameraManager
 * for one preview frame addressed to the worker. The worker crops a centred square, decodes it
 * with ZXing and posts either a result or a failure back to this main-thread handler. A failure
 * requests the next frame, while a result goes to the activity and ends the loop, so one scan
 * yields one code. The running flag and quitSynchronously stop the loop and discard any message
 * still in flight.
 */
package com.baidu.bce.moudel.zxing.decoding;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.bce.moudel.zxing.activity.CaptureActivity;
import com.baidu.bce.moudel.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan: starts the preview, decodes preview frames on a worker thread, and hands the
 * first code found to CaptureActivity.handleDecode (on the main thread).
 */
public final class CaptureActivityHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODED = 2;
    private static final int DECODE_FAILED = 3;

    private final CaptureActivity activity;
    private final HandlerThread decodeThread = new HandlerThread("scanner-decode");
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Without a format list the reader keeps its default formats, and an empty list is treated
        // the same way.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // CameraManager.init must already have run, or get returns null here.
        CameraManager.get().startPreview();
        next();
    }

    private void next() {
        if (running) {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Rect frame = CameraManager.get().getFramingRect();
        // The crop side is bounded by the frame width and both preview dimensions; e.g. a 675-wide
        // frame on a 1920x1080 preview gives side 675 at offset (622, 202).
        int side = Math.min(Math.min(frame.width(), width), height);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                (width - side) / 2, (height - side) / 2, side, side, false);
        try {
            // decodeWithState reuses the hints set in the constructor instead of setting them
            // again on each frame.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // A grayscale thumbnail of the cropped square travels with the result to the activity.
            int[] pixels = source.renderThumbnail();
            Bitmap thumbnail = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
                    Bitmap.Config.ARGB_8888);
            obtainMessage(DECODED, new Object[]{result, thumbnail}).sendToTarget();
        } catch (ReaderException e) {
            obtainMessage(DECODE_FAILED).sendToTarget();
        } finally {
            // Reset after every attempt, hit or miss, so no state from one frame carries into the
            // next.
            reader.reset();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // A result that arrives after quitSynchronously is ignored.
        if (msg.what == DECODED && running) {
            Object[] decoded = (Object[]) msg.obj;
            activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
        } else if (msg.what == DECODE_FAILED) {
            // Continues the loop; next itself checks running, so a late failure cannot restart a
            // stopped scan.
            next();
        }
    }

    public void quitSynchronously() {
        // Cleared first, so a message already queued can neither restart the loop nor reach the
        // activity.
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most half a second for the worker to finish its current decode; the
            // removals below then drop whatever it posted.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODED);
        removeMessages(DECODE_FAILED);
    }
}
