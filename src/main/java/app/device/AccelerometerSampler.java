/*
 * Samples accelerometer magnitude and saves it as a comma-separated preference string.
 * registerIfDue starts listening at most once per ten-second window, measured against a stored
 * time. onSensorChanged then records one magnitude per accelerometer event until 100 events have
 * been counted. After that it unregisters, writes the list through DeviceUtils.putPrefString, and
 * resets a stored time to 0 and its own buffers.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccelerometerSampler implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor sensor;
    public Context context;
    public int sampleCount = 0;
    public List<String> magnitudes = new ArrayList<>();

    public AccelerometerSampler(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager)this.context.getSystemService("sensor");
        this.sensor = this.sensorManager.getDefaultSensor(1);
    }

    public void registerIfDue() {
        long lastSampleTime = DeviceUtils.getPrefLong(context, "", "");
        long currentTime = System.currentTimeMillis();

        // The 10000 ms gap must be strictly exceeded: with a stored 1000, a time of 11001
        // registers but 11000 does not. A missing value reads as 0, so a first call registers.
        if (currentTime - lastSampleTime > (long)(10 * 1000)) {
            sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_UI);
            SharedPreferences.Editor editor = context.getSharedPreferences("", 0).edit();
            editor.putLong("", currentTime);
            editor.apply();
        }
    }

    public void onSensorChanged(SensorEvent event) {
        // The stop check runs on the event after the 100th, so that event is not recorded;
        // sampleCount counts every event, including any not of type 1.
        if (this.sampleCount >= 100) {
            System.out.println("G SENSOR STOP");

            try {
                this.sensorManager.unregisterListener(this);
                SharedPreferences.Editor editor = context.getSharedPreferences("", 0).edit();
                editor.putLong("", 0);
                editor.apply();
                String result = "";

                String item;
                // Each item gets a trailing comma, e.g. 9.8 and 9.7 give "9.8,9.7,", and the next
                // line strips the last one.
                for(Iterator iterator = this.magnitudes.iterator(); iterator.hasNext(); result = result + item + ",") {
                    item = (String)iterator.next();
                }

                // With an empty list this substring throws; the catch then skips the save, but the
                // reset below still runs.
                result = result.substring(0, result.length() - 1);
                DeviceUtils.putPrefString(context, "", "", result);
            } catch (Exception ignored) {
            }
            this.sampleCount = 0;
            this.magnitudes.clear();
        } else {
            if (event.sensor.getType() == 1) {
                float ax = event.values[0];
                float ay = event.values[1];
                float az = event.values[2];
                // Euclidean length of the three axes, e.g. (3, 4, 0) gives 5.0.
                float magnitude = (float)Math.sqrt((double)(ax * ax + ay * ay + az * az));
                magnitudes.add(String.valueOf(magnitude));
            }
            this.sampleCount++;
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
