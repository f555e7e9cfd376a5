/*
 * Holds the payment details the server returns when the payment service is initialized, and can
 * cross component boundaries as a Parcelable. getPayInfo joins most fields into a key=value query
 * string for the payment request. writeToParcel and the Parcel constructor must list the fields in
 * the same order, since a Parcel is read back strictly in sequence.
 */
package com.renvazo.pay.data.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付初始化服务时,服务端返回的支付信息
 */

public class PayCmbBean implements Parcelable {
    /**
     * 支行号
     */
    public String branchId;
    /**
     * 集团号
     */
    public String coNo;
    /**
     * 订单号
     */
    public String billNo;
    /**
     * 金额
     */
    public String amount;
    /**
     * 日期
     */
    public String date;
    /**
     * 过期时间
     */
    public String expireTimeSpan;
    /**
     * 支付完成后返回的地址
     */
    public String merchantUrl;
    /**
     * 支付成功后的商家信息
     */
    public String merchantPara;
    /**
     * 商户编号
     */
    public String merchantCode;
    /**
     * 支付失败后返回的地址
     */
    public String merchantRetUrl;
    /**
     * 支付失败后的商家信息
     */
    public String merchantRetPara;
    /**
     * 支付之前校验信息的链接地址
     */
    public String paySubmitUrl;
    /**
     * 支付成功后同服务端确认的链接
     */
    public String merchantPaySuccessUrl;

    /**
     * 拼接支付信息为字符串
     * @return
     */
    public String getPayInfo(){
        // Pairs are written in a fixed order, each followed by "&", so the string always ends in a
        // trailing "&"; for example it begins "BranchID=0755&Cono=000123&" for those two values.
        // Only MerchantUrl and MerchantRetUrl are URL-encoded, and an empty one yields
        // "MerchantUrl=&". Other fields go in as they are, and a null one is appended as the text
        // "null" by StringBuilder. paySubmitUrl and merchantPaySuccessUrl are not part of this
        // string.
        try{
            StringBuilder builder = new StringBuilder();
            builder.append("BranchID").append("=")
                    .append(branchId).append("&")
                    .append("Cono").append("=")
                    .append(coNo).append("&")
                    .append("BillNo").append("=")
                    .append(billNo).append("&")
                    .append("Amount").append("=")
                    .append(amount).append("&")
                    .append("Date").append("=")
                    .append(date).append("&")
                    .append("ExpireTimeSpan").append("=")
                    .append(expireTimeSpan).append("&")
                    .append("MerchantUrl").append("=")
                    .append(TextUtils.isEmpty(merchantUrl) ? "" : URLEncoder.encode(merchantUrl, "UTF-8")).append("&")
                    .append("MerchantPara").append("=")
                    .append(merchantPara).append("&")
                    .append("MerchantRetUrl").append("=")
                    .append(TextUtils.isEmpty(merchantRetUrl) ? "" : URLEncoder.encode(merchantRetUrl, "UTF-8")).append("&")
                    .append("MerchantRetPara").append("=")
                    .append(merchantRetPara).append("&")
                    .append("MerchantCode").append("=")
                    .append(merchantCode).append("&");
            return builder.toString();
        }catch (UnsupportedEncodingException e){
            // URLEncoder throws this only if the named charset is unknown; the error is logged and
            // the method falls through to return an empty string.
            Logger.e(e.getMessage());
        }
        return "";
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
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
     * Reads the thirteen strings in exactly the order writeToParcel wrote them; adding or moving a
     * field means changing both methods together.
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
     * Android uses this creator to rebuild instances and arrays from a Parcel.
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
