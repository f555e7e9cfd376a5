/*
 * Parcelable payment order that can build the query string submitted for it. getPayInfo joins
 * eleven fields as Key=value pairs and URL-encodes only the two merchant URLs. The parcel methods
 * write and read all thirteen fields in one fixed order.
 */
package com.renvazo.pay.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayCmbBean implements Parcelable {

    public String branchId;
    public String coNo;
    public String billNo;
    public String amount;
    public String date;
    public String expireTimeSpan;
    public String merchantUrl;
    public String merchantPara;
    public String merchantRetUrl;
    public String merchantRetPara;
    public String merchantCode;
    public String paySubmitUrl;
    public String merchantPaySuccessUrl;

    /**
     * Every pair is followed by &, so the result ends in &. Null fields other than the two URLs
     * come out as the text "null". paySubmitUrl and merchantPaySuccessUrl are not included.
     */
    public String getPayInfo() {

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("BranchID").append("=").append(branchId).append("&");
            sb.append("Cono").append("=").append(coNo).append("&");
            sb.append("BillNo").append("=").append(billNo).append("&");
            sb.append("Amount").append("=").append(amount).append("&");
            sb.append("Date").append("=").append(date).append("&");
            sb.append("ExpireTimeSpan").append("=").append(expireTimeSpan).append("&");

            // An empty or null URL becomes an empty value. A set URL is UTF-8 form-encoded, so &
            // becomes %26 and a space becomes +.
            sb.append("MerchantUrl").append("=").append(TextUtils.isEmpty(merchantUrl) ? "" : URLEncoder.encode(merchantUrl, "UTF-8")).append("&");
            sb.append("MerchantPara").append("=").append(merchantPara).append("&");
            sb.append("MerchantRetUrl").append("=").append(TextUtils.isEmpty(merchantRetUrl) ? "" : URLEncoder.encode(merchantRetUrl, "UTF-8")).append("&");
            sb.append("MerchantRetPara").append("=").append(merchantRetPara).append("&");

            sb.append("MerchantCode").append("=").append(merchantCode).append("&");

            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            Logger.e(e.getMessage());
        }

        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.branchId);
        dest.writeString(this.coNo);
        dest.writeString(this.billNo);
        dest.writeString(this.amount);
        dest.writeString(this.date);
        dest.writeString(this.expireTimeSpan);
        dest.writeString(this.merchantUrl);
        dest.writeString(this.merchantPara);
        dest.writeString(this.merchantCode);
        dest.writeString(this.merchantRetUrl);
        dest.writeString(this.merchantRetPara);
        dest.writeString(this.paySubmitUrl);
        dest.writeString(this.merchantPaySuccessUrl);
    }

    public PayCmbBean() {
    }

    /**
     * Reads in the same order writeToParcel wrote. Any mismatch would silently shift values into
     * the wrong fields.
     */
    protected PayCmbBean(Parcel in) {
        this.branchId = in.readString();
        this.coNo = in.readString();
        this.billNo = in.readString();
        this.amount = in.readString();
        this.date = in.readString();
        this.expireTimeSpan = in.readString();
        this.merchantUrl = in.readString();
        this.merchantPara = in.readString();
        this.merchantCode = in.readString();
        this.merchantRetUrl = in.readString();
        this.merchantRetPara = in.readString();
        this.paySubmitUrl = in.readString();
        this.merchantPaySuccessUrl = in.readString();

    }

    /**
     * Lets Android rebuild instances from a Parcel and create arrays of them.
     */
    public static final Parcelable.Creator<PayCmbBean> CREATOR = new Parcelable.Creator<PayCmbBean>() {
        @Override
        public PayCmbBean createFromParcel(Parcel source) {
            return new PayCmbBean(source);
        }

        @Override
        public PayCmbBean[] newArray(int size) {
            return new PayCmbBean[size];
        }
    };
}
