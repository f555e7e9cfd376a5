/*
 * Receives the signed horizontal pixel step HLJSensor derives from tilt.
 */
package com.renvazo.home.service;

public interface HLJSensorListener {
    public void onSensorStateChanged(int state);
}
