/*
 * Caches the latest three-axis readings of the accelerometer and the orientation sensor in one
 * shared listener instance, for reading from any thread. getInstance creates the instance and
 * tries to register it with the SensorManager; until the application context and that service are
 * both available, registration is retried on each later getInstance call. onSensorChanged is the
 * only writer of the reading fields, and the getters just return the last stored value.
 */
package com.garvidor.didi.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.garvidor.didi.base.BaseApplication;

/**
 * Keeps the latest accelerometer (m/s^2) and orientation (degrees) readings for the track and
 * collect reports. It registers its listeners on first use and keeps them for the life of the
 * process; values stay 0 until a sensor reports, or when the device lacks that sensor.
 */
public class CustomAccelerometerSensorManager implements SensorEventListener {

    private static CustomAccelerometerSensorManager sInstance;

    /**
     * Set once registration gets past the context and service checks, so getInstance stops
     * retrying from then on.
     */
    private boolean mRegistered = false;

    /**
     * Volatile so a value written by the sensor callback is visible to getters on other threads;
     * each axis is written separately, one after another.
     */
    private volatile float mAccelerometerX;
    private volatile float mAccelerometerY;
    private volatile float mAccelerometerZ;
    private volatile float mOrientationYaw;
    private volatile float mOrientationPitch;
    private volatile float mOrientationRoll;

    private CustomAccelerometerSensorManager() {
    }

    /**
     * Synchronized so two first callers cannot create two instances or register the listener
     * twice.
     */
    public static synchronized CustomAccelerometerSensorManager getInstance() {
        if (sInstance == null) {
            sInstance = new CustomAccelerometerSensorManager();
        }
        // Retried on later calls while the application context is not there yet.
        if (!sInstance.mRegistered) {
            sInstance.register();
        }
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    private void register() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return;
        }
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) {
            return;
        }
        // Set before the sensor lookups, so a device lacking a sensor is not asked again and its
        // values stay 0.
        mRegistered = true;
        Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sm.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        Sensor orientation = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (orientation != null) {
            sm.registerListener(this, orientation, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Malformed or short events are dropped, and the previous readings are kept.
        if (event == null || event.sensor == null || event.values == null || event.values.length < 3) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mAccelerometerX = event.values[0];
            mAccelerometerY = event.values[1];
            mAccelerometerZ = event.values[2];
        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // values[0..2] of the orientation sensor are azimuth, pitch and roll, in degrees.
            mOrientationYaw = event.values[0];
            mOrientationPitch = event.values[1];
            mOrientationRoll = event.values[2];
        }
    }

    /**
     * Accuracy changes are ignored, and readings are stored whatever their accuracy.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public float getAccelerometerX() {
        return mAccelerometerX;
    }

    public float getAccelerometerY() {
        return mAccelerometerY;
    }

    public float getAccelerometerZ() {
        return mAccelerometerZ;
    }

    public float getOrientationYaw() {
        return mOrientationYaw;
    }

    public float getOrientationPitch() {
        return mOrientationPitch;
    }

    public float getOrientationRoll() {
        return mOrientationRoll;
    }
}
