/*
 * Listens to the accelerometer and calls the listener when any one axis exceeds the threshold, at
 * most once per second. onResume registers with the system SensorManager and onPause unregisters,
 * so the host must call them in pairs from its lifecycle. lastShakeTime holds the time of the last
 * reported shake.
 */
package cn.gallevel.bbfowner.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells when the phone is shaken, from the accelerometer. Listens between onResume and onPause.
 */
public class ShakeUtils implements SensorEventListener {
    /** Acceleration (m/s², gravity included) on one axis that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 17f;
    /** Shakes closer together than this count once. */
    private static final long MIN_INTERVAL_MILLIS = 1000;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private long lastShakeTime;

    public ShakeUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void onResume() {
        if (sensorManager == null) {
            return;
        }
        // A device without an accelerometer returns null here, and the class then never reports a
        // shake.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // A resting phone reads about 9.8 on the axis facing down, well below 17, so gravity alone
        // never triggers a shake. Each axis is checked on its own, not the combined magnitude.
        if (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
                || Math.abs(values[2]) > SHAKE_THRESHOLD) {
            long now = System.currentTimeMillis();
            // lastShakeTime starts at 0, so the first shake always passes; it is updated only when
            // a listener exists.
            if (now - lastShakeTime > MIN_INTERVAL_MILLIS && onShakeListener != null) {
                lastShakeTime = now;
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
