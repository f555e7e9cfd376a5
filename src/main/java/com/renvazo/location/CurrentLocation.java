/*
 * Holds one process-wide last known location in a static field. The latitude and longitude getters
 * return 0 when nothing has been set yet, so 0 cannot be told apart from a real coordinate.
 */
package com.renvazo.location;

import com.baidu.location.BDLocation;

public class CurrentLocation {
    private static BDLocation sLocation;

    public static BDLocation getLocation() {
        return sLocation;
    }

    public static void setLocation(BDLocation location) {
        sLocation = location;
    }

    public static double getLatitude() {
        return (sLocation != null) ? sLocation.getLatitude() : 0;
    }

    public static double getLongitude() {
        return (sLocation != null) ? sLocation.getLongitude() : 0;
    }
}
