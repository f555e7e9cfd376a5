/*
 * Exposes the location held by CurrentLocation as a static BDLocation lookup.
 */
package com.renvazo.address.servcies;

import com.baidu.location.BDLocation;
import com.renvazo.location.CurrentLocation;

public class LocationService {

    public static BDLocation getCurrentLocation() {
        return CurrentLocation.getLocation();
    }

}
