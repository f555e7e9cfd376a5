package com.renvazo.balance.data.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A prepaid (VIP) card, either one the user holds ("/user/cards": id, code, balance, status) or
 * one a store sells ("/artisan/storeCards", "/artisan/studioCards": cardId, discount and price).
 * Parcelable, because the holder's row hands the whole card to the records page.
 * status 10 is being refunded, 20 refunded; discountType 1 is "top up price, get extraPrice".
 */
public class PrePayCardData implements Parcelable {
    private String id;
    private String cardId;
    private String code;
    private String name;
    private String desc;
    private String restrictDesc;
    private double price;
    private double extraPrice;
    private double balance;
    private int status;
    private int discountType;
    private String merchantId;
    private String merchantName;
    private boolean shopInShop;
    public String merchantTypeTitle;

    public PrePayCardData() {
    }

    protected PrePayCardData(Parcel in) {
        id = in.readString();
        cardId = in.readString();
        code = in.readString();
        name = in.readString();
        desc = in.readString();
        restrictDesc = in.readString();
        price = in.readDouble();
        extraPrice = in.readDouble();
        balance = in.readDouble();
        status = in.readInt();
        discountType = in.readInt();
        merchantId = in.readString();
        merchantName = in.readString();
        shopInShop = in.readByte() != 0;
        merchantTypeTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cardId);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(restrictDesc);
        dest.writeDouble(price);
        dest.writeDouble(extraPrice);
        dest.writeDouble(balance);
        dest.writeInt(status);
        dest.writeInt(discountType);
        dest.writeString(merchantId);
        dest.writeString(merchantName);
        dest.writeByte((byte) (shopInShop ? 1 : 0));
        dest.writeString(merchantTypeTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PrePayCardData> CREATOR = new Creator<PrePayCardData>() {
        @Override
        public PrePayCardData createFromParcel(Parcel in) {
            return new PrePayCardData(in);
        }

        @Override
        public PrePayCardData[] newArray(int size) {
            return new PrePayCardData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getRestrictDesc() {
        return restrictDesc;
    }

    public double getPrice() {
        return price;
    }

    public double getExtraPrice() {
        return extraPrice;
    }

    public double getBalance() {
        return balance;
    }

    public int getStatus() {
        return status;
    }

    public int getDiscountType() {
        return discountType;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public boolean isShopInShop() {
        return shopInShop;
    }
}
