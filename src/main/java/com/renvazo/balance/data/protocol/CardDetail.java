package com.renvazo.balance.data.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * A card offered for purchase, as "/card/old/getCardDetail" returns it: its price, the order it
 * makes (orderType is a numeric string), the merchant selling it and the description rows.
 */
public class CardDetail implements Serializable {
    private String cardId;
    private String cardType;
    private String orderType;
    private double faceValue;
    private String merchantType;
    private String artisanId;
    private List<CardInfo> desc;

    public String getCardId() {
        return cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getOrderType() {
        return orderType;
    }

    public double getFaceValue() {
        return faceValue;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public String getArtisanId() {
        return artisanId;
    }

    public List<CardInfo> getDesc() {
        return desc;
    }
}
