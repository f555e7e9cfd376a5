/*
 * Router action that answers a query for the current city or address string, chosen by comparing
 * router_target with two targets while ignoring case.
 */
package com.renvazo.location.action;

import com.baidu.location.BDLocation;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.location.LocationService;

public class LocationAction extends HAbstractAction<String>
{
    public String action()
    {
        BDLocation current = LocationService.getCurrentLocation();
        if (current != null) {
            if ("action/location/current/cityName".equalsIgnoreCase(router_target)) {
                return current.getCity();
            } else if ("action/location/current/addrStr".equalsIgnoreCase(router_target)) {
                return current.getAddrStr();
            }
        }

        // The empty string is returned when there is no fix or when the target matches neither
        // case.
        return "";
    }
}
