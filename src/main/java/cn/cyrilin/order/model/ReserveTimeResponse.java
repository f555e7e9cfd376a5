/*
 * Describes an order returned for a reservation-time request. Its fields sit directly on the
 * response rather than inside a data payload. It holds the order's identity, the user's contact
 * details, many price figures as doubles, times as long values, status strings and service
 * details.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class ReserveTimeResponse extends BaseResponseV3 {
    public int id;
    public String orderSeq;
    public String userId;
    public String userContact;
    public String userAddress;
    public String userName;
    public String productId;
    public double productPrice;
    public double extraFee;
    public double couponPrice;
    public double productTradePrice;
    public double productCountPrice;
    public double extraFeePrice;
    public double orderPrice;
    public long orderTime;
    public long payTime;
    public double orderRealPay;
    public long reserveTime;
    public long createTime;
    public long updateTime;
    /**
     * payStatus, status, isConfirm, isDel and isAvailability are strings, not booleans or ints, so
     * compare them as text.
     */
    public String payStatus;
    public String payType;
    public String note;
    public String productDesc;
    public String status;
    public String isConfirm;
    public String channel;
    public String orderFrom;
    public int orderTimeType;
    public int productNum;
    public int serviceMode;
    public double shouldPayPrice;
    public double realPay;
    public String isDel;
    public String isAvailability;
    public String artisanId;
    public String serviceAddressType;
    public String apiVersion;
    public int longitude;
    public int latitude;
    public int city;
    public String extraFeeDesc;
    public int extraFeeTag;
    public double couponEffectPrice;
    public double proRateAfterPrice;
    public double reservalPrice;
    public int reservalStatus;
}
