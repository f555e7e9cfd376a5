/*
 * Router action that sends a start command to LocationService.
 */
package com.renvazo.location.action;

public class LocationServiceStartAction extends BaseLocationAction {
    @Override
    public Void action() {
        startLocation(null);
        return null;
    }
}
