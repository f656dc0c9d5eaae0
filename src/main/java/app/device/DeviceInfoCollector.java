/*
 * Builds a two-level map of device facts on each call. The top level holds model and board, and
 * each further group sits in its own inner map under a fixed key: screen size and density, build
 * fingerprint, camera presence, sensor names, SDK level and boot time. It also holds a copy of the
 * shared ids map. That static map is the only state kept between calls.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device facts the device-risk SDK fingerprints, and the external ids set through Entrance.setID. */
public class DeviceInfoCollector {

    /**
     * Static and written from outside this class; collect copies its entries when called, so later
     * puts are not seen in a map already returned.
     */
    public static final Map<String, String> ids = new HashMap<>();

    public static HashMap<String, Object> collect(Context context) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("model", Build.MANUFACTURER + " " + Build.MODEL);
        info.put("bb", String.valueOf(Build.BOARD));

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        HashMap<String, Object> screen = new HashMap<>();
        // The pixel size is stored as one string such as "1080x2340", width first, and not as two
        // numbers.
        screen.put("pixel", metrics.widthPixels + "x" + metrics.heightPixels);
        screen.put("dpi", metrics.densityDpi);
        info.put("screen", screen);

        HashMap<String, Object> display = new HashMap<>();
        display.put("fingerprint", String.valueOf(Build.FINGERPRINT));
        info.put("display", display);

        PackageManager pm = context.getPackageManager();
        HashMap<String, Object> camera = new HashMap<>();
        camera.put("front", pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT));
        camera.put("back", pm.hasSystemFeature(PackageManager.FEATURE_CAMERA));
        info.put("camera", camera);

        List<String> sensors = new ArrayList<>();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getSystemService can return null; the sensors entry is then an empty list rather than
        // missing.
        if (sensorManager != null) {
            for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                sensors.add(sensor.getName());
            }
        }
        info.put("sensors", sensors);

        HashMap<String, Object> build = new HashMap<>();
        build.put("sdkInt", Build.VERSION.SDK_INT);
        info.put("build", build);

        HashMap<String, Object> system = new HashMap<>();
        // Wall-clock time minus time since boot gives the boot moment in epoch milliseconds; for
        // example 10,000,000 minus 3,600,000 is 6,400,000, one hour before the wall-clock reading.
        system.put("time", System.currentTimeMillis() - SystemClock.elapsedRealtime());
        info.put("system", system);

        info.put("ids", new HashMap<>(ids));
        return info;
    }
}
