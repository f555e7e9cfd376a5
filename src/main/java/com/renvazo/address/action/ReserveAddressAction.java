/*
 * Reads or writes the reservation address kept in LocationSettings, chosen by route.
 */
package com.renvazo.address.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.address.utils.LocationSettings;
import com.renvazo.base.address.model.ReserveAddress;

public class ReserveAddressAction extends HAbstractAction<ReserveAddress> {
    @Override
    public ReserveAddress action(Object data) {

        if ("action/address/setReserveAddress".equalsIgnoreCase(router_target)) {
            // Null or any type other than ReserveAddress clears the stored address.
            if (data != null && data instanceof ReserveAddress) {
                LocationSettings.setReservationAddress((ReserveAddress) data);
            } else {
                LocationSettings.setReservationAddress(null);
            }
        } else if ("action/address/getReserveAddress".equalsIgnoreCase(router_target)) {
            return LocationSettings.getReservationAddress();
        }

        // After a set, and on any other route, the result is the base action's answer.
        return super.action(data);
    }
}
