package com.renvazo.address;

import cn.cyrilin.base.utils.Settings;

import com.google.gson.Gson;
import com.renvazo.base.address.model.Address;

public class DistrictManager {

    //商圈集合
    public static Integer[] mDistrictIds;
    /**
     * 当前选中的地址
     */
    protected static Address mGlobalAddress;


    /** The current address, or null while none is chosen. */
    public static Address getGlobalAddress() {
        return mGlobalAddress;
    }

    /** Sets the current address, keeping the business-area ids it had. */
    public static void setGlobalAddress(Address address) {
        setGlobalAddress(address, mDistrictIds);
    }

    /**
     * 设置当前地址
     *
     * @param address     当前地址
     * @param districtIds 商圈集合
     */
    public static void setGlobalAddress(Address address, Integer[] districtIds) {

        // A null address changes nothing, so the district ids are only replaced together with a
        // non-null address.
        if (address != null) {
            mGlobalAddress = address;
            mDistrictIds = districtIds;
        }

        // The second check repeats the first one and then persists the address as JSON, so the
        // saved copy always matches mGlobalAddress.
        if (address != null) {
            mGlobalAddress = address;
            Settings.saveLastAddress(new Gson().toJson(mGlobalAddress));
        }
    }

    /** The business-area ids of the current address, or null while none are known. */
    public static Integer[] getDistrictIds() {
        return mDistrictIds;
    }

    /** Posted on the EventBus when the current address changes. */
    public static class DistrictEvent {
        private final Address address;

        public DistrictEvent(Address address) {
            this.address = address;
        }

        public Address getAddress() {
            return address;
        }
    }
}
