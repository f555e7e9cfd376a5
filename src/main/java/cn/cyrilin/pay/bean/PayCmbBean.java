/*
 * Carries the fields of a bank payment request and turns them into a query-style string with
 * getPayInfo. It can also pass between components as a Parcelable. writeToParcel and the Parcel
 * constructor move the same twelve strings in the same order, and CREATOR rebuilds instances from
 * that stream.
 */
package cn.cyrilin.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 招行一网通
 */

public class PayCmbBean implements Parcelable {
    public String branchId;
    public String coNo;
    public String billNo;
    public String amount;
    public String date;
    public String expireTimeSpan;
    public String merchantUrl;
    public String merchantPara;
    public String merchantCode;
    public String merchantRetUrl;
    public String merchantRetPara;
    public String paySubmitUrl;

    /**
     * Appends eleven key=value& pairs in a fixed order, leaving a trailing & after MerchantCode
     * and leaving out paySubmitUrl. Fields other than the two URLs go in raw, so a null field
     * appears as the text null.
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
            // Only the two URL fields are URL-encoded as UTF-8, and a null or empty one becomes an
            // empty value; for example, "a b/c" becomes "a+b%2Fc".
            sb.append("MerchantUrl").append("=").append(TextUtils.isEmpty(merchantUrl) ? "" : URLEncoder.encode(merchantUrl, "UTF-8")).append("&");
            sb.append("MerchantPara").append("=").append(merchantPara).append("&");
            sb.append("MerchantRetUrl").append("=").append(TextUtils.isEmpty(merchantRetUrl) ? "" : URLEncoder.encode(merchantRetUrl, "UTF-8")).append("&");
            sb.append("MerchantRetPara").append("=").append(merchantRetPara).append("&");
            sb.append("MerchantCode").append("=").append(merchantCode).append("&");
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, the error would be logged and an empty string returned.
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
        // Field order here must match the Parcel constructor exactly, because the strings are read
        // back by position; a new field must go at the same place in both.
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
    }

    public PayCmbBean() {
    }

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
    }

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
