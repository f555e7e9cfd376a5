/*
 * Turns accelerometer tilt into a left or right step in pixels for registered listeners. A single
 * shared instance is created lazily. resume registers it with the SensorManager at UI rate and
 * pause unregisters it. destroy also clears the listeners and the shared instance, so the next
 * getInstance builds a fresh one. Each x reading beyond a fixed threshold becomes a signed step
 * passed to every listener in order.
 */
package com.renvazo.home.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.cyrilin.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class HLJSensor implements SensorEventListener {
    private static HLJSensor mInstance = null;
    private Context mContext = null;
    private boolean isPaused = true;
    private final List<HLJSensorListener> listners = new ArrayList<HLJSensorListener>();
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private float mDataX = 0;

    private HLJSensor(Context context) {
        mContext = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Double-checked creation; the context passed on the first call is the one kept.
     */
    public static HLJSensor getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HLJSensor.class) {
                if (mInstance == null) {
                    mInstance = new HLJSensor(context);
                }
            }
        }

        return mInstance;
    }

    public void addSensorListener(HLJSensorListener listener) {
        listners.add(listener);
    }

    public void removeSensorListener(HLJSensorListener listener) {
        listners.remove(listener);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The x component is the first value of an accelerometer event.
        mDataX = event.values[0];
        //屏幕宽度的100/1080
        int mGX = (int) Math.ceil((100d / 1080d) * BaseApplication.width);
        float baseX = 2.5f;
        // Readings between -2.5 and 2.5 notify no one; beyond them, the sign of the step follows
        // the sign of the reading.
        if (mDataX < -baseX) {
            notifySensorChanged(-mGX);
        } else if (mDataX > baseX) {
            notifySensorChanged(mGX);
        }
    }

    /**
     * Listeners run synchronously inside onSensorChanged, in the order they were added.
     */
    protected void notifySensorChanged(int mGX) {
        for (int i = 0; i < listners.size(); i++) {
            HLJSensorListener listener = listners.get(i);
            listener.onSensorStateChanged(mGX);
        }
    }

    public void destroy() {
        mContext = null;
        mInstance = null;
        isPaused = true;
        listners.clear();
        if (null != sensorManager) {
            sensorManager.unregisterListener(this);
        }
    }

    public void pause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        isPaused = true;
    }

    public void resume() {
        sensorManager.unregisterListener(this);
        sensorManager.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_UI);
        isPaused = false;
    }
}
