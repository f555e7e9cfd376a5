/*
 * Starts location updates through LocationKit on the start route; every call returns null.
 */
package com.renvazo.address.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.location.LocationKit;

public class LocationServiceAction extends HAbstractAction {

    @Override
    public Void action() {
        switch (router_target) {
            case "location/LocationServiceStartAction":
                LocationKit.startLocation(null);
                break;
        }
        return null;
    }
}
