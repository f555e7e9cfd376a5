/*
 * Carries a gold-card payment result, with the payable price kept as a string and the order type
 * as an int.
 */
package com.renvazo.profile.data.protocol;

public class GoldCardPayResult {
    public String shouldPayPrice;
    public String payTheme;
    public String payType;
    public String orderSeq;
    public int orderType;
    public String returnUrl;
}
