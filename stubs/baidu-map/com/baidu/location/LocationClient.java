// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: no registry serves it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives fixes to its listeners on the main thread. There is no positioning here: the fix is the
 * device's last known one, set with {@link #setDeviceLocation} (by a test or a debug tool); with
 * none set, every request answers a fix of type {@link BDLocation#TypeCriteriaException} with no
 * coordinates or city, as the SDK does when it cannot locate.
 */
public class LocationClient {
    private static BDLocation deviceLocation;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Sets (or clears, with null) where the device is. */
    public static synchronized void setDeviceLocation(BDLocation location) {
        deviceLocation = location == null ? null : new BDLocation(location);
    }

    private static synchronized BDLocation currentFix() {
        if (deviceLocation == null) {
            return new BDLocation();
        }
        return new BDLocation(deviceLocation);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts and delivers a first fix. */
    public void start() {
        if (!started) {
            started = true;
            deliverLater();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Asks for one more fix; answered only while started, as in the SDK. Returns 0 when sent. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliverLater();
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        synchronized (LocationClient.class) {
            return deviceLocation == null ? null : option.shape(deviceLocation);
        }
    }

    private void deliverLater() {
        handler.post(() -> {
            if (!started) {
                return;
            }
            BDLocation fix = option.shape(currentFix());
            for (Object l : new ArrayList<>(listeners)) {
                if (l instanceof BDLocationListener) {
                    ((BDLocationListener) l).onReceiveLocation(fix);
                } else {
                    ((BDAbstractLocationListener) l).onReceiveLocation(fix);
                }
            }
            // With a scan span of a second or more the SDK keeps locating at that interval.
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this::deliverLater, option.getScanSpan());
            }
        });
    }
}
