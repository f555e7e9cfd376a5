/*
 * Router action that sends a stop command to LocationService.
 */
package com.renvazo.location.action;

public class LocationServiceStopAction extends BaseLocationAction {
    @Override
    public Void action() {
        stopLocation(null);
        return null;
    }
}
