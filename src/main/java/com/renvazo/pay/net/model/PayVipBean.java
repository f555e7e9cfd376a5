/*
 * Parcelable holder for three URLs of a web payment: the callback URL, the payment page and the
 * success page. They are written and read in one fixed order.
 */
package com.renvazo.pay.net.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayVipBean implements Parcelable {

    public String callbackUrl;

    public String vipWapPayUrl;

    public String vipWapPaySuccessUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.callbackUrl);
        dest.writeString(this.vipWapPayUrl);
        dest.writeString(this.vipWapPaySuccessUrl);
    }

    public PayVipBean() {
    }

    protected PayVipBean(Parcel in) {
        this.callbackUrl = in.readString();
        this.vipWapPayUrl = in.readString();
        this.vipWapPaySuccessUrl = in.readString();
    }

    /**
     * Lets Android rebuild PayVipBean from a Parcel and create arrays of it.
     */
    public static final Parcelable.Creator<PayVipBean> CREATOR = new Parcelable.Creator<PayVipBean>() {
        @Override
        public PayVipBean createFromParcel(Parcel source) {
            return new PayVipBean(source);
        }

        @Override
        public PayVipBean[] newArray(int size) {
            return new PayVipBean[size];
        }
    };
}
