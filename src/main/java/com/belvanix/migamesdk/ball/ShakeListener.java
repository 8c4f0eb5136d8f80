/*
 * Keeps at most one accelerometer listener, held in a static field that start sets and stop
 * clears. Because both methods check that field first, repeated calls register or unregister the
 * listener only once. Each sensor reading is checked against the threshold on all three axes. A
 * reading that passes asks BelvaNixHandler to refresh the float ball, but only while
 * InitActivity.canShowFloatBall is true.
 */
package com.belvanix.migamesdk.ball;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.init.InitActivity;
import com.belvanix.migamesdk.utils.ResourceUtils;

/**
 * Shaking the device brings a hidden float ball back while no SDK dialog is open.
 * BelvaNixHandler.resumeFloatBall starts it, BelvaNixHandler.stopShakeListener stops it.
 */
public class ShakeListener implements SensorEventListener {
    // Acceleration (m/s^2) on any axis beyond which a movement counts as a shake.
    private static final float SHAKE_THRESHOLD = 18f;
    /**
     * The single registered instance; null means nothing is registered with the SensorManager.
     */
    private static ShakeListener listener;

    public static void start() {
        if (listener != null) {
            return;
        }
        SensorManager sensorManager = (SensorManager) ResourceUtils.getContext().getSystemService(Context.SENSOR_SERVICE);
        listener = new ShakeListener();
        // SENSOR_DELAY_UI delivers readings at a moderate rate, enough to catch a shake without a
        // flood of events.
        sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public static void stop() {
        if (listener == null) {
            return;
        }
        SensorManager sensorManager = (SensorManager) ResourceUtils.getContext().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(listener);
        // Clearing the field after unregistering is what lets a later start register a fresh
        // listener.
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each axis is tested alone, e.g. a reading of (3, -19.5, 9.8) passes because |-19.5| >
        // 18, while a device at rest shows about 9.8 from gravity and does not. Every passing
        // reading triggers a refresh, so one shake may call it several times.
        if (InitActivity.canShowFloatBall && (Math.abs(event.values[0]) > SHAKE_THRESHOLD
                || Math.abs(event.values[1]) > SHAKE_THRESHOLD || Math.abs(event.values[2]) > SHAKE_THRESHOLD)) {
            BelvaNixHandler.refreshFloatBall();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
