/*
 * Picks the address a screen should start from. When it has to choose one, it stores that address
 * as the reservation address through the router and sets the current city code. A stored
 * reservation address with an addressId always wins. Otherwise only the "home" caller goes
 * further: it tries the user's default address if that city is in the stored city list, then the
 * GPS address if its city is served, then a fallback city.
 */
package com.renvazo.address.action;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.address.SettingsCity;
import com.renvazo.address.data.protocol.City;
import com.renvazo.address.utils.LocationSettings;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.address.model.ReserveAddress;

import java.util.List;

public class AddressAction extends HAbstractAction<Address> {

    @Override
    public Address action(Object data) {

        // Only a String equal to "home", in any case, takes the fuller path; null or any other
        // type counts as not home.
        boolean isHome = data != null && data instanceof String && StringUtil.isNotEmpty((String) data) && ((String) data).equalsIgnoreCase("home");

        ReserveAddress reserve = LocationSettings.getReservationAddress();
        Address address = null;
        if (reserve != null) address = reserve.getAddress();

        if (address != null && StringUtil.isNotEmpty(address.addressId)) return address;

        // Callers other than home get the reservation address as it is, which may lack an
        // addressId or be null; nothing is saved.
        if (!isHome) {//不是home界面，直接返回
            return address;
        }

        //获取默认地址
        address = (Address) HRouter.action(Utils.action("action/user/address/getDefaultAddress"));
        // The default address is used only when its city code appears in the stored city list.
        // With no list, isServiceCity returns false and the GPS path follows.
        if (address != null && isServiceCity(address)) {
            ReserveAddress reserveAddress = new ReserveAddress();
            reserveAddress.setAddress(address);
            HRouter.action(Utils.action("action/address/setReserveAddress"), reserveAddress);
            return address;
        }

        //default is GPS address
        Address gpsAddress = LocationSettings.getGpsAddress();
        List<City> citysList = SettingsCity.getCityList();

        // With no GPS address there are three outcomes. An empty list gives "110100" named 北京市. A
        // list such as ["A", "110100"] also gives "110100". A list ["A", "B"] gives city A, named
        // from the list.
        if (gpsAddress == null) {
            //找不到定位的地址且没有城市列表则选择北京
            if (citysList == null || citysList.isEmpty()) {
                address = new Address();
                address.location = "北京市";
                address.city = "110100";
                saveAddress(address);
                return address;
            } else {
                //找出北京市
                for (City city : citysList) {
                    if (city.getCityCode().equals("110100")) {
                        address = new Address();
                        address.location = "北京市";
                        address.city = "110100";
                        saveAddress(address);
                        return address;
                    }
                }
                //找不到北京市则选第一个
                City city = citysList.get(0);
                address = new Address();
                address.location = city.getCityName();
                address.city = city.getCityCode();
                saveAddress(address);
                return address;

            }
        }


        // A GPS address is kept, with its street details, only when its city code is in the list.
        // Otherwise it is replaced by a bare address for the first listed city.
        if (citysList != null && !citysList.isEmpty()) {
            //判断是否已经开通
            for (City city : citysList) {
                if (city.getCityCode().equals(gpsAddress.city)) {
                    saveAddress(gpsAddress);
                    return gpsAddress;
                }
            }
            //没有开通则第一个城市
            City city = citysList.get(0);
            address = new Address();
            address.location = city.getCityName();
            address.city = city.getCityCode();
            saveAddress(address);
            return address;

        } else {
            address = new Address();
            address.location = "北京市";
            address.city = "110100";

            Settings.setCurrentCityCode("110100");
            saveAddress(address);
            return address;
        }
    }


    /**
     * 保存地址
     *
     * @param address 预约地址
     */
    private void saveAddress(Address address) {
        // Saving goes through the setReserveAddress route. The city code set here is what
        // SettingsCity page lookups match against.
        ReserveAddress reserve = new ReserveAddress();
        reserve.setAddress(address);
        HRouter.action(Utils.action("action/address/setReserveAddress"), reserve);
        Settings.setCurrentCityCode(address.city);
    }

    /**
     * 判断地址有没有开通
     *
     * @param address 待判断的地址
     */
    private boolean isServiceCity(Address address) {
        List<City> citysList = SettingsCity.getCityList();
        if (citysList == null || citysList.isEmpty()) return false;
        //判断是否已经开通
        for (City city : citysList) {
            if (city.getCityCode().equals(address.city)) return true;
        }
        return false;
    }
}
