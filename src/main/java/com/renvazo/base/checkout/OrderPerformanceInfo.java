/*
 * Carries an order's fulfilment details. Its constructor prefills the reservation coordinates from
 * the current location, and clone makes a field-by-field copy.
 */
package com.renvazo.base.checkout;

import com.baidu.location.BDLocation;
import com.renvazo.location.CurrentLocation;

import java.io.Serializable;

public class OrderPerformanceInfo implements Serializable, Cloneable {

    public String orderSeq;
    public String productId;
    public String skuId;
    public int productVersion;
    public String projectCode;
    public String projectVersion;
    /**
     * These start as empty strings, so without a location they are never null.
     */
    public String reserveLongitude="";
    public String reserveLatitude="";
    public String reserveTime;
    public String imUserId;
    public int imUserType;
    public String shopId;
    public String actives;
    public String imOpenUrl;
    public String serviceType;
    public boolean showReserveDelay;
    public boolean isAllowTips=true;//是否允许客户接收app消息推送

    //是否从同城首页下单
    public boolean isCity=false;

    public OrderPerformanceInfo() {
        BDLocation location = CurrentLocation.getLocation();
        // Without a current location, the coordinates keep their empty defaults.
        if (location != null) {
            reserveLongitude=String.valueOf(location.getLongitude());
            reserveLatitude=String.valueOf(location.getLatitude());
        }
    }

    @Override
    public OrderPerformanceInfo clone() throws CloneNotSupportedException {
        // Object.clone copies each field as it is. Every field here is a primitive or a String, so
        // the copy can be changed without touching the original.
        return (OrderPerformanceInfo) super.clone();
    }


}
