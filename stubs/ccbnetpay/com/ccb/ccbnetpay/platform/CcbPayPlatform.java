// Stand-in for the CCB (China Construction Bank) pay SDK (com.ccb.ccbnetpay): builds the platform
// that pays (see Platform: answers unpaid).
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbPayPlatform extends Platform {
    private CcbPayPlatform(Builder builder) {
        activity = builder.activity;
        params = builder.params;
        listener = builder.listener;
        payStyle = builder.payStyle;
    }

    public static class Builder {
        private Activity activity;
        private String params;
        private CcbPayResultListener listener;
        private PayStyle payStyle = PayStyle.APP_OR_H5_PAY;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPayStyle(PayStyle payStyle) {
            this.payStyle = payStyle;
            return this;
        }

        public Platform build() {
            return new CcbPayPlatform(this);
        }
    }
}
