/*
 * Returns the city name or the address string of the current BDLocation, chosen by route. It
 * returns "" when no location is known or the route is neither.
 */
package com.renvazo.address.action;

import com.baidu.location.BDLocation;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.location.CurrentLocation;

public class LocationAction extends HAbstractAction<String> {

    @Override
    public String action() {

        BDLocation location = CurrentLocation.getLocation();
        if (location != null) {
            if ("action/location/current/cityName".equalsIgnoreCase(router_target)) {
                return location.getCity();
            }

            if ("action/location/current/addrStr".equalsIgnoreCase(router_target)) {
                return location.getAddrStr();
            }
        }
        return "";
    }

}
