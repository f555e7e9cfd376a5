package com.renvazo.base.checkout;

/**
 * The bank-card advert block of the submit page (the pre-submit answer's advertiseInfo): the
 * line of text it shows and whether the card offer is advertised at all.
 */
public class AdvertiseInfo {
    private String desc;
    private boolean needAdvertise;

    public String getDesc() {
        return desc;
    }

    public boolean getNeedAdvertise() {
        return needAdvertise;
    }
}
