/*
 * Registers the address module's routes with HRouter. map() binds page paths to Activity classes,
 * passing each the same version "1.0", a true flag and two empty strings, and varies only the
 * third argument. mapAction() binds action paths to action classes, often with several paths for
 * one class. Both only add entries to HRouter, so they must run before any of these paths is
 * looked up.
 */
package com.github.welbetec.android.router;

import com.renvazo.address.action.AddressAction;
import com.renvazo.address.action.AddressDistinctAction;
import com.renvazo.address.action.AddressForOrderAction;
import com.renvazo.address.action.AddressListAction;
import com.renvazo.address.action.AreaIdAction;
import com.renvazo.address.action.CheckStoreAddressAction;
import com.renvazo.address.action.CitysAction;
import com.renvazo.address.action.GetCityListNetAction;
import com.renvazo.address.action.GlobalAddressAction;
import com.renvazo.address.action.LocationAction;
import com.renvazo.address.action.LocationServiceAction;
import com.renvazo.address.action.ReserveAddressAction;
import com.renvazo.address.action.ServiceAddressCheckAction;
import com.renvazo.address.action.SettingsCityAction;
import com.renvazo.address.action.ShopAddressAction;
import com.renvazo.address.action.UserAddressAction;
import com.renvazo.address.activity.AddAddressActivity;
import com.renvazo.address.activity.AddEditAddressActivity;
import com.renvazo.address.activity.AddressManageListActivity;
import com.renvazo.address.activity.AddressResetActivity;
import com.renvazo.address.activity.BaiDuPickAddressActivity;

public class HRouterMappingAddress {

    /**
     * Of the five pages, only the list and update pages pass true as the third argument.
     */
    public static final void map() {
        HRouter.map("app/address/reset", AddressResetActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/address/add/edit", AddEditAddressActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/address/list", AddressManageListActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/address/map/pick", BaiDuPickAddressActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/address/update", AddAddressActivity.class, true, "1.0", true, "", "");
    }

    public static final void mapAction() {
        // Both the check path and the force-update path for the business area id map to
        // AreaIdAction.
        HRouter.mapAction("action/check/address/business/areaId", AreaIdAction.class);
        HRouter.mapAction("action/force/update/address/business/areaId", AreaIdAction.class);
        HRouter.mapAction("action/address/shop/byProductId", ShopAddressAction.class);
        HRouter.mapAction("action/check/serviceAddress", ServiceAddressCheckAction.class);
        HRouter.mapAction("action/address/getReserveAddress/display", AddressAction.class);
        HRouter.mapAction("action/user/address/list", AddressListAction.class);
        // Current city name and current address string are served by the same LocationAction.
        HRouter.mapAction("action/location/current/cityName", LocationAction.class);
        HRouter.mapAction("action/location/current/addrStr", LocationAction.class);
        // Three paths, for order, default and GPS address, all go to AddressForOrderAction.
        HRouter.mapAction("action/user/address/order", AddressForOrderAction.class);
        HRouter.mapAction("action/user/address/getDefaultAddress", AddressForOrderAction.class);
        HRouter.mapAction("action/user/address/gpsAddress", AddressForOrderAction.class);
        // Getting and setting the reserve address share ReserveAddressAction; this path differs
        // from the display path above only by its "/display" suffix.
        HRouter.mapAction("action/address/getReserveAddress", ReserveAddressAction.class);
        HRouter.mapAction("action/address/setReserveAddress", ReserveAddressAction.class);

        // Six global-address paths, including latitude and longitude in plain and "/e6" forms, all
        // map to GlobalAddressAction.
        HRouter.mapAction("action/address/global/latitude", GlobalAddressAction.class);
        HRouter.mapAction("action/address/global/latitude/e6", GlobalAddressAction.class);
        HRouter.mapAction("action/address/global/longitude", GlobalAddressAction.class);
        HRouter.mapAction("action/address/global/longitude/e6", GlobalAddressAction.class);
        HRouter.mapAction("action/address/global/address", GlobalAddressAction.class);
        HRouter.mapAction("action/address/global/areaId", GlobalAddressAction.class);

        HRouter.mapAction("action/city/setting/getCategoryCityPage", SettingsCityAction.class);
        HRouter.mapAction("action/city/setting/getHomeCityPage", SettingsCityAction.class);
        // The GPS and plain distinct-address paths both map to AddressDistinctAction.
        HRouter.mapAction("action/address/distinct/gps", AddressDistinctAction.class);
        HRouter.mapAction("action/address/distinct", AddressDistinctAction.class);
        HRouter.mapAction("action/address/delete", UserAddressAction.class);
        HRouter.mapAction("action/address/setDefault", UserAddressAction.class);
        // Region-code lookup by city and city lookup by code both go to CitysAction.
        HRouter.mapAction("action/city/utils/getRegionCodeByCity", CitysAction.class);
        HRouter.mapAction("action/city/utils/getCityByCode", CitysAction.class);
        //----- location服务开关
        HRouter.mapAction("location/LocationServiceStartAction", LocationServiceAction.class);
        // The start and stop paths both use LocationServiceAction, and unlike most paths here they
        // have no "action/" prefix.
        HRouter.mapAction("location/LocationServiceStopAction", LocationServiceAction.class);
        HRouter.mapAction("action/address/check", CheckStoreAddressAction.class);
        HRouter.mapAction("action/city/list", GetCityListNetAction.class);
    }
}
