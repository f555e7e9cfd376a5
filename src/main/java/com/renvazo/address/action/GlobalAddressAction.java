/*
 * Answers one field of the stored reservation address as a string, chosen by route. The field can
 * be longitude or latitude (raw or scaled down), the display address, or the area id. Every route
 * gives "" when no reservation address is stored.
 */
package com.renvazo.address.action;

import cn.cyrilin.base.utils.EmptyUtils;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.address.settings.CitySettings;
import com.renvazo.address.utils.LocationSettings;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.address.model.ReserveAddress;

/**
 * 获取全局的地址信息
 */
public class GlobalAddressAction extends HAbstractAction<String> {
    @Override
    public String action() {

        ReserveAddress reserve = LocationSettings.getReservationAddress();
        Address address = null;
        if (reserve != null && reserve.getAddress() != null) address = reserve.getAddress();

        if (address == null) return "";

        if ("action/address/global/longitude/e6".equalsIgnoreCase(router_target)) {
            // Zero means no coordinate and gives "". Values above 1000000 are treated as scaled by
            // a million, so 116397000 gives "116.397". Smaller non-zero values are returned
            // unchanged.
            if (address.longitude == 0L) {
                return "";
            } else if (address.longitude > 1000000) {
                return String.valueOf(((double) address.longitude) / 1000000);
            } else {
                return String.valueOf(address.longitude);
            }
        }

        if ("action/address/global/latitude/e6".equalsIgnoreCase(router_target)) {
            if (address.latitude == 0L) {
                return "";
            } else if (address.latitude > 1000000) {
                return String.valueOf(((double) address.latitude) / 1000000);
            } else {
                return String.valueOf(address.latitude);
            }
        }

        if ("action/address/global/longitude".equalsIgnoreCase(router_target)) {
            // The conditional yields either "" for zero or the number itself, so String.valueOf
            // gives "" or its digits.
            return String.valueOf(address.longitude == 0L?"":address.longitude);
        }

        if ("action/address/global/latitude".equalsIgnoreCase(router_target)) {
            return String.valueOf(address.latitude == 0L?"":address.latitude);
        }

        if ("action/address/global/address".equalsIgnoreCase(router_target)) {
            // Surrounding whitespace is trimmed from the display address.
            return address.getDisplayAoiAddress().trim();
        }
        if ("action/address/global/areaId".equalsIgnoreCase(router_target)) {
            // The area id comes from CitySettings, not the address, but is only reached when an
            // address is stored; an empty one falls through to "".
            if(EmptyUtils.isNotEmpty(CitySettings.getAreaId())){
                return CitySettings.getAreaId();
            }
        }
        return "";
    }


}
